/*
 * Binds UserSummary items to list rows showing a circular avatar and a nickname, reusing the
 * ViewHolder kept in a recycled row's tag instead of looking the child views up again.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.UserSummary;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.List;

/**
 * Description:用户列表 适配器
 *
 */

public class UserSummaryAdapter extends ArrayAdapter<UserSummary> {

    private int resourceId;

    private View view;
    private ViewHolder viewHolder;

    public class ViewHolder {

        public CircleImageView avatar;  //用户头像

        public TextView name;
        public RelativeLayout taskContext;
    }

    /**
     * resource is kept as the row layout inflated for every new row.
     */
    public UserSummaryAdapter(Context context, int resource, List<UserSummary> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView != null) {

            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {

            view = LayoutInflater.from(getContext()).inflate(resourceId, null);

            viewHolder = new ViewHolder();

            viewHolder.taskContext = (RelativeLayout) view.findViewById(R.id.taskContext);
            // Name and avatar are both set on every bind below, so a recycled row always gets the
            // current user's nickname.
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);

            view.setTag(viewHolder);
        }

        UserSummary userSummary = getItem(position);

        // Both the avatar URL and the avatar resource id come from the item, so each user supplies
        // its own resource to ImageLoadUtil.load alongside the URL.
        ImageLoadUtil.load(getContext(), userSummary.getAvatarUrl(), userSummary.getAvatarRes(), viewHolder.avatar);
        viewHolder.name.setText(userSummary.getNickname());
        return view;
    }
}
