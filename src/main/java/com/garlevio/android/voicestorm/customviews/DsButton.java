/*
 * A button that can draw an icon and its label side by side, centred as one group, and that tints
 * a copy of its background with its text colour, faded when disabled. With an icon, setText keeps
 * the label in a field and gives TextView no text, so onDraw alone draws it. Subclasses can
 * replace the tinting by overriding applyBackgroundTint.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.garlevio.enterprise.iamvz.R;

import app.util.ViewUtils;

public class DsButton extends AppCompatButton {
    
    CharSequence text;
    private Drawable backgroundDrawable;
    private Drawable iconDrawable;
    
    
    public DsButton( Context context ) {
        super( context );
        readAttributes( context, null, 0 );
    }
    
    
    public DsButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
        readAttributes( context, attrs, 0 );
    }
    
    
    public DsButton( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        readAttributes( context, attrs, defStyleAttr );
    }
    
    
    /**
     * Scales the colour's existing alpha by the theme's disabledAlpha instead of replacing it. For
     * an opaque colour (alpha 255) and a disabledAlpha of 0.5, the new alpha is Math.round(127.5)
     * = 128, with RGB unchanged.
     */
    @ColorInt
    private static int withDisabledAlpha( Context context, @ColorInt int color ) {
        TypedValue disabledAlpha = new TypedValue();
        context.getTheme().resolveAttribute( android.R.attr.disabledAlpha, disabledAlpha, true );
        return ColorUtils.setAlphaComponent( color, Math.round( Color.alpha( color ) * disabledAlpha.getFloat() ) );
    }
    
    
    /**
     * Runs after the superclass constructor. Any inflated text has already reached TextView
     * directly at that point, because iconDrawable was still null.
     */
    private void readAttributes( Context context, AttributeSet attrs, int defStyleAttr ) {
        // Index 0 is read as the icon drawable and index 1 as the override-text-colour flag, so
        // both must follow the order of R.styleable.DsButton.
        TypedArray ta = context.getTheme().obtainStyledAttributes( attrs, R.styleable.DsButton, defStyleAttr, 0 );
        final boolean overrideTextColor = ta.getBoolean( R.styleable.DsButton_overrideTextColor, false );
        if( overrideTextColor ) {
            setTextColor( ViewUtils.resolveTextColor( this ) );
        }
        iconDrawable = ta.getDrawable( R.styleable.DsButton_buttonIcon );
        ta.recycle();
        // Passing the current text back through setText, now that iconDrawable is set, moves it
        // into the text field.
        if( iconDrawable != null ) {
            setText( getText() );
        }
    }
    
    
    /**
     * The disabled entry comes first because a ColorStateList returns the first entry whose state
     * spec matches.
     */
    public static ColorStateList createDisabledStateList( Context context, @ColorInt int colorEnabled ) {
        @ColorInt int colorDisabled = withDisabledAlpha( context, colorEnabled );
        return ViewUtils.StateListBuilder.create()
                               .addState( -android.R.attr.state_enabled, colorDisabled )
                               .addState( android.R.attr.state_enabled, colorEnabled )
                               .build();
    }
    
    
    /**
     * Does nothing until onFinishInflate has copied the background.
     */
    protected void applyBackgroundTint() {
        if( backgroundDrawable != null ) {
            DrawableCompat.setTintList( backgroundDrawable, createDisabledStateList( getContext(), ViewUtils.resolveTextColor( this ) ) );
            setBackground( backgroundDrawable );
        }
    }
    
    
    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        
        if( iconDrawable != null ) {
            iconDrawable.setBounds( 0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight() );
            
            // Icon and text are drawn side by side, centred together
            int width = (int)getPaint().measureText( text.toString() );
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            float textHeight = fm.bottom - fm.ascent;
            
            // Centres icon, compound padding and text together horizontally, and the icon
            // vertically, using integer division. For a 200 px view, 80 px of text, a 24 px icon
            // and 8 px padding, x = (200 - 80 - 24 - 8) / 2 = 44.
            canvas.translate( (getWidth() - width - iconDrawable.getIntrinsicWidth() - getCompoundDrawablePadding()) / 2,
                              (getHeight() - iconDrawable.getIntrinsicHeight()) / 2 );
            iconDrawable.draw( canvas );
            canvas.drawText( text, 0, text.length(), iconDrawable.getBounds().right + getCompoundDrawablePadding(), (getHeight() - textHeight) / 2f,
                             getPaint() );
        }
    }
    
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A new drawable from the mutated background's constant state lets the tint apply to this
        // view only. The view must already have a background by this point.
        backgroundDrawable = getBackground().mutate().getConstantState().newDrawable();
        applyBackgroundTint();
    }
    
    
    @Override
    public void setText( CharSequence text, BufferType type ) {
        if( iconDrawable != null ) {
            this.text = text;
            super.setText( null, type );
        } else {
            super.setText( text, type );
        }
    }
}
