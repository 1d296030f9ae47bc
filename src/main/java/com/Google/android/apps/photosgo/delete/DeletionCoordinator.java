package com.google.android.apps.photosgo.delete;

import com.google.android.apps.photosgo.storage.permission.PermissionGranter;

import java.util.Optional;

import unnamed.AccountProvider;
import unnamed.ActiveDialog;
import unnamed.ContextHelper;
import unnamed.DeleteEvent;
import unnamed.DeleteResult;
import unnamed.DeletionListener;
import unnamed.HostFragment;
import unnamed.LifecycleObserver;
import unnamed.LifecycleOwner;
import unnamed.Listener;
import unnamed.ListenerRegistry;
import unnamed.Logger;
import unnamed.MediaRef;
import unnamed.MessageFactory;
import unnamed.PermissionCallback;
import unnamed.ResultHandler;

/**
 * Allows only one delete at a time, guarded by inProgress. The completion listener is registered
 * in onCreate.
 */
public final class DeletionCoordinator implements LifecycleObserver {

    public final HostFragment fragment;
    public final ResultHandler resultHandler;
    public final ListenerRegistry registry;
    private final PermissionGranter permissionGranter;
    public final AccountProvider accountProvider;

    /**
     * Set by deleteMedia. Cleared by finishDelete, showMessage or onStop.
     */
    private boolean inProgress = false;
    public ActiveDialog activeDialog;
    public final Listener completionListener = new DeletionListener(this);
    public Optional
            pendingTarget = Optional.empty();

    public DeletionCoordinator(
            HostFragment fragment,
            ResultHandler resultHandler,
            ListenerRegistry registry,
            PermissionGranter permissionGranter,
            AccountProvider accountProvider,
            byte[] unused) {
        this.fragment = fragment;
        this.resultHandler = resultHandler;
        this.registry = registry;
        this.permissionGranter = permissionGranter;
        this.accountProvider = accountProvider;

        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        registry.register(completionListener);
    }

    @Override
    public void onStop() {
        // If dismissActiveDialog() returns true, then we were waiting for deletion to finish when
        // we were stopped, and our delete never completed.
        if (dismissActiveDialog())
            resultHandler.finish();
    }

    /**
     * Always clears inProgress. Returns true only when a dialog was showing; it is then dismissed
     * and dropped.
     */
    private boolean dismissActiveDialog() {
        inProgress = false;
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
            return true;
        }

        return false;
    }

    public DeleteResult
    deleteMedia(DeleteEvent event, Optional target) {
        // A second request while one is running is dropped, yet still returns DONE. pendingTarget
        // keeps the first request's value.
        if (inProgress) {
            Logger.warn("DeletionCoordinator: Overlapping delete events");
            return DeleteResult.DONE;
        }

        inProgress = true;
        // Stored before the permission request, so the callback can read it.
        pendingTarget = target;
        MediaRef media = event.getMedia();
        permissionGranter.requestForDocument(
                media,
                new PermissionCallback(this, 1));
        return DeleteResult.DONE;
    }

    public void showMessage(int message) {
        ContextHelper.sendEvent(MessageFactory.create(fragment.getString(message)), fragment);
        // The message is sent before the dialog is dismissed. This also ends the in-progress
        // state.
        dismissActiveDialog();
    }

    /**
     * Clears the flag and finishes, but leaves activeDialog as it is.
     */
    public DeleteResult finishDelete() {
        inProgress = false;
        resultHandler.finish();
        return DeleteResult.DONE;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy() {
    }
}
