/*
 * Builds a text-only feed row with the title, author avatar, name, send date, comment count and
 * hit count. clearView(holder) runs first, and the row is appended to the holder's bubble view
 * last.
 */
package com.pelvario.jiadao.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;

public class NewsDigestNoThumb extends NewsDigest {

    public NewsDigestNoThumb(NewDigestBean bean) {
        super(bean);
    }

    @Override
    public void showMessage(NewsDigestViewHolder holder, final Context context, ViewGroup parent) {
        this.clearView(holder);
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_new_digest_no_thumb, parent, false);

        ((TextView) rowView.findViewById(R.id.new_title)).setText(this.getTitle());

        TextView txv_author_name = (TextView) rowView.findViewById(R.id.author_name);
        TextView txv_sendDate = (TextView) rowView.findViewById(R.id.sendDate);
        CircleImageView img_avatar = (CircleImageView) rowView.findViewById(R.id.avatar);
        TextView txv_hits = (TextView) rowView.findViewById(R.id.hits);

        TextView txv_comment = (TextView) rowView.findViewById(R.id.comment);

        // getAuthorAvatarRes() is passed in the resource-id argument, the same slot where other
        // rows pass R.drawable.ic_launcher.
        ImageLoadUtil.load(context, this.getAuthorAvatarUrl(), this.getAuthorAvatarRes(), img_avatar);

        txv_author_name.setText(this.getAuthorName());
        txv_sendDate.setText(this.getSendDate());
        txv_comment.setText("" + this.getComments());
        // The hit count is shown as a number followed by the fixed suffix "次阅读".
        txv_hits.setText(this.getHits() + "次阅读");


        this.getBubbleView(holder).addView(rowView);

    }
}
