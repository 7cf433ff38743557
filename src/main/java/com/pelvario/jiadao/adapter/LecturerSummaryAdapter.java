/*
 * Binds LecturerSummary items into rows with a portrait avatar and a name. The avatar is sized
 * only when a row is first inflated. The changed layout params stay on that ImageView, so recycled
 * rows keep the size. Each bind then loads the avatar, passing 360 as the width to resizeOssUrl
 * along with the item's avatar resource, and sets the name.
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
import com.pelvario.jiadao.model.LecturerSummary;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.List;

public class LecturerSummaryAdapter extends ArrayAdapter<LecturerSummary> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    public LecturerSummaryAdapter(Context context, int textViewResourceId, List<LecturerSummary> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            // Runs once per inflated row, before setTag. Reused rows rely on the params already
            // set on this ImageView.
            imageViewResize(getContext(), viewHolder.avatar);
            view.setTag(viewHolder);
        }
        LecturerSummary data = getItem(position);
        int ossWidth = 360;
        ImageLoadUtil.load(getContext(), ImageLoadUtil.resizeOssUrl(data.getAvatar(), ossWidth), data.getAvatarRes(), viewHolder.avatar);
        viewHolder.name.setText(data.getName());
        return view;
    }

    public void imageViewResize(Context context, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int maxWidth = 0;
        int maxHeight = 0;
        // The width is a third of the screen width and the height is 1.3 times that, giving a
        // portrait box. A 1080-pixel screen gives 360 by 468.
        maxWidth = Util.getScreenSize(context).x / 3;
        layoutParams.width = maxWidth;
        layoutParams.height = (int) (maxWidth * 1.3);
        maxHeight = (int) (maxWidth * 1.3);
        imageView.setLayoutParams(layoutParams);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        // CENTER_CROP fills the fixed box and cuts off whatever part of the image does not match
        // its ratio.
        imageView.setScaleType(ImageView.ScaleType
                .CENTER_CROP);
    }

    public class ViewHolder {
        public ImageView avatar;
        public TextView name;
    }
}
