/*
 * Opens a screen that only inflates activity_other_userhone; nav starts it with no extras.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;

import com.pelvario.jiadao.R;

public class OtherUserHomeActivity extends BaseActicity {

    public static void nav(Context context){
        context.startActivity(new Intent(context, OtherUserHomeActivity.class));
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_other_userhone;
    }
}
