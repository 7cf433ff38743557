/*
 * Stand-in for the multi image selector screen, written for this project.
 * Lists the paths of the device's images (MediaStore) with check boxes, in single or multi mode
 * up to the requested count, with the default selection checked; the confirm button returns
 * RESULT_OK with EXTRA_RESULT, the chosen paths. No thumbnails, albums or camera are rebuilt:
 * EXTRA_SHOW_CAMERA is accepted and ignored. Back cancels.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    /** boolean: offer taking a photo (ignored here). */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** int: most images that may be chosen (default 9). */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** int: MODE_SINGLE or MODE_MULTI (default). */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** ArrayList&lt;String&gt;: paths checked when the screen opens. */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** ArrayList&lt;String&gt;: the chosen paths, in the result. */
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private ListView mListView;
    private Button mConfirm;
    private final ArrayList<String> mPaths = new ArrayList<>();
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean single = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE;
        mMaxCount = single ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (selected == null) {
            selected = new ArrayList<>();
        }

        // Selected paths come first if the media store does not list them.
        for (String path : selected) {
            if (!mPaths.contains(path)) {
                mPaths.add(path);
            }
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!mPaths.contains(path)) {
                    mPaths.add(path);
                }
            }
            cursor.close();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        // In single mode a tap only checks the row, and the confirm button must still be pressed.
        // The library's screen instead returns the tapped image at once.
        mListView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, mPaths));
        for (String path : selected) {
            if (mListView.getCheckedItemCount() < mMaxCount) {
                mListView.setItemChecked(mPaths.indexOf(path), true);
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListView.getCheckedItemCount() > mMaxCount) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + mMaxCount + "张",
                            Toast.LENGTH_SHORT).show();
                }
                updateConfirm();
            }
        });
        layout.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        mConfirm = new Button(this);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, getChosen()));
                finish();
            }
        });
        layout.addView(mConfirm);
        setContentView(layout);
        updateConfirm();
    }

    private ArrayList<String> getChosen() {
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.get(i)) {
                chosen.add(mPaths.get(i));
            }
        }
        return chosen;
    }

    /** Shows "确定(chosen/max)"; nothing chosen, nothing to confirm. */
    private void updateConfirm() {
        int count = mListView.getCheckedItemCount();
        mConfirm.setText("确定(" + count + "/" + mMaxCount + ")");
        mConfirm.setEnabled(count > 0);
    }
}
