package com.pelvario.jiadao.ui.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.NewsDigest;
import com.pelvario.jiadao.model.NewsDigestViewHolder;
import com.pelvario.jiadao.service.NewsManager;
import com.pelvario.jiadao.ui.customview.CustomAlertDialog;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;

/**
 * Lists NewsDigest items, each showing a delete button that asks for confirmation before deleting
 * on the server.
 */
public class TimeLineItemAdapter extends BaseRecyclerAdapter<NewsDigest> {


    public TimeLineItemAdapter(Context context) {
        // The value 2 is passed to the base adapter as it stands.
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new NormalTextViewHolder(mInflater.inflate(R.layout.item_new_digest, parent,
                false), parent);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsDigest item, final int position) {
        // Replaces the item passed in with getItem(position), which uses the same position index.
        item = getItem(position);
        final NewsDigest digest = item;

        // Every item in this list can be deleted.
        item.setShowDeleteButton(true);
        NormalTextViewHolder viewHolder = ((NormalTextViewHolder) holder);
        item.showMessage(viewHolder, mContext, viewHolder.parent);
        item.setListener(new NewsDigest.Listener() {
			// Each confirmation has its own dialog, so its buttons dismiss that one even when
			// another is open.
			@Override
			public void onDeleted() {
				final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
				dialog.setTitle("提醒");
				dialog.setMessage("请确认是否删除？");
				dialog.setCancelable(true);
				dialog.setOnPositiveButton("立即删除", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The row's position now, which other removals may have changed since bind;
						// a row no longer listed is not deleted.
						int index = getItems().indexOf(digest);
						if (index >= 0) delete(index);
					}
				});
				dialog.setOnNeutralButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
    }

    /**
     * The row is removed only after the server reports success; a failure leaves the list
     * unchanged and shows the server's reason.
     */
    public void delete(final int position){
        final NewsDigest digest = getItem(position);
        NewsManager.getInstance().deleteNew(digest.getId(), new NewsManager.CallBack<String>() {
            @Override
            public void success(String o) {
                // The row is found again, since other removals may have moved it meanwhile.
                int index = getItems().indexOf(digest);
                if (index >= 0) removeItem(index);
                // A full refresh follows the removal so that the rows are bound again.
                notifyDataSetChanged();
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    static class NormalTextViewHolder extends RecyclerView.ViewHolder
            implements NewsDigestViewHolder {

        @BindView(R.id.taskContext)
        RelativeLayout taskContext;

        ViewGroup parent;
        NormalTextViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, itemView);
            // An empty click listener makes the row clickable but gives it no action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

        @Override
        public RelativeLayout getBubbleView() {
            return taskContext;
        }

        /**
         * Removes the content that showMessage placed in taskContext before the holder is reused.
         */
        @Override
    public void  clearView(){
     taskContext.removeAllViews();
  }
    }
}
