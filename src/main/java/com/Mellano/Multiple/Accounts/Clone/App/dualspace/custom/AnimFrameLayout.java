package com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of the floating home screen. The content consumes its own touches, so a tap that reaches
 * this frame lies outside it and closes the screen.
 */
public class AnimFrameLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener closeListener;

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && closeListener != null) {
            closeListener.onClose();
        }
        return true;
    }
}
