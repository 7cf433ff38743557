/*
 * Binds ActivityOrderBean items into order rows that show a cover, title, address, paid amount,
 * status, organiser name and sign date. Rows are inflated once, their views are cached in a
 * ViewHolder kept as the row tag, and reused rows read that holder back. Every bind first resizes
 * the cover to three tenths of the screen width. It then starts the image load, passing 720 as the
 * width to resizeOssUrl, and finally sets the text fields.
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
import com.pelvario.jiadao.bean.ActivityOrderBean;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.List;

public class ActivityOrderAdapter extends ArrayAdapter<ActivityOrderBean> {

    /**
     * Row layout. It must hold the thumb, price, status, title, address, signDate and tv_organName
     * ids.
     */
    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    public ActivityOrderAdapter(Context context, int textViewResourceId, List<ActivityOrderBean> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    /**
     * Each call writes the view and viewHolder fields and returns that view. Every holder field is
     * set again on each bind, so a recycled row shows only the current order.
     */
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
            viewHolder.signDate = (TextView) view.findViewById(R.id.signDate);
            viewHolder.tv_organName = (TextView) view.findViewById(R.id.tv_organName);
            view.setTag(viewHolder);
        }
        imageViewResize(getContext(), viewHolder.thumb);
        ActivityOrderBean activityBean = getItem(position);
        int ossWidth = 720;
        ImageLoadUtil.load(getContext(), ImageLoadUtil.resizeOssUrl(activityBean.getCover(), ossWidth), viewHolder.thumb);
        viewHolder.title.setText(activityBean.getTitle());
        viewHolder.address.setText(activityBean.getAddress());
        // Wraps the price as a payment label with a 元 suffix, so a price of 88 reads 支付金额：88元.
        viewHolder.price.setText("支付金额："+activityBean.getPrice() + "元");
        viewHolder.status.setText(activityBean.getStatus());
        viewHolder.tv_organName.setText(activityBean.getOrganName());
        viewHolder.signDate.setText(activityBean.getSignDate());
        return view;
    }

    public class ViewHolder {
        public ImageView thumb;
        public TextView title;
        public TextView address;
        public TextView price;
        public TextView status;
        public TextView signDate;
        public TextView tv_organName;
    }

    public void imageViewResize(Context context, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int maxWidth = 0;
        int maxHeight = 0;
        // The width is three tenths of the screen width and the height is 0.56 of that. A
        // 1080-pixel screen gives 324 by 181 after truncation.
        maxWidth = (int) (Util.getScreenSize(context).x * 0.3);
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
