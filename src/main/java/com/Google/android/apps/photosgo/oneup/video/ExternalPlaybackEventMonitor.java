/*
 * Bridges system playback signals to the video player through three parts, each created with a
 * reference to this monitor: a MediaSession with a MediaSessionCallback, a HeadsetPlugReceiver,
 * and an audio focus request with an AudioFocusListener. The constructor activates the session and
 * passes the monitor to host.G().b. f() registers the headset receiver and reattaches the session
 * callback, e() undoes both, and b() releases the session and passes the monitor to owner.G().d.
 * detach swaps the pause and resume actions for Runnables fields when the current listener leaves.
 */
package com.google.android.apps.photosgo.oneup.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;

import unnamed.AudioFocusListener;
import unnamed.HeadsetPlugReceiver;
import unnamed.MediaSessionCallback;
import unnamed.PlaybackListener;
import unnamed.Runnables;
import unnamed.SessionListener;
import unnamed.SessionStateRelay;
import unnamed.bv;
import unnamed.ya;
import unnamed.yj;

public final class ExternalPlaybackEventMonitor implements ya {
    private final AudioManager audioManager;
    private final Context context;
    private final BroadcastReceiver headsetReceiver;
    public PlaybackListener listener;
    private final MediaSession mediaSession;
    public Runnable pauseAction;
    public Runnable resumeAction;
    /**
     * Made in a field initializer, so it exists before the constructor body runs. detach passes
     * this same instance to removeListener.
     */
    public final SessionListener sessionListener = new SessionStateRelay(this);
    MediaSession.Callback sessionCallback;
    final AudioFocusRequest focusRequest;

    public ExternalPlaybackEventMonitor(Context applicational, bv host, AudioManager audioman, Runnable onPause, Runnable onResume) {
        this.context = applicational;
        this.audioManager = audioman;
        this.pauseAction = onPause;
        this.resumeAction = onResume;
        // The session starts active with its callback set, even before f() has registered the
        // headset receiver.
        this.mediaSession = new MediaSession(this.context, "ExternalPlaybackEventMonitor");
        this.sessionCallback = new MediaSessionCallback(this);
        this.mediaSession.setCallback(this.sessionCallback);
        this.mediaSession.setActive(true);
        this.headsetReceiver = new HeadsetPlugReceiver(this);
        // Focus gain 2 is AUDIOFOCUS_GAIN_TRANSIENT, usage 1 is USAGE_MEDIA and content type 3 is
        // CONTENT_TYPE_MOVIE. The one request object is reused, so abandonAudioFocus releases
        // exactly what requestAudioFocus asked for.
        this.focusRequest = new AudioFocusRequest.Builder(2).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(3).build()).setOnAudioFocusChangeListener(new AudioFocusListener(this)).build();
        host.G().b(this);
    }

    @Override
    public final void b(yj owner) {
        this.mediaSession.release();
        owner.G().d(this);
    }

    @Override
    public final void e() {
        // Only f() registers the receiver, so e() must follow a matching f() or unregisterReceiver
        // throws IllegalArgumentException.
        this.context.unregisterReceiver(this.headsetReceiver);
        this.mediaSession.setActive(false);
        this.mediaSession.setCallback(null);
    }

    @Override
    public final void f() {
        this.context.registerReceiver(this.headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        this.mediaSession.setActive(true);
        this.mediaSession.setCallback(this.sessionCallback);
    }

    public final void abandonAudioFocus() {
        this.audioManager.abandonAudioFocusRequest(this.focusRequest);
    }

    public final void requestAudioFocus() {
        this.audioManager.requestAudioFocus(this.focusRequest);
    }

    public final void detach(PlaybackListener playbackListener) {
        // Only the active listener resets the actions. Any other listener that detaches still has
        // sessionListener removed but leaves the current actions in place.
        if (playbackListener == this.listener) {
            this.pauseAction = Runnables.noOpPause;
            this.resumeAction = Runnables.noOpResume;
            this.listener = null;
        }
        playbackListener.removeListener(this.sessionListener);
    }

    @Override
    public final void a(yj lifecycleOwner) {
    }

    @Override
    public final void c(yj lifecycleOwner) {
    }

    @Override
    public final void d(yj lifecycleOwner) {
    }
}
