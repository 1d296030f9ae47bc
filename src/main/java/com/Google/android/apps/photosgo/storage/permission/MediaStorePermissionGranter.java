/*
 * Gets media-store modification grants for a list of media items. Normally it launches a system
 * request activity in batches; when the app holds the system gallery role, it grants writes at
 * once or runs other operations directly behind a progress dialog. The constructor registers an
 * activity-result launcher with the fragment, either now or when the fragment attaches, and
 * observes the fragment lifecycle; onCreate then attaches the result and progress callbacks to the
 * futures mixin. startRequest must run before requestPermissions, because requestPermissions
 * reports every outcome through the callback that startRequest installs.
 */
package com.google.android.apps.photosgo.storage.permission;

import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActivityResultHandler;
import unnamed.ActivityResultRegistryProvider;
import unnamed.BaseFragment;
import unnamed.BatchAsyncFunction;
import unnamed.BatchOperations;
import unnamed.BatchResultHandler;
import unnamed.CallbackSources;
import unnamed.DelegatingCallback;
import unnamed.FragmentResultLauncher;
import unnamed.FuturesCallback;
import unnamed.FuturesMixin;
import unnamed.GrantResult;
import unnamed.LazyProvider;
import unnamed.LifecycleHost;
import unnamed.LifecycleListener;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.MediaItemRequest;
import unnamed.MediaStoreIntentContract;
import unnamed.MediaStoreRequest;
import unnamed.MediaStoreRequestType;
import unnamed.MessageBuilder;
import unnamed.PendingResult;
import unnamed.PendingResults;
import unnamed.PermissionCallback;
import unnamed.PluralFormatter;
import unnamed.ProgressDialogArgs;
import unnamed.ProgressDialogFragment;
import unnamed.ProgressResultCallback;
import unnamed.RegisterForResultAction;
import unnamed.RequestResultCallback;
import unnamed.ResultChains;
import unnamed.ResultLauncher;
import unnamed.ResultMappingFunction;
import unnamed.SameThreadExecutor;
import unnamed.ThreadChecks;
import unnamed.WallpaperDependencies;

public final class MediaStorePermissionGranter implements LifecycleListener {
    private final BaseFragment fragment;
    private final BatchOperations executors;
    public final FuturesMixin futures;
    /**
     * Maximum number of items sent in one launched request; narrowed from the long constructor
     * argument.
     */
    private final int batchSize;
    public final ContentResolver contentResolver;
    public final WallpaperDependencies storageOps;
    private final ResultLauncher activityLauncher;
    public final LazyProvider provider;
    /**
     * Together with callback, being null marks the granter as idle; startRequest refuses new work
     * while either field is set.
     */
    public MediaStoreRequestType requestType;
    public PermissionCallback callback;
    public final FuturesCallback resultListener;
    private final FuturesCallback progressListener;

