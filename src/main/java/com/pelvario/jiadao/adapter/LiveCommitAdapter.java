/*
 * Binds LiveCommitSummary items into rows of sender avatar, sender nickname and comment text. Rows
 * are inflated once and their three views are held in a ViewHolder stored as the row tag. A
 * recycled convertView reads that holder back, and each bind overwrites all three views from the
 * current item.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.LiveCommitSummary;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.List;

public class LiveCommitAdapter extends ArrayAdapter<LiveCommitSummary> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    public LiveCommitAdapter(Context context, int textViewResourceId, List<LiveCommitSummary> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is assumed to carry a ViewHolder tag from this adapter's inflation branch.
        // Any other tag fails the cast.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.author_name = (TextView) view.findViewById(R.id.author_name);
            viewHolder.commitContext = (TextView) view.findViewById(R.id.commitContext);
            view.setTag(viewHolder);
        }
        LiveCommitSummary data = getItem(position);
        // The sender avatar URL is passed as it is, without resizeOssUrl, together with the item's
        // avatar resource.
        ImageLoadUtil.load(getContext(), data.getSenderAvatar(), data.getSenderAvatarRes(), viewHolder.avatar);
        viewHolder.author_name.setText(data.getSenderNickname());
        viewHolder.commitContext.setText(data.getCommitContext());
        return view;
    }

    public class ViewHolder {
        public CircleImageView avatar;
        public TextView author_name;
        public TextView commitContext;
    }
}
