package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.service.UserManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

/**
 * Edits one text value: the title's "保存" hands it to the caller's EditInterface, which saves it
 * and answers through the callback; success returns RESULT_OK with the saved value as "result".
 */
public class EditActivity extends Activity {

    /**
     * Saves the edited value and reports through cb.
     */
    public interface EditInterface {
        void onEdit(String value, UserManager.CallBack<String> cb);
    }

    /**
     * An interface cannot travel in an Intent, so the one given to navToEdit waits here.
     */
    private static EditInterface editInterface;

    private EditText etValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        TemplateTitle actionBar = (TemplateTitle) findViewById(R.id.action_bar);
        actionBar.setTitleText(getIntent().getStringExtra("title"));
        etValue = (EditText) findViewById(R.id.et_value);
        // 20 characters when the caller passed no maxLength.
        etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getIntent().getIntExtra("maxLength", 20)) });
        etValue.setText(getIntent().getStringExtra("value"));
        // Puts the cursor after the preset text.
        etValue.setSelection(etValue.length());
        actionBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed, so leading and trailing spaces are never saved.
        editInterface.onEdit(etValue.getText().toString().trim(), new UserManager.CallBack<String>() {
            @Override
            public void onSuccess(String value) {
                Intent data = new Intent();
                data.putExtra("result", value);
                // The value the callback returned, which need not match what was typed.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(String msg) {
                // The screen stays open so the user can try again.
                Toast.makeText(EditActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the caller's listener (and the activity it holds) once this screen is done.
        if (isFinishing()) {
            editInterface = null;
        }
    }

    public static void navToEdit(Activity activity, String title, String value, int requestCode,
                                 EditInterface editInterface, int maxLength) {
        // Replaced on every call; only the latest caller's listener is kept.
        EditActivity.editInterface = editInterface;
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        intent.putExtra("maxLength", maxLength);
        activity.startActivityForResult(intent, requestCode);
    }
}
