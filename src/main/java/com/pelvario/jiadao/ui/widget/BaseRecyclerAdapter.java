package com.pelvario.jiadao.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: every row is an item (no header or footer row), so adapter
 * positions and getItem positions are the same. Subclasses create and bind the rows; a tap on a
 * row goes to the OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * @param mode footer mode of the list; kept for the subclasses' calls, rows are items only.
     */
    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // Set after the subclass built the holder, so it replaces any listener set there.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, because removeItem
                // shifts later rows without rebinding them. It is NO_POSITION while the row is
                // being removed or before the next layout, and such taps are dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // Unless a subclass overrides getItemId, RecyclerView.Adapter passes
                    // RecyclerView.NO_ID here.
                    onItemClickListener.onItemClick(position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindDefaultViewHolder(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public List<T> getItems() {
        // This is the adapter's own list, not a copy. Changes made through it reach no observer,
        // so the caller must notify the adapter.
        return mItems;
    }

    /** Appends the items; a null list adds nothing. */
    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
            // A null list announces nothing. Any other list rebinds every row, even an empty one.
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // The position must be in [0, getItemCount()); otherwise ArrayList throws before anything
        // is announced.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Load state of the list (1 no more, 5 hidden, 8 loading). No footer row is drawn, so there is
     * nothing to show for it.
     */
    public void setState(int state, boolean isUpdate) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
