package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A CategoryTabStrip whose tabs share the full width evenly (for a few fixed tabs).
 */
public class CategoryTabStrip2 extends CategoryTabStrip {

    public CategoryTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's full width, so the weights have space to share.
        setFillViewport(true);
    }

    @Override
    protected LinearLayout.LayoutParams newTabParams() {
        // Zero width with weight 1 splits the width evenly; three tabs on 360px get 120px each.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    }
}
