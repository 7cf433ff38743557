/*
 * Shows HistoryProfile items by passing each row's ViewHolder, the context and the parent to the
 * item's digest through showMessage. The adapter only inflates the row, finds the taskContext
 * container and keeps the holder as the row tag, so recycled rows skip the lookup.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.HistoryProfile;
import com.pelvario.jiadao.model.NewsDigestViewHolder;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<HistoryProfile> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    public HistoryAdapter(Context context, int textViewResourceId, List<HistoryProfile> objects) {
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
            viewHolder.taskContext = (RelativeLayout)view.findViewById(R.id.taskContext);
            view.setTag(viewHolder);
        }
        HistoryProfile profile = getItem(position);
        // No row fields are set here. What the row shows depends entirely on the digest.
        profile.getNewDigest().showMessage(viewHolder,getContext(),parent);
        return view;
    }
    /**
     * getBubbleView returns the taskContext container and clearView removes all of its children.
     * Together they give the digest a place to draw and a way to empty it.
     */
    public class ViewHolder implements NewsDigestViewHolder {
        public RelativeLayout taskContext;

        @Override
        public RelativeLayout getBubbleView() {
            return taskContext;
        }

        @Override
        public void clearView() {
            taskContext.removeAllViews();
        }
    }
}
