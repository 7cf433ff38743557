/*
 * Adapts group summaries to grid rows that show a sized image and a name. Each bind first sizes
 * the row image to a height derived from half the screen width. It then loads the group's image
 * URL through ImageLoadUtil, after passing it through resizeOssUrl with 720, and sets the name
 * text.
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
import com.pelvario.jiadao.model.GroupSummary;
import com.pelvario.jiadao.ui.customview.CustomRoundAngleImageView;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

public class GroupItemAdapter extends BaseRecyclerAdapter<GroupSummary> {

    public GroupItemAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without attaching it to the parent, and the parent is kept on
        // the holder.
        return new GroupItemAdapter.NormalTextViewHolder(mInflater.inflate(R.layout.item_groups, parent, false), parent);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, GroupSummary model, int position) {
        // The item is read again by position rather than taken from the model argument.
        GroupSummary grp = getItem(position);

        GroupItemAdapter.NormalTextViewHolder ntHolder = (GroupItemAdapter.NormalTextViewHolder) holder;
        imageViewResize(this.mContext,ntHolder.groupFace);
        ImageLoadUtil.load(this.mContext, ImageLoadUtil.resizeOssUrl(grp.getImageUrl(), 720), R.drawable.ic_launcher, ntHolder.groupFace);

        ntHolder.name.setText(grp.getName());

    }


    static class NormalTextViewHolder extends RecyclerView.ViewHolder {

        ViewGroup parent;

        @BindView(R.id.groupFace)
        CustomRoundAngleImageView groupFace;
        @BindView(R.id.name)
        TextView name;

        NormalTextViewHolder(View view, ViewGroup parent) {
            super(view);
            this.parent = parent;
            ButterKnife.bind(this, view);
        }

    }


    /**
     * Width fills the parent but is capped at half the screen, and height is 0.65 of that cap. For
     * a 1080-pixel-wide screen, maxWidth is 540 and height is (int)(540*0.65) = 351.
     */
    public void imageViewResize(Context context,ImageView imageView) {
        imageView.setAdjustViewBounds(true); // 设置图片可以调整边界

        final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        int maxWidth =  Util.getScreenSize(context).x/2;                                //半屏宽度

        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int)(maxWidth*0.65);

        imageView.setLayoutParams(params);
        // The max width and height take effect because adjustViewBounds was switched on above.
        // Center-crop then fills the fixed box.
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(params.height);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);                            //设置图片显示效果，由ImageView.ScaleType确定
    }



}
