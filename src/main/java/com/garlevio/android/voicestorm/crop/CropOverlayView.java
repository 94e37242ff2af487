package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the crop square over the picture (the area outside it shaded) and places the crop guides:
 * a centred square inset from the view's shorter side.
 */
public class CropOverlayView extends View {
    private static final float INSET = 0.1f;
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // the cropper is a square as wide as the screen: the guides stand before it is laid out
        int width = getResources().getDisplayMetrics().widthPixels;
        placeGuides(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeGuides(w, h);
    }

    private static void placeGuides(int w, int h) {
        float side = Math.min(w, h) * (1 - 2 * INSET);
        CropGuides.LEFT.setCoordinate((w - side) / 2);
        CropGuides.TOP.setCoordinate((h - side) / 2);
        CropGuides.RIGHT.setCoordinate((w + side) / 2);
        CropGuides.BOTTOM.setCoordinate((h + side) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = CropGuides.LEFT.getCoordinate(), t = CropGuides.TOP.getCoordinate();
        float r = CropGuides.RIGHT.getCoordinate(), b = CropGuides.BOTTOM.getCoordinate();
        canvas.drawRect(0, 0, getWidth(), t, shade);
        canvas.drawRect(0, b, getWidth(), getHeight(), shade);
        canvas.drawRect(0, t, l, b, shade);
        canvas.drawRect(r, t, getWidth(), b, shade);
        canvas.drawRect(l, t, r, b, border);
    }
}
