// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {

    private Utils() {
    }

    /** Draws text at (x, y), rotated about that point by angleDegrees; the anchor is ignored. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        c.save();
        if (angleDegrees != 0f) {
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(text, x, y, paint);
        c.restore();
    }
}
