/*
 * Renders a picture post as a row. The row has a nine-cell grid of thumbnails, a text line chosen
 * by type, author info that links to the profile, counts, an optional forwarded-source card, and
 * follow and delete buttons. The follow button is kept in a field so that the attentUserSuccess
 * and cancelAttentUserSucess overrides can relabel it from getAuthor().getAttented() after their
 * base handling. showMessage must therefore run before those overrides are invoked. Grid cells
 * load reduced URLs, and tapping one opens an image pager with full-width URLs starting at the
 * tapped index.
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
import com.pelvario.jiadao.ui.ImagePagerActivity;
import com.pelvario.jiadao.ui.NewsDetailActivity;
import com.pelvario.jiadao.ui.UserInfoActivity;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.Arrays;
import java.util.List;

public class NewsDigestPricture extends NewsDigest {
    /**
     * Holds the follow button of the most recently shown row. It is null until showMessage has
     * run.
     */
    TextView btnAttentStatus;

    public NewsDigestPricture(NewDigestBean bean) {
        super(bean);
    }


    @Override
    public void showMessage(NewsDigestViewHolder holder, final Context context, final ViewGroup parent) {
        this.clearView(holder);
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_new_digest_picture, parent, false);

        // Arrays.asList wraps the thumbnail array as a fixed-size list. The grid adapter and the
        // click handler both read this same list.
        final List<String> thumbs = Arrays.asList(this.getThumb());

        NineGridImageView<String> imvThumbs = (NineGridImageView<String>) rowView.findViewById(R.id.nineGridImageView);
        if (thumbs.size() > 0) {
            imvThumbs.setVisibility(View.VISIBLE);

            imvThumbs.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(final Context context, ImageView imageView, final int index, String url) {
                    // A lone image loads from its own URL with CENTER_CROP. With two or more
                    // images, each URL is resized to a third of the screen width, which is 360 on
                    // a 1080-pixel screen.
                    if (thumbs.size() == 1) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoadUtil.load(context, url, R.drawable.ic_launcher, imageView);
                    } else
                        ImageLoadUtil.load(context, ImageLoadUtil.resizeOssUrl(url, Util.getScreenSize(context).x / 3), R.drawable.ic_launcher, imageView);
                }

                @Override
                protected void onItemImageClick(Context context, int index, List<String> list) {
                    // The pager receives every URL resized to the full screen width, and the
                    // tapped index is its starting position.
                    ImagePagerActivity.navToImageProview(context, resizeToView(context, list), index);
                }
            });
            imvThumbs.setSingleImgSize(Util.getScreenSize(context).x, 1f);
            imvThumbs.setImagesData(thumbs);
        } else imvThumbs.setVisibility(View.GONE);
        rowView.findViewById(R.id.lay_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.navToUserInfo(context, getAuthorUid());
            }
        });

        TextView txvTitle = (TextView) rowView.findViewById(R.id.new_title);
        // Types 0, 1 and 4 show the title, and types 2, 3 and 5 show the content. Any other type
        // leaves the text view as inflated.
        switch (this.getType()) {
            case 0:
                txvTitle.setText(this.getTitle());
                break;
            case 1:
                txvTitle.setText(this.getTitle());
                break;
            case 2:
                txvTitle.setText(this.getContent());
                break;
            case 3:
                txvTitle.setText(this.getContent());
                break;
            case 4:
                txvTitle.setText(this.getTitle());
                break;
            case 5:
                txvTitle.setText(this.getContent());
                break;
        }

        TextView txv_author_name = (TextView) rowView.findViewById(R.id.author_name);
        TextView txv_sendDate = (TextView) rowView.findViewById(R.id.sendDate);
        CircleImageView img_avatar = (CircleImageView) rowView.findViewById(R.id.avatar);
        TextView txv_share = (TextView) rowView.findViewById(R.id.tv_share);
        TextView txv_commit = (TextView) rowView.findViewById(R.id.tv_commit);
        TextView txv_praise = (TextView) rowView.findViewById(R.id.tv_praise);

        TextView btn_delete = (TextView) rowView.findViewById(R.id.btn_delete);

        btnAttentStatus = (TextView) rowView.findViewById(R.id.btn_AttentStatus);

        ImageLoadUtil.load(context, this.getAuthorAvatarUrl(), this.getAuthorAvatarRes(), img_avatar);

        txv_author_name.setText(this.getAuthorName());
        txv_sendDate.setText(this.getSendDate());

        txv_commit.setText("" + this.getComments());
        txv_praise.setText("" + this.getPraises());
        txv_share.setText("" + this.getForwards());


        // 转发的原文摘要
        if (this.getSourceType() == 1) {
            // Source type 1 reveals the forwarded-source card with its image, optional title and
            // content. Any other value hides the card.
            rowView.findViewById(R.id.lay_source_new).setVisibility(View.VISIBLE);
            ImageView imvSourceImageView = (ImageView) rowView.findViewById(R.id.sourceImageView);
            TextView txvSourceTitle = (TextView) rowView.findViewById(R.id.sourceTitle);
            TextView txvSourceContent = (TextView) rowView.findViewById(R.id.sourceContent);

            ImageLoadUtil.load(context, this.getSourceSummary().getImg(), imvSourceImageView);

            // An empty source title hides its view instead of showing a blank line.
            if (this.getSourceSummary().getTitle().length() > 0) {
                txvSourceTitle.setVisibility(View.VISIBLE);
                txvSourceTitle.setText(this.getSourceSummary().getTitle());
            } else txvSourceTitle.setVisibility(View.GONE);

            txvSourceContent.setText(this.getSourceSummary().getContent());
            rowView.findViewById(R.id.lay_source_new).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source news id is turned into a string by concatenation before it is
                    // passed to the detail screen.
                    NewsDetailActivity.navToNewDetail(context, "" + getSourceSummary().getNewId());
                }
            });

        } else rowView.findViewById(R.id.lay_source_new).setVisibility(View.GONE);


        // On the user's own digest the follow button is hidden, and the delete button follows
        // isShowDeleteButton(). On anyone else's digest the follow button is shown, and the delete
        // button keeps its layout visibility.
        if (this.getAuthorUid().equals(UserInfo.getInstance().getId())) {
            btnAttentStatus.setVisibility(View.GONE);
            if (isShowDeleteButton()) btn_delete.setVisibility(View.VISIBLE);
            else
                btn_delete.setVisibility(View.GONE);
        } else btnAttentStatus.setVisibility(View.VISIBLE);
        // A getAttented() value of 1 means the author is followed: the label becomes "已关注" and the
        // button is selected. Any other value shows "+关注" with the button unselected.
        btnAttentStatus.setText(getAuthor().getAttented() == 1 ? "已关注" : "+关注");
        btnAttentStatus.setSelected(getAuthor().getAttented() == 1);
        btnAttentStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the state. A followed author goes through cancelAttentUser(),
                // and any other author goes through attentUser().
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

    /**
     * Returns a new array of the same length and order, with each path resized through
     * resizeOssUrl to the screen width. An empty list gives an empty array.
     */
    public String[] resizeToView(Context c, List<String> paths) {
        String[] result = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            result[i] = ImageLoadUtil.resizeOssUrl(paths.get(i), Util.getScreenSize(c).x);
        }
        return result;
    }

    @Override
    public void attentUserSuccess() {
        // After the base handling, the label and selection are refreshed with the same rule as
        // showMessage. btnAttentStatus must already be set here.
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
