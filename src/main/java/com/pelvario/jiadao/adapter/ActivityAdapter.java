/*
 * Binds a list of ActivityBean items into rows that show a cover image, title, address, price,
 * sign-up count and status. getView inflates a row once, keeps its child views in a ViewHolder
 * stored as the row's tag, and on reuse reads that holder back instead of looking the views up
 * again. Every bind sizes the cover through imageViewResize before the image load starts, then
 * fills the text fields from the item.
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
import com.pelvario.jiadao.bean.ActivityBean;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.List;

public class ActivityAdapter extends ArrayAdapter<ActivityBean> {

    /**
     * Layout inflated for each new row. It must contain every id the holder looks up, or the
     * holder fields stay null and the later setText calls throw.
     */
    private int resourceId;
    /**
     * Overwritten on each getView call, so this field and viewHolder hold only the row being bound
     * at that moment.
     */
    private View view;
    private ViewHolder viewHolder;

    public ActivityAdapter(Context context, int textViewResourceId, List<ActivityBean> objects) {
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
            viewHolder.thumb = (ImageView) view.findViewById(R.id.thumb);
            viewHolder.price = (TextView) view.findViewById(R.id.price);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.address = (TextView) view.findViewById(R.id.address);
            viewHolder.signNumbers = (TextView) view.findViewById(R.id.signNumbers);
            view.setTag(viewHolder);
        }
        imageViewResize(getContext(), viewHolder.thumb);
        ActivityBean activityBean = getItem(position);
        // The cover URL goes through resizeOssUrl with 720 as the width, apart from the on-screen
        // size set just above.
        int ossWidth = 720;
        ImageLoadUtil.load(getContext(), ImageLoadUtil.resizeOssUrl(activityBean.getCover(), ossWidth), viewHolder.thumb);
        viewHolder.title.setText(activityBean.getTitle());
        viewHolder.address.setText(activityBean.getAddress());
        // Prefixes the price with the ¥ sign, so a price of 50 shows as ¥50.
        viewHolder.price.setText("\u00A5" + activityBean.getPrice());
        // The sign-up count is followed by 人报名, so 12 sign-ups show as 12人报名.
        viewHolder.signNumbers.setText(activityBean.getSignCount() + "人报名");
        viewHolder.status.setText(activityBean.getStatus());
        return view;
    }

    public class ViewHolder {
        public ImageView thumb;
        public TextView title;
        public TextView address;
        public TextView price;
        public TextView status;
        public TextView signNumbers;
    }

    public void imageViewResize(Context context, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int maxWidth = 0;
        int maxHeight = 0;
        // Width is half the screen width and height is 0.56 of that, both truncated: a
        // 1080-pixel-wide screen gives 540 by 302.
        maxWidth = (int) (Util.getScreenSize(context).x * 0.5);
        layoutParams.width = maxWidth;
        layoutParams.height = (int) (maxWidth * 0.56);
        maxHeight = (int) (maxWidth * 0.56);
        imageView.setLayoutParams(layoutParams);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        imageView.setScaleType(ImageView.ScaleType
                .CENTER_CROP);
    }
}
