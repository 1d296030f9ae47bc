/*
 * Goes through a list of storage volumes one at a time, getting access to each through
 * SafPermissionGranter, and resolves one overall result when the list is used up.
 * requestForVolumes and requestForPaths open the request with beginRequest, ask the storage
 * dependencies which volumes need access, and deliver that list to volumeResultListener. Each
 * requestNextVolume call takes the first volume, starts access for it, and routes the boolean
 * outcome to safResultListener; an empty list finishes with true. finishRequest and failRequest
 * resolve the outer result and reset both pending fields.
 */
package com.google.android.apps.photosgo.storage.permission;

import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageVolume;

import java.util.List;
import java.util.Optional;

import unnamed.BaseFragment;
import unnamed.BooleanResultConsumer;
import unnamed.CallbackSources;
import unnamed.Checks;
import unnamed.ContextHelper;
import unnamed.DialogSetup;
import unnamed.ErrorConsumer;
import unnamed.FixedList;
import unnamed.FuturesCallback;
import unnamed.FuturesMixin;
import unnamed.LazyProvider;
import unnamed.LifecycleHost;
import unnamed.LifecycleListener;
import unnamed.Logger;
import unnamed.OptionalChecks;
import unnamed.PeerSetup;
import unnamed.PendingResult;
import unnamed.PendingResults;
import unnamed.SafResultCallback;
import unnamed.SettableResult;
import unnamed.StorageAccessListener;
import unnamed.StorageDialogListener;
import unnamed.StoragePermissionDialog;
import unnamed.StorageTarget;
import unnamed.VolumeListCallback;
import unnamed.WallpaperDependencies;

public final class VolumePermissionsMixin implements LifecycleListener {
    private final SafPermissionGranter safGranter;
    public final FuturesMixin futures;
    public final LazyProvider storageProvider;
    public final FuturesCallback volumeResultListener;
    private final FuturesCallback safResultListener;
    /**
     * The outer result handed to the caller; it is present only while a request is in progress.
     */
    private Optional pendingRequest;
    /**
     * Volumes still waiting to be requested; requestNextVolume removes items from the front, so
     * the list must be mutable.
     */
    public Optional pendingVolumes;

    public VolumePermissionsMixin(BaseFragment activity, SafPermissionGranter safGranter, FuturesMixin futures, LazyProvider storageProvider) {
        this.pendingRequest = Optional.empty();
        this.pendingVolumes = Optional.empty();
        this.volumeResultListener = new VolumeListCallback(this);
        this.safResultListener = new SafResultCallback(this);
        this.safGranter = safGranter;
        this.futures = futures;
        this.storageProvider = storageProvider;
        activity.getLifecycle().addObserver(this);
    }


    /**
     * Returns empty instead of a second result when one is already outstanding, and both request
     * methods turn that into a cancelled result.
     */
    public final Optional beginRequest() {
        if(this.pendingRequest.isPresent()) {
            Logger.error("Permissions request is already in progress");
            return Optional.empty();
        }

        this.pendingRequest = Optional.of(SettableResult.create());
        return this.pendingRequest;
    }

    public final void failRequest(Throwable throwable) {
        this.pendingRequest.ifPresent(new ErrorConsumer(throwable, 9));
        this.pendingRequest = Optional.empty();
        this.pendingVolumes = Optional.empty();
    }

    public final void finishRequest(boolean granted) {
        this.pendingRequest.ifPresent(new BooleanResultConsumer(granted, 4));
        this.pendingRequest = Optional.empty();
        this.pendingVolumes = Optional.empty();
    }
    @Override
    public final void onCreate(LifecycleHost owner) {

        this.futures.registerCallback(this.volumeResultListener);
        this.futures.registerCallback(this.safResultListener);
    }

    public final PendingResult requestForVolumes(List volumes) {
        Optional request = this.beginRequest();
        // A request already in progress gives the new caller a cancelled result, while the
        // existing request carries on.
        if(OptionalChecks.isAbsent(request)) {
            return PendingResults.cancelled();
        }

        PendingResult volumesResult = ((WallpaperDependencies) this.storageProvider.get()).getVolumesToRequest(StorageTarget.ANY, volumes);
        this.futures.listen(CallbackSources.ofVolumes(volumesResult), this.volumeResultListener);
        return (PendingResult) request.get();
    }

    public final PendingResult requestForPaths(StorageTarget type) {
        Optional request = this.beginRequest();
        if(OptionalChecks.isAbsent(request)) {
            return PendingResults.cancelled();
        }

        // A path request starts from an empty volume list and lets the storage dependencies pick
        // the volumes for the given target type.
        PendingResult volumesResult = ((WallpaperDependencies) this.storageProvider.get()).getVolumesToRequest(type, FixedList.empty());
        this.futures.listen(CallbackSources.ofVolumes(volumesResult), this.volumeResultListener);
        return (PendingResult) request.get();
    }


    public final void requestNextVolume() {
        // Must be called only after pendingVolumes has been filled.
        Checks.check(this.pendingVolumes.isPresent());
        // For example, with three volumes, three calls each remove one, and the fourth call finds
        // the list empty and finishes with true.
        if(((List) this.pendingVolumes.get()).isEmpty()) {
            this.finishRequest(true);
            return;
        }

        StorageVolume volume = (StorageVolume) ((List) this.pendingVolumes.get()).remove(0);
        FuturesMixin futures = this.futures;
        SafPermissionGranter safGranter = this.safGranter;
        PendingResult result;
        // If the granter still holds an outstanding result, this volume's step is reported as
        // cancelled instead of overwriting that result.
        if(safGranter.pendingResult.isPresent()) {
            result = PendingResults.cancelled();
        }
        else {
            SettableResult settableResult = SettableResult.create();
            safGranter.pendingResult = Optional.of(settableResult);
            // Below API 29 the volume access intent is used; from API 29 on, a dialog is shown and
            // the open-document-tree intent is passed to its listener.
            if(Build.VERSION.SDK_INT < 29) {
                safGranter.requestVolumeAccess(volume, null);
            }
            else {
                Intent intent = volume.createOpenDocumentTreeIntent();
                BaseFragment activity = safGranter.activity;
                StorageAccessListener resultCallback = new StorageAccessListener(safGranter, intent);
                StoragePermissionDialog dialog = new StoragePermissionDialog();
                DialogSetup.prepare(dialog);
                PeerSetup.attach(dialog);
                dialog.show(activity.getChildFragmentManager(), "storage_permission_dialog");
                ContextHelper.registerListener(dialog, StorageDialogListener.class, resultCallback);
            }

            result = settableResult;
        }

        // Both branches deliver their outcome through safResultListener, which the futures mixin
        // invokes.
        futures.listen(CallbackSources.ofBoolean(result), this.safResultListener);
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
}
