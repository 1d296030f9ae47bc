/*
 * Runs one storage permission request at a time for a fragment and routes its outcome to the
 * caller's callback. startRequest is the single entry point. It rejects a second request while
 * pendingRequest is set, grants at once when scoped storage applies and the system gallery role is
 * held, and otherwise stores the request and runs the scoped or legacy prompt. completeRequest,
 * denyRequest, failRequest and cancel end the pending request and always clear it; completeRequest
 * and denyRequest also record the granted flag in the store from storageProvider.
 */
package com.google.android.apps.photosgo.storage.permission;

import android.app.role.RoleManager;
import android.os.Build;
import android.os.Environment;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.FuturesCallback;
import unnamed.FuturesMixin;
import unnamed.LazyProvider;
import unnamed.LifecycleHost;
import unnamed.LifecycleListener;
import unnamed.PendingPermissionRequest;
import unnamed.PermissionCallback;
import unnamed.PermissionPrompt;
import unnamed.PermissionRequestCallback;
import unnamed.PermissionRequestException;
import unnamed.PermissionStateStore;
import unnamed.ScopedStorageConfig;
import unnamed.SingleTargetPermissionRequest;
import unnamed.StorageTarget;
import unnamed.TargetedPermissionPrompt;
import unnamed.VolumePermissionCallback;

public final class PermissionGranter implements LifecycleListener {
    public final BaseFragment activity;

    public final MediaStorePermissionGranter mediaStoreGranter;
    public final LazyProvider safProvider;
    public final VolumePermissionsMixin volumePermissions;
    public final FuturesMixin futures;
    private final ScopedStorageConfig permissionChecker;
    public final LazyProvider storageProvider;
    public final FuturesCallback requestListener;
    public final FuturesCallback permissionListener;
    /**
     * Non-null only while a request waits for a prompt outcome; every terminal method sets it back
     * to null.
     */
    public PendingPermissionRequest pendingRequest;

    public PermissionGranter(BaseFragment activity, MediaStorePermissionGranter mediaStoreGranter, LazyProvider safProvider, VolumePermissionsMixin volumePermissions, FuturesMixin futures, ScopedStorageConfig permissionChecker, LazyProvider storageProvider) {
        this.requestListener = new PermissionRequestCallback(this);
        this.permissionListener = new VolumePermissionCallback(this);
        this.activity = activity;
        this.mediaStoreGranter = mediaStoreGranter;
        this.safProvider = safProvider;
        this.volumePermissions = volumePermissions;
        this.futures = futures;
        this.permissionChecker = permissionChecker;
        this.storageProvider = storageProvider;
        activity.getLifecycle().addObserver(this);
    }





    /**
     * Only a SingleTargetPermissionRequest can complete with a document; any other pending type
     * gets an error instead, and the request is cleared even when nothing was pending.
     */
    public final void completeRequest(StorageTarget document) {
        if(pendingRequest != null) {
            PendingPermissionRequest request = pendingRequest;
            if(request instanceof SingleTargetPermissionRequest) {
                PendingPermissionRequest singleRequest = request;
                ((PermissionStateStore) ((SingleTargetPermissionRequest) singleRequest).granter.storageProvider.get()).setPermissionGranted(true);
                ((SingleTargetPermissionRequest) singleRequest).callback.onSuccess(document);
            }
            else {
                request.onError(new IllegalStateException("Invalid permission callback set."));
            }
        }

        clearRequest();
    }

    /**
     * Records false in the permission state store before reporting denial to the callback.
     */
    public final void denyRequest() {
        if(pendingRequest != null) {
            PendingPermissionRequest request = pendingRequest;
            ((PermissionStateStore) request.granter.storageProvider.get()).setPermissionGranted(false);
            request.callback.onDenied();
        }

        clearRequest();
    }

    public final void failRequest(Throwable throwable) {
        if(pendingRequest != null) {
            pendingRequest.onError(throwable);
        }

        clearRequest();
    }

    public final void requestForDocument(StorageTarget target, PermissionCallback callback) {
        TargetedPermissionPrompt prompt = new TargetedPermissionPrompt(this, target, 2);
        requestWithCallback(target, callback, prompt);
    }

    public final void requestAll(List targets, PermissionCallback callback) {
        // Uses the base request type holding the whole target list rather than the single-target
        // subclass.
        PendingPermissionRequest request = new PendingPermissionRequest(this, callback, targets);
        TargetedPermissionPrompt prompt = new TargetedPermissionPrompt(this, targets, 0);
        startRequest(request, prompt);
    }

    public final void requestWrite(StorageTarget target, PermissionCallback callback) {
        TargetedPermissionPrompt prompt = new TargetedPermissionPrompt(this, target, 1);
        requestWithCallback(target, callback, prompt);
    }

    private final void startRequest(PendingPermissionRequest request, PermissionPrompt optioner) {
        if(this.pendingRequest != null) {
            // Only the new request receives the error; the request already pending is left
            // untouched.
            request.onError(new PermissionRequestException("Permission request already in progress."));
            return;
        }

        // The scoped path needs all three conditions: the config is enabled, the API level is 30
        // or higher, and the app is not in legacy external storage mode; on API 29, for example,
        // the legacy prompt is always used.
        if(this.permissionChecker.isEnabled() && Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageLegacy()) {
            RoleManager roleManager = (RoleManager) this.activity.getContext().getSystemService("role");
            if(roleManager != null && roleManager.isRoleHeld("android.app.role.SYSTEM_GALLERY")) {
                // Granted without any prompt; on this path pendingRequest is never set.
                request.onGranted();
                clearRequest();
                return;
            }

            this.pendingRequest = request;
            optioner.requestScoped();
            return;
        }

        this.pendingRequest = request;
        optioner.requestLegacy();
    }

    public final void requestWithCallback(StorageTarget target, PermissionCallback callback, PermissionPrompt prompt) {
        SingleTargetPermissionRequest request = new SingleTargetPermissionRequest(this, callback, target);
        startRequest(request, prompt);
    }

    @Override
    public final void onCreate(LifecycleHost owner) {
        // The callbacks are registered when the lifecycle reaches create, so results delivered
        // through the futures mixin reach this granter.
        this.futures.registerCallback(this.permissionListener);
        this.futures.registerCallback(this.requestListener);
    }

    @Override
    public final void onStart(LifecycleHost owner) {
    }

    @Override
    public final void onResume(LifecycleHost owner) {
    }

    @Override
    public final void onPause(LifecycleHost owner) {

    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }


    /**
     * Reports denial like denyRequest does, but leaves the stored permission flag unchanged.
     */
    public final void cancel() {
        PendingPermissionRequest request = this.pendingRequest;
        if(request != null) {
            request.callback.onDenied();
        }

        this.clearRequest();
    }

    private final void clearRequest() {
        this.pendingRequest = null;
    }
}
