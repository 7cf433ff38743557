/*
 * Renders a digest as a row with a large thumbnail, its title, and a play badge for video items.
 * Below that it shows the author's avatar and name, the send date, and the comment and hit counts.
 * showMessage clears the holder's bubble view, inflates the row, fills it through the NewsDigest
 * getters, and adds it back to the bubble view.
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
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

public class NewsDigestBigThumb extends  NewsDigest {

    public NewsDigestBigThumb(NewDigestBean newDigest){
        super(newDigest);
    }
    /**
     * Sizes the image view to the full screen width with a height of 0.56 times that width, and
     * sets the same values as its maximum bounds. A 1080 px screen gives 604 px, since the cast
     * truncates 604.8.
     */
    public void imageViewResize(Context context, ImageView imageView){
        imageView.setAdjustViewBounds(true);
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = Util.getScreenSize(context).x;
        params.height= (int) (params.width*0.56);
        imageView.setLayoutParams(params);
        imageView.setMaxWidth(params.width);
        imageView.setMaxHeight((int)(params.width*0.56));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    @Override
    public void showMessage(NewsDigestViewHolder viewHolder, Context conText, ViewGroup messageViewGroup){
        clearView(viewHolder);
        // Inflated with attachToRoot false; the view is attached by addView at the end of this
        // method.
        View view= LayoutInflater.from(conText).inflate(R.layout.item_new_digest_big_thumb,messageViewGroup,false);
        ImageView thumb_iv=(ImageView)view.findViewById(R.id.thumb);
        ImageView icon_play=(ImageView)view.findViewById(R.id.icon_play);
        TextView new_title=(TextView)view.findViewById(R.id.new_title);
        new_title.setText(getTitle());
        imageViewResize(conText, thumb_iv);
        // Only the first thumbnail is used, requested 720 wide, so this row expects at least one
        // thumbnail.
        ImageLoadUtil.load(conText,ImageLoadUtil.resizeOssUrl(getThumb()[0],720),R.drawable.ic_launcher,thumb_iv);
        // The play badge is shown only for TYPE_VIDEO.
        icon_play.setVisibility(getType()==NewDetail.TYPE_VIDEO?View.VISIBLE:View.GONE);

        TextView author_name=(TextView)view.findViewById(R.id.author_name);
        TextView sendDate=(TextView)view.findViewById(R.id.sendDate);
        CircleImageView avatar=(CircleImageView)view.findViewById(R.id.avatar);
        TextView hits=(TextView)view.findViewById(R.id.hits);
        TextView comment=(TextView)view.findViewById(R.id.comment);

        ImageLoadUtil.load(conText,getAuthorAvatarUrl(),getAuthorAvatarRes(),avatar);
        author_name.setText(getAuthorName());
        sendDate.setText(getSendDate());
        comment.setText(""+getComments());
        // The hit count is followed by a fixed suffix, for example 37 becomes "37次阅读".
        hits.setText(getHits()+"次阅读");

        getBubbleView(viewHolder).addView(view);
    }
}
