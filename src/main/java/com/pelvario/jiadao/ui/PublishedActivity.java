/*
 * Screen for composing a post: a body text, an optional title, up to nine local images and a
 * visibility level, sent through NewsManager. The "type" extra picks the variant (album, growth
 * diary, question or circle). Init() uses it to adjust the title field, hints, header text and
 * default visibility, and send() uses it for validation. Picked or edited images come back through
 * onActivityResult, which replaces images and redraws the grid with a trailing "add" cell. A
 * nonzero sourceNewId makes initData show a summary of the referenced post, and that id goes out
 * with the new one.
 */
package com.pelvario.jiadao.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.NewForwardInfoBean;
import com.pelvario.jiadao.service.NewsManager;
import com.pelvario.jiadao.ui.customview.LineControllerView;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.FileUtil;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.ImageUtil;
import com.pelvario.jiadao.util.Util;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishedActivity extends BaseActicity {
    /**
     * Request code for PhotoActivity; SELECT_IMAGE is for the multi-image picker, and
     * onActivityResult switches on these two values.
     */
    public static final int REQUEST_IMAGE = 10001;
    /**
     * On success the result intent carries true under this key along with RESULT_OK.
     */
    public static final String RETURN_EXTRA = "data";
    public static final int SELECT_IMAGE = 10002;

    //开放类型

    public static final int OPEN_ALL = 0;
    /**
     * The open-type values double as indexes into stringList (OPEN_ALL 0 picks the first label)
     * and are sent as the post's visibility.
     */
    public static final int OPEN_FANS = 1;
    public static final int OPEN_PRIVATE = 2;
    public static final int OPEN_NO = 3;


    EditText editText, editTitle;

    ImageView sourceImageView;
    TextView sourceTitle, sourceContent;
    NineGridImageView nineGridImageView;
    /**
     * File paths of the chosen pictures, never containing the "add" placeholder; send() uploads
     * these and the picker receives them as its preselection.
     */
    ArrayList<String> images = new ArrayList<>();

    //开放
    LineControllerView openLine;
    /**
     * Post kind from the intent; the default 0 gets no per-type setup in Init() and no validation
     * in send().
     */
    int type = 0;
    /**
     * Labels indexed by open type. For albums, the open-type dialog replaces this with a
     * three-entry list that starts at the fans option, so a dialog position maps to position + 1.
     */
    String[] stringList = {"对所有人开放", "仅对粉丝开放", "仅对私密好友开放", "不开放"};
    private int defaultOpenType = OPEN_ALL;
    /**
     * Set while an upload is in flight so a second send() returns early. Only the failure path
     * resets it, because success finishes the activity.
     */
    boolean sending = false;

    /**
     * Same values navToPublish puts in the "type" extra; sendPictureNew also receives them as the
     * post type.
     */
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_GROWTH = 3;
    public static final int TYPE_QUEST = 4;
    public static final int TYPE_CIRCLE = 5;

    ProgressBar uploadProgress;
    ScrollView layContent;

    TemplateTitle actionBar;
    LinearLayout laySourceNew;
    /**
     * 0 means the post references no other post.
     */
    int sourceNewId = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_public;
    }

    @Override
    protected void iniExtras() {
        super.iniExtras();
        type = getIntent().getIntExtra("type", 0);
        sourceNewId = getIntent().getIntExtra("sourceNewId", 0);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Applies the OPEN_ALL label first; Init() may then override it for the chosen type, so
        // Init() must run after this.
        setOpenType(defaultOpenType);
        Init();

    }

    @Override
    protected void initData() {
        super.initData();
        // Reads sourceNewId, which iniExtras takes from the intent.
        loadSourceZhaiYao(sourceNewId);
    }

    /**
     * Indexes stringList directly, so openType must be below its length; OPEN_NO (3), for example,
     * needs the four-entry list.
     */
    public void setOpenType(int openType) {
        defaultOpenType = openType;
        openLine.setContent(stringList[openType]);
    }


    /**
     * The caller gets the outcome in its onActivityResult under request_code: RESULT_OK with
     * RETURN_EXTRA true after a successful send.
     */
    public static void navToPublish(Activity activity, int type, int sourceNewId, int request_code) {
        Intent intent = new Intent(activity, PublishedActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("sourceNewId", sourceNewId);
        activity.startActivityForResult(intent, request_code);
    }

    public void loadSourceZhaiYao(int sourceNewId) {
        // With no referenced post, no request is made and the summary block keeps its layout
        // state.
        if (sourceNewId == 0)
            return;
        NewsManager.getInstance().loadNewSimpleInfo(sourceNewId + "", new NewsManager.CallBack<NewForwardInfoBean>() {
            @Override
            public void success(NewForwardInfoBean result) {
                // Shows the summary block and loads its image. The title view is only shown and
                // filled when the title is nonempty. The failure callback below does nothing, so a
                // failed load leaves the block as it was.
                laySourceNew.setVisibility(View.VISIBLE);
                ImageLoadUtil.load(PublishedActivity.this, result.getImg(), sourceImageView);
                if(result.getTitle().length()>0){
                    sourceTitle.setVisibility(View.VISIBLE);
                    sourceTitle.setText(result.getTitle());
                }

                sourceContent.setText(result.getContent());
            }

            @Override
            public void failed(String msg) {

            }
        });
    }

    public void Init() {
        // Init() reads type, which iniExtras sets from the intent, so it expects iniExtras to have
        // run first.
        images.clear();
        actionBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        // The grid starts with a single "add" placeholder cell and no photos.
        List<String> mDataList = new ArrayList<>();
        mDataList.add("add");

        nineGridImageView = (NineGridImageView) findViewById(R.id.nineGridImageView);
        nineGridImageView.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, int index, String object) {
                // The "add" sentinel draws the add-picture icon; any other entry is a file path
                // that Picasso loads, resized and center-cropped to 240x240.
                if (object.equals("add")) {
                    imageView.setImageResource(R.drawable.icon_addpic_unfocused);
                } else
                    Picasso.with(context).load(new File(object)).resize(240, 240).centerCrop().into(imageView);
            }

            @Override
            protected void onItemImageClick(Context context, int index, List<String> list) {
                // Tapping the add cell first asks for the camera permission; only when it is
                // granted does the picker open, and otherwise a toast appears.
                if (list.get(index).equals("add")) {

                    onPermissionRequests(Manifest.permission.CAMERA, new OnBooleanListener() {
                        @Override
                        public void onClick(boolean realGranted) {
                            if (realGranted) {
                                toSelectPicture();
                            } else {
                                Util.showToast(PublishedActivity.this, "被拒绝");
                            }
                        }
                    });

                } else {
                    // A photo cell opens PhotoActivity with the whole path list and the tapped
                    // index. Since "add" is always the last cell, that index is also the position
                    // in images. The edited list comes back under REQUEST_IMAGE.
                    final Intent intent = new Intent(PublishedActivity.this, PhotoActivity.class);
                    intent.putStringArrayListExtra("images", images);
                    intent.putExtra("ID", index);
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }

        });
        nineGridImageView.setImagesData(mDataList);

        openLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For albums the dialog offers only three choices, so which 0 becomes OPEN_FANS
                // (1) and which 2 becomes OPEN_NO (3) through the +1 below.
                if (type == TYPE_ALBUM) {
                    stringList = new String[]{ "仅对粉丝开放", "仅对私密好友开放", "不开放"};
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PublishedActivity.this);
                builder.setItems(stringList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        defaultOpenType = which;
                        if(type==TYPE_ALBUM)
                            defaultOpenType = defaultOpenType+1;
                        // The label is read from the current list by dialog position, so the text
                        // matches the item tapped even when the stored type is shifted by one.
                        openLine.setContent(stringList[which]);
                    }
                });
                builder.create().show();

            }
        });

        switch (type) {
            // Type 0 keeps the defaults: visible title field, stock hints and OPEN_ALL.
            case 0:
                break;
            case TYPE_ALBUM:
                // Albums hide the title and default to OPEN_NO, whose label exists only while
                // stringList still has four entries.
                setOpenType(OPEN_NO);
                editTitle.setVisibility(View.GONE);
                actionBar.setTitleText("发相册");
                break;

            case TYPE_GROWTH:
                editTitle.setVisibility(View.GONE);
                setOpenType(OPEN_ALL);
                actionBar.setTitleText("发成长日记");
                break;

            case TYPE_QUEST:
                setOpenType(OPEN_ALL);
                // Questions keep the title field, used as a one-line summary, and change both
                // hints.
                editTitle.setHint("一句话描述您的问题");
                editText.setHint("问题详细阐述");
                actionBar.setTitleText("发问题");
                break;

            case TYPE_CIRCLE:
                editTitle.setVisibility(View.GONE);
                setOpenType(OPEN_ALL);
                actionBar.setTitleText("发圈子");
                break;
        }

    }

    public void toSelectPicture() {
        // 启动图片选择器
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,9);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                MultiImageSelectorActivity.MODE_MULTI);
        // 默认选择
        intent.putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, images);
        // The picker can take photos, allows up to 9 images to match the grid limit, and
        // preselects the current images. Its result therefore replaces the selection rather than
        // adding to it.
        startActivityForResult(intent, SELECT_IMAGE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the body field's window token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void send() {
        String title = editTitle.getText().toString();
        String content = editText.getText().toString();
        // Growth, question and circle posts need a nonempty body, and albums need at least one
        // image. Type 0 and the title are not checked. Each failure shows a toast and returns
        // before anything is sent.
        switch (type) {
            case TYPE_GROWTH:
                if (content.length() <= 0) {
                    Toast.makeText(PublishedActivity.this, "总得说点什么吧？同学！", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case TYPE_QUEST:
                if (content.length() <= 0) {
                    Toast.makeText(PublishedActivity.this, "问题描述不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case TYPE_ALBUM:
                if (images.size() == 0) {
                    Toast.makeText(PublishedActivity.this, "至少选择一张照片", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case TYPE_CIRCLE:
                if (content.length() <= 0) {
                    Toast.makeText(PublishedActivity.this, "总得说点什么吧？同学！", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
        }
        // The send button is disabled before the sending check, so taps during an upload change
        // nothing.
        actionBar.setCanMore(false);
        if (sending)
            return;
        sending = true;
        showProgress(true);

        List<File> files = new ArrayList<>();
        // Each picture is scaled by ImageUtil.equalRatioScale within 1080x1920 and written to a
        // JPEG with a random UUID name, and the bitmap is then recycled. The files keep selection
        // order. This runs on the UI thread before the request starts.
        for (String image : images) {
            //对照片进行大小拉伸
            Bitmap bitmap = ImageUtil.equalRatioScale(image, 1080, 1920);
            String filePath = FileUtil.createJpgFile(bitmap, Util.getUUID() + ".jpg");
            bitmap.recycle();
            files.add(new File(filePath));
        }

        // Passes null as the third argument, plus the post type, the scaled files, the chosen
        // visibility and the referenced post id (0 when none).
        NewsManager.getInstance().sendPictureNew(title, content, null, type, files, defaultOpenType, sourceNewId, new NewsManager.CallBack<String>() {
            @Override
            public void success(String result) {
                // Reports success to the caller through RESULT_OK and RETURN_EXTRA, then closes
                // the screen.
                Toast.makeText(PublishedActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                showProgress(false);
                Intent intent = new Intent();
                intent.putExtra(PublishedActivity.RETURN_EXTRA, true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failed(String msg) {
                // Restores the form, clears sending and re-enables the send button so the user can
                // try again with the same input.
                showProgress(false);
                sending = false;
                Toast.makeText(PublishedActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                actionBar.setCanMore(true);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or viewer leaves images and the grid unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                // PhotoActivity returns the possibly edited list under "images"; a null list
                // leaves the current selection in place.
                ArrayList<String> Listpath = data.getStringArrayListExtra("images");
                if (Listpath == null)
                    return;
                images = Listpath;
                List<String> mDataList = new ArrayList<>();
                mDataList.addAll(images);
                // The "add" cell is appended only below the 9-image limit; for example, 4 images
                // give 5 cells, while 9 images give 9 cells and no add cell.
                if (mDataList.size() < 9) {
                    mDataList.add("add");
                }
                nineGridImageView.setImagesData(mDataList);
                break;

            case SELECT_IMAGE:
                // The picker's result replaces images outright, since it was started with the
                // current selection preselected.
                images = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                List<String> mDataList2 = new ArrayList<>();
                mDataList2.addAll(images);
                if (mDataList2.size() < 9) {
                    mDataList2.add("add");
                }
                nineGridImageView.setImagesData(mDataList2);
                break;
        }
    }

    /**
     * Swaps the form and the progress bar, fading each over the system short animation time.
     * Visibility is set both before the fade and again when it ends, so the final state holds
     * whichever way the fade finishes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            layContent.setVisibility(show ? View.GONE : View.VISIBLE);
            layContent.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layContent.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            uploadProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            uploadProgress.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    uploadProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            uploadProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            layContent.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
