/*
 * Adds two things to the base activity: an up button that closes the screen, and a single reusable
 * progress dialog that subclasses show and hide around slow work.
 */
package com.pelvario.jiadao.ui;

import android.app.ProgressDialog;
import android.support.v7.widget.Toolbar;

import com.pelvario.jiadao.util.DialogHelper;

public abstract class BackActivity extends BaseActicity {
    private ProgressDialog mWaitDialog;

    protected Toolbar mToolBar;

	@Override
	protected void initWindow() {
		super.initWindow();
	}

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * The dialog is built on first use and then reused, so later calls only change its message
     * before showing it.
     */
    protected void showLoadingDialog(String msg) {
        if (mWaitDialog == null)
            mWaitDialog = DialogHelper.getProgressDialog(this, true);
        mWaitDialog.setMessage(msg);
        mWaitDialog.show();
    }

    /**
     * Does nothing if showLoadingDialog was never called, because the dialog is only created
     * there.
     */
    protected void dismissLoadingDialog() {
        if (mWaitDialog == null)
            return;
        mWaitDialog.dismiss();
    }

}
