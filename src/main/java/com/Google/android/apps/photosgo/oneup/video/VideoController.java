/*
 * Runs one VideoView through a state machine. setVideo moves UNINITIALIZED to SETUP, prepare loads
 * the URI and moves to PAUSE, play and pause switch between PLAY and PAUSE, and release goes back
 * to UNINITIALIZED. setVideo, prepare, play, pause, seekTo and setScrubbing are gated by
 * checkState, which turns a call made in the wrong state into a reported no-op. When a PhotoView
 * and ImageLoader are given, the PhotoView shows a loaded image while the VideoView is hidden.
 * State and progress go to VideoStateListeners, and an ExternalPlaybackEventMonitor handles audio
 * focus.
 */
package com.google.android.apps.photosgo.oneup.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.android.apps.photosgo.environment.BuildType;
import com.google.android.apps.photosgo.oneup.photo.PhotoView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.CompletionListener;
import unnamed.Consumers;
import unnamed.ContextHelper;
import unnamed.ControllerCallback;
import unnamed.ControllerDependencies;
import unnamed.ErrorLog;
import unnamed.ImageKeys;
import unnamed.ImageLoader;
import unnamed.ImageOptionsFactory;
import unnamed.ImageSettings;
import unnamed.InfoListener;
import unnamed.KeepScreenOn;
import unnamed.LifecycleHolder;
import unnamed.PreparedListener;
import unnamed.Schedulers;
import unnamed.SourceUtils;
import unnamed.UiExecutor;
import unnamed.VideoPeer;
import unnamed.VideoSource;
import unnamed.VideoState;
import unnamed.VideoStateListener;
import unnamed.bjz;
import unnamed.bv;
import unnamed.bvb;
import unnamed.bvt;
import unnamed.hgd;
import unnamed.hgh;
import unnamed.hph;
import unnamed.hth;
import unnamed.ya;
import unnamed.yj;

public final class VideoController implements ya {
    private final ExternalPlaybackEventMonitor monitor;
    private final bvb imageOptions;
    private boolean scrubbing;
    /**
     * Records that scrubbing began during PLAY, so ending the scrub restarts playback.
     */
    private boolean resumeAfterScrub;
    private final MediaPlayer.OnCompletionListener completionListener;
    private final VideoView videoView;
    private final Optional renderTarget;
    /**
     * Empty unless set from outside. Only seekTo with a nonzero mode reads it.
     */
    public Optional mediaPlayer = Optional.empty();
    private final Set listeners = new HashSet();
    private Optional imageLoader = Optional.empty();
    private Optional videoUri = Optional.empty();
    private final ImageSettings loadingSpec;
    private final hgh scheduler;
    private hgd progressTask = null;
    private final Optional photoView;
    /**
     * Metadata duration in ms from setVideo, -1 before any video; getDuration falls back to it.
     */
    private int duration = -1;
    /**
     * Highest position reported so far, or -1 after prepare and stop.
     */
    public int lastPosition = -1;
    public boolean enabled = true;
    /**
     * Limits the onVideoRendered listener callback to once per setVideo.
     */
    private boolean needsNotify = true;
    private final UiExecutor uiExecutor;
    public VideoState state = VideoState.UNINITIALIZED;
    private final BuildType buildType;

    public VideoController(VideoView videoView, VideoPeer videoPeer, PhotoView photoView, ImageLoader imageLoader, bv lifecycleHost, ImageSettings spec, hgh schedule, ControllerDependencies dependencies, UiExecutor gui, BuildType buildType, Optional renderTarget, byte[] firstTag, byte[] secondTag, byte[] thirdTag, byte[] fourthTag) {
        this.imageLoader = Optional.ofNullable(imageLoader);
        this.loadingSpec = spec;
        this.videoView = videoView;
        this.photoView = Optional.ofNullable(photoView);
        this.scheduler = schedule;
        this.uiExecutor = gui;
        this.buildType = buildType;
        this.renderTarget = renderTarget;
        ControllerCallback pause = new ControllerCallback(this, 12);
        ControllerCallback resume = new ControllerCallback(this, 13);
        // Context and AudioManager must be non-null. ControllerCallback codes 12 and 13 become the
        // monitor's pause and resume actions.
        this.monitor = new ExternalPlaybackEventMonitor(Objects.requireNonNull((Context) ((hth) dependencies.contextProvider).a()), (bv) ((LifecycleHolder) dependencies.hostProvider).instance, Objects.requireNonNull((AudioManager) ((hth) dependencies.audioManagerProvider).a()), pause, resume);
        this.imageOptions = new ImageOptionsFactory(videoPeer, 1);
        // 0 is AUDIOFOCUS_NONE, so the VideoView never requests focus itself; play and pause do it
        // through the monitor.
        videoView.setAudioFocusRequest(0);
        videoView.setOnPreparedListener(new PreparedListener(this, 1));
        this.completionListener = new CompletionListener(this, videoView);
        videoView.setOnCompletionListener(this.completionListener);
        lifecycleHost.G().b(this);
    }

