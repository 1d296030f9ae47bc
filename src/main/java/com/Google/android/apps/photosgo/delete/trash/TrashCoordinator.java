package com.google.android.apps.photosgo.delete.trash;

import com.google.android.apps.photosgo.storage.permission.PermissionGranter;

import java.util.Optional;

import unnamed.AccountProvider;
import unnamed.DeleteResult;
import unnamed.HostFragment;
import unnamed.LifecycleObserver;
import unnamed.LifecycleOwner;
import unnamed.Listener;
import unnamed.ListenerRegistry;
import unnamed.MediaRef;
import unnamed.MoveRequest;
import unnamed.PermissionRequestCallback;
import unnamed.TrashListener;
import unnamed.TrashRepository;

/**
 * Coordinates moving media to the trash.
 */
public final class TrashCoordinator implements LifecycleObserver {

    public final HostFragment fragment;
    public final AccountProvider trashProvider;
    public final AccountProvider restoreProvider;
    public final ListenerRegistry registry;
    private final PermissionGranter permissionGranter;
    public final TrashRepository trashRepository;
    public final
    Listener listener = new TrashListener(this);
    public

    Optional pendingTarget = Optional.empty();

    public TrashCoordinator(
            HostFragment fragment,
            AccountProvider trashProvider,
            AccountProvider restoreProvider,
            ListenerRegistry registry,
            PermissionGranter permissionGranter,
            TrashRepository trashRepository,
            byte[] unused1,
            byte[] unused2) {
        this.fragment = fragment;
        this.trashProvider = trashProvider;
        this.restoreProvider = restoreProvider;
        this.registry = registry;
        this.permissionGranter = permissionGranter;
        this.trashRepository = trashRepository;

        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        registry.register(listener);
    }

    /**
     * There is no overlap guard. Each call overwrites pendingTarget, even if an earlier permission
     * callback is still pending.
     */
    public DeleteResult
    moveToTrash(
            MoveRequest request,
            Optional pendingTarget) {
        MediaRef media = request.getMedia();
        this.pendingTarget = pendingTarget;
        // The whole request goes to the callback, but only its media is used for the permission
        // request.
        permissionGranter.requestForDocument(
                media,
                new PermissionRequestCallback(
                        this,
                        request, 1));
        // Returns DONE at once. Moving to trash waits for the permission callback.
        return DeleteResult.DONE;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onStop() {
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
