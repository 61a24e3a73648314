/*
 * A ViewPager subclass that adds no behavior of its own: both constructors and onMeasure pass
 * straight to ViewPager, so it measures and pages exactly as ViewPager does.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoViewPager extends ViewPager {
    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
