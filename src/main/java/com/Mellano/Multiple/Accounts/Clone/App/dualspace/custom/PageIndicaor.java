/*
 * Shows one indicator view for each page of a ViewPager and keeps the current page's view
 * selected. The order of calls is builder(), then setIndicator if wanted, then bindViewPager.
 * bindViewPager registers this view as the pager's page listener and builds the indicators.
 * refresh has to be called again whenever the adapter's page count changes.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One indicator view a page of the bound pager, the current page selected.
 */
public class PageIndicaor extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * The class needs a public constructor that takes only a Context, because refresh creates the
     * views by reflection.
     */
    private Class<? extends View> indicatorClass = DotsIndicator.class;
    private ViewPager viewPager;

    public PageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public final Builder builder() {
        return new Builder();
    }

    public final class Builder {
        public Builder setIndicator(Class<? extends View> indicator) {
            indicatorClass = indicator;
            return this;
        }

        public void bindViewPager(ViewPager pager) {
            viewPager = pager;
            // setOnPageChangeListener replaces any single listener already set on the pager.
            pager.setOnPageChangeListener(PageIndicaor.this);
            refresh();
        }
    }

    /**
     * Rebuilds the indicators for the pager's current page count.
     */
    public final void refresh() {
        // Old indicators are dropped first, so an unbound pager or a pager without an adapter
        // leaves the view empty.
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            try {
                addView(indicatorClass.getConstructor(Context.class).newInstance(getContext()));
            } catch (ReflectiveOperationException e) {
                // A class without the Context-only constructor fails here, at the first page.
                throw new IllegalStateException(e);
            }
        }
        // Marks the current page at once, because the pager sends no selection event for the page
        // it already shows.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position past the last indicator leaves every indicator unselected.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
