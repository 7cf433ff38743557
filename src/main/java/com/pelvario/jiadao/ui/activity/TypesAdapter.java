/*
 * Shows activity types as icon-and-title rows in a RecyclerView and reports row taps to a
 * registered listener. setmList replaces the whole list and redraws every row. getItemCount and
 * onBindViewHolder both read that same list. Each holder gets its view fields bound by ButterKnife
 * when it is created. A separate helper sizes an ImageView relative to the screen width.
 */
package com.pelvario.jiadao.ui.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.ActivityTypeBean;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TypesAdapter extends RecyclerView.Adapter<TypesAdapter.TypeViewHolder> {
    private List<ActivityTypeBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    Context mContext;

    public TypesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the caller's list object and does not copy it; it must not be null, because
     * getItemCount calls size() on it.
     */
    public void setmList(List<ActivityTypeBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ActivityTypeBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(mInflater.inflate(R.layout.item_activity_type, parent, false), parent);
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, final int position) {
        ActivityTypeBean bean = mList.get(position);
        ImageLoadUtil.load(mContext, bean.getIcon(), holder.icon);
        holder.title.setText(bean.getName());
        // Every bind sets a new click listener on the row, replacing the one left from the
        // holder's previous row. Taps do nothing while no item listener is registered.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null)
                    return;
                onItemClickListener.onItemClick(holder.rootView, position);
            }
        });
    }

    /**
     * Makes the image half the screen width, with a height of 0.56 of that width. On a 1080 px
     * screen this gives 540 by 302 (302.4 truncated). The max bounds match these sizes, so
     * adjustViewBounds cannot grow the image, and CENTER_CROP fills the box.
     */
    public void imageViewResize(Context mContext, ImageView img) {
        img.setAdjustViewBounds(true);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        int screenWidth = Util.getScreenSize(mContext).x;
        int px = (int) (screenWidth * 0.5);
        params.width = px;
        int h = (int) (px * 0.56);
        params.height = h;
        img.setLayoutParams(params);
        img.setMaxWidth(px);
        img.setMaxHeight(h);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        ViewGroup parent;

        /**
         * rootView is the whole inflated row, which onBindViewHolder uses as the click target;
         * ButterKnife.bind fills icon and title through the generated binding.
         */
        TypeViewHolder(View view, ViewGroup parent) {
            super(view);
            rootView = view;
            this.parent = parent;
            ButterKnife.bind(this, view);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
