/*
 * Draws one round page dot; PageIndicaor creates it through the Context-only constructor and sets
 * its selected state.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.ludashi.framework.utils.ScreenUtils;

/**
 * One page dot: white for the current page, faint otherwise.
 */
public class DotsIndicator extends android.view.View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsIndicator(Context context) {
        super(context);
        // 8dp square with a 4dp margin on each side, so neighbouring dots sit 8dp apart.
        int size = ScreenUtils.dpToPx(context, 8f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = size / 2;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so the dot fills its box; 0x66 alpha makes the
        // faint dot.
        paint.setColor(isSelected() ? 0xFFFFFFFF : 0x66FFFFFF);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