    private final void cancelProgressTask() {
        hgd progressTask = this.progressTask;
        if (progressTask != null) {
            // cancel(false) lets a run already in progress finish. Clearing the field lets the
            // next play schedule a new task.
            progressTask.cancel(false);
            this.progressTask = null;
        }
    }

    public final boolean isPrepared() {
        return this.state == VideoState.PLAY || this.state == VideoState.PAUSE;
    }

    @Override
    public final void b(yj lifecycleOwner) {
        lifecycleOwner.G().d(this);
        release();
    }

    public final int getCurrentPosition() {
        int currentPosition = this.videoView.getCurrentPosition();
        // Example: with lastPosition 5000, a reading of 4980 returns 5000, and a reading of 5100
        // is stored and returned. Only seekTo, prepare and stop move lastPosition back.
        if (currentPosition < this.lastPosition) {
            return this.lastPosition;
        }
        this.lastPosition = currentPosition;
        return currentPosition;
    }

    public final int getDuration() {
        // Outside PLAY and PAUSE, or while the view reports -1, the metadata value is used. In
        // SETUP with durationMs 12000 this returns 12000.
        if ((this.state == VideoState.PLAY || this.state == VideoState.PAUSE) && this.videoView.getDuration() != -1) {
            return this.videoView.getDuration();
        }
        return this.duration;
    }

    public final void addListener(VideoStateListener videoStateListener) {
        this.listeners.add(videoStateListener);
    }

    public final void setVideo(VideoSource videoSource) {
        // Accepted only in UNINITIALIZED, so a second video needs release first.
        if (checkState(VideoState.UNINITIALIZED)) {
            this.videoUri = Optional.of(Uri.parse(SourceUtils.getUrl(videoSource)));
            this.needsNotify = true;
            // Sources whose URL starts with "rtsp" skip the image. Otherwise the VideoView is set
            // GONE (8) and the image loads into the PhotoView.
            if (this.photoView.isPresent() && this.imageLoader.isPresent() && !SourceUtils.getUrl(videoSource).startsWith("rtsp")) {
                this.videoView.setVisibility(8);
                ((bjz) ((ImageLoader) this.imageLoader.get()).load(ImageKeys.keyFor(videoSource)).I(new bvt(videoSource.signatureKey))).l(this.loadingSpec.transition()).e(this.imageOptions).o((ImageView) this.photoView.get());
            }
            this.state = VideoState.SETUP;
            notifyStateChanged();
            // Stored after the state notification but before notifyProgress, so the first progress
            // event carries the duration.
            this.duration = (int) videoSource.durationMs;
            notifyProgress();
        }
    }

    public final void onVideoRendered() {
        // The listener callback fires once per source; the steps after it run on every call,
        // including each seekTo.
        if (this.needsNotify) {
            for (VideoStateListener listener : (Set<VideoStateListener>) this.listeners) {
                listener.onVideoRendered();
            }
            this.needsNotify = false;
        }
        this.renderTarget.ifPresent(Consumers.releaseConsumer);
        this.photoView.ifPresent(Consumers.hideConsumer);
        notifyProgress();
    }

    public final void pause() {
        // PAUSE is accepted too, so a repeat call abandons focus and notifies again.
        if (checkState(VideoState.PLAY, VideoState.PAUSE)) {
            this.state = VideoState.PAUSE;
            this.videoView.pause();
            this.monitor.abandonAudioFocus();
            ContextHelper.sendEvent(KeepScreenOn.of(false), this.videoView);
            notifyStateChanged();
            // Paused playback schedules no progress task until play runs again.
            cancelProgressTask();
        }
    }

    public final void play() {
        // Requires prepare first: from SETUP or UNINITIALIZED nothing starts.
        if (checkState(VideoState.PLAY, VideoState.PAUSE)) {
            if (this.photoView.isPresent()) {
                // VISIBLE (0) undoes the GONE set by setVideo or stop.
                this.videoView.setVisibility(0);
            }
            this.monitor.requestAudioFocus();
            ContextHelper.sendEvent(KeepScreenOn.of(true), this.videoView);
            this.state = VideoState.PLAY;
            this.videoView.start();
            // Stops repeated play calls from scheduling a second task. pause and stop clear the
            // field.
            if (this.progressTask == null) {
                // Callback code 14 runs on the hgh scheduler with a 16 ms timing.
                this.progressTask = Schedulers.schedule(new ControllerCallback(this, 14), 16L, TimeUnit.MILLISECONDS, this.scheduler);
            }
            notifyStateChanged();
        }
    }

    public final void removeListener(VideoStateListener videoStateListener) {
        this.listeners.remove(videoStateListener);
    }

    public final void release() {
        if (this.photoView.isPresent() && this.imageLoader.isPresent()) {
            ((ImageLoader) this.imageLoader.get()).clear((ImageView) this.photoView.get());
        }
        stop();
        // stop leaves the state at PAUSE, so this reset is what makes setVideo accept a new
        // source.
        this.state = VideoState.UNINITIALIZED;
    }

    public final void seekTo(int position) {
        seekTo(position, 0);
    }

