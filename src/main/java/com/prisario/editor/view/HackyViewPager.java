package com.prisario.editor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. Its pages are GestureImageViews, which keep a drag for themselves while the
 * zoomed photo can still move that way (canScrollHorizontally).
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first and the last page show no edge glow.
     */
    public void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
