/*
 * Lists RegionBean names in a RecyclerView and reports row taps to a single listener. setmList
 * swaps in a new list and refreshes every row. Each row inflates item_activity_region and shows
 * the bean's name. When tapped, a row passes its root view and its bound position to the
 * OnItemClickListener, if one is set.
 */
package com.pelvario.jiadao.ui.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.RegionBean;
import com.pelvario.jiadao.ui.customview.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter  extends RecyclerView.Adapter<RegionAdapter.TypeViewHolder>  {
    /**
     * The list starts empty, so getItemCount is 0 before any data arrives. setmList then stores
     * the caller's list object itself.
     */
    private List<RegionBean> mList=new ArrayList<>();
    private LayoutInflater mInflater;
    Context mContext;
    CustomAlertDialog customAlertDialog;
    OnItemClickListener onItemClickListener;

    public RegionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }
    public void setmList(List<RegionBean> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public RegionBean getItem(int position) {
        return mList.get(position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new TypeViewHolder(mInflater.inflate(R.layout.item_activity_region, parent, false),parent);
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, final int position) {
       final RegionBean bean=mList.get(position);
        holder.tvName.setText(bean.getName());
        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.rootView,position);
                }
            }
        });
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        ViewGroup parent;
        View rootView;
        @BindView(R.id.tvName) TextView tvName;
        TypeViewHolder(View rootView, ViewGroup parent) {
            super(rootView);
            this.rootView=rootView;
            this.parent=parent;
            ButterKnife.bind(this, rootView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
