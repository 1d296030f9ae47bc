/*
 * Builds video players for media items, keeps the ones still live, and releases every one of them
 * when its b callback runs. createPlayer picks FallbackVideoPlayer when the item's URI scheme is
 * in the configured list or its MIME type passes a config predicate, and ExoVideoPlayer otherwise.
 * One ExternalPlaybackEventMonitor, built from Context, fragment and AudioManager providers plus
 * pause and stop handlers, is shared by every player. Each new player becomes the one that monitor
 * watches. releasePlayer detaches, releases and forgets a single player.
 */
package com.google.android.apps.photosgo.oneup.video2.impl;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.google.android.apps.photosgo.oneup.video.ExternalPlaybackEventMonitor;
import com.google.android.apps.photosgo.oneup.video2.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import unnamed.ConfigPredicate;
import unnamed.ExoPlayerDependencies;
import unnamed.ExoVideoPlayer;
import unnamed.FallbackVideoPlayer;
import unnamed.MediaItem;
import unnamed.MediaItems;
import unnamed.MediaPlayerFactory;
import unnamed.OptionalUtil;
import unnamed.PlaybackEventHandlers;
import unnamed.PlaybackLogger;
import unnamed.PlayerCommand;
import unnamed.PlayerSettings;
import unnamed.ProviderTriple;
import unnamed.TaskExecutor;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerPool;
import unnamed.WallpaperDependencies;
import unnamed.bv;
import unnamed.hqj;
import unnamed.hth;
import unnamed.ya;
import unnamed.yj;

public final class VideoPlayerPoolImpl implements VideoPlayerPool, ya {
    private final ProviderTriple fallbackDeps;
    private final ExoPlayerDependencies exoPlayerDeps;
    private final ExternalPlaybackEventMonitor playbackMonitor;
    /**
     * Players created and not yet released, in creation order; b and releasePlayer work from this
     * list.
     */
    final List<VideoPlayer> players = new ArrayList<>();
    private final WallpaperDependencies config;

    public VideoPlayerPoolImpl(WallpaperDependencies config, ProviderTriple fallbackDeps, ExoPlayerDependencies exoPlayerDeps, ProviderTriple monitorDeps, bv fragment, byte[] unusedFirst, byte[] unusedSecond, byte[] unusedThird) {
        this.config = config;
        this.fallbackDeps = fallbackDeps;
        this.exoPlayerDeps = exoPlayerDeps;
        // Built once per pool; Objects.requireNonNull makes construction fail with
        // NullPointerException if the Context or AudioManager provider yields null.
        this.playbackMonitor = new ExternalPlaybackEventMonitor(Objects.requireNonNull((Context) ((hth) monitorDeps.first).a()), (bv) ((hqj) monitorDeps.second).a, Objects.requireNonNull((AudioManager) ((hth) monitorDeps.third).a()), PlaybackEventHandlers.pauseHandler, PlaybackEventHandlers.stopHandler);
        fragment.G().b(this);
    }

    @Override // unnamed.ya
    public final void a(yj lifecycleOwner) {
    }

    @Override // unnamed.ya
    public final void b(yj lifecycleOwner) {
        // Each player is detached from the monitor before it is released. The list is cleared only
        // after the loop, so nothing is removed while it is being iterated.
        for (VideoPlayer player : this.players) {
            this.playbackMonitor.detach(player);
            player.release();
        }
        this.players.clear();
    }

    @Override // unnamed.ya
    public final void c(yj lifecycleOwner) {
    }

    @Override // unnamed.ya
    public final void d(yj lifecycleOwner) {
    }

    @Override // unnamed.ya
    public final void e() {
    }

    @Override // unnamed.ya
    public final void f() {
    }

    @Override // unnamed.VideoPlayerPool
    public final VideoPlayer createPlayer(VideoPlayerView videoPlayerView, MediaItem desc) {
        // The scheme test runs first. Example: with "content" in the configured schemes, a content
        // URI takes the fallback path whatever its MIME type. Otherwise a present MIME type is
        // tested by ConfigPredicate, and an absent one leads to ExoVideoPlayer. All dependencies
        // are pulled from their providers at this moment.
        Uri uri = Uri.parse(MediaItems.uriString(desc));
        // Configured schemes and matching media use the fallback player.
        VideoPlayer player = ((((List) this.config.schemes).contains(Uri.parse(MediaItems.uriString(desc)).getScheme()) || OptionalUtil.toOptional(MediaItems.mimeType(desc)).filter(new ConfigPredicate(this.config, 2, null)).isPresent()))
                ? new FallbackVideoPlayer((MediaPlayerFactory) ((hth) this.fallbackDeps.third).a(), (PlaybackLogger) ((hth) this.fallbackDeps.second).a(),
                        Objects.requireNonNull((Optional) ((hth) this.fallbackDeps.first).a()), Objects.requireNonNull(videoPlayerView),
                        Objects.requireNonNull(uri), null)
                : new ExoVideoPlayer(Objects.requireNonNull((Context) ((hth) this.exoPlayerDeps.contextProvider).a()), (PlaybackLogger) ((hth) this.exoPlayerDeps.loggerProvider).a(),
                        (PlayerSettings) ((hth) this.exoPlayerDeps.settingsProvider).a(), Objects.requireNonNull((TaskExecutor) ((hth) this.exoPlayerDeps.executorProvider).a()),
                        Objects.requireNonNull((TaskExecutor) ((hth) this.exoPlayerDeps.playbackExecutorProvider).a()), Objects.requireNonNull((Optional) ((hth) this.exoPlayerDeps.optionalProvider).a()),
                        Objects.requireNonNull(videoPlayerView), Objects.requireNonNull(uri), null, null, null, null);
        // Attaching the new player replaces the one the monitor watched before. That previous
        // player is detached but stays in the players list unreleased.
        ExternalPlaybackEventMonitor externalPlaybackEventMonitor = this.playbackMonitor;
        VideoPlayer previous = externalPlaybackEventMonitor.player;
        if (previous != null) {
            externalPlaybackEventMonitor.detach(previous);
        }
        externalPlaybackEventMonitor.player = player;
        // Both commands are rebuilt around the new player, so neither still refers to the previous
        // one.
        externalPlaybackEventMonitor.pauseCommand = new PlayerCommand(player, 10);
        externalPlaybackEventMonitor.stopCommand = new PlayerCommand(player, 11);
        player.addListener(externalPlaybackEventMonitor.playerListener);
        // Added only after the monitor hookup, so b will detach and release it along with the
        // rest.
        this.players.add(player);
        return player;
    }

    @Override // unnamed.VideoPlayerPool
    public final void releasePlayer(VideoPlayer player) {
        // Detach and release run even for a player that is not in the list; in that case remove
        // just returns false.
        this.playbackMonitor.detach(player);
        player.release();
        this.players.remove(player);
    }
}
