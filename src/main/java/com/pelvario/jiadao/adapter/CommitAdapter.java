/*
 * Binds CommitSummary comments into rows with an avatar, name, text, praise and reply counts, a
 * date and a praise button. Empty placeholder items show only their text and hide every other
 * view. Normal items turn those views back on before filling them. Tapping the praise button first
 * checks login through LoginActivity.navToLogin, then asks a CommitManager to praise the comment
 * by id. On praiseSuccess the item is changed and the adapter is asked to redraw. Rows are
 * inflated once and their views are cached in a ViewHolder tag.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.CommitSummary;
import com.pelvario.jiadao.service.CommitManager;
import com.pelvario.jiadao.ui.LoginActivity;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.List;

public class CommitAdapter extends ArrayAdapter<CommitSummary> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    public CommitAdapter(Context context, int textViewResourceId, List<CommitSummary> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.author_name = (TextView) view.findViewById(R.id.author_name);
            viewHolder.commitContext = (TextView) view.findViewById(R.id.commitContext);
            viewHolder.praiseCount = (TextView) view.findViewById(R.id.praiseCount);
            viewHolder.responseCount = (TextView) view.findViewById(R.id.responseCount);
            viewHolder.sendDate = (TextView) view.findViewById(R.id.sendDate);
            viewHolder.imPraise = (ImageView) view.findViewById(R.id.imPraise);
            viewHolder.btn_praise = (LinearLayout) view.findViewById(R.id.btn_praise);
            view.setTag(viewHolder);
        }
        final CommitSummary data = getItem(position);
        // A placeholder item hides every view except the comment text. It returns early, before
        // the icon, avatar load and click listener are set up.
        if (data.isEmpty()) {//空view
            viewHolder.imPraise.setVisibility(View.GONE);
            viewHolder.author_name.setVisibility(View.GONE);
            viewHolder.praiseCount.setVisibility(View.GONE);
            viewHolder.responseCount.setVisibility(View.GONE);
            viewHolder.sendDate.setVisibility(View.GONE);
            viewHolder.btn_praise.setVisibility(View.GONE);
            viewHolder.avatar.setVisibility(View.GONE);
            viewHolder.commitContext.setText(data.getCommitContext());
            return view;
        } else {
            // Visibility must be restored here because a recycled row may last have shown a
            // placeholder and still have these views hidden.
            viewHolder.imPraise.setVisibility(View.VISIBLE);
            viewHolder.author_name.setVisibility(View.VISIBLE);
            viewHolder.praiseCount.setVisibility(View.VISIBLE);
            viewHolder.responseCount.setVisibility(View.VISIBLE);
            viewHolder.sendDate.setVisibility(View.VISIBLE);
            viewHolder.btn_praise.setVisibility(View.VISIBLE);
            viewHolder.avatar.setVisibility(View.VISIBLE);
        }
        // Picks the checked or default praise icon from isPraised, so the icon follows the item
        // once notifyDataSetChanged redraws it.
        viewHolder.imPraise.setImageResource(data.isPraised() ? R.drawable.ic_priase_checked : R.drawable.ic_praise_default);
        ImageLoadUtil.load(getContext(), data.getSenderAvatar(), data.getSenderAvatarRes(), viewHolder.avatar);
        viewHolder.author_name.setText(data.getSenderNickname());
        // The count is followed by 赞, so 5 praises show as 5赞.
        viewHolder.praiseCount.setText(data.getPraiseCount() + "赞");
        // Zero replies show the bare 回复 label. Otherwise the count comes first, so 3 replies read
        // 3条回复.
        viewHolder.responseCount.setText(data.getResponseCount() == 0 ? "回复" : (data.getResponseCount() + "条回复"));
        viewHolder.commitContext.setText(data.getCommitContext());
        viewHolder.sendDate.setText(data.getSenderDate());
        // A new listener is set on every bind, so it refers to the item now in this row rather
        // than one the row showed before.
        viewHolder.btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // When navToLogin returns true, the click ends here and no praise request is sent.
                if (LoginActivity.navToLogin(getContext())) return;
                // The id is turned into a string by concatenation before it is passed as the
                // comment id.
                new CommitManager("").praiseComment(data.getId() + "", new CommitManager.CallBack() {
                    // Only praiseSuccess acts. commitSuccess, failed and newListLoadSuccess do
                    // nothing in this listener.
                    @Override public void commitSuccess() {

                    }

                    // A successful praise updates the praised comment in place, wherever the list
                    // has moved it, marking it praised and adding one to its count.
                    // notifyDataSetChanged then redraws the row from the new values.
                    @Override public void praiseSuccess() {
                        data.setPraised(true);
                        data.setPraiseCount(data.getPraiseCount() + 1);
                        CommitAdapter.this.notifyDataSetChanged();
                    }

                    @Override public void failed(String msg) {

                    }

                    @Override public void newListLoadSuccess(boolean success) {

                    }
                });
            }
        });
        return view;
    }

    public class ViewHolder {
        public CircleImageView avatar;
        public TextView author_name;
        public TextView commitContext;
        public TextView praiseCount;
        public TextView responseCount;
        public TextView sendDate;
        public ImageView imPraise;
        public LinearLayout btn_praise;
    }

}
