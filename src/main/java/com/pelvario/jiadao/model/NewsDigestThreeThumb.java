/*
 * Renders a row with three equal thumbnails side by side, the title, the author avatar, name, send
 * date, comment count and hit count. showMessage sizes each thumbnail through imageViewResize
 * before loading its image. It finishes by appending the row to the view returned by
 * getBubbleView(holder).
 */
package com.pelvario.jiadao.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.DensityUtil;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

public class NewsDigestThreeThumb extends NewsDigest {

    public NewsDigestThreeThumb(NewDigestBean bean) {
        super(bean);
    }

    public void imageViewResize(Context c, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The width is the screen width minus 30dp, split three ways, and the height is 0.56 of
        // that width, truncated. For example, if the screen is 1080 pixels and 30dp converts to 90
        // pixels, then w = 330 and h = (int) 184.8 = 184.
        int w = (Util.getScreenSize(c).x - DensityUtil.dip2px(c,
                30)) / 3;
        int h = 0;
        layoutParams.width = w;
        h = layoutParams.height = (int) (0.56 * w);

        imageView.setLayoutParams(layoutParams);
        imageView.setMaxWidth(w);
        imageView.setMaxHeight(h);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }


    @Override
    public void showMessage(NewsDigestViewHolder holder, final Context context, ViewGroup parent) {
        this.clearView(holder);
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_new_digest_three_thumb, parent, false);


        ImageView imvThumb1 = (ImageView) rowView.findViewById(R.id.thumb1);
        ImageView imvThumb2 = (ImageView) rowView.findViewById(R.id.thumb2);
        ImageView imvThumb3 = (ImageView) rowView.findViewById(R.id.thumb3);
        // Each view is sized before its image request so that all three share the same box.
        imageViewResize(context, imvThumb1);
        imageViewResize(context, imvThumb2);
        imageViewResize(context, imvThumb3);
        //图文
        TextView txvTitle = (TextView) rowView.findViewById(R.id.new_title);
        // Requires at least three thumbnails, because indexes 0 to 2 are read directly. A shorter
        // array throws ArrayIndexOutOfBoundsException. Each URL is resized through resizeOssUrl
        // with 240, and R.drawable.ic_launcher is passed as the resource argument.
        ImageLoadUtil.load(context, ImageLoadUtil.resizeOssUrl(this.getThumb()[0], 240), R.drawable.ic_launcher, imvThumb1);
        ImageLoadUtil.load(context, ImageLoadUtil.resizeOssUrl(this.getThumb()[1], 240), R.drawable.ic_launcher, imvThumb2);
        ImageLoadUtil.load(context, ImageLoadUtil.resizeOssUrl(this.getThumb()[2], 240), R.drawable.ic_launcher, imvThumb3);
        txvTitle.setText(this.getTitle());
        //用户信息
        TextView txv_author_name = (TextView) rowView.findViewById(R.id.author_name);
        TextView txv_sendDate = (TextView) rowView.findViewById(R.id.sendDate);
        CircleImageView img_avatar = (CircleImageView) rowView.findViewById(R.id.avatar);
        TextView txv_hits = (TextView) rowView.findViewById(R.id.hits);
        TextView txv_comment = (TextView) rowView.findViewById(R.id.comment);

        ImageLoadUtil.load(context, this.getAuthorAvatarUrl(), this.getAuthorAvatarRes(), img_avatar);

        txv_author_name.setText(this.getAuthorName());
        txv_sendDate.setText(this.getSendDate());
        txv_comment.setText("" + this.getComments());
        // The hit count is shown with the fixed suffix "次阅读", as in the no-thumbnail row.
        txv_hits.setText(this.getHits() + "次阅读");


        this.getBubbleView(holder).addView(rowView);

    }
}
