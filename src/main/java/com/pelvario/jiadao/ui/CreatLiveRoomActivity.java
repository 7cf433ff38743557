/*
 * Sets up a live room before streaming. On start it prefills the room name from the user's
 * nickname, then asks LiveManager for the user's rooms and, if any come back, shows the first
 * one's title, splits its push URL into a fixed RTMP prefix and the remaining stream code, and
 * loads its thumbnail. Tapping the cover picks one image into imagePath. The create button checks
 * the name, calls creatRoom with the name and that path, and on success opens LiveCameraActivity
 * streaming to the returned push URL.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.LiveBean;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.LiveManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CreatLiveRoomActivity extends FragmentActivity implements
		View.OnClickListener {

	TemplateTitle actionbar;
	EditText roomName;
	ImageView imageFace;
	TextView pushUrl;
	TextView pushcode;
	/**
	 * Null until an image is picked; creatRoom receives whatever it holds, so a room can be
	 * requested without a cover.
	 */
	String imagePath = null;
	private final int REG_CHOOSE_IMAGE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creatlive);
		actionbar = (TemplateTitle) findViewById(R.id.action_bar);
		roomName = (EditText) findViewById(R.id.roomName);
		imageFace = (ImageView) findViewById(R.id.imageFace);
		roomName.setText(UserInfo.getInstance().getNickName()+"的直播间");

		pushUrl = (TextView) findViewById(R.id.pushUrl);
		pushcode = (TextView) findViewById(R.id.pushcode);

		LiveManager.getInstance().loadMyRoom(
				new LiveManager.CallBack<List<LiveBean>>() {
					@Override
					public void success(List<LiveBean> data) {
						// Only the first room in the list is shown; an empty list leaves the
						// prefilled name.
						if (data.size() > 0) {
							roomName.setText(data.get(0).getTitle());
							pushUrl.setText("rtmp://video-center.alivecdn.com/jiadao/");
							// Removing the fixed prefix leaves the stream code; a push URL without
							// that prefix is shown whole.
							pushcode.setText(data.get(0).getPushUrl().replace("rtmp://video-center.alivecdn.com/jiadao/", ""));

							// The thumbnail loads only when it is non-null, non-empty and not the
							// literal text "null".
							if(data.get(0).getThumb()!=null&&!"".equals(data.get(0).getThumb())&&!"null".equals(data.get(0).getThumb())){
								Picasso.with(getBaseContext())
										.load(data.get(0).getThumb())
										.centerCrop().fit().into(imageFace);
							}
						}
					}

					// A failed lookup leaves the screen as prefilled.
					@Override
					public void failed(String reason) {

					}
				});
	}

	public static void navToCreatLiveRoom(Context ctx) {
		Intent intent = new Intent(ctx, CreatLiveRoomActivity.class);
		ctx.startActivity(intent);
	}

	public void createRoom() {
		String name = roomName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Util.showToast(CreatLiveRoomActivity.this, "请输入直播主題");
			return;
		}
		LiveManager.getInstance().creatRoom(name, imagePath,
				new LiveManager.CallBack<LiveBean>() {
					@Override
					public void success(LiveBean bean) {
						Util.showToast(CreatLiveRoomActivity.this, "直播间创建成功");
						// All streaming settings are fixed values; only the RTMP target comes from
						// the created room.
						LiveCameraActivity.RequestBuilder build = new LiveCameraActivity.RequestBuilder()
								.bestBitrate(600)
								.cameraFacing(1)
								.dx(14).dy(14).site(1)
								.rtmpUrl(bean.getPushUrl()).videoResolution(4)
								.portrait(false)
								.watermarkUrl("assets://logo.png").minBitrate(500).maxBitrate(800).frameRate(15).initBitrate(600);
						LiveCameraActivity.startActivity(CreatLiveRoomActivity.this, build);
					}

					@Override
					public void failed(String reason) {
						Util.showToast(CreatLiveRoomActivity.this, reason);
					}
				});
	}

	public void choseUsrFace() {
		Intent intent = new Intent(CreatLiveRoomActivity.this,
				MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		// 最大图片选择数量
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
		// 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				MultiImageSelectorActivity.MODE_SINGLE);
		startActivityForResult(intent, REG_CHOOSE_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker keeps any earlier imagePath and preview.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == REG_CHOOSE_IMAGE) {
			List<String> results = data
					.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			// Only the first path is used, matching the single-image mode set in choseUsrFace.
			imagePath = results.get(0);
			Picasso.with(getBaseContext()).load(new File(imagePath))
					.centerCrop().fit().into(imageFace);

		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the cover image and create button are ignored.
		switch (v.getId()) {
		case R.id.imageFace:
			choseUsrFace();
			break;
		case R.id.btn_create:
			createRoom();
			break;
		}

	}
}
