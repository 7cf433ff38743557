/*
 * Lets the user browse activity types in a four-column grid, search, and pick a region that
 * narrows both. location is the shared state: onActivityResult sets it from RegionSelectActivity's
 * result, and each type tap or search passes whatever value it holds at that moment, null until a
 * region is picked. The types are loaded once in onCreate through ActivityManager, and a failure
 * only shows a toast.
 */
package com.pelvario.jiadao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.ActivityTypeBean;
import com.pelvario.jiadao.service.ActivityManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

import java.util.List;

/**
 * 活动: the activity types (a type lists its activities) and the search; the region picked from
 * the title is the location both lists are filtered by.
 */
public class ActivityHomeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Marks the region picker's answer so onActivityResult handles only that result.
     */
    private static final int REQUEST_REGION = 1;
    TemplateTitle actionBar;
    TypesAdapter typesAdapter;
    /** The picked region's id, or null for all regions. */
    String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_home);
        actionBar = (TemplateTitle) findViewById(R.id.action_bar);
        // The activity is the listener for both the title's more text and the search button;
        // onClick tells them apart.
        actionBar.setMoreTextAction(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four type cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        typesAdapter = new TypesAdapter(this);
        recyclerView.setAdapter(typesAdapter);
        typesAdapter.setOnItemClickListener(new TypesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityTypeBean type = typesAdapter.getItem(position);
                // Sends the type's id and name along with the region held at tap time.
                ActivityTypeActivity.navToType(ActivityHomeActivity.this, type.getId(), type.getName(), location);
            }
        });
        ActivityManager.getInstance().loadAllTypes(new ActivityManager.CallBack<List<ActivityTypeBean>>() {
            @Override
            public void success(List<ActivityTypeBean> data) {
                // Replaces the grid's contents with the loaded types.
                typesAdapter.setmList(data);
            }

            @Override
            public void failed(String reason) {
                Toast.makeText(ActivityHomeActivity.this, reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search button and the title's more text use this listener, so any other id
        // means the title, which opens the region picker.
        if (v.getId() == R.id.btnSearch) {
            ActivityTypeActivity.navToSearch(this, location);
        } else {
            RegionSelectActivity.navTo(this, REQUEST_REGION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both location and the title as they were.
        if (requestCode == REQUEST_REGION && resultCode == RESULT_OK) {
            // The int id is stored as a string; for example, regionId 12 gives "12", and a missing
            // extra gives "0" rather than null.
            location = "" + data.getIntExtra("regionId", 0);
            // The title shows the picked region's name after the section name.
            actionBar.setTitleText("活动 · " + data.getStringExtra("regionName"));
        }
    }

    public static void navTo(Context context) {
        context.startActivity(new Intent(context, ActivityHomeActivity.class));
    }
}
