/*
 * Runs one trash restore at a time. restore records the selection, sets a running flag, collects
 * URIs from the request and passes them to the permission granter together with a RestoreCallback
 * holding this coordinator and the request. The flag rejects overlapping calls until reset or
 * clearInProgress clears it, and reset also closes and drops any open session. The constructor
 * hands the coordinator to the host, and a(yj) subscribes the RestoreListener to the event bus.
 */
package com.google.android.apps.photosgo.delete.trash.restore;

import com.google.android.apps.photosgo.R;
import com.google.android.apps.photosgo.storage.permission.PermissionGranter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import unnamed.ErrorFactory;
import unnamed.EventBus;
import unnamed.EventListener;
import unnamed.Logger;
import unnamed.RestoreCallback;
import unnamed.RestoreEngine;
import unnamed.RestoreListener;
import unnamed.RestoreRequest;
import unnamed.RestoreSession;
import unnamed.Result;
import unnamed.SelectedItem;
import unnamed.bv;
import unnamed.gtc;
import unnamed.gvt;
import unnamed.hjz;
import unnamed.hpg;
import unnamed.ya;
import unnamed.yj;

/** Controls the flow of restoring items from the trash. */
public final class RestoreCoordinator implements ya {

  private final PermissionGranter permissionGranter;
  /** The lifecycle's owner. */
  public final bv host;
  public final RestoreEngine restoreEngine;
  public final hpg dispatcher;
  public final EventBus eventBus;
  public final hjz extensionRegistry;
  /** Selection passed to the current restore. */
  public Optional selection = Optional.empty();
  public final EventListener listener;
  /** True while a restore is in progress. */
  private boolean restoreInProgress = false;
  public RestoreSession session;

  public RestoreCoordinator(
      bv host,
      RestoreEngine restoreEngine,
      hpg dispatcher,
      EventBus eventBus,
      PermissionGranter permissionGranter,
      hjz extensionRegistry) {
    this.listener = new RestoreListener(this);
    this.host = host;
    this.restoreEngine = restoreEngine;
    this.dispatcher = dispatcher;
    this.eventBus = eventBus;
    this.permissionGranter = permissionGranter;
    this.extensionRegistry = extensionRegistry;
    host.G().b(this);
  }

  /** Subscribes {@code listener} to the {@link #eventBus}. */
  @Override
  public final void a(yj owner) {
    eventBus.register(listener);
  }

  /** Starts restoring the request's items unless a restore is already running. */
  public final Result restore(RestoreRequest request, Optional selection) {
    // An overlapping call returns a failure built from a string resource and leaves the stored
    // selection and the flag as they were.
    if (restoreInProgress) {
      Logger.warn("RestoreCoordinator: overlapping restore events.");
      return Result.failure(
          ErrorFactory.create(host.K(R.string.fixit_error_export_overlapping_event_failure_title)));
    }

    this.selection = selection;
    restoreInProgress = true;

    List items = request.items;
    var permissionGranter = this.permissionGranter;

    // The list starts as a copy of the c field of items, and each selected item's uri is then
    // appended in iteration order.
    List uris = new ArrayList<>(((gvt) items).c);
    Iterator iterator = ((gtc) items).listIterator();
    while (iterator.hasNext()) {
      uris.add(((SelectedItem) iterator.next()).uri);
    }
    permissionGranter.requestAll(
        uris,
        new RestoreCallback(this, request, 0));

    // Success is returned as soon as the permission request is issued, without waiting for its
    // outcome.
    return Result.SUCCESS;
  }

  /** Reset for the next activity restore event. */
  public final void reset() {
    restoreInProgress = false;
    // The session is closed and the field nulled, so a second reset skips the close.
    RestoreSession session = this.session;
    if (session != null) {
      session.close();
      this.session = null;
    }
  }

  public static void clearInProgress(RestoreCoordinator coordinator) {
    // Unlike reset, this only clears the flag and leaves any session open.
    coordinator.restoreInProgress = false;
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
