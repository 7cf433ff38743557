/*
 * Shows a paged list of organisations, filtered by location and key, on the refresh and load-more
 * flow of BaseRecyclerFragment. The filters arrive through fragment arguments or a later search
 * call. requestData keeps the page counter and asks OrganManager for one page, passing this
 * fragment as the callback. Results go to setListData, and a failure undoes the page step before
 * reporting it. Rows are bound by the nested adapter and holder.
 */
package com.pelvario.jiadao.ui.organ;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.OrganBean;
import com.pelvario.jiadao.service.OrganManager;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.ui.widget.BaseRecyclerFragment;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.List;

/**
 * Paged list of organisations filtered by location and key, loaded through OrganManager.listOrgan
 * (pages from 0, 10 a page). Rows show logo, name and address; tapping a row opens nothing, as
 * there is no organisation screen.
 */
public class OrganFragment extends BaseRecyclerFragment<OrganBean> implements OrganManager.CallBack<List<OrganBean>> {
    /**
     * Filters sent with every request; both stay null if no arguments were given.
     */
    String location;
    String key;
    /**
     * Index of the last page asked for, 0-based; changed only in requestData and failed.
     */
    int page = 0;
    /**
     * Page size sent with every request.
     */
    int count = 10;

    /**
     * Stores both filters in the arguments bundle, which initBundle reads back to fill the fields.
     */
    public static OrganFragment newInstance(String location, String key) {
        OrganFragment fragment = new OrganFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location", location);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With no bundle the filters keep their current values, null on a fresh instance.
        if (bundle != null) {
            location = bundle.getString("location");
            key = bundle.getString("key");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Triggers the first load as soon as the fragment's data is set up, with no user action
        // needed.
        onRefreshing();
    }

    @Override
    protected BaseRecyclerAdapter<OrganBean> getRecyclerAdapter() {
        return new OrganAdapter(getActivity());
    }

    /**
     * Replaces both filters and reloads from the first page.
     */
    public void search(String location, String key) {
        this.location = location;
        this.key = key;
        // Same path as a pull-to-refresh, so the list restarts with the new filters.
        onRefreshing();
    }

    @Override
    protected void requestData(boolean isRefresh) {
        // A refresh starts again from page 0; a load-more raises the page first.
        page = isRefresh ? 0 : page + 1;
        // Example: refresh asks for page 0, and two load-mores ask for pages 1 and 2. If page 2
        // fails, failed drops the counter to 1, so the next load-more asks for page 2 again.
        OrganManager.getInstance().listOrgan(location, key, page, count, this);
    }

    @Override
    public void success(List<OrganBean> data) {
        // Every page, whether from a refresh or a load-more, goes through setListData; the base
        // fragment decides how it is applied.
        setListData(data);
    }

    @Override
    public void failed(String reason) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 0) page--;
        // A failed refresh leaves page at 0, since the check above only steps back from a positive
        // page.
        onRequestFailed();
    }

    /**
     * Binds each OrganBean to an item_organ row; it builds only default view holders.
     */
    static class OrganAdapter extends BaseRecyclerAdapter<OrganBean> {

        OrganAdapter(Context context) {
            super(context, 2);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new OrganViewHolder(mInflater.inflate(R.layout.item_organ, parent, false));
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, OrganBean item, int position) {
            OrganViewHolder vh = (OrganViewHolder) holder;
            vh.name.setText(item.getName());
            vh.address.setText(item.getAddress());
            // The logo url is passed through resizeOssUrl with 200 first, and ic_launcher is given
            // as the fallback image.
            ImageLoadUtil.load(mContext, ImageLoadUtil.resizeOssUrl(item.getLogo(), 200), R.drawable.ic_launcher, vh.logo);
        }
    }

    /**
     * Looks up the three views once per row, so binding does not repeat the findViewById calls.
     */
    static class OrganViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView address;

        OrganViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
        }
    }
}
