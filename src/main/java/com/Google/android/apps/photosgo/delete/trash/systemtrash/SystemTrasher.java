/*
 * Runs trash and restore requests for a selection through a media-store permission granter, one at
 * a time, with a progress tracker shown while a request runs. startOperation claims the request
 * flag, stores the caller's callback, starts progress and asks the granter to run the request with
 * a SystemTrashCallback. reportTrashedCount and reportRestoredCount write one count into a shared
 * TrashCounts builder and pass a snapshot to logAndFinish. That method logs a TrashStateEvent,
 * releases the flag, stops progress, sends a payload through the host and may run the stored
 * callback. a(yj) subscribes SystemTrashListener to the event bus.
 */
package com.google.android.apps.photosgo.delete.trash.systemtrash;

import com.google.android.apps.photosgo.storage.permission.MediaStorePermissionGranter;
import com.google.protobuf.contrib.android.ProtoParsers$InternalDontUse;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Dispatcher;
import unnamed.EventBus;
import unnamed.EventListener;
import unnamed.EventLogger;
import unnamed.EventSender;
import unnamed.FutureResults;
import unnamed.ItemSelection;
import unnamed.ItemUtils;
import unnamed.ListenKeys;
import unnamed.Logger;
import unnamed.Payload;
import unnamed.ProgressTracker;
import unnamed.RequestType;
import unnamed.RestorePayload;
import unnamed.SystemTrashCallback;
import unnamed.SystemTrashListener;
import unnamed.TrashCounts;
import unnamed.TrashEvent;
import unnamed.TrashLogger;
import unnamed.TrashPayload;
import unnamed.TrashState;
import unnamed.TrashStateEvent;
import unnamed.bv;
import unnamed.hjz;
import unnamed.hkf;
import unnamed.hpg;
import unnamed.ya;
import unnamed.yj;

/** Trashes items via MediaStore. */
public final class SystemTrasher implements ya {

  private final MediaStorePermissionGranter permissionGranter;
  /**
   * Claimed with compareAndSet in startOperation and released only in logAndFinish, so only one
   * request is active between those points.
   */
  private final AtomicBoolean requestInProgress = new AtomicBoolean(false);
  private final bv host;
  public final EventBus eventBus;
  private final ProgressTracker progressTracker;
  public final Dispatcher dispatcher;
  /** Holds the trash counts. */
  public final hkf stateBuilder;
  /** Called at the end of the trashing process. */
  private Runnable pendingCallback = null;
  public final EventListener listener;
  /** A provider of event-loggers. */
  public final hpg loggerProvider;

  private final EventLogger eventLogger;

  public SystemTrasher(
      bv host,
      EventBus eventBus,
      Dispatcher dispatcher,
      ProgressTracker progressTracker,
      MediaStorePermissionGranter permissionGranter,
      EventLogger eventLogger,
      hpg loggerProvider,
      byte[] unusedBytes,
      byte[] unusedBytes2) {
    // Each of the four counts starts at zero, and each assignment ORs its own bit into bitField.
    hkf builder = TrashCounts.DEFAULT_INSTANCE.m();
    if (builder.c) {
      builder.o();
      builder.c = false;
    }
    TrashCounts counts = (TrashCounts) builder.b;
    counts.bitField |= 1;
    counts.trashedCount = 0;
    counts.bitField |= 0x10;
    counts.errorCount = 0;
    counts.bitField |= 4;
    counts.restoredCount = 0;
    counts.bitField |= 8;
    counts.skippedCount = 0;
    stateBuilder = builder;
    this.listener = new SystemTrashListener(this);
    this.host = host;
    this.eventBus = eventBus;
    this.dispatcher = dispatcher;
    this.progressTracker = progressTracker;
    this.permissionGranter = permissionGranter;
    this.eventLogger = eventLogger;
    this.loggerProvider = loggerProvider;
    host.G().b(this);
  }

  /**
   * Parses a TrashState from the given wrapper, using TrashState's default instance as the
   * prototype.
   */
  public static TrashState parseState(ProtoParsers$InternalDontUse proto) {
    return (TrashState) proto.a(TrashState.DEFAULT_INSTANCE, hjz.b());
  }

  /** Registers the event listener. */
  @Override
  public final void a(yj owner) {
    eventBus.register(listener);
  }

