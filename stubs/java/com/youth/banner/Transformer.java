/*
 * Stand-in for the banner library's page animations, written for this project.
 * Only the default one exists: pages slide without any extra effect, so Banner sets no
 * transformer and Default needs no class of its own.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = ViewPager.PageTransformer.class;
}
