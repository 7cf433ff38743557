/*
 * Renders a row with one full-width thumbnail. A play icon appears on it only when the type equals
 * NewDetail.TYPE_VIDEO. The row also has the title, author info that opens the profile, counts,
 * and follow and delete buttons. The follow button is stored in a field during showMessage so the
 * follow-result overrides can relabel it afterwards. Those overrides therefore depend on
 * showMessage having run first.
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
import com.pelvario.jiadao.ui.UserInfoActivity;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

public class NewsDigestVideo extends NewsDigest {
    /**
     * Holds the follow button of the most recently shown row. It is null until showMessage runs.
     */
    TextView btnAttentStatus;

    public NewsDigestVideo(NewDigestBean bean) {
        super(bean);
    }

    /**
     * Sets the view to full screen width with a height of 0.56 of that width, truncated. A
     * 1080-pixel-wide screen gives 604 pixels of height, and CENTER_CROP fills the box.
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
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_new_digest_video, parent, false);


        ImageView imvThumb = (ImageView) rowView.findViewById(R.id.thumb);
        ImageView imvPlayIcon = (ImageView) rowView.findViewById(R.id.icon_play);
        TextView txvTitle = (TextView) rowView.findViewById(R.id.new_title);

        imageViewResize(context, imvThumb);

        // Requires a non-empty thumbnail array. Only the first URL is used, resized to the screen
        // width so it matches the view's width set just above.
        ImageLoadUtil.load(context, ImageLoadUtil.resizeOssUrl(this.getThumb()[0], Util.getScreenSize(context).x), R.drawable.ic_launcher, imvThumb);
        imvPlayIcon.setVisibility(this.getType() == NewDetail.TYPE_VIDEO ? View.VISIBLE : View.GONE);
        txvTitle.setText(this.getTitle());

        TextView txv_author_name = (TextView) rowView.findViewById(R.id.author_name);
        TextView txv_sendDate = (TextView) rowView.findViewById(R.id.sendDate);
        CircleImageView img_avatar = (CircleImageView) rowView.findViewById(R.id.avatar);

        TextView txv_share = (TextView) rowView.findViewById(R.id.tv_share);
        TextView txv_commit = (TextView) rowView.findViewById(R.id.tv_commit);
        TextView txv_praise = (TextView) rowView.findViewById(R.id.tv_praise);
        ImageView btn_praise = (ImageView) rowView.findViewById(R.id.iv_praise);

        TextView btn_delete = (TextView) rowView.findViewById(R.id.btn_delete);

        btnAttentStatus = (TextView) rowView.findViewById(R.id.btn_AttentStatus);

        txv_commit.setText("" + this.getComments());
        txv_praise.setText("" + this.getPraises());
        txv_share.setText("" + this.getForwards());
        ImageLoadUtil.load(context, this.getAuthorAvatarUrl(), this.getAuthorAvatarRes(), img_avatar);

        txv_author_name.setText(this.getAuthorName());
        txv_sendDate.setText(this.getSendDate());

        rowView.findViewById(R.id.lay_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.navToUserInfo(context, getAuthorUid());

            }
        });
        // On the user's own digest the follow button is hidden, and the delete button follows
        // isShowDeleteButton(). For other authors the follow button is shown, and the delete
        // button keeps its inflated visibility.
        if (this.getAuthorUid().equals(UserInfo.getInstance().getId())) {
            btnAttentStatus.setVisibility(View.GONE);
            if (isShowDeleteButton()) btn_delete.setVisibility(View.VISIBLE);
            else
                btn_delete.setVisibility(View.GONE);
        } else btnAttentStatus.setVisibility(View.VISIBLE);

        // A getAttented() value of 1 selects the button and shows "已关注". Any other value leaves it
        // unselected with "+关注".
        btnAttentStatus.setSelected(getAuthor().getAttented() == 1);
        btnAttentStatus.setText(getAuthor().getAttented() == 1 ? "已关注" : "+关注");
        btnAttentStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles following through cancelAttentUser() or attentUser(), depending
                // on the current flag.
                if (getAuthor().getAttented() == 1)
                    cancelAttentUser();
                else attentUser();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });


        this.getBubbleView(holder).addView(rowView);

    }

    @Override
    public void attentUserSuccess() {
        // Refreshes the label and selection from the updated flag after the base handling.
        // btnAttentStatus must be non-null at this point.
        super.attentUserSuccess();
        btnAttentStatus.setText(getAuthor().getAttented() == 1 ? "已关注" : "+关注");
        btnAttentStatus.setSelected(getAuthor().getAttented() == 1);
    }

    @Override
    public void cancelAttentUserSucess() {
        // Mirrors attentUserSuccess: the base handling runs first, then the button is refreshed
        // from the author's current flag.
        super.cancelAttentUserSucess();
        btnAttentStatus.setText(getAuthor().getAttented() == 1 ? "已关注" : "+关注");
        btnAttentStatus.setSelected(getAuthor().getAttented() == 1);
    }

}
