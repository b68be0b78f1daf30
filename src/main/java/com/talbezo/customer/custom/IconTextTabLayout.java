/*
 * A TabLayout with all three standard constructors; its one change is that setTabsFromPagerAdapter
 * does nothing.
 */
package com.talbezo.customer.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class IconTextTabLayout extends TabLayout {
    public IconTextTabLayout(Context context) {
        super(context);
    }

    public IconTextTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls to this method leave the current tabs as they are instead of replacing them from the
     * adapter.
     */
    @Override
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        // Override and do nothing
    }

}
