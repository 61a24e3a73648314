/*
 * Scrolls the grid while an item is dragged near its top or bottom edge. Each run scrolls 20 px
 * toward the edge the finger is past and posts itself again after 25 ms. Between the bounds it
 * removes itself and scrolls by zero.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

/**
 * 拖动时滑动逻辑
 */
final class DragScrollRunnable implements Runnable {

	final DragGridView gridView;

	DragScrollRunnable(DragGridView dragGridView) {
		gridView = dragGridView;
	}

	@Override
	public final void run() {

		if (gridView.getFirstVisiblePosition() == 0
				|| gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
			gridView.handler.removeCallbacks(gridView.scrollRunnable);
		}

		int speed = 0;
		if (gridView.touchY > gridView.bottomScrollBound) {

			speed = 20;
			gridView.handler.postDelayed(gridView.scrollRunnable, 25);

		} else if (gridView.touchY < gridView.topScrollBound) {

			speed = -20;
			gridView.handler.postDelayed(gridView.scrollRunnable, 25);

		} else {
			speed = 0;
			gridView.handler.removeCallbacks(gridView.scrollRunnable);

		}
		gridView.smoothScrollBy(speed, 10);
	}
}
