package com.google.android.apps.photosgo.delete.trash;

import com.google.android.apps.photosgo.storage.permission.PermissionGranter;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AccountProvider;
import unnamed.BackgroundListener;
import unnamed.BackgroundTask;
import unnamed.BackgroundTasks;
import unnamed.Checks;
import unnamed.ContextHelper;
import unnamed.DeleteResult;
import unnamed.EmptyTrashFailure;
import unnamed.EmptyTrashListener;
import unnamed.EmptyTrashRequest;
import unnamed.Executor;
import unnamed.FutureSupport;
import unnamed.HostFragment;
import unnamed.LifecycleObserver;
import unnamed.LifecycleOwner;
import unnamed.Listener;
import unnamed.ListenerRegistry;
import unnamed.Logger;
import unnamed.MediaStore;
import unnamed.Peer;
import unnamed.ProgressCallback;
import unnamed.ProgressCallbackImpl;
import unnamed.ProgressDialog;
import unnamed.ProtoBuilder;
import unnamed.QueryOptions;
import unnamed.ResultHandler;
import unnamed.SqlBuilder;
import unnamed.SqlWriter;
import unnamed.ThreadChecks;
import unnamed.TrashQuery;
import unnamed.TrashSourceProvider;
import unnamed.TrashState;

/**
 * Empties the trash one request at a time. It queries trashed media, delivers the result to
 * backgroundListener, and tracks progress through a dialog tagged "empty_trash_progress".
 */
public final class EmptyTrashCoordinator implements LifecycleObserver {

    private final TrashSourceProvider trashSource;
    public final HostFragment fragment;
    public final AccountProvider trashProvider;
    public final PermissionGranter permissionGranter;
    public final AccountProvider mediaStore;
    public final ListenerRegistry registry;
    private final BackgroundTasks backgroundExecutor;
    private final Listener backgroundListener = new BackgroundListener(this);
    public final Listener listener = new EmptyTrashListener(this);
    private final ProgressCallback progressCallback = new ProgressCallbackImpl(this);
    private boolean inProgress = false;

    public EmptyTrashCoordinator(
            TrashSourceProvider trashSource,
            HostFragment fragment,
            AccountProvider trashProvider,
            PermissionGranter permissionGranter,
            ListenerRegistry registry,
            BackgroundTasks backgroundExecutor,
            AccountProvider mediaStore,
            byte[] unused1,
            byte[] unused2,
            byte[] unused3) {
        this.trashSource = trashSource;
        this.fragment = fragment;
        this.trashProvider = trashProvider;
        this.permissionGranter = permissionGranter;
        this.registry = registry;
        this.backgroundExecutor = backgroundExecutor;
        this.mediaStore = mediaStore;
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Both listeners are registered before the background subscription below starts.
        registry.register(backgroundListener);
        registry.register(listener);

        // Subscribe the progress callback to the trash query on the background executor.
        BackgroundTasks tasks = this.backgroundExecutor;
        TrashQuery query = trashSource.getQuery();
        ProgressCallback callback = this.progressCallback;
        // Throws unless called on the main thread.
        ThreadChecks.checkMainThread();
        // The condition is the literal true, so this check never fails.
        Checks.checkState(true, "Callbacks that implement BackgroundCallbacks must be registered with subscribeWithBackground().");
        Object executor = tasks.executor;
        // The task is executed on tasks.executor, not on the calling thread.
        BackgroundTask task = new BackgroundTask(tasks, query, callback, 19, null, null);
        ((Executor) executor).execute(task);
    }

    @Override
    public void onStop() {
        // If dismissProgress() returns true, then we were waiting for deletion to finish when we
        // were stopped, and our delete never completed.
        if (dismissProgress()) {
            // Only runs when a progress dialog was still showing. The trash state is marked
            // stopped before its result handler finishes.
            TrashState trashState = (TrashState) trashProvider.get();
            ((AtomicBoolean) trashState.stopped).set(true);
            ((ResultHandler) ((AccountProvider) trashState.resultHandlerProvider).get()).finish();
        }
    }

    public DeleteResult
    emptyTrash() {
        // A second request while one is running is dropped, yet still returns DONE.
        if (inProgress) {
            Logger.warn("EmptyTrashCoordinator: overlapping empty trash events");
            return DeleteResult.DONE;
        }

        inProgress = true;

        ListenerRegistry registry = this.registry;
        TrashState trashState = (TrashState) trashProvider.get();
        // This local mediaStore comes from TrashState, not from the mediaStore field.
        Object mediaStore = trashState.mediaStore;

        // Copy the message before changing it if it was already built.
        ProtoBuilder requestBuilder = EmptyTrashRequest.DEFAULT_INSTANCE.createBuilder();
        if (requestBuilder.isBuilt) {
            requestBuilder.copyOnWrite();
            requestBuilder.isBuilt = false;
        }
        EmptyTrashRequest request = (EmptyTrashRequest) requestBuilder.instance;
        // The 0x80 bit is set alongside status, so that field counts as present.
        request.status = 3;
        request.bitField0 |= 0x80;
        EmptyTrashRequest emptyTrashRequest = (EmptyTrashRequest) requestBuilder.build();

        Object mediaStore1 = ((MediaStore) mediaStore).database;

        // The query is assembled as SELECT a FROM mt, then the request's filter, then MediaStore's
        // defaults.
        SqlBuilder sql_query = new SqlBuilder((char[]) null);
        sql_query.append("SELECT ");
        sql_query.append("a");
        sql_query.append(" FROM mt");
        SqlWriter.appendFilter(sql_query, emptyTrashRequest);
        MediaStore.appendDefaults(sql_query);
        SqlBuilder query = sql_query.build();
        QueryOptions local_options = QueryOptions.DEFAULT;

        // The result goes to backgroundListener. inProgress stays true until dismissProgress()
        // runs.
        registry.listen(
                FutureSupport
                        .adapt(((Peer) mediaStore1).query(query, local_options)),
                backgroundListener);

        return DeleteResult.DONE;
    }

    /**
     * The failure event is sent before the progress dialog is dismissed, and inProgress is reset.
     */
    public void showEmptyFailure() {
        String title = fragment.getString(2131951797);
        ContextHelper.sendEvent(
                new EmptyTrashFailure(title, false),
                fragment);
        dismissProgress();
    }

    /**
     * Always resets inProgress. Returns true only if a dialog with this tag was found in the child
     * fragment manager and dismissed.
     */
    public boolean dismissProgress() {
        inProgress = false;
        ProgressDialog progressDialog = (ProgressDialog) fragment.getChildFragmentManager()
                .findFragmentByTag("empty_trash_progress");

        if (progressDialog != null) {
            progressDialog.dismiss();
            return true;
        }
        return false;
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
