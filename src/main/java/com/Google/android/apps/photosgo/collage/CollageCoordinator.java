package com.google.android.apps.photosgo.collage;

import java.util.Optional;

import unnamed.AimSource;
import unnamed.CollageDismisser;
import unnamed.ContextHelper;
import unnamed.ExtensionRegistry;
import unnamed.FirstCollageListener;
import unnamed.HostFragment;
import unnamed.LifecycleObserver;
import unnamed.LifecycleOwner;
import unnamed.Listener;
import unnamed.ListenerRegistry;
import unnamed.MessageFactory;
import unnamed.SecondCollageListener;

/**
 * Both collage listeners are registered in the constructor, not in onCreate. All lifecycle
 * callbacks here are empty.
 */
public final class CollageCoordinator implements LifecycleObserver {
    public final HostFragment fragment;
    public final ListenerRegistry listenerRegistry;
    public final ExtensionRegistry dependency;
    public final AimSource primaryAim;
    public final AimSource secondaryAim;
    public final Optional optionalSource;
    public final Listener firstListener = new FirstCollageListener(this);
    public final Listener secondListener = new SecondCollageListener(this);
    public Optional pending = Optional.empty();

    /**
     * The three byte[] parameters are never read.
     */
    public CollageCoordinator(Optional optionalSource, AimSource primaryAim, HostFragment fragment, ListenerRegistry listenerRegistry, AimSource secondaryAim, ExtensionRegistry dependency, byte[] unused1, byte[] unused2, byte[] unused3) {
        this.optionalSource = optionalSource;
        this.primaryAim = primaryAim;
        this.fragment = fragment;
        this.listenerRegistry = listenerRegistry;
        this.secondaryAim = secondaryAim;
        this.dependency = dependency;
        fragment.getLifecycle().addObserver(this);
        listenerRegistry.register(this.firstListener);
        listenerRegistry.register(this.secondListener);
    }

    /**
     * Dismisses the pending item if there is one, then resets it to empty, so a second call does
     * nothing.
     */
    public final void clearPending() {
        this.pending.ifPresent(CollageDismisser.dismiss);
        this.pending = Optional.empty();
    }

    /**
     * The message event is sent first, and only then is the pending item cleared.
     */
    public final void showMessage(int message) {
        ContextHelper.sendEvent(MessageFactory.create(this.fragment.getString(message)), this.fragment);
        this.clearPending();
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {}

    @Override
    public final void onStart(LifecycleOwner owner) {}

    @Override
    public final void onResume(LifecycleOwner owner) {}

    @Override
    public final void onPause(LifecycleOwner owner) {}

    @Override
    public final void onStop() {}

    @Override
    public final void onDestroy() {}
}
