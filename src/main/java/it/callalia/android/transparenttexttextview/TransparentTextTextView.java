/*
 * Draws a text view whose letters are cut out of its background, so whatever lies behind the view
 * shows through the text. The stock TextView draws black text onto an alpha-only mask bitmap. The
 * stored background drawable is drawn into an ARGB buffer, the mask is applied there with DST_OUT,
 * and the result is copied to the screen. Buffers follow the view size in onSizeChanged, and the
 * real view background stays transparent while the background setters only store the drawable used
 * here.
 */
package it.callalia.android.transparenttexttextview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView subclass with transparent text and opaque background.
 * Can be used to make a background shine through the text.
 */
public class TransparentTextTextView extends TextView {
	private Paint paint;

	private Bitmap contentBitmap;
	private Canvas contentCanvas;

	private Bitmap maskBitmap;
	private Canvas maskCanvas;

	private Drawable backgroundDrawable;

	public TransparentTextTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupPaint();
	}

	private static void clearCanvas(Canvas canvas) {
		// CLEAR ignores the color and sets every pixel to zero, alpha included.
		canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
	}

	private void createBuffers(int w, int h) {
		contentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		contentCanvas = new Canvas(contentBitmap);
		maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
		maskCanvas = new Canvas(maskBitmap);
	}

	private void drawMaskedBackground() {
		clearCanvas(contentCanvas);
		backgroundDrawable.draw(contentCanvas);
		// DST_OUT scales the background by one minus the mask alpha, so a fully opaque text pixel
		// leaves alpha 0 and a transparent one leaves the background unchanged.
		contentCanvas.drawBitmap(maskBitmap, 0, 0, paint);
	}

	@SuppressLint("WrongCall")
	private void drawTextToMask() {
		clearCanvas(maskCanvas);
		// The inherited text drawing is sent to the mask canvas instead of the screen, which is
		// why the direct onDraw call is marked as intended.
		super.onDraw(maskCanvas);
	}

	private void releaseBuffers() {
		contentBitmap = null;
		contentCanvas = null;
		maskBitmap = null;
		maskCanvas = null;
	}

	private void setupPaint() {
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// In the ALPHA_8 mask only alpha counts, so opaque black glyphs give full coverage.
		super.setTextColor(Color.BLACK);
		// Calling the super version sets the real View background to transparent and bypasses the
		// override that only stores the drawable.
		super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private boolean isNotDrawable() {
		// A zero size means no buffers exist, because onSizeChanged releases them in that case.
		return backgroundDrawable == null || getWidth() == 0 || getHeight() == 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isNotDrawable()) {
			return;
		}

		drawTextToMask();
		drawMaskedBackground();
		canvas.drawBitmap(contentBitmap, 0, 0, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		// Each non-zero size change allocates new buffers. A zero width or height drops them
		// instead, because a bitmap cannot have a zero dimension.
		if (w == 0 || h == 0) {
			releaseBuffers();
		} else {
			createBuffers(w, h);
			if (backgroundDrawable != null) {
				backgroundDrawable.setBounds(0, 0, w, h);
			}
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// Colors go through setBackgroundDrawable, so they are drawn under the mask rather than
		// set on the view.
		setBackgroundDrawable(new ColorDrawable(color));
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable drawable) {
		if (backgroundDrawable == drawable) {
			return;
		}

		backgroundDrawable = drawable;

		int w = getWidth();
		int h = getHeight();
		// Before the view has a size, the bounds are set later in onSizeChanged.
		if (backgroundDrawable != null && w != 0 && h != 0) {
			backgroundDrawable.setBounds(0, 0, w, h);
		}

		requestLayout();
		invalidate();
	}
}
