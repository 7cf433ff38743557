/*
 * Shows DaoChangProfile items as cells in a RecyclerView. Each cell loads the profile thumbnail
 * through ImageLoadUtil at size 240, passing the profile's own image resource as the fallback, and
 * shows the profile title. setmList replaces the whole list and redraws every row. A click on a
 * cell goes to an optional OnItemClickListener along with the cell's position. imageViewResize is
 * a separate helper that sizes an ImageView from the screen width.
 */
package com.pelvario.jiadao.ui.group;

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
import com.pelvario.jiadao.model.DaoChangProfile;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.TypeViewHolder> {

    private List<DaoChangProfile> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    Context mContext;

    public ChannelAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }


    /**
     * Keeps the caller's list object itself, so later edits to it appear only after another notify
     * call. A null list would make getItemCount throw on size().
     */
    public void setmList(List<DaoChangProfile> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DaoChangProfile getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the view itself. The parent is also
        // stored on the holder.
        return new TypeViewHolder(mInflater.inflate(R.layout.item_daochang_gridview, parent, false), parent);
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, final int position) {
        DaoChangProfile profile = mList.get(position);


        ImageLoadUtil.load(mContext, ImageLoadUtil.resizeOssUrl(profile.getThumb(), 240), profile.getImageRes(), holder.image);
        holder.text.setText(profile.getTitle());
        // A fresh listener is set on every bind, so a recycled cell reports the position it was
        // most recently bound to.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.rootView, position);
            }
        });
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.text)
        TextView text;
        View rootView;
        ViewGroup parent;

        TypeViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            rootView = itemView;
            this.parent = parent;
            // Fills image and text with views found in itemView.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Example: on a screen 1080 pixels wide, the view becomes 540 wide and (int)(540 * 0.56) = 302
     * high. Max width and height are capped to the same values. CENTER_CROP is set last, so it
     * replaces the FIT_CENTER that setAdjustViewBounds(true) applies.
     */
    public void imageViewResize(Context context, ImageView imageView) {
        imageView.setAdjustViewBounds(true);//设置ImageView的scaleType属性为fitCenter
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = (int) (0.5 * Util.getScreenSize(context).x);//设置宽度为屏幕的50%
        params.height = (int) (params.width * 0.56);//设置高度为计算后的高度
        imageView.setLayoutParams(params);

        imageView.setMaxWidth(params.width);
        imageView.setMaxHeight(params.height);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
