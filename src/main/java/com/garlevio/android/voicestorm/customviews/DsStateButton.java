/*
 * A button whose text colour, text, background and left icon are picked from per-state arrays by
 * the current state index. setStates must be called first: it only fixes the required array
 * length, and each per-state setter checks against it. setCurrentState calls updateState only when
 * the index changes, and the index is used directly as the array position.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.Utilities;

public class DsStateButton extends DsButton {
    
    private int[] states;
    private Integer[] stateColors;
    private int currentState;
    private String[] stateTexts;
    private LayerDrawable[] stateDrawables;
    private Drawable[] stateIcons;
    
    
    public DsStateButton( Context context ) {
        super( context );
    }
    
    
    public DsStateButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }
    
    
    public DsStateButton( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }
    
    
    /**
     * Throws when setStates has not been called or when the array length differs. The message
     * names the array type, as in "String[] needs to have 3 items".
     */
    public <T> void checkStatesLength( T[] stateArray ) {
        if( this.states == null ) {
            throw new RuntimeException(
                    "There are no states yet. Make sure you have called " + "setStates(int[] states) first." );
        }
        
        if( stateArray.length != this.states.length ) {
            throw new RuntimeException( stateArray.getClass().getSimpleName() + " needs to have " + this.states.length + " items" );
        }
    }
    
    
    /**
     * Left empty so the per-state backgrounds keep their own colours, and the base class never
     * sets its tinted copy.
     */
    @Override
    protected void applyBackgroundTint() {
        // Intentionally no tint.
    }
    
    
    @CallSuper
    protected void updateState() {
        if( stateColors != null ) {
            setTextColor( stateColors[getCurrentState()] );
        }
        
        if( this.stateTexts != null ) {
            setText( this.stateTexts[getCurrentState()] );
        }
        
        if( this.stateDrawables != null ) {
            setBackground( this.stateDrawables[getCurrentState()] );
        }
        
        if( stateIcons != null ) {
            Drawable icon = stateIcons[getCurrentState()];
            // Icons are drawn at 62% of their intrinsic size, truncated, so a 48 px icon becomes
            // 29 px. The tint comes from stateColors, so colours must be set whenever icons are.
            icon.setBounds( 0, 0, (int)(icon.getIntrinsicWidth() * 0.62), (int)(icon.getIntrinsicHeight() * 0.62) );
            DrawableCompat.setTint( DrawableCompat.wrap( icon ), stateColors[getCurrentState()] );
            setCompoundDrawables( icon, null, null, null );
            setCompoundDrawablePadding( Utilities.dpToPx( getContext(), 4f ) );
        }
    }
    
    
    public int getCurrentState() {
        return this.currentState;
    }
    
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clears both TextView's minimum height and View's minimum height, since either one alone
        // would still hold the button taller.
        setMinHeight( 0 );
        setMinimumHeight( 0 );
        setAllCaps( false );
    }
    
    
    public void setColorForStates( Integer[] colors ) {
        checkStatesLength( colors );
        stateColors = colors;
    }
    
    
    public void setCurrentState( int state ) {
        // The index starts at 0, so setting 0 before any other state skips updateState and applies
        // nothing.
        if( this.currentState != state ) {
            this.currentState = state;
            updateState();
        }
    }
    
    
    public void setDrawableForStates( LayerDrawable[] stateDrawables ) {
        checkStatesLength( stateDrawables );
        this.stateDrawables = stateDrawables;
    }
    
    
    public void setIconForStates( Drawable[] stateIcons ) {
        checkStatesLength( stateIcons );
        this.stateIcons = stateIcons;
    }
    
    
    /**
     * Properties needed to be linked with the Button.
     */
    public void setStates( int[] states ) {
        this.states = states;
    }
    
    
    public void setTextForStates( String[] stateTexts ) {
        checkStatesLength( stateTexts );
        this.stateTexts = stateTexts;
    }
}
