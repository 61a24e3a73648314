/*
 * Produces a blurred copy of a bitmap using the RenderScript intrinsic blur. It returns null when
 * the platform is older than Jelly Bean MR1 or when any step throws. The source bitmap is only
 * read, into the input allocation, and the result is a new bitmap with the same size and config.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.ludashi.framework.utils.log.LogUtil;

public final class BlurUtils {

    /**
     * A factor of 1.0 keeps the scaled size equal to the source size, so a 300x200 bitmap stays
     * 300x200.
     */
    private static final float SCALE_FACTOR = 1.0f;
    /**
     * 25 is the largest radius that ScriptIntrinsicBlur accepts.
     */
    private static final float RADIUS = 25.0f;

    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RenderScript rs = null;
            try {
                int width_scaled = Math.round(sentBitmap.getWidth() * SCALE_FACTOR);
                int height_scaled = Math.round(sentBitmap.getHeight() * SCALE_FACTOR);
                Bitmap scaled_bitmap = Bitmap.createScaledBitmap(sentBitmap, width_scaled, height_scaled, false);
                Bitmap bitmap = Bitmap.createBitmap(scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), scaled_bitmap.getConfig());
                rs = RenderScript.create(context);
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                Allocation in = Allocation.createFromBitmap(rs, scaled_bitmap);
                Allocation out = Allocation.createFromBitmap(rs, bitmap);
                script.setRadius(RADIUS);
                script.setInput(in);
                // The blur runs from the input allocation into the output allocation, and copyTo
                // then moves the output pixels into the new bitmap.
                script.forEach(out);
                out.copyTo(bitmap);
                return bitmap;
            } catch (Throwable e) {
                LogUtil.trace(e);
            } finally {
                // Destroying the context releases the script and allocations made from it.
                if (rs != null) {
                    rs.destroy();
                }
            }
        }
        // Reached on older platforms and after any caught failure, so callers must handle null.
        return null;
    }
}
