/*
 * Lets the user pick a region step by step and returns the choice to the caller. initData loads
 * the regions for id 0. Tapping a row records it as the selection, shows its name and loads the
 * regions for its id into the same list. The action bar's more-text action returns the last tapped
 * region's id and name with RESULT_OK. Callers start this screen through navTo and read "regionId"
 * and "regionName" from the result intent.
 */
package com.pelvario.jiadao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.RegionBean;
import com.pelvario.jiadao.service.ActivityManager;
import com.pelvario.jiadao.ui.BaseActicity;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

import java.util.List;

public class RegionSelectActivity extends BaseActicity implements View.OnClickListener {
    @BindView(R.id.actionBar) TemplateTitle actionBar;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.tvSelectRegion) TextView tvSelectRegion;
    RegionAdapter regionAdapter;

    RegionBean selectRegion;

    /**
     * The request code comes back unchanged to the caller's onActivityResult, so the caller can
     * tell this result apart from others.
     */
    public static void navTo(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegionSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void iniExtras() {
        super.iniExtras();

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        regionAdapter = new RegionAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(regionAdapter);
        regionAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection changes before the next level loads, so confirming right away
                // returns this row even if that load fails or comes back empty.
                selectRegion=regionAdapter.getItem(position);
                tvSelectRegion.setText(selectRegion.getName());
                load(regionAdapter.getItem(position).getId());
            }
        });
        actionBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // selectRegion stays null until a row is tapped; confirming first does nothing.
                    if (selectRegion == null) return;
                    Intent intent = new Intent();
                    intent.putExtra("regionId",selectRegion.getId());
                    intent.putExtra("regionName", selectRegion.getName());
                    setResult(RESULT_OK,intent);
                    finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        load(0);
    }

    public void load(int regionId) {
        ActivityManager.getInstance().loadRegion(regionId, new ActivityManager.CallBack<List<RegionBean>>() {
            @Override
            public void success(List<RegionBean> data) {
                // An empty result leaves the current list in place, so tapping a region with
                // nothing under it keeps the same rows while the selection still changes.
                if(data.size()>0){
                    regionAdapter.setmList(data);
                }
            }

            @Override
            public void failed(String error) {
                // A failure only shows the error text; the list and the selection stay as they
                // were.
                Toast.makeText(RegionSelectActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_region_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
