/*
 * Turns a long press into a drag. It stops parents from intercepting touches, marks the grid as
 * dragging, vibrates for 30 ms, hides the pressed cell and tells the listener. It then shows the
 * scaled snapshot in its own untouchable window over the original item.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 开始拖动
 */
final class DragStartRunnable implements Runnable {

	final DragGridView gridView;

	DragStartRunnable(DragGridView dragGridView) {
		gridView = dragGridView;
	}

	@Override
	public final void run() {

		gridView.requestDisallowInterceptTouchEvent(true);

		gridView.dragging = true;
		gridView.vibrator.vibrate(30);
		gridView.downView.setVisibility(View.INVISIBLE);
		// 开始拖动
		if (gridView.dragListener != null) {
			gridView.dragListener.onDragStart();
		}

		gridView.windowParams = new WindowManager.LayoutParams();
		gridView.windowParams.format = PixelFormat.TRANSLUCENT;
		gridView.windowParams.gravity = Gravity.LEFT | Gravity.TOP;


		int[] location = new int[2];
		gridView.downItemView.getLocationOnScreen(location);

		// The snapshot is bigger than the item, so it moves left and up by half the growth to stay
		// centred: a 100 px wide item at scale 1.2 shifts by (100/2)*0.2 = 10 px.
		int scaledOffsetX = (int) ((gridView.downItemView.getWidth() / 2) * (gridView.scale - 1.0f));
		int scaledOffsetY = (int) ((gridView.downItemView.getHeight() / 2) * (gridView.scale - 1.0f));



		// onTouchEvent places the window at touch x + dragOffsetX, and likewise for y.
		gridView.dragOffsetX = location[0] - scaledOffsetX - gridView.downX;
		gridView.dragOffsetY = location[1] - scaledOffsetY - gridView.downY;

		gridView.windowParams.x = location[0] - scaledOffsetX;
		gridView.windowParams.y = location[1] - scaledOffsetY;


		gridView.windowParams.alpha = 1.0f;
		gridView.windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		gridView.windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The window takes neither focus nor touches, so events keep reaching the grid, which
		// moves the window.
		gridView.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;

		gridView.dragImage = new ImageView(gridView.getContext());
		gridView.dragImage.setImageBitmap(gridView.dragBitmap);

		gridView.dragLayout = new FrameLayout(gridView.getContext());
		gridView.dragLayout.addView(gridView.dragImage);
		// The window stays until ACTION_UP in onTouchEvent removes dragLayout.
		gridView.windowManager.addView(gridView.dragLayout,
				gridView.windowParams);
	}
}