    public MediaStorePermissionGranter(BaseFragment fragment, ContentResolver contentResolver, WallpaperDependencies storageOps, long batchSize, BatchOperations executors, FuturesMixin futures, LazyProvider  provider, byte[] unusedData1, byte[] unusedData2, byte[] unusedData3) {
        this.resultListener = new RequestResultCallback(this);
        this.progressListener = new ProgressResultCallback(this);
        this.contentResolver = contentResolver;
        this.executors = executors;
        this.futures = futures;
        this.storageOps = storageOps;
        this.batchSize = (int) batchSize;
        this.fragment = fragment;
        MediaStoreIntentContract callback = new MediaStoreIntentContract(this);
        ActivityResultHandler resultCallback = new ActivityResultHandler(this);
        ActivityResultRegistryProvider registryProvider = new ActivityResultRegistryProvider(fragment);
        // Registration is allowed only while the fragment state is 1 or lower; any later state
        // throws.
        if(fragment.state > 1) {
            throw new IllegalStateException("Fragment " + fragment + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }

        // The register action fills this reference, so activityLauncher can only launch after that
        // action has run.
        AtomicReference launcherReference = new AtomicReference();
        RegisterForResultAction registerAction = new RegisterForResultAction(fragment, registryProvider, launcherReference, callback, resultCallback, null, null, null, null, null, null);
        // With a state of 0 or 1 the launcher is registered now; with a negative state the action
        // is queued in preAttachListeners and runs later.
        if(fragment.state >= 0) {
            registerAction.run();
        }
        else {
            fragment.preAttachListeners.add(registerAction);
        }

        this.activityLauncher = new FragmentResultLauncher(launcherReference);
        this.provider = provider;
        fragment.getLifecycle().addObserver(this);
    }
    @Override
    public final void onCreate(LifecycleHost owner) {
        futures.registerCallback(resultListener);
        futures.registerCallback(progressListener);
    }


    public final Optional getProgressDialog() {
        // Looks up the dialog by the same tag used when it is shown, which lets callers detect one
        // that is already visible.
        return Optional.ofNullable(((ProgressDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("progress_dialog_tag")));
    }

    public final void requestPermissions(List requestsIn, MediaStoreRequestType type) {
        List requests = new ArrayList();
        for(Object obj: requestsIn) {
            MediaItemRequest req = (MediaItemRequest) obj;
            // Only requests whose bitField has bit 2 set are kept; for example, bitField 3 passes
            // and bitField 1 is dropped.
            if((req.bitField & 2) != 0) {
                requests.add(req);
            }
        }

        if(requests.isEmpty()) {
            PermissionCallback callback = this.callback;
            // getClass() throws NullPointerException when no callback was installed through
            // startRequest, so errors cannot go unreported.
            callback.getClass();
            callback.onError(new IllegalArgumentException("Found no writable media with URIs."));
            return;
        }

        Context context = fragment.getContext();
        context.getClass();
        RoleManager roleManager = (RoleManager) context.getSystemService("role");
        // The system gallery role can modify media without a user prompt.
        if(roleManager != null && roleManager.isRoleHeld("android.app.role.SYSTEM_GALLERY")) {
            // With the role held, a WRITE request succeeds at once with every filtered request;
            // other types run as background batch operations.
            if(type == MediaStoreRequestType.WRITE) {
                PermissionCallback callback = this.callback;
                callback.getClass();
                callback.onSuccess(GrantResult.of(requests));
                return;
            }

            int num_items = requests.size();
            // An existing dialog is kept and only a warning is logged; the batch work below still
            // starts either way.
            if(this.getProgressDialog().isPresent()) {
                Logger.warn("MediaStorePermissionGranter: A progress dialog is already visible.");
            }
            else {
                Context dialogContext = this.fragment.getContext();
                dialogContext.getClass();
                int pluralRes;
                // Ordinal 0 is rejected as a write request, and ordinals 1 and 2 each select their
                // own plural message resource.
                switch(type.ordinal()) {
                    case 0: {
                        throw new IllegalArgumentException("Write requests do not require progress dialogs");
                    }
                    case 1: {
                        pluralRes = 2131952139;
                        break;
                    }
                    case 2: {
                        pluralRes = 2131952076;
                        break;
                    }
                    default:throw new IllegalStateException("Unexpected type");
                }

                String message = PluralFormatter.format(dialogContext, pluralRes, "num_items", num_items);
                MessageBuilder builder = ProgressDialogArgs.DEFAULT_INSTANCE.createBuilder();
                int messageCase = 6;
                // When isBuilt is set, copyOnWrite runs and the flag is cleared before the
                // instance fields are written.
                if(builder.isBuilt) {
                    builder.copyOnWrite();
                    builder.isBuilt = false;
                }

                ProgressDialogArgs args = (ProgressDialogArgs) builder.instance;
                args.messageCase = messageCase;
                args.message = message;
                ProgressDialogArgs builtArgs = (ProgressDialogArgs) builder.build();
                ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(builtArgs);
                dialog.show(this.fragment.getChildFragmentManager(), "progress_dialog_tag");
            }

            FuturesMixin futures = this.futures;
            BatchOperations executors = this.executors;
            // The chain starts with an already-completed result holding an empty list; each
            // partition adds one async step, chained on the same thread after the previous step.
            PendingResult future = PendingResults.immediate(new ArrayList(requests.size()));
            for(Object o: ListUtils.partition(((List) requests), executors.partitionSize)) {
                future = ResultChains.transformAsync(future, new BatchAsyncFunction(executors, type, ((List) o), 5, null), SameThreadExecutor.INSTANCE);
            }
            // The final result is mapped over the original request list on the executors' executor
            // and delivered to progressListener through the futures mixin.
            futures.listen(CallbackSources.ofGrantResult(ResultChains.transform(future, new ResultMappingFunction(requests, 15), (Executor) executors.executor)), this.progressListener);
        }
        else {
            this.requestBatch(requests, type, new ArrayList());
        }
    }

    public final boolean startRequest(MediaStoreRequestType type, PermissionCallback callback) {
        // A new request is accepted only when no earlier type or callback is left; otherwise the
        // new caller's callback gets the error and false is returned.
        if(this.requestType == null && this.callback == null) {
            ThreadChecks.ensureMainThread();
            this.requestType = type;
            this.callback = new DelegatingCallback(this, callback, 6);
            return true;
        }
        callback.onError(new IllegalStateException("Request already in progress."));
        return false;
    }

    public final void requestBatch(List videos, MediaStoreRequestType type, List results) {
        // For example, a batchSize of 100 with 250 items sends the first 100 in one launch, and 30
        // items go in a single launch; the handler receives the full list, the count and the
        // accumulated results.
        int count = Math.min(this.batchSize, videos.size());
        // subList is a view backed by videos, so the list must not be structurally changed while
        // this request is outstanding.
        List requests = videos.subList(0, count);
        BatchResultHandler handler = new BatchResultHandler(this, results, requests, videos, count, type);
        activityLauncher.launch(new MediaStoreRequest(requests, type, handler));
    }

    /**
     * Every lifecycle callback except onCreate does nothing.
     */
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
