/*
 * Bottom sheet dialog that opens fully expanded and goes back to collapsed whenever it is
 * dismissed or swiped away. setContentView(View) fetches the BottomSheetBehavior. show expands the
 * sheet, and both the dismiss listener and the hidden-state callback collapse it again. The
 * constructor keeps the soft keyboard hidden when the dialog opens and resizes the window for it.
 * When dragEnable is set, it also adds a translucent status bar.
 */
package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelvario.jiadao.R;

public class BottomDialog extends BottomSheetDialog {
    private BottomSheetBehavior behavior;

    public BottomDialog(@NonNull Context context, final boolean dragEnable) {
        super(context, R.style.BottomSheetEdit);
        final Window window = getWindow();
        // 设置软键盘不自动弹出
        if (window != null) {
            System.out.println("ffffffffffffffffffffffffffffffff");
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    |WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (dragEnable) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // initialize must run after super.setContentView, because only then does view have the
        // container parent whose layout params it casts and reads.
        initialize(view);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (behavior != null) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void initialize(View view) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((ViewGroup) view.getParent()).getLayoutParams();
        // If the container has no behavior, behavior stays null, and show and the dismiss listener
        // skip their state changes.
        behavior = (BottomSheetBehavior) layoutParams.getBehavior();
        if (behavior == null) {
            return;
        }

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Dragging the sheet fully away dismisses the dialog; resetting it to
                    // collapsed keeps it from reopening in the hidden state.
                    dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }
}
