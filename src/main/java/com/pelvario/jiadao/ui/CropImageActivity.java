package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.service.UserManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.FileUtil;
import com.pelvario.jiadao.util.ImageUtil;
import com.pelvario.jiadao.util.Util;

/**
 * Shows the centre square of the picked image (scaled to about 600 px; there is no interactive
 * crop); "确定" writes that square to a JPEG and hands its path to the caller's EditInterface,
 * which uploads it. Success returns RESULT_OK with the new face URL as "data".
 */
public class CropImageActivity extends Activity {

    /**
     * Uploads the cropped image at value and reports the new URL through cb.
     */
    public interface EditInterface {
        void onEdit(String value, UserManager.CallBack<String> cb);
    }

    /**
     * An interface cannot travel in an Intent, so the one given to navToCropImage waits here.
     */
    private static EditInterface editInterface;

    /**
     * Kept so confirm writes exactly the square on screen.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Bitmap source = ImageUtil.equalRatioScale(getIntent().getStringExtra("path"), 600, 600);
        // The shorter side is the side of the square.
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centre square: a 600x400 source gives size 400 and an x offset of (600 - 400) / 2 = 100.
        cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(cropped);
        ((TemplateTitle) findViewById(R.id.action_bar)).setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // A new random name each time, so an earlier crop is never overwritten.
        String path = FileUtil.createJpgFile(cropped, Util.getUUID() + ".jpg");
        // Set by navToCropImage; opening this screen any other way leaves it null.
        editInterface.onEdit(path, new UserManager.CallBack<String>() {
            @Override
            public void onSuccess(String faceUrl) {
                Intent data = new Intent();
                data.putExtra("data", faceUrl);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(String msg) {
                // The screen stays open so the user can confirm again.
                Toast.makeText(CropImageActivity.this, msg, Toast.LENGTH_SHORT).show();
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

    public static void navToCropImage(Activity activity, String imagePath, int requestCode, EditInterface editInterface) {
        // Replaced on every call; only the latest caller's listener is kept.
        CropImageActivity.editInterface = editInterface;
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("path", imagePath);
        activity.startActivityForResult(intent, requestCode);
    }
}
