/*
 * Shows a user card screen with a face image, nickname, uid, description and a QR image view.
 * onCreate looks up the views and reads the type extra from the launching intent. The uid line is
 * made visible only when type is mycard. navShowMy2QRCard is the launcher that sets that type.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.RectImageView;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

public class CardActivity extends FragmentActivity{
	
	private String TAG = CardActivity.class.toString();
	
	private TemplateTitle card_title;
	/**
	 * This default is replaced in onCreate by the intent's type extra.
	 */
	private String type = "persional";
	    
    private RectImageView card_face;

    private TextView card_nickName;
    
    private TextView card_uid;
    private TextView bottom_description;
    
    private String identify;

	private ImageView qrcard;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);

        card_title = (TemplateTitle)findViewById(R.id.card_title);

		card_face = (RectImageView)findViewById(R.id.card_face);		
		card_nickName = (TextView)findViewById(R.id.card_nickName);		
		card_uid = (TextView)findViewById(R.id.card_uid);	
		bottom_description = (TextView)findViewById(R.id.bottom_description);	
		
		qrcard = (ImageView)findViewById(R.id.qrcard);		
		
		// The extra is compared with equals, so every launch must set type; navShowMy2QRCard sets
		// it to mycard.
		type = getIntent().getStringExtra("type");
		
		if(type.equals("mycard")){			
			card_uid.setVisibility(android.view.View.VISIBLE);
		}
		
		
		
	}


	public static void navShowMy2QRCard(Context context) {
	
		Intent it = new Intent(context,CardActivity.class);
		it.putExtra("type", "mycard");

		context.startActivity(it);
	}
	
	public void showUserInfo(){
	}


}