  /**
   * Writes only restoredCount, sends a payload of type 2, and passes false, so any stored callback
   * is dropped without being run.
   */
  public final void reportRestoredCount(ItemSelection selection, boolean isTrash) {
    hkf stateBuilder = this.stateBuilder;
    int size = selection.items.size();
    if (stateBuilder.c) {
      stateBuilder.o();
      stateBuilder.c = false;
    }
    TrashCounts counts = (TrashCounts) stateBuilder.b;
    counts.bitField |= 4;
    counts.restoredCount = size;
    logAndFinish(
        isTrash,
        (TrashCounts) stateBuilder.l(),
        isTrash
            ? new TrashPayload(2, ItemUtils.toIds(selection))
            : new RestorePayload(2, ItemUtils.toIds(selection)),
        false);
  }

  public final void logAndFinish(boolean isTrash, TrashCounts counters, Payload payload, boolean runPending) {
    int loggerEvent;
    // isTrash true logs event 121 and false logs 122.
    if (true != isTrash) {
      loggerEvent = 122;
    } else {
      loggerEvent = 121;
    }

    hkf eventBuilder = TrashStateEvent.DEFAULT_INSTANCE.m();
    if (eventBuilder.c) {
      eventBuilder.o();
      eventBuilder.c = false;
    }
    TrashStateEvent event = (TrashStateEvent) eventBuilder.b;
    // getClass() makes a null counters argument throw NullPointerException before it is stored in
    // the event.
    counters.getClass();
    event.counts = counters;
    event.bitField |= 0x10;
    eventLogger.log(loggerEvent, eventBuilder);
    // The flag and the progress tracker are reset before the payload is sent, so a new request can
    // claim the flag as soon as this point passes.
    requestInProgress.set(false);
    progressTracker.stop();
    EventSender.send(payload, host);

    if (runPending) {
      var pending = pendingCallback;
      if (pending != null) {
        pending.run();
      }
    }
    // Cleared whether or not it ran, so each stored callback is used at most once.
    pendingCallback = null;
  }

  /**
   * Writes only trashedCount, sends a payload of type 1, and asks logAndFinish to run the stored
   * callback.
   */
  public final void reportTrashedCount(ItemSelection selection, boolean isTrash) {
    hkf stateBuilder = this.stateBuilder;
    int size = selection.items.size();
    if (stateBuilder.c) {
      stateBuilder.o();
      stateBuilder.c = false;
    }
    TrashCounts counts = (TrashCounts) stateBuilder.b;
    counts.bitField |= 1;
    counts.trashedCount = size;
    logAndFinish(
        isTrash,
        (TrashCounts) stateBuilder.l(),
        isTrash
            ? new TrashPayload(1, ItemUtils.toIds(selection))
            : new RestorePayload(1, ItemUtils.toIds(selection)),
            true
        );
  }

  /** Starts a trash or restore request for the given selection. */
  public final void startOperation(ItemSelection selection, boolean isTrash, Runnable callback) {
    // A call made while another request is active goes to the else branch, which logs a warning
    // and a concurrent-operation event and changes no state.
    if (requestInProgress.compareAndSet(false, true)) {
      var size = selection.items.size();
      // An empty selection skips progress and the permission request and reports a trashed count
      // of 0 at once, for restores too. The callback is not stored on this path, so nothing
      // pending runs.
      if (size == 0) {
        ((TrashLogger) loggerProvider.a()).logEvent(TrashEvent.NO_MEDIA.code);
        reportTrashedCount(selection, isTrash);
      } else {
        pendingCallback = callback;
        progressTracker.start();
        // Runs the request right away when the granter reports it may proceed.
        if (permissionGranter.startRequest(
          isTrash ? RequestType.TRASH : RequestType.RESTORE,
          new SystemTrashCallback(this, selection, isTrash))) {
          // Reached only when startRequest returns true. The request built from the selection is
          // then listened on with the granter's own result callback; a false return leaves the
          // request to the granter.
          permissionGranter.futureListener.listen(
              FutureResults.of(permissionGranter.requestFactory.createRequest(selection)),
              ListenKeys.none(),
              permissionGranter.resultCallback);
        }
      }
    } else {
      Logger.warnFormat("SystemTrasher: Request already in progress (isTrash=%b)", isTrash);
      ((TrashLogger) loggerProvider.a()).logEvent(TrashEvent.CONCURRENT_OPERATION.code);
    }
  }

  /** Starts the trashing process for the given selection. */
  public final void trash(ItemSelection selection) {
    // Trashing passes no completion callback, so logAndFinish finds nothing to run.
    startOperation(selection, true, null);
  }

  @Override
  public final void b(yj owner) {}

  @Override
  public final void c(yj owner) {}

  @Override
  public final void d(yj owner) {}

  @Override
  public final void e() {}

  @Override
  public final void f() {}
}
