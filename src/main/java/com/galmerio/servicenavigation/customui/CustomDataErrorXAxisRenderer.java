/*
 * Draws the category labels of a horizontal bar chart and splits two-line labels so the second
 * line, such as a data-error note, sits below and shifted from the first. The chart type passed at
 * construction fixes how far each line is pulled left.
 */
package com.galmerio.servicenavigation.customui;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomDataErrorXAxisRenderer extends XAxisRendererHorizontalBarChart {

    private DATA_ERROR_RENDER mType;
    private int firstDif = 0;
    private int secondDif = 0;

    public CustomDataErrorXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans,
                                        BarChart chart, DATA_ERROR_RENDER type) {
        super(viewPortHandler, xAxis, trans, chart);
        // CONDITION and MAINTENANCE share offsets. With text size 30 their first line starts at x
        // and the second at x - 15 + 30 = x + 15, one text size lower.
        switch (type) {
            case CONDITION:
            case MAINTENANCE:
                firstDif = 0;
                secondDif = 15;
                break;
            case UNIT_INFO:
                firstDif = 50;
                secondDif = 30;
                break;
            // Any other type keeps both offsets at zero, so the second line starts one text size
            // to the right of the first.
            default:
                break;
        }
    }

    public enum DATA_ERROR_RENDER {
        UNIT_INFO, MAINTENANCE, CONDITION
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // Only the first two lines are drawn. The second line sits one text size lower than the
        // first. For unit info with text size 30, the lines start at x-50 and x.
        String[] label = formattedLabel.split("\n");
        // A label without a newline is drawn once at the given position with no offset.
        if (label.length > 1) {
            Utils.drawXAxisValue(c, label[0], x - firstDif, y, mAxisLabelPaint, anchor, angleDegrees);
            Utils.drawXAxisValue(c, label[1], x - secondDif + mAxisLabelPaint.getTextSize(),
                    y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
        } else {
            Utils.drawXAxisValue(c, label[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
