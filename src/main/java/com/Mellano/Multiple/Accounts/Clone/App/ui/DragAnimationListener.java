/*
 * Blocks item swaps in DragGridView while a reorder animation runs: canDrag is cleared on start
 * and set again on end, and onTouchEvent swaps only while canDrag is true.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragAnimationListener extends AnimatorListenerAdapter {
    final DragGridView gridView;

    DragAnimationListener(DragGridView dragGridView) {
        gridView = dragGridView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        gridView.canDrag = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        gridView.canDrag = true;
    }
}
