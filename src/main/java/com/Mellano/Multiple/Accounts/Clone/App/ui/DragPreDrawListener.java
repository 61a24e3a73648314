/*
 * Animates the grid cells that shift after a drag swap. It is registered right after the adapter
 * swap and runs once before the next frame, when the cells already sit in their new slots. Each
 * shifted cell gets a translation that starts at its old slot and returns to zero, and afterwards
 * the grid's dragPosition becomes the target position.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.LinkedList;
import java.util.List;

final class DragPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final DragGridView gridView;
	final ViewTreeObserver observer;
	final int position;

	DragPreDrawListener(DragGridView dragGridView,
			ViewTreeObserver viewTreeObserver, int targetPosition) {
		gridView = dragGridView;
		observer = viewTreeObserver;
		position = targetPosition;
	}

	@Override
	public final boolean onPreDraw() {
		// Unregisters at once, so this runs for one frame only.
		observer.removeOnPreDrawListener(this);
		boolean isMoveDown = position > gridView.dragPosition;

		final int from = gridView.dragPosition;
		final int to = position;

		List<Animator> animators = new LinkedList<Animator>();
		if (isMoveDown) {
			// Moving down, each cell from `from` to `to`-1 now shows the item that was one slot
			// later, so it starts from that slot: one width to the right, or, for the last column,
			// at the start of the next row. Example with 4 columns: i=3 gives (3+1)%4==0, so it
			// starts 3 widths left and one height down.
			for (int i = from; i < to; i++) {

				final View moveView = gridView.getChildAt(i - gridView.getFirstVisiblePosition());
				// If any affected cell is off screen no animation runs, but dragPosition still
				// moves.
				if (moveView == null) {
					// 有不可见的项时不做动画
					gridView.dragPosition = position;
					return true;
				}
				if ((i + 1) % gridView.numColumns == 0) {

					int moveW = -moveView.getWidth()
							* (gridView.numColumns - 1);
					int moveH = moveView.getHeight();
					animators.add(DragGridView.createTranslateAnimator(moveView, moveW,
							moveH));
				} else {
					int moveW = moveView.getWidth();
					int moveH = 0;
					animators.add(DragGridView.createTranslateAnimator(moveView, moveW,
							moveH));
				}
			}
		} else {
			// Moving up mirrors this: each cell starts one width to the left, or, for the first
			// column (i%numColumns==0), at the end of the previous row.
			for (int i = from; i > to; i--) {
				final View moveView = gridView.getChildAt(i - gridView.getFirstVisiblePosition());
				if (moveView == null) {
					gridView.dragPosition = position;
					return true;
				}
				if ((i + gridView.numColumns) % gridView.numColumns == 0) {
					int moveW = moveView.getWidth() * (gridView.numColumns - 1);
					int moveH = -moveView.getHeight();
					animators.add(DragGridView.createTranslateAnimator(moveView, moveW,
							moveH));
				} else {
					int moveW = -moveView.getWidth();
					int moveH = 0;
					animators.add(DragGridView.createTranslateAnimator(moveView, moveW,
							moveH));
				}

			}
		}

		// The animations run together for 300 ms, and DragAnimationListener blocks further swaps
		// until they end.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(300);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.addListener(new DragAnimationListener(gridView));
		animatorSet.start();

		gridView.dragPosition = position;

		return true;
	}
}
