/*
 * A grid whose items can be long-press dragged to reorder them or dropped near the top of the
 * screen to delete them. On ACTION_DOWN, dispatchTouchEvent records the touched cell and snapshots
 * a scaled bitmap of it. startLongPressTimer then posts DragStartRunnable, which shows that bitmap
 * in a floating window and sets dragging. While dragging, onTouchEvent moves the window, swaps
 * items through DragAdapter and DragListener, and queues a DragPreDrawListener to animate the
 * shifted cells, while DragScrollRunnable scrolls near the edges. The helper classes share state
 * through the package-private fields here.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.ludashi.framework.utils.ScreenUtils;

public class DragGridView extends GridView {

	public final static String TAG = DragGridView.class.getSimpleName();

	Vibrator vibrator;
	WindowManager windowManager;
	WindowManager.LayoutParams windowParams;

	/**
	 * The adapter position the dragged item holds now; DragPreDrawListener moves it to the target
	 * after each swap.
	 */
	int dragPosition;
	/**
	 * dragOffsetX and dragOffsetY turn a touch point into the floating window's top-left corner;
	 * DragStartRunnable sets them.
	 */
	int dragOffsetX;
	int dragOffsetY;

	ImageView dragImage;

	int downX;
	int downY;
	private int touchX;
	int touchY;

	/**
	 * downView is the grid cell under ACTION_DOWN; downItemView is its first child, whose drawing
	 * becomes the drag bitmap.
	 */
	View downView = null;
	View downItemView = null;
	private int downPosition;

	/**
	 * 是否允许拖动
	 */
	boolean canDrag = true;
	/**
	 * 是否处于拖动状态
	 */
	boolean dragging = false;

	/**
	 * 拖动项放大的比例
	 */
	float scale = 1.2f;
	DragListener dragListener;

	/**
	 * Runs the long-press and auto-scroll runnables on the thread that created the view.
	 */
	Handler handler = new Handler();

	private Runnable longPressRunnable = new DragStartRunnable(this);

	Runnable scrollRunnable = new DragScrollRunnable(this);

	/**
	 * Set to 1/5 and 4/5 of the grid height on ACTION_DOWN; a touchY above or below them makes
	 * DragScrollRunnable scroll.
	 */
	int topScrollBound;
	int bottomScrollBound;

	Bitmap dragBitmap;
	FrameLayout dragLayout;

	/**
	 * Stored only when setAdapter gets a DragAdapter; edit mode skips both the check and the
	 * store.
	 */
	private DragAdapter adapter;

	/**
	 * Mirrors the column count so DragPreDrawListener can find row wraps; onMeasure turns AUTO_FIT
	 * into a real count.
	 */
	int numColumns;
	private boolean numColumnsSet;
	private int columnWidth;
	private int horizontalSpacing;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * System services are skipped in the layout editor. numColumnsSet has no initializer, so a
	 * setNumColumns call made during the superclass constructor survives and keeps its count
	 * instead of AUTO_FIT.
	 */
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {

			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		if (!numColumnsSet) {
			numColumns = AUTO_FIT;
		}
	}

	public final void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		if (!isInEditMode()) {
			// Throws IllegalStateException for any adapter that is not a DragAdapter, after the
			// superclass has already been given it.
			if (!(adapter instanceof DragAdapter)) {
				throw new IllegalStateException(
						"the adapter must be implements DragGridAdapter");
			}
			this.adapter = (DragAdapter) adapter;
		}

	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumnsSet = true;
		this.numColumns = numColumns;
	}

	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		this.columnWidth = columnWidth;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Turns AUTO_FIT into a count: start from availableSpace / columnWidth, then drop one
		// column at a time until the columns plus the gaps fit. Example: width 500 minus 20
		// padding leaves 480; with columnWidth 100 and spacing 20, 4 columns need 460, which is
		// within 480, so the count is 4. Once set, numColumns is no longer AUTO_FIT, so later
		// measures keep that count.
		if (this.numColumns == AUTO_FIT) {
			if (this.columnWidth > 0) {
				int availableSpace = Math.max(
						0,
						MeasureSpec.getSize(widthMeasureSpec)
								- this.getPaddingLeft()
								- this.getPaddingRight());
				int colCount = availableSpace / this.columnWidth;
				// Space narrower than one column gives 0, which falls back to 1.
				if (colCount > 0) {
					while (colCount != 1) {
						if ((this.columnWidth * colCount)
								+ ((colCount - 1) * this.horizontalSpacing) <= availableSpace) {
							break;
						}
						colCount--;
					}
				} else {
					colCount = 1;
				}
				this.numColumns = colCount;
			} else {
				// With no column width set, 2 columns are used.
				this.numColumns = 2;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// Both fields take the cell under the finger; INVALID_POSITION ends this down event
			// without a snapshot.
			dragPosition = downPosition = this.pointToPosition(downX,
					downY);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				break;
			}

			// The child index is the adapter position minus the first visible position, because
			// only visible cells are children.
			downView = this.getChildAt(dragPosition - getFirstVisiblePosition());

			// The cast requires every cell to be a ViewGroup whose first child is the view copied
			// for the drag.
			ViewGroup vg = (ViewGroup) downView;
			downItemView = vg.getChildAt(0);

			int[] location = new int[2];
			downItemView.getLocationOnScreen(location);

			topScrollBound = this.getHeight() / 5;
			bottomScrollBound = this.getHeight() * 4 / 5;

			// The drawing cache gives a bitmap of the item, and a copy scaled by scale is kept: a
			// 100x100 item becomes 120x120 at 1.2. The cache is then destroyed.
			downItemView.setDrawingCacheEnabled(true);
			Bitmap bitmap = downItemView.getDrawingCache();
			dragBitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);

			downItemView.destroyDrawingCache();
			break;
		// A move outside the down cell's bounds, or any move when no cell was hit, cancels a
		// pending drag start; moves inside the cell leave it pending.
		case MotionEvent.ACTION_MOVE:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			boolean responseLongClick = false;

			if (downView == null) {
				responseLongClick = false;
			} else {
				int left = downView.getLeft();
				int top = downView.getTop();
				int right = left + downView.getWidth();


				if ((x >= left && x <= right)
						&& (y >= top && y <= downView.getHeight() + top)) {
					responseLongClick = true;
				}
			}

			if (!responseLongClick) {

				this.handler.removeCallbacks(longPressRunnable);

			}

			break;
		// Lifting the finger cancels both the pending drag start and any auto-scroll.
		case MotionEvent.ACTION_UP:

			this.handler.removeCallbacks(longPressRunnable);

			this.handler.removeCallbacks(scrollRunnable);

			break;

		default:
			break;
		}

		// Every event still goes to the superclass, and so to onTouchEvent.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Posts DragStartRunnable with a 10 ms delay. It relies on ACTION_DOWN having set downView,
	 * downItemView and dragBitmap, and it is removed if the finger leaves the cell or lifts first.
	 */
	public final void startLongPressTimer() {

		this.handler.postDelayed(longPressRunnable, 10);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Events are consumed here only while dragging with a floating image; otherwise normal
		// GridView handling applies.
		if (dragging && dragImage != null) {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				touchX = (int) ev.getX();
				touchY = (int) ev.getY();
				int x = touchX;
				int y = touchY;
				int rawY = (int) ev.getRawY();

				// The floating window follows the finger through the offsets set by
				// DragStartRunnable.
				windowParams.x = x + dragOffsetX;
				windowParams.y = y + dragOffsetY;

				windowManager.updateViewLayout(dragLayout, windowParams);

				int newPosition = this.pointToPosition(x, y);

				// A swap happens only over a different, valid cell that is not fixed, and only
				// while no reorder animation runs. DragPreDrawListener then animates on the next
				// frame and moves dragPosition to newPosition.
				if (newPosition != dragPosition
						&& newPosition != AdapterView.INVALID_POSITION
						&& !dragListener.isFixedSlot(newPosition)) {
					if (canDrag) {
						dragListener.onItemMove(dragPosition, newPosition);
						adapter.swapItems(dragPosition, newPosition);
						adapter.setHoverPosition(newPosition);
						ViewTreeObserver observer = getViewTreeObserver();
						observer.addOnPreDrawListener(new DragPreDrawListener(
								this, observer, newPosition));
					}

				}

				// Posted on every move, so the runnable can decide from touchY whether to keep
				// scrolling.
				this.handler.post(scrollRunnable);
				// rawY is measured from the screen, the same frame as getDeleteZoneTop.
				if (rawY < getDeleteZoneTop()) {
					dragListener.onEnterDeleteZone();
				} else {
					dragListener.onLeaveDeleteZone();
				}
				break;
			case MotionEvent.ACTION_UP:
				x = (int) ev.getX();
				y = (int) ev.getY();
				// The hidden original cell is shown again and the hover mark is cleared before the
				// floating window goes.
				View view = getChildAt(dragPosition - getFirstVisiblePosition());
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}

				adapter.setHoverPosition(AdapterView.INVALID_POSITION);
				if (dragImage != null) {
					windowManager.removeView(dragLayout);
					dragLayout = null;
					dragImage = null;
				}

				if (dragListener != null) {
					dragListener.onDragEnd();
				}
				// Releasing above the delete line reports and removes the item at its current
				// dragPosition, after onDragEnd has been called.
				if ((int) ev.getRawY() < getDeleteZoneTop()) {
					dragListener.onItemDelete(dragPosition);
					adapter.removeItem(dragPosition);
				}
				dragging = false;

				break;

			default:
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Animates from (offsetX, offsetY) back to zero translation, so a view already laid out in its
	 * new slot seems to slide in from its old one.
	 */
	static AnimatorSet createTranslateAnimator(View target, float offsetX,
			float offsetY) {
		Animator animX = ObjectAnimator
				.ofFloat(target, "translationX", offsetX, 0);
		Animator animY = ObjectAnimator
				.ofFloat(target, "translationY", offsetY, 0);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animX, animY);
		return animatorSet;
	}

	/**
	 * The delete line is what dpToPx returns for 55 dp, plus 30.
	 */
	private static int getDeleteZoneTop() {
		return ScreenUtils.dpToPx(
				SuperBoostApplication.getInstance(), 55f)+30;
	}

	/**
	 * Callbacks for the host. isFixedSlot marks positions an item can't be moved onto, and
	 * onItemMove and onItemDelete run before the adapter changes.
	 */
	public interface DragListener {
		void onDragStart();

		void onItemDelete(int position);

		boolean isFixedSlot(int position);

		void onEnterDeleteZone();

		void onLeaveDeleteZone();

		void onItemMove(int fromPos, int toPos);

		void onDragEnd();
	}

	/**
	 * Reorders, deletes and marks the hovered item; setHoverPosition gets INVALID_POSITION when
	 * the drop ends.
	 */
	public interface DragAdapter {
		void swapItems(int fromPos, int toPos);

		void removeItem(int position);

		void setHoverPosition(int position);
	}
}
