package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a report image fitted into the view, with its markup drawn over it. Each markup shape is
 * a list of [x, y] image pixels: two points give a rectangle by its corners, more a closed outline.
 * The image turns by the given degrees around its centre until the canvas is reset.
 */
public class ReportDetailImageVew extends View {

    private final Paint mMarkupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private int[][][] mShapes;
    private float mRotation;

    public ReportDetailImageVew(Context context) {
        this(context, null);
    }

    public ReportDetailImageVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkupPaint.setStyle(Paint.Style.STROKE);
        mMarkupPaint.setColor(Color.RED);
    }

    /**
     * Null bytes or bytes that are no image leave the view empty.
     */
    public void setImageBitMapCoordinates(byte[] image, int[][][] shapes) {
        mBitmap = image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : null;
        mShapes = shapes;
        mRotation = 0;
        invalidate();
    }

    public void rotateBitmap(float degrees) {
        mRotation = (mRotation + degrees) % 360;
        invalidate();
    }

    public void resetCanvas() {
        mRotation = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean sideways = mRotation % 180 != 0;
        float width = sideways ? mBitmap.getHeight() : mBitmap.getWidth();
        float height = sideways ? mBitmap.getWidth() : mBitmap.getHeight();
        float scale = Math.min(getWidth() / width, getHeight() / height);
        mMatrix.reset();
        mMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postRotate(mRotation);
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);

        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        // The stroke is scaled with the image, so it is set to stay 3 dp wide on screen.
        mMarkupPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density / scale);
        if (mShapes != null) {
            for (int[][] shape : mShapes) {
                if (shape == null || shape.length < 2) {
                    continue;
                }
                if (shape.length == 2) {
                    canvas.drawRect(Math.min(shape[0][0], shape[1][0]), Math.min(shape[0][1], shape[1][1]),
                            Math.max(shape[0][0], shape[1][0]), Math.max(shape[0][1], shape[1][1]), mMarkupPaint);
                } else {
                    Path path = new Path();
                    path.moveTo(shape[0][0], shape[0][1]);
                    for (int i = 1; i < shape.length; i++) {
                        path.lineTo(shape[i][0], shape[i][1]);
                    }
                    path.close();
                    canvas.drawPath(path, mMarkupPaint);
                }
            }
        }
        canvas.restore();
    }
}
