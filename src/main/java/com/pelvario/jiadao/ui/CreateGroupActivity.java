/*
 * Collects a name, introduction and cover image for a new group and submits them. The cover comes
 * from a single-image picker; its path is stored in imagePath and previewed at screen width in a
 * 4:3 frame. send checks the cover and name, scales the image, writes it to a JPEG file and
 * uploads everything through NewsGroupManager, switching a progress bar in place of the form
 * during the request. On success it returns RESULT_OK with RETURN_EXTRA set to true to the
 * activity that started it through navToCreateGroup.
 */
package com.pelvario.jiadao.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.service.NewsGroupManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.FileUtil;
import com.pelvario.jiadao.util.ImageUtil;
import com.pelvario.jiadao.util.Util;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 创建群组界面
 * 
 */
public class CreateGroupActivity extends FragmentActivity {

	private EditText groupName;
	private EditText groupIntroduce;
	ImageView groupFace;
	LinearLayout selectFace;
	ScrollView lay_content;
	ProgressBar upload_progress;

	public static final int REQUEST_IMAGE = 10001;
	/** 图册返回 */
	public static final int SELECT_IMAGE = 10002;
	/**
	 * Key of the boolean extra set to true in the result intent after a successful creation.
	 */
	public static final String RETURN_EXTRA = "data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		TemplateTitle actionBar = (TemplateTitle) findViewById( R.id.action_bar );
		actionBar.setMoreTextAction( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				send();
			}
		});
		lay_content = (ScrollView) findViewById(R.id.lay_content);
		upload_progress = (ProgressBar) findViewById(R.id.upload_progress);
		groupName = (EditText) findViewById(R.id.groupName);
		groupIntroduce = (EditText) findViewById(R.id.groupIntroduce);
		groupFace = (ImageView) findViewById(R.id.groupFace);
		selectFace = ( LinearLayout ) findViewById( R.id.selectFace );
		Init();
	}
	/**
	 * Started for a result so the caller learns through RETURN_EXTRA whether a group was created.
	 */
	public static void navToCreateGroup( Activity act,int requestCode ) {
		Intent intent = new Intent( act,CreateGroupActivity.class );
		act.startActivityForResult( intent, requestCode );
	}
	/**
	 * The cover image and the placeholder layout both open the same picker.
	 */
	public void Init(){
		groupFace.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View view ) {
				selectFace();
			}
		});
		selectFace.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View view ) {
				selectFace();
			}
		});
	}
	public void selectFace() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		// 最大图片选择数量
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
		// 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
		startActivityForResult(intent, SELECT_IMAGE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Hides the soft keyboard using groupName's window token.
	 */
	public void closeKeyBoard() {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(groupName.getWindowToken(), 0);
	}

	/**
	 * 提交创建群组信息
	 */

	public void send() {
		String name = groupName.getText().toString();
		String introduction = groupIntroduce.getText().toString();
		// The cover is checked before the name, so with both missing only the cover message shows;
		// the introduction may be empty.
		if (imagePath == null) {
			Toast.makeText(this, "请选择一个封面", Toast.LENGTH_LONG).show();
			return;
		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "名称不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// Progress is shown before scaling and file writing, which run on the calling thread.
		showProgress(true);
		// The picked image is scaled with the bounds 720 and 540, written under a random UUID file
		// name, and the bitmap is recycled afterwards because only the file is uploaded.
		Bitmap bmp = ImageUtil.equalRatioScale(imagePath, 720, 540);
		String path = FileUtil.createJpgFile(bmp, Util.getUUID() + ".jpg");
		bmp.recycle();
		NewsGroupManager newsGroupManager = new NewsGroupManager();
		newsGroupManager.createGroup(name, introduction, new File( path ),
				"5", new NewsGroupManager.CallBack<Boolean>() {
					@Override
					public void success( Boolean data ) {
						Toast.makeText( CreateGroupActivity.this, "创建成功", Toast.LENGTH_LONG ).show();
						showProgress( false );
						Intent intent = new Intent();
						intent.putExtra( RETURN_EXTRA, true );
						setResult( RESULT_OK, intent );
						finish();
					}
					@Override
					public void failed( String reason ) {
						// On failure the form comes back unchanged so the user can retry.
						showProgress( false );
						Toast.makeText( CreateGroupActivity.this, reason, Toast.LENGTH_LONG ).show();
					}
				});

	}

	/**
	 * Null until the picker returns; send refuses to submit while it is null.
	 */
	String imagePath;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		if( resultCode == RESULT_CANCELED )
			return;
		if( requestCode == SELECT_IMAGE ) {
			List<String> results = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			imagePath = results.get(0);
			// Once a cover is picked the placeholder is hidden and the cover view shows the image.
			selectFace.setVisibility( View.GONE );
			// The height is three quarters of the screen width, for example 1080 px wide gives
			// 1080 by 810, and the image is center-cropped into it.
			Picasso.with( this )
					.load( new File( imagePath ) )
					.resize( Util.getScreenSize( this ).x, (int)( Util.getScreenSize( this ).x * 0.75 ) )
					.centerCrop()
					.into( groupFace );
		}
	}

	/**
	 * Swaps the form and the progress bar. From API 13 on, each view's visibility is set before
	 * its fade and set again in onAnimationEnd so the final state holds after the animation; older
	 * versions only toggle visibility.
	 */
	private void showProgress(final boolean show) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

			lay_content.setVisibility(show ? View.GONE : View.VISIBLE);
			lay_content.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							lay_content.setVisibility(show ? View.GONE : View.VISIBLE);
						}
					});

			upload_progress.setVisibility(show ? View.VISIBLE : View.GONE);
			upload_progress.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							upload_progress.setVisibility(show ? View.VISIBLE : View.GONE);
						}
					});
		} else {
			upload_progress.setVisibility(show ? View.VISIBLE : View.GONE);
			lay_content.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the activity's visible period to Umeng analytics; paired with
		// MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
