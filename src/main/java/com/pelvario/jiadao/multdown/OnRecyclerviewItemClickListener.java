/*
 * Reports a tapped row's view and its position in the list.
 */
package com.pelvario.jiadao.multdown;

import android.view.View;

public interface OnRecyclerviewItemClickListener {
    public void onItemClickListener(View view,int position);
}
