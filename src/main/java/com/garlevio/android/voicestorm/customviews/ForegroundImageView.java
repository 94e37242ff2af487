/*
 * An image view that draws an extra drawable on top of its image, centred within the padding and
 * shrunk to fit with its aspect ratio kept, but never enlarged. It keeps the foreground's
 * callback, drawable state and state jumps in step with the view, so animated or stateful
 * foregrounds redraw. The foreground can come from the android:foreground attribute, a drawable,
 * or a resource decoded to a fixed pixel size.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.garlevio.enterprise.iamvz.R;

import app.util.ResourceUtils;

public class ForegroundImageView extends AppCompatImageView {
    
    private Drawable foreground = null;
    
    
    public ForegroundImageView( Context context ) {
        this( context, null );
    }
    
    
    public ForegroundImageView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        
        // Reads android:foreground through this view's own styleable and installs it only when
        // present.
        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.ForegroundImageView );
        Drawable d = a.getDrawable( R.styleable.ForegroundImageView_android_foreground );
        if( d != null )
            setForeground( d );
        a.recycle();
    }
    
    
    @Override
    public void draw( Canvas canvas ) {
        // A drawing failure is logged, with a description of the bitmap when the image is a
        // BitmapDrawable, and then rethrown unchanged.
        try {
            super.draw( canvas );
        } catch( RuntimeException e ) {
            Bitmap bm = null;
            Drawable drawable = getDrawable();
            if( drawable instanceof BitmapDrawable ) {
                BitmapDrawable bd = (BitmapDrawable)drawable;
                bm = bd.getBitmap();
            }
            Log.e( "ForegroundImageView", "draw(Canvas)" + ((bm != null) ? (": " + ResourceUtils.describeBitmap( bm )) : ""), e );
            throw e;
        }
        
        if( foreground != null ) {
            // Restoring to this count keeps the translate and scale from affecting later drawing.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            
            int fw = foreground.getIntrinsicWidth();
            int fh = foreground.getIntrinsicHeight();
            foreground.setBounds( 0, 0, fw, fh );
            
            int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float scale = 1.0f;
            
            // Scaling is skipped only when the space is strictly larger in both directions.
            // Otherwise the smaller ratio is used, which is at most 1. For 50 x 200 px of space
            // and a 100 x 100 foreground, the ratios 0.5 and 2 give 0.5, so it draws at 50 x 50,
            // 75 px below the top padding.
            if( availableWidth > fw && availableHeight > fh ) {
                // no scaling
            } else {
                float widthRatio = availableWidth / (float)fw;
                float heightRatio = availableHeight / (float)fh;
                float ratio = Math.min( widthRatio, heightRatio );
                scale = ratio;
                // fw and fh become the scaled size, truncated to int, and serve only for centring.
                // The bounds stay at intrinsic size and canvas.scale shrinks them.
                fw *= ratio;
                fh *= ratio;
            }
            
            float sx = getPaddingLeft() + (availableWidth - fw) / 2.0f;
            float sy = getPaddingTop() + (availableHeight - fh) / 2.0f;
            canvas.translate( sx, sy );
            canvas.scale( scale, scale );
            
            foreground.draw( canvas );
            canvas.restoreToCount( saveCount );
        }
    }
    
    
    @Override
    protected void drawableStateChanged() {
            super.drawableStateChanged();
            
            // Keeps a stateful foreground in step with the view's pressed, focused and similar
            // states.
            if( foreground != null && foreground.isStateful() ) {
                foreground.setState( getDrawableState() );
            }
    }
    
    
    @Override
    public Drawable getForeground() {
        return foreground;
    }
    
    
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if( foreground != null ) {
            foreground.jumpToCurrentState();
        }
    }
    
    
    @Override
    public void setFocusable( boolean focusable ) {
        super.setFocusable( focusable );
    }
    
    
    @Override
    public void setForeground( Drawable drawable ) {
        if( foreground == drawable ) {
            return;
        }
        
        // The old foreground is detached and its scheduled callbacks are cancelled, so it can no
        // longer invalidate this view.
        if( foreground != null ) {
            foreground.setCallback( null );
            unscheduleDrawable( foreground );
        }
        
        foreground = drawable;
        
        if( drawable != null ) {
            // The callback lets the foreground request redraws and animation frames, which
            // verifyDrawable accepts.
            drawable.setCallback( this );
            if( drawable.isStateful() ) {
                drawable.setState( getDrawableState() );
            }
        }
        
        requestLayout();
        invalidate();
    }
    
    
    public void setForegroundResource( int resid ) {
        setForeground( getContext().getResources().getDrawable( resid ) );
    }
    
    
    public void setForegroundResource( int resId, int paintWidth, int paintHeight ) {
        // Decodes the resource and scales it with filtering to exactly paintWidth x paintHeight
        // pixels, without keeping its aspect ratio.
        Bitmap frame = Bitmap.createScaledBitmap( ResourceUtils.decodeBitmap( getContext(), resId ), paintWidth, paintHeight, true );
        setForeground( new BitmapDrawable( getResources(), frame ) );
    }
    
    
    @Override
    protected boolean verifyDrawable( Drawable who ) {
            // Counting the foreground as this view's drawable lets its invalidations and scheduled
            // frames through.
            return super.verifyDrawable( who ) || who == foreground;
    }
}
