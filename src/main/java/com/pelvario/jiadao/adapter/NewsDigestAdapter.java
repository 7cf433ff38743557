/*
 * Lets each NewsDigest item draw its own row: getView only finds or reuses a row built around a
 * RelativeLayout container, and the item fills that container through the NewsDigestViewHolder
 * interface. The showDeleteButton value given to the constructor is copied onto each item right
 * before it draws, so all rows share one setting.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.NewsDigest;
import com.pelvario.jiadao.model.NewsDigestViewHolder;

import java.util.List;

/**
 * 消息摘要列表 适配器
 */

public class NewsDigestAdapter extends ArrayAdapter<NewsDigest> {

    private int resourceId;

    private View view;
    private ViewHolder viewHolder;
    boolean showDeleteButton = false;

    /**
     * clearView removes every child of the container, letting an item empty a recycled row before
     * adding its own views.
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

    public NewsDigestAdapter(Context context, int resource, List<NewsDigest> objects, boolean showDeleteButton) {
        super(context, resource, objects);

        this.showDeleteButton = showDeleteButton;
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {

            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.taskContext = (RelativeLayout) view.findViewById(R.id.taskContext);

            view.setTag(viewHolder);
        }

        final NewsDigest newsDigest = getItem(position);

        // 每条消息摘要的布局, 由具体实现来处理
        newsDigest.setShowDeleteButton(showDeleteButton);
        // What appears in the row depends wholly on the NewsDigest implementation, which receives
        // the holder, the context and the list's parent view.
        newsDigest.showMessage(viewHolder, getContext(), parent);

        return view;
    }
}
