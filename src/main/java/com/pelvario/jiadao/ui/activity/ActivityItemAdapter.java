/*
 * Turns ActivityBean items into list rows that show a cover image, title, status, address, price
 * and sign-up count. The base BaseRecyclerAdapter asks for default view holders and binds them
 * with an item and a position. This adapter inflates item_activity for each row, sizes the cover
 * to the screen width and fills the text views from the bean it looks up by position.
 */
package com.pelvario.jiadao.ui.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.ActivityBean;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

public class ActivityItemAdapter extends BaseRecyclerAdapter<ActivityBean> {
    public ActivityItemAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new NormalTextViewHolder(mInflater.inflate(R.layout.item_activity, parent, false),parent);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ActivityBean item, int position) {
        ActivityBean activityBean=getItem(position);
        NormalTextViewHolder vh=(NormalTextViewHolder)holder;
        // Each bind sizes the cover to the current screen width before loading the image into it,
        // and asks for a 720-wide variant of the cover URL.
        imageViewResize(mContext,vh.thumb);
        ImageLoadUtil.load(mContext,ImageLoadUtil.resizeOssUrl(activityBean.getCover(),720),vh.thumb);
        vh.title.setText(activityBean.getTitle());
        vh.address.setText(activityBean.getAddress());
        vh.price.setText("¥"+activityBean.getPrice());
        vh.signNumbers.setText("已报名："+activityBean.getSignCount()+"人");
        vh.status.setText(activityBean.getStatus());
    }


    /**
     * Makes the image span the screen width with a height of 0.56 times that width, cropping the
     * picture to fill the box. For a 1080-pixel-wide screen the height is (int)604.8 = 604.
     */
    public void imageViewResize(Context ctx, ImageView imageView){
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = Util.getScreenSize(ctx).x;
        params.width = width;
        params.height =(int)(width*0.56);
        imageView.setLayoutParams(params);
        imageView.setMaxWidth(width);
        imageView.setMaxHeight((int)(width*0.56));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        ViewGroup parent;
        @BindView(R.id.thumb) ImageView thumb;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.status) TextView status;
        @BindView(R.id.address) TextView address;
        @BindView(R.id.price) TextView price;
        @BindView(R.id.signNumbers) TextView signNumbers;
        NormalTextViewHolder(View itemView,ViewGroup parent) {
            super(itemView);
            this.parent=parent;
            ButterKnife.bind(this, itemView);
        }
    }
}
