/*
 * Profile screen that shows the signed-in user's id, nickname and avatar from the UserInfo
 * singleton and lets the user edit them or log out. Editing the nickname opens EditActivity, whose
 * callback sends the new name through UserManager; the returned "result" extra is then shown and
 * saved locally. Changing the avatar is a chain of two screens: a single-image picker returns a
 * path, CropImageActivity uploads it through UserManager, and its "data" extra becomes the new
 * face URL. onActivityResult tells the steps apart by request code.
 */
package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.UserManager;
import com.pelvario.jiadao.ui.customview.LineControllerView;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PersionalInfoActivity extends Activity{
    private static final String TAG = PersionalInfoActivity.class.getSimpleName();
    private LineControllerView nickName;
    private LineControllerView usrFace;
    private LineControllerView usrIdentfy;

    /**
     * Request codes that onActivityResult uses to tell the nickname edit, image choice and avatar
     * crop apart.
     */
    private final int REQ_CHANGE_NICK    = 1000;
    private final int REG_CHOOSE_IMAGE   = 1001;
    private final int REG_CHANGE_FACE    = 1002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_persionalinfo);

        TextView logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });

        nickName = (LineControllerView) findViewById(R.id.nickName);
        usrIdentfy = (LineControllerView) findViewById(R.id.usrIdentfy);

        nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // EditActivity gets the dialog title, current nickname, request code and a
                // callback that performs the server update with the edited value.
                EditActivity.navToEdit(PersionalInfoActivity.this, PersionalInfoActivity.this.getResources().getString(R.string.setting_nick_name_change),
                        UserInfo.getInstance().getNickName(),
                        REQ_CHANGE_NICK,new EditActivity.EditInterface() {
                            @Override
                            public void onEdit(String value,UserManager.CallBack callback) {
                                UserManager.getInstance().setMyNick(value,callback);
                            }
                        },20);
            }
        });
        usrFace = (LineControllerView) findViewById(R.id.usrFace);
        usrFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseUsrFace();
            }
        });
        showUserInfo();
    }
    public static void navToPerionalInfo(Context context){
        Intent intent = new Intent(context, PersionalInfoActivity.class);
        context.startActivity(intent);
    }
    private void setNickName(String nickStr) {
        // A null result is ignored, leaving both the view and the stored user info unchanged.
        if (nickStr == null){
            return;
        }
        nickName.setContent(nickStr);
        UserInfo.getInstance().setNickName(nickStr);

        // Persists the updated singleton so the new nickname survives a restart.
        UserInfo.getInstance().saveUsrInfo(this);
    }

    private void setFaceUrl(String url){
        if(url==null){
            return;
        }
        // A resized form of the URL is shown, while the unmodified URL is what gets stored.
        usrFace.setRimage(ImageLoadUtil.resizeOssUrl(url, 100));

        UserInfo.getInstance().setUserFace(url);

        UserInfo.getInstance().saveUsrInfo(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result stops every flow, including the picker, before any extra is read.
        if (resultCode == Activity.RESULT_CANCELED){
            return;
        }

        if(requestCode == REQ_CHANGE_NICK){
            if (resultCode == Activity.RESULT_OK){
                String result = data.getStringExtra("result");
                setNickName(result);
            }
        }else if(requestCode == REG_CHOOSE_IMAGE) {
            // The picker is opened in single mode with a count of 1, so the first path is the
            // chosen image.
            List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            CropImageActivity.navToCropImage(this, path.get(0), REG_CHANGE_FACE,new CropImageActivity.EditInterface() {

                @Override
                public void onEdit(String value,UserManager.CallBack callback) {
                    UserManager.getInstance().setMyFaceUrl(value,callback);
                }
            });
        }else if(requestCode == REG_CHANGE_FACE){
            // The new face is applied only when the crop screen reports RESULT_OK.
            if(resultCode==RESULT_OK){
                setFaceUrl(data.getStringExtra("data"));
            }
        }
    }

    public void showUserInfo(){

        usrIdentfy.setContent(UserInfo.getInstance().getId());
        nickName.setContent(UserInfo.getInstance().getNickName());

        // The default head drawable is set before the stored face URL is applied.
        usrFace.setRimage(R.drawable.head_me);
        usrFace.setRimage(UserInfo.getInstance().getFaceUrl());
    }

    public void choseUsrFace(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);

        // Offers the camera as well as the gallery, and limits the selection to one image.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);

        startActivityForResult(intent, REG_CHOOSE_IMAGE);
    }

    public void loginOut(){
        // Clears the stored user before opening login, and finish removes this screen so back does
        // not return to it.
        UserInfo.getInstance().clear(this);
        LoginActivity.navToLogin(this);
        finish();
    }

    public void onResume() {
        super.onResume();
        // The analytics resume here and the pause below mark the start and end of each visit to
        // this screen.
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