    public final void seekTo(int position, int mode) {
        if (checkState(VideoState.PLAY, VideoState.PAUSE)) {
            // Mode 0 always uses VideoView.seekTo. Any other mode uses MediaPlayer.seekTo(long,
            // int) when a player is held, and otherwise drops the mode.
            if (mode != 0) {
                if (this.mediaPlayer.isPresent()) {
                    ((MediaPlayer) this.mediaPlayer.get()).seekTo(position, mode);
                } else {
                    this.videoView.seekTo(position);
                }
            } else {
                this.videoView.seekTo(position);
            }
            // Makes backward seeks visible: at 8000, seekTo(3000) makes the next reading at least
            // 3000 instead of 8000.
            this.lastPosition = position;
            onVideoRendered();
            notifyProgress();
        }
    }

    public final void setScrubbing(boolean scrubbing) {
        if (checkState(VideoState.PLAY, VideoState.PAUSE)) {
            this.scrubbing = scrubbing;
            // Example: a scrub that starts in PLAY pauses and sets resumeAfterScrub, and ending it
            // plays and clears the flag. A scrub that starts in PAUSE stays paused.
            if (scrubbing) {
                if (this.state == VideoState.PLAY) {
                    this.resumeAfterScrub = true;
                    pause();
                    return;
                }
                return;
            } else if (this.resumeAfterScrub) {
                play();
                this.resumeAfterScrub = false;
                return;
            } else {
                this.resumeAfterScrub = false;
                return;
            }
        }
    }

    public final void prepare() {
        // Only SETUP is accepted, where setVideo has filled videoUri, so get() has a value.
        if (checkState(VideoState.SETUP)) {
            if (this.photoView.isPresent()) {
                this.videoView.setVisibility(0);
            }
            this.videoView.setOnInfoListener(new InfoListener(this, 1));
            this.videoView.setVideoURI((Uri) this.videoUri.get());
            // Moves to PAUSE without start(), so playback waits for play. The -1 drops any
            // position left from an earlier video.
            this.state = VideoState.PAUSE;
            this.lastPosition = -1;
            notifyProgress();
            notifyStateChanged();
        }
    }

    public final void prepareIfNeeded() {
        if (!isPrepared()) {
            prepare();
        }
    }

    public final void stop() {
        // Cancels first, so no progress task survives teardown even outside PLAY and PAUSE.
        cancelProgressTask();
        if (this.state == VideoState.PLAY || this.state == VideoState.PAUSE) {
            // pause passes its check here and leaves the state at PAUSE.
            pause();
            this.videoView.stopPlayback();
            this.videoView.seekTo(1);
            // Reset after the seek, so the next progress event shows the fresh position instead of
            // an older maximum.
            this.lastPosition = -1;
            notifyProgress();
            this.videoView.setVideoURI(null);
        }
        // Runs whenever a PhotoView exists, even if nothing was playing.
        if (this.photoView.isPresent()) {
            this.videoView.setVisibility(8);
            ((PhotoView) this.photoView.get()).setVisibility(0);
        }
    }

    public final void notifyProgress() {
        for (VideoStateListener listener : (Set<VideoStateListener>) this.listeners) {
            // Each listener triggers its own getCurrentPosition reading, and any reading may raise
            // lastPosition.
            listener.onProgress(getCurrentPosition(), getDuration(), this.scrubbing);
        }
    }

    public final void notifyStateChanged() {
        for (VideoStateListener videoStateListener : (Set<VideoStateListener>) this.listeners) {
            // Cases are VideoState ordinals.
            switch (this.state.ordinal()) {
                // Only ordinals 1 to 3 notify. Reordering VideoState changes which state reaches
                // which callback.
                case 1:
                case 2:
                    videoStateListener.onPlaybackActive();
                    continue;
                case 3:
                    videoStateListener.onPlaybackStopped(false);
                    continue;
                default:
                    continue;
            }
        }
    }

    public final boolean checkState(VideoState... videoStateArr) {
        boolean matches = false;
        for (VideoState videoState : videoStateArr) {
            // An empty argument list matches nothing and is reported.
            matches |= this.state == videoState;
        }
        if (!matches) {
            // Cases are BuildType ordinals.
            switch (this.buildType.ordinal()) {
                // Ordinals 0 and 1 pass false and the message to hph.s, and 2 and 3 log a new
                // Exception through ErrorLog. Any mismatch returns false.
                case 0:
                case 1:
                    hph.s(false, "Unexpected state in VideoController: actual = [%s], expected = %s", this.state.toString(), Arrays.toString(videoStateArr));
                    return false;
                case 2:
                case 3:
                    ErrorLog.log(new Exception(), "Unexpected state in VideoController: actual = [%s], expected = %s", this.state.toString(), Arrays.toString(videoStateArr));
                    return false;
                default:
                    break;
            }
        }
        return matches;
    }

    public final boolean isInitialized() {
        return this.state != VideoState.UNINITIALIZED;
    }

    public final boolean isPlaying() {
        return this.state == VideoState.PLAY;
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

    @Override
    public final void e() {
    }

    @Override
    public final void f() {
    }
}
