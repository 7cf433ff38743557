/*
 * Renders a group's NewDigestBean articles as rows through BaseRecyclerAdapter. Each row shows the
 * title, the hit and comment counts, a thumbnail taken from the first entry of the comma-separated
 * thumbs string, and a marker that appears only for paid articles. Row creation and binding use
 * the base class's default-view hooks, and the base class supplies mInflater and mContext.
 */
package com.pelvario.jiadao.ui.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.util.DensityUtil;
import com.pelvario.jiadao.util.ImageLoadUtil;

public class GroupArticleAdapter extends BaseRecyclerAdapter<NewDigestBean> {

    public GroupArticleAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new NormalTextViewHolder(mInflater.inflate(R.layout.item_group_article, parent, false), parent);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewDigestBean entity, int position) {
        NormalTextViewHolder viewHolder = (NormalTextViewHolder) holder;

        viewHolder.newTitle.setText(entity.getTitle());
        // Appending "" turns the count into a String, so setText gets text rather than a number
        // that could be read as a resource id.
        viewHolder.tvPlaytimes.setText(entity.getHits() + "");
        viewHolder.tvCommittimes.setText(entity.getCmts() + "");

        // Example: thumbs "a.jpg,b.jpg" gives "a.jpg", and "a.jpg" with no comma gives the whole
        // string. Null or blank thumbs leave the URL empty, with group_face_default passed as the
        // placeholder.
        String gridItemImgUrl = "";
        if (entity.getThumbs() != null && entity.getThumbs().trim().length() > 0) {
            gridItemImgUrl = entity.getThumbs().split(",")[0];
        }

        // The thumbnail is requested at 60dp, converted to pixels for this device.
        ImageLoadUtil.load(mContext, ImageLoadUtil.resizeOssUrl(gridItemImgUrl, DensityUtil.dip2px(mContext, 60)), R.drawable.group_face_default, viewHolder.thumb);
        // The marker shows only when needPay is exactly 1. Any other value hides it with GONE, so
        // it takes no space.
        viewHolder.ivBuy.setVisibility(entity.getNeedPay() == 1 ? View.VISIBLE : View.GONE);
    }

    static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.new_title)
        TextView newTitle;
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.tv_playtimes)
        TextView tvPlaytimes;
        @BindView(R.id.tv_committimes)
        TextView tvCommittimes;
        @BindView(R.id.ivBuy)
        ImageView ivBuy;
        ViewGroup parent;

        NormalTextViewHolder(View itemView, ViewGroup _parent) {
            super(itemView);
            this.parent = _parent;
            ButterKnife.bind(this, itemView);
        }
    }

}
