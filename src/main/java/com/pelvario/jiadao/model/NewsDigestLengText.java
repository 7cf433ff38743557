/*
 * Builds a feed row for a digest with one optional large thumbnail, the title, the author name and
 * the share, comment and praise counts. showMessage first calls clearView(holder) and then
 * inflates a fresh row. It fills the row from the inherited getters, wires the delete button to
 * delete() and finally appends the row to the view that getBubbleView(holder) returns.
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
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

public class NewsDigestLengText extends NewsDigest {

    public NewsDigestLengText(NewDigestBean bean) {
        super(bean);
    }

    /**
     * Sets the width to the full screen width and the height to 0.56 of that width, truncated. On
     * a 1080-pixel-wide screen this gives 1080 by 604 (0.56 × 1080 = 604.8). CENTER_CROP then
     * fills that box and crops whatever overflows it.
     */
    public void imageViewResize(Context c, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int w = Util.getScreenSize(c).x;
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
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_new_digest_leng_text, parent, false);

        ImageView imvThumb = (ImageView) rowView.findViewById(R.id.thumb);

        // An empty thumbnail array hides the image. Otherwise only the first entry is loaded.
        if (this.getThumb().length > 0) {
            imvThumb.setVisibility(View.VISIBLE);
            ImageLoadUtil.load(context, this.getThumb()[0], imvThumb);
        } else {
            imvThumb.setVisibility(View.GONE);
        }

        ((TextView) rowView.findViewById(R.id.new_title)).setText(this.getTitle());

        TextView txv_author_name = (TextView) rowView.findViewById(R.id.author_name);
        TextView txv_share = (TextView) rowView.findViewById(R.id.tv_share);
        TextView txv_commit = (TextView) rowView.findViewById(R.id.tv_commit);
        TextView txv_praise = (TextView) rowView.findViewById(R.id.tv_praise);

        TextView btn_delete = (TextView) rowView.findViewById(R.id.btn_delete);

        txv_author_name.setText(this.getAuthorName());

        // Adding an empty string turns each count into text before it reaches setText. If a count
        // were passed bare as an int, setText would treat it as a string resource id.
        txv_commit.setText("" + this.getComments());
        txv_praise.setText("" + this.getPraises());
        txv_share.setText("" + this.getForwards());


        // The delete button's visibility is set only when the logged-in user wrote this digest,
        // and then it follows isShowDeleteButton(). For other authors the button keeps its
        // inflated visibility.
        if (this.getAuthorUid().equals(UserInfo.getInstance().getId())) {
            if (isShowDeleteButton()) btn_delete.setVisibility(View.VISIBLE);
            else
                btn_delete.setVisibility(View.GONE);
        }

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });


        this.getBubbleView(holder).addView(rowView);
    }
}
