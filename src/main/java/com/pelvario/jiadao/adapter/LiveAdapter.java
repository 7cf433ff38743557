/*
 * Binds LiveProfile items into full-width rows with a cover, anchor avatar and name, title, online
 * and praise counts and a status label. Rows are inflated once and cached in a ViewHolder tag.
 * Every bind resizes the cover, then loads both images and sets the texts. The showDeleteButton
 * flag is taken in the constructor and stored on the adapter.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.LiveProfile;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.List;

/**
 * 直播列表
 */
public class LiveAdapter extends ArrayAdapter<LiveProfile> {
    boolean showDeleteButton = false;
    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    /**
     * textViewResourceId is the layout inflated for each row. It must contain all seven ids the
     * holder looks up.
     */
    public LiveAdapter(Context context, int textViewResourceId, List<LiveProfile> objects, boolean showDeleteButton) {
        super(context, textViewResourceId, objects);
        this.showDeleteButton = showDeleteButton;
        resourceId = textViewResourceId;
    }

    public void imageViewResize(Context context, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int maxWidth = 0;
        int maxHeight = 0;
        // The width is the full screen width and the height is 0.56 of it, so a 1080-pixel screen
        // gives a 1080 by 604 cover.
        maxWidth = Util.getScreenSize(context).x;
        layoutParams.width = maxWidth;
        layoutParams.height = (int) (maxWidth * 0.56);
        maxHeight = (int) (maxWidth * 0.56);
        imageView.setLayoutParams(layoutParams);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        imageView.setScaleType(ImageView.ScaleType
                .CENTER_CROP);
    }
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.new_title = (TextView)view.findViewById(R.id.new_title);
            viewHolder.thumb = (ImageView)view.findViewById(R.id.thumb);
            viewHolder.avatar = (CircleImageView)view.findViewById(R.id.avatar);
            viewHolder.author_name = (TextView)view.findViewById(R.id.author_name);
            viewHolder.onlineCount = (TextView)view.findViewById(R.id.onlineCount);
            viewHolder.praiseCount = (TextView)view.findViewById(R.id.praiseCount);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(viewHolder);
        }
        LiveProfile liveProfile = getItem(position);
        imageViewResize(getContext(),viewHolder.thumb);
        // Cover and avatar URLs go through resizeOssUrl with widths 540 and 48. A fixed drawable
        // is passed as each load's resource argument.
        ImageLoadUtil.load(getContext(), ImageLoadUtil.resizeOssUrl(liveProfile.getThumb(),540),R.drawable.ic_launcher,viewHolder.thumb);
        ImageLoadUtil.load(getContext(),ImageLoadUtil.resizeOssUrl(liveProfile.getAnchorAvatar(),48),R.drawable.head_other,viewHolder.avatar);
        viewHolder.author_name.setText(liveProfile.getAnchorNickName());
        viewHolder.new_title.setText(liveProfile.getTitle());
        // Concatenating with an empty string turns the counts into text. Passing an int straight
        // to setText would be read as a string resource id.
        viewHolder.onlineCount.setText(""+liveProfile.getOnlineCount());
        viewHolder.praiseCount.setText(""+liveProfile.getPraiseCount());
        // Rows that are not playing get empty status text, so a recycled row does not keep an
        // earlier 正在直播 label.
        viewHolder.status.setText(liveProfile.isPlaying()? "正在直播": "");
        return view;
    }

    public class ViewHolder{
        public ImageView thumb;
        public TextView new_title;
        public CircleImageView avatar;
        public TextView author_name;
        public TextView onlineCount;
        public TextView praiseCount;
        public TextView status;
    }
}
