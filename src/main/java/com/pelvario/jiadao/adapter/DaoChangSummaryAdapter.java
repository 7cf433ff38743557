/*
 * Binds DaoChangProfile items into rows with one image and one title. Rows are inflated once and
 * their two views are kept in a ViewHolder tag for reuse. Each bind loads the thumbnail and sets
 * the title.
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
import com.pelvario.jiadao.model.DaoChangProfile;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.List;

public class DaoChangSummaryAdapter extends ArrayAdapter<DaoChangProfile> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    public DaoChangSummaryAdapter(Context context, int textViewResourceId, List<DaoChangProfile> objects) {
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
            // The row layout must contain the image and text ids. Otherwise these holder fields
            // are null and binding throws.
            viewHolder.image = (ImageView)view.findViewById(R.id.image);
            viewHolder.text = (TextView)view.findViewById(R.id.text);
            view.setTag(viewHolder);
        }
        DaoChangProfile daoChangProfile = getItem(position);
        // The thumbnail URL goes through resizeOssUrl with width 240, and the item's own image
        // resource is passed to the loader alongside it.
        int ossWidth = 240;
        ImageLoadUtil.load(getContext(),ImageLoadUtil.resizeOssUrl(daoChangProfile.getThumb(),ossWidth),daoChangProfile.getImageRes(),viewHolder.image);
        viewHolder.text.setText(daoChangProfile.getTitle());
        return view;
    }

    public class ViewHolder{
        public ImageView image;
        public TextView text;
    }
}
