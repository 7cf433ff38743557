/*
 * Screen that only shows the activity_score layout; navToScore starts it from a given Context with
 * no extras.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelvario.jiadao.R;

public class ScoreActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
    }
    public static void navToScore( Context context){
        Intent intent = new Intent(context,ScoreActivity.class);
        context.startActivity(intent);
    }
}
