/*
 * Shows CollectProfile items by handing each row's holder to the item's own digest through
 * showMessage, together with the context and the parent. The adapter only inflates the row, caches
 * its taskContext container in a ViewHolder tag and makes that call.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.CollectProfile;
import com.pelvario.jiadao.model.NewsDigestViewHolder;

import java.util.List;

public class CollectionAdapter extends ArrayAdapter<CollectProfile> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    public CollectionAdapter(Context context, int textViewResourceId, List<CollectProfile> objects) {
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
        CollectProfile collectProfile = getItem(position);
        // Nothing in the row is set here. What the row shows is left to the digest's showMessage.
        collectProfile.getNewDigest().showMessage(viewHolder,getContext(),parent);
        return view;
    }
    /**
     * Gives the digest the taskContext container through getBubbleView and a way to empty it
     * through clearView, which removes all of its children.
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
