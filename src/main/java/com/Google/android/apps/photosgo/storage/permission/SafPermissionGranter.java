/*
 * Asks for directory access to a storage volume through a system access activity and persists the
 * tree URI permission that comes back. A caller such as VolumePermissionsMixin puts a
 * SettableResult in pendingResult before starting access. completeRequest resolves that result
 * with a boolean and empties it, so at most one outcome is delivered per request. onCreate
 * registers the request code with the result registry, and onActivityResult turns the returned
 * data into a persisted grant.
 */
package com.google.android.apps.photosgo.storage.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.util.Optional;

import unnamed.ActivityResultListener;
import unnamed.BaseFragment;
import unnamed.BooleanResultConsumer;
import unnamed.Checks;
import unnamed.ContextHolder;
import unnamed.FuturesCallback;
import unnamed.FuturesMixin;
import unnamed.IntentLauncher;
import unnamed.LazyProvider;
import unnamed.LifecycleHost;
import unnamed.LifecycleListener;
import unnamed.Mappers;
import unnamed.RegistryStarter;
import unnamed.ResultRegistry;
import unnamed.SafCancelCallback;
import unnamed.VolumeIds;

public final class SafPermissionGranter implements ActivityResultListener, LifecycleListener {
    /**
     * Holds the caller's outstanding result; empty means nothing is waiting.
     */
    public Optional pendingResult;

    public final BaseFragment activity;
    private final FuturesMixin futures;
    private final ResultRegistry registry;
    private final FuturesCallback cancelListener;
    private final LazyProvider contextProvider;
    public SafPermissionGranter(BaseFragment activity, FuturesMixin futures, ResultRegistry registry, LazyProvider provider) {
        this.pendingResult = Optional.empty();
        this.cancelListener = new SafCancelCallback(this);
        this.activity = activity;
        this.futures = futures;
        this.registry = registry;
        this.contextProvider = provider;
        activity.getLifecycle().addObserver(this);
    }

    public final void completeRequest(boolean granted) {
        this.pendingResult.ifPresent(new BooleanResultConsumer(granted, 3));
        this.pendingResult = Optional.empty();
    }

    public final void launchIntent(Intent intent) {
        ResultRegistry registry = this.registry;
        // If the intent cannot be launched, the request resolves as not granted at once, so the
        // caller's result still completes.
        if(!IntentLauncher.tryLaunch(new RegistryStarter(registry, 2), intent, 2131362378)) {
            this.completeRequest(false);
        }
    }

    @Override
    public final void onCreate(LifecycleHost owner) {
        registry.register(2131362378, this);
        futures.registerCallback(cancelListener);
    }

    public final void requestVolumeAccess(StorageVolume volume, String preselected) {
        // Supported only below API 29; from API 29 on, VolumePermissionsMixin uses the
        // open-document-tree intent instead.
        Checks.verify(Build.VERSION.SDK_INT < 29);

        if(!volume.isPrimary()) {   //非主存储卷需要通过访问 Intent 请求权限
            Intent intent = null;
            if(Build.VERSION.SDK_INT < 29) {
                if(preselected == null) {
                    intent = volume.createAccessIntent(null);   //请求整个卷的访问权限
                }
                else {
                    // A preselected id is looked up and turned into a URI string, and that URI's
                    // first path segment is used as the requested directory; if the lookup finds
                    // nothing, the whole volume is requested instead.
                    Optional uuidOptional = VolumeIds.lookup(preselected);
                    Optional uriOptional = uuidOptional.map(Mappers.TO_URI_STRING);
                    if(uriOptional.isPresent()) {
                        intent = volume.createAccessIntent(((String) Uri.parse(((String) uriOptional.get())).getPathSegments().get(0)));
                    }

                    if(intent == null) {
                        intent = volume.createAccessIntent(null);
                    }
                }
            }

            this.launchIntent(intent);
            return;
        }

        this.completeRequest(true); //请求的存储卷是主存储
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data) {

        boolean granted = false;
        // -1 is Activity.RESULT_OK; access counts as granted only when the result is OK and both
        // the data and its URI are present.
        if(resultCode == -1) {
            if(data != null) {
                Uri uri = data.getData();
                if(uri != null) {
                    // Keeps only the read and write grant flags (values 1 and 2), which are the
                    // ones takePersistableUriPermission accepts.
                    int flags = data.getFlags() & 3;
                    ContextHolder contextWrapper = (ContextHolder) contextProvider.get();
                    // The returned URI must be a document tree URI, or verification fails before
                    // the permission is persisted.
                    Checks.verify(DocumentsContract.isTreeUri(uri));
                    Context context = (Context) contextWrapper.context;
                    context.getContentResolver().takePersistableUriPermission(uri, flags);
                    granted = true;
                }
            }
        }

        this.completeRequest(granted);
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
