/*
 * Stand-in for the banner library's click listener, written for this project.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** @param position the tapped image, counting from 1 */
    void OnBannerClick(int position);
}
