/*
 * Lines up the add-flag guide overlay with the last cell of the first pager page, run after layout
 * through MainActivity.updateGuidePosition. It shows the tips container, measures screen
 * positions, and caches the untranslated positions of the two guide parts in the activity's
 * arrays. It then translates the top arrow and the bottom panel to point at the cell. Tapping the
 * tips hides them through GuideTipCloseListener.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;
import android.view.ViewGroup;

import com.ludashi.framework.utils.ScreenUtils;

final class GuidePositionRunnable implements Runnable {
    final MainActivity activity;

    GuidePositionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With no page attached yet, nothing is measured and the guide keeps its current state.
        if (activity.viewPager.getChildCount() > 0) {
            ViewGroup firstPage = (ViewGroup) activity.viewPager.getChildAt(0);
            if (firstPage != null && firstPage.getChildCount() > 0) {
                // The last child of the first page is taken as the add tile.
                View addFlag = firstPage.getChildAt(firstPage.getChildCount() - 1);
                if (addFlag != null) {
                    activity.addFlagGuideTips.setVisibility(View.VISIBLE);
                    int[] addFlagLocation = new int[2];
                    addFlag.getLocationOnScreen(addFlagLocation);
                    // The guides' untranslated positions are measured only once, and an x of 0
                    // means not yet measured. Later runs reuse the cache, because
                    // getLocationOnScreen would then include the translation already applied.
                    if (activity.addFlagTopLocation[0] == 0 || activity.addFlagBottomLocation[0] == 0) {
                        activity.addFlagGuideTop.getLocationOnScreen(activity.addFlagTopLocation);
                        activity.addFlagGuideBottom.getLocationOnScreen(activity.addFlagBottomLocation);
                    }
                    // Offsets are taken from the cached origin plus fixed dp nudges. Example: add
                    // tile at x=300, guide origin at x=40, and 23dp=69px at density 3 give
                    // translationX 329.
                    int x = (addFlagLocation[0] - activity.addFlagTopLocation[0]) + ScreenUtils.dpToPx(activity, 23.0f);
                    int y = (addFlagLocation[1] - activity.addFlagTopLocation[1]) + ScreenUtils.dpToPx(activity, 50.0f);
                    activity.addFlagGuideTop.setTranslationX(x);
                    activity.addFlagGuideTop.setTranslationY(y);
                    // The bottom panel follows the tile only vertically here; its horizontal
                    // offset depends on which half of the pager the tile sits in.
                    activity.addFlagGuideBottom.setTranslationY(y);
                    int[] mainContentLocation = new int[2];
                    activity.mainContent.getLocationOnScreen(mainContentLocation);
                    // A tile wholly left of the pager centre aligns the panel's left edge with
                    // mainContent's left edge, and a tile wholly right of it aligns the right
                    // edges. A tile straddling the centre leaves translationX as it was.
                    if (addFlag.getRight() < activity.viewPager.getWidth() / 2) {
                        activity.addFlagGuideBottom.setTranslationX(mainContentLocation[0] - activity.addFlagBottomLocation[0]);
                    } else if (addFlag.getLeft() > activity.viewPager.getWidth() / 2) {
                        activity.addFlagGuideBottom.setTranslationX((mainContentLocation[0] + activity
                                .mainContent.getWidth()) - (activity.addFlagBottomLocation[0] + activity
                                .addFlagGuideBottom.getWidth()));
                    }
                    // Each run sets a new close listener, replacing the previous one.
                    activity.addFlagGuideTips.setOnClickListener(new GuideTipCloseListener(this));
                }
            }
        }
    }
}
