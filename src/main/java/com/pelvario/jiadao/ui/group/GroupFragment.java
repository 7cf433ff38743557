/*
 * Shows the group screen: a four-column grid of channels above a child list of groups, with
 * buttons to search and to create a group. initWidget puts a GroupItemFragment into the container
 * and sets up the channel grid. initData then asks ChannelManager for channels and hands the
 * loaded list to the adapter. A channel click is looked up in ChannelManager's list by position,
 * so the grid and that list must keep the same order. A group made through CreateGroupActivity
 * comes back through onActivityResult and refreshes the child list.
 */
package com.pelvario.jiadao.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.service.ChannelManager;
import com.pelvario.jiadao.ui.BaseFragment;
import com.pelvario.jiadao.ui.CreateGroupActivity;

public class GroupFragment extends BaseFragment {
    /**
     * Request code sent with the create-group screen; onActivityResult acts only when this same
     * value comes back together with RESULT_OK.
     */
    private static final int REQUEST_CREATE_GROUP = 2001;

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.recyclerViewType)
    RecyclerView recyclerViewType;
    @BindView(R.id.btnSearch)
    LinearLayout btnSearch;
    GroupItemFragment groupItemFragment;
    ChannelAdapter channelAdapter;
    Unbinder unbinder;

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Channel, user and key are all passed as null. The child is kept in groupItemFragment so
        // onActivityResult can refresh it later.
        groupItemFragment=GroupItemFragment.newInstance(null,null,null);
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.add(R.id.container,groupItemFragment, "f1");
        t.commit();

        iniChannels();
    }

    public void iniChannels()
    {

        recyclerViewType.setLayoutManager(new GridLayoutManager(recyclerViewType.getContext(), 4, GridLayoutManager.VERTICAL, false));
        channelAdapter=new ChannelAdapter(getActivity());
        recyclerViewType.setAdapter(channelAdapter);

        channelAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes ChannelManager's current list, which is the same list
                // handed to the adapter in initData, so the clicked cell maps to that channel.
                ChannelManager.getInstance().getChannels().get(position).onClick(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Loading runs through a callback. Until success the adapter has no list, and a failure is
        // ignored, so the grid stays as it was.
        ChannelManager.getInstance().loadChannels(new ChannelManager.CallBack() {
            @Override
            public void success() {
                channelAdapter.setmList(ChannelManager.getInstance().getChannels());
            }

            @Override
            public void failed(String s) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * HomeActivity hands its results on: a created group reloads the list, so it shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == Activity.RESULT_OK) {
            groupItemFragment.onRefreshing();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView; unbinding nulls the bound fields once the view is gone.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder= ButterKnife.bind(this,view);
        // This button is found by hand rather than bound. It sends REQUEST_CREATE_GROUP so the
        // result returns to onActivityResult.
        view.findViewById(R.id.btn_create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateGroupActivity.navToCreateGroup(getActivity(), REQUEST_CREATE_GROUP);
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group;
    }

    @OnClick({R.id.btnSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                // Opens search with no channel and no key, so the search screen hides its channel
                // button.
                GroupSearchActivity.navToSearch(getActivity(),null,null);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
