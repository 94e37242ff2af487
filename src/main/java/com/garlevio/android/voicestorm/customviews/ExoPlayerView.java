/*
 * Hosts an ExoPlayer PlayerView and turns player events and control clicks into the base class's
 * playback hooks and this view's listeners. The constructors add the PlayerView, install a control
 * dispatcher that reports seek direction, and bind the custom caption and fullscreen buttons.
 * prepareSource then obtains a TrackPlayer and registers this view as its listener. It must run
 * before getDuration, getPosition, pausePlayer, attachSurface or setCaptionsOn, which use the
 * player without a null check. A started flag lets the first start, later resumes, pauses and the
 * end each reach a different hook.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.FullScreenChromeClient;

import com.garlevio.android.voicestorm.media.TrackPlayer;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Map;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class ExoPlayerView extends VideoPlayerView implements View.OnClickListener, Player.EventListener {
    
    private PlayerView      playerView;
    private String          preferredLanguage;
    private ImageButton     playButton;
    private ImageButton     fullscreenEnterButton;
    private ImageButton     fullscreenExitButton;
    private ImageButton     captionsOnButton;
    private ImageButton     captionsOffButton;
    private TrackPlayer     player;
    private FullScreenChromeClient.FullScreenListener    fullscreenListener;
    private CaptionsChangeListener captionsChangeListener;
    
    private ExoPlayerView.PlaybackErrorListener playbackErrorListener;
    /**
     * Set at the first ready-and-playing state and cleared when playback ends, so the next start
     * after an end counts as a first start again.
     */
    private boolean                             playbackStarted;
    /**
     * While false, setFullscreenController leaves the fullscreen buttons hidden.
     */
    private boolean                             fullscreenEnabled = true;
    /**
     * While false, updateCaptionsState hides both caption buttons whatever the player's tracks.
     */
    private boolean                             captionsEnabled   = true;
    
    
    public ExoPlayerView( Context context ) {
        super( context );
        setupPlayerView();
    }
    
    
    public ExoPlayerView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        setupPlayerView();
    }
    
    
    public ExoPlayerView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        setupPlayerView();
    }
    
    
    /**
     * Runs from every constructor. bindControls searches the PlayerView's children, so it comes
     * after the PlayerView is created.
     */
    private void setupPlayerView() {
        playerView = new PlayerView( getContext() );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        layoutParams.gravity = Gravity.CENTER;
        addView( playerView, layoutParams );
        // 0: fit
        playerView.setResizeMode( 0 );
        
        // The dispatcher is skipped in the layout editor's preview.
        if( !isInEditMode() ) {
            playerView.setControlDispatcher( new PlaybackControlDispatcher() );
        }
        
        bindControls();
    }
    
    
    /**
     * Entering hands this view to the listener through allowCustomView. Exiting first shows the
     * playback controls again, then tells the listener. Without a listener the request is only
     * logged.
     */
    private void changeFullscreenMode( boolean enter ) {
        if( fullscreenListener != null ) {
            if( enter ) {
                fullscreenListener.allowCustomView( this );
            } else {
                playerView.showController();
                fullscreenListener.onExitFullScreen( this );
            }
        } else {
            Log.e( "ExoPlayerView", "changeFullscreenMode: " + (enter ? "enter" : "exit") + ", no fullscreen listener" );
        }
    }
    
    
    /**
     * Searches direct children only, and returns null when none of them is a PlayerControlView.
     */
    private static PlayerControlView findControlView( PlayerView playerView ) {
        int n = playerView.getChildCount();
        for( int i = 0; i < n; i++ ) {
            View child = playerView.getChildAt( i );
            if( child instanceof PlayerControlView ) {
                return (PlayerControlView)child;
            }
        }
        return null;
    }
    
    
    /**
     * Looks the buttons up by id in the control layout. When no control view is found, every
     * button field stays null.
     */
    private void bindControls() {
        PlayerControlView controlView = findControlView( playerView );
        if( controlView != null ) {
            playButton = controlView.findViewById( R.id.exo_play );
            ImageButton pauseButton = controlView.findViewById( R.id.exo_pause );
    
            fullscreenEnterButton = controlView.findViewById( R.id.fullscreen_enter );
            fullscreenExitButton = controlView.findViewById( R.id.fullscreen_exit );
    
            captionsOnButton = controlView.findViewById( R.id.closed_caption_on );
            captionsOffButton = controlView.findViewById( R.id.closed_caption_off );
    
            // At first only the enter-fullscreen and captions-off buttons show.
            fullscreenExitButton.setVisibility( GONE );
            captionsOnButton.setVisibility( GONE );
            
            fullscreenEnterButton.setOnClickListener( this );
            fullscreenExitButton.setOnClickListener( this );
            captionsOnButton.setOnClickListener( this );
            captionsOffButton.setOnClickListener( this );
        }
    }
    
    
    private void notifyCaptionsChanged() {
        if( captionsChangeListener != null ) {
            captionsChangeListener.onCaptionsChanged( player );
        }
    }
    
    
    /**
     * Caption buttons appear only while captions are allowed and the player's text track is
     * enabled. In that case the player's isSelectionEmpty result is passed on as the on state.
     */
    private void updateCaptionsState() {
        if( captionsEnabled && player.isTextTrackEnabled() ) {
            setCaptionsController( player.isSelectionEmpty() );
        } else {
            hideCaptionButtons();
        }
    }
    
    
    /**
     * The two buttons are exclusive: on shows captions-off and hides captions-on, and off does the
     * reverse.
     */
    private void setCaptionsController( boolean captionsOn ) {
        Log.d( "ExoPlayerView", "setCaptionsController: captionsOn: " + captionsOn );
        captionsOnButton.setVisibility( captionsOn ? GONE : VISIBLE );
        captionsOffButton.setVisibility( captionsOn ? VISIBLE : GONE );
    }
    
    
    @Override
    public boolean isPlayerActive() {
        // 3: ready
        return player != null && player.getPlaybackState() == 3 && player.getPlayWhenReady();
    }
    
    
    @Override
    protected void onPlaybackStarted() {
        super.onPlaybackStarted();
        
        // Reattaches the surface on resume only while this view is still registered on the player;
        // release removes that registration.
        if( player.isListenerRegistered( this ) ) {
            attachSurface();
        }
    }
    
    
    @Override
    public void onTracksChanged( TrackGroupArray trackGroups, TrackSelectionArray trackSelections ) {
        Log.d( "ExoPlayerView", "EventListener.onTracksChanged: trackGroups: " + trackGroups + ", trackSelections: " + trackSelections );
        // Track changes can add or drop a text track, so the caption buttons are recomputed.
        updateCaptionsState();
    }
    
    
    @Override
    public void release() {
        // Unregisters this view, detaches the player and pauses it if it is playing. The player
        // itself goes through TrackPlayer.release only when playback ends.
        if( player != null ) {
            beforeRelease();
            player.removeListener( this );
            playerView.setPlayer( null );
            
            if( player.getPlaybackState() == 3 && player.getPlayWhenReady() ) {
                player.setPlayWhenReady( false );
            }
        }
    }
    
    
    @Override
    public void pausePlayer() {
        player.setPlayWhenReady( false );
    }
    
    
    public void hideCaptionButtons() {
        captionsOnButton.setVisibility( GONE );
        captionsOffButton.setVisibility( GONE );
    }
    
    
    public void hideFullscreenButtons() {
        fullscreenEnterButton.setVisibility( GONE );
        fullscreenExitButton.setVisibility( GONE );
    }
    
    
    @Override
    public void onPositionDiscontinuity( Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason ) {
        Log.d( "ExoPlayerView", "onPositionDiscontinuity() called with: oldPosition = [" + oldPosition + "], newPosition = [" + newPosition + "], reason = [" + reason + "]" );
    }
    
    
    @Override
    public void onPlaybackStateChanged( int playbackState ) {
        // 4: ended, 3: ready
        if( playbackState == 4 ) {
            // Clearing the flag makes the next ready-and-playing state run onPlaybackFirstStarted
            // again.
            onPlaybackEnded();
            playbackStarted = false;
            TrackPlayer.release( player );
        } else if( playbackState == 3 ) {
            // Ready with play-when-ready: the first time hides the controller and runs the
            // first-start hook, and later times run onPlaybackStarted. Ready without
            // play-when-ready counts as a pause only after playback has started, so a prepared but
            // unstarted player reports nothing. Other states are ignored.
            if( player.getPlayWhenReady() ) {
                if( !playbackStarted ) {
                    playbackStarted = true;
                    onPlaybackFirstStarted();
                    playerView.hideController();
                } else {
                    onPlaybackStarted();
                }
            } else if( playbackStarted ) {
                onPlaybackPaused();
            }
        }
    }
    
    
    @Override
    public long getDuration() {
        return player.getDuration();
    }
    
    
    public PlayerView getExoPlayerView() {
        return playerView;
    }
    
    
    public PlaybackErrorListener getOnPlaybackErrorListener() {
        return playbackErrorListener;
    }
    
    
    public PlayerControlView getPlaybackControlView() {
        return findControlView( playerView );
    }
    
    
    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }
    
    
    public void pausePlayback() {
        if( player != null ) {
            player.setPlayWhenReady( false );
        }
    }
    
    
    public void clickPlayButton() {
        // Simulates a tap on the control's play button, then attaches the video surface to the
        // player.
        playButton.performClick();
        attachSurface();
    }
    
    
    public void prepareSource( @NonNull Uri media_uri, @Nullable String extension, @Nullable Map<String, String> subtitle_tracks ) {
        // The preferred language kept by setPreferredLanguage is passed to TrackPlayer.obtain.
        player = TrackPlayer.obtain( getContext(), media_uri, extension, subtitle_tracks, preferredLanguage );
        // Removing before adding keeps this view registered once, even if obtain returns a player
        // it already listens to.
        player.removeListener( this );
        player.addListener( this );
        playerView.setPlayer( player );
        updateCaptionsState();
    }
    
    
    public void attachSurface() {
        // The cast assumes the PlayerView renders video into a SurfaceView.
        player.setVideoSurfaceView( (SurfaceView)playerView.getVideoSurfaceView() );
    }
    
    
    public void startPlayback() {
        if( player != null ) {
            player.setPlayWhenReady( true );
        }
    }
    
    
    @Override
    public void onPlayerError( ExoPlaybackException error ) {
        Log.e( "ExoPlayerView", "onPlayerError: exception: " + error, error );
        
        // The listener hears of the error before release detaches the player.
        if( playbackErrorListener != null ) {
            playbackErrorListener.onPlaybackError( error );
        }
        
        release();
    }
    
    
    @Override
    public void onClick( View v ) {
        // Both caption buttons only notify the captions listener with the current player; this
        // view changes no caption state here.
        if( v instanceof ImageButton ) {
            switch( v.getId() ) {
                case R.id.closed_caption_off:
                case R.id.closed_caption_on:
                    notifyCaptionsChanged();
                    break;
                case R.id.fullscreen_enter:
                    changeFullscreenMode( true );
                    break;
                case R.id.fullscreen_exit:
                    changeFullscreenMode( false );
                    break;
                default:
                    Log.e( "ExoPlayerView", "onClick: unknown ID: " + v );
            }
        }
    }
    
    
    public void setCaptionsChangeListener( CaptionsChangeListener captionsChangeListener ) {
        this.captionsChangeListener = captionsChangeListener;
    }
    
    
    public void setCaptionsEnabled( boolean captionsEnabled ) {
        this.captionsEnabled = captionsEnabled;
        if( !captionsEnabled ) {
            hideCaptionButtons();
        }
    }
    
    
    public void setCaptionsOn( boolean captionsOn ) {
        // Changes the text track and the buttons together, whatever captionsEnabled is.
        player.setTextTrackEnabled( captionsOn );
        setCaptionsController( captionsOn );
    }
    
    
    public void setFullscreenController( boolean fullscreen ) {
        if( fullscreenEnabled ) {
            fullscreenEnterButton.setVisibility( fullscreen ? GONE : VISIBLE );
            fullscreenExitButton.setVisibility( fullscreen ? VISIBLE : GONE );
        }
    }
    
    
    public void setFullscreenEnabled( boolean fullscreenEnabled ) {
        this.fullscreenEnabled = fullscreenEnabled;
        if( !fullscreenEnabled ) {
            hideFullscreenButtons();
        }
    }
    
    
    public void setFullscreenListener( FullScreenChromeClient.FullScreenListener fullscreenListener ) {
        this.fullscreenListener = fullscreenListener;
    }
    
    
    public void setOnPlaybackErrorListener( ExoPlayerView.PlaybackErrorListener onPlaybackErrorListener ) {
        this.playbackErrorListener = onPlaybackErrorListener;
    }
    
    
    public void setPreferredLanguage( String language ) {
        Log.d( "ExoPlayerView", "setPreferredLanguage: language: " + language );
        this.preferredLanguage = language;
        // Stored for the next prepareSource, and applied at once to any current player.
        if( player != null ) {
            player.setPreferredTextLanguage( getContext(), preferredLanguage );
        }
    }
    
    
    /**
     * Called when either caption button is tapped, with this view's current player.
     */
    public interface CaptionsChangeListener {
        void onCaptionsChanged( @NonNull TrackPlayer exoPlayer );
    }
    
    /**
     * Keeps the default behaviour for every control action and also reports seek direction to the
     * enclosing view's seek hooks.
     */
    private class PlaybackControlDispatcher extends DefaultControlDispatcher {
    
        @Override
        public boolean dispatchSeekTo( Player player, int windowIndex, long positionMs ) {
            if( player == null ) {
                return false;
            }
    
            // Window and position are read before the seek, since the player reports the new ones
            // after it.
            final long startWindow = player.getCurrentWindowIndex();
            final long startPosition = player.getCurrentPosition();
            final boolean result = super.dispatchSeekTo( player, windowIndex, positionMs );
            if( result ) {
                // A window change decides the direction; within one window the position does.
                // Seeking from 10000 ms to 5000 ms in the same window calls onSeekBackward, and an
                // equal target calls neither hook.
                if( startWindow < windowIndex ) {
                    ExoPlayerView.this.onSeekForward();
                } else if( windowIndex < startWindow ) {
                    ExoPlayerView.this.onSeekBackward();
                } else if( startPosition < positionMs ) {
                    ExoPlayerView.this.onSeekForward();
                } else if( positionMs < startPosition ) {
                    ExoPlayerView.this.onSeekBackward();
                }
            }
            return result;
        }
        
        
        @Override
        public boolean dispatchSetPlayWhenReady( Player player, boolean playWhenReady ) {
            return super.dispatchSetPlayWhenReady( player, playWhenReady );
        }
        
        
        @Override
        public boolean dispatchSetRepeatMode( Player player, int repeatMode ) {
            return super.dispatchSetRepeatMode( player, repeatMode );
        }
        
        
        @Override
        public boolean dispatchSetShuffleModeEnabled( Player player, boolean shuffleModeEnabled ) {
            return super.dispatchSetShuffleModeEnabled( player, shuffleModeEnabled );
        }
    }
    
    /**
     * Told of each player error just before this view runs release.
     */
    public interface PlaybackErrorListener {
        void onPlaybackError( ExoPlaybackException exoPlaybackException );
    }
}
