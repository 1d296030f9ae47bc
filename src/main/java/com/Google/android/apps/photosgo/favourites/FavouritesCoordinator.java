/*
 * Turns a favourites request into a database update whose result passes through two chained
 * transforms, then hands the resulting future to the callback registry with the request's flag as
 * payload. The coordinator observes its fragment's lifecycle from construction and registers its
 * one callback at onCreate, the same callback that loadFavourites passes to listen.
 */
package com.google.android.apps.photosgo.favourites;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DatabaseHolder;
import unnamed.HostFragment;
import unnamed.FavouritesDatabase;
import unnamed.FavouritesRepository;
import unnamed.SwitchingFunction;
import unnamed.FavouritesCallback;
import unnamed.FavouritesRequest;
import unnamed.FavouritesUpdate;
import unnamed.FutureSource;
import unnamed.BooleanPayload;
import unnamed.FutureCallbackRegistry;
import unnamed.FutureResultCallback;
import unnamed.ChainedFuture;
import unnamed.EventResult;
import unnamed.SameThreadExecutor;
import unnamed.ClockSource;
import unnamed.FutureUtils;
import unnamed.LifecycleCallbacks;
import unnamed.LifecycleOwnerRef;

/** Applies favourite changes and reports their results to a callback registered on creation. */
public final class FavouritesCoordinator implements LifecycleCallbacks {

  private final FavouritesRepository repository;

  private final FutureCallbackRegistry observer;

  public final HostFragment owner;

  public final ClockSource clock;

  /**
   * A single instance, built with this coordinator, is both registered in onCreate and given to
   * each listen call.
   */
  private final FutureResultCallback callback = new FavouritesCallback(this);

  public FavouritesCoordinator(
      HostFragment owner,
      FavouritesRepository repository,
      FutureCallbackRegistry observer,
      ClockSource clock,
      byte[] unused1,
      byte[] unused2,
      byte[] unused3) {
    this.repository = repository;
    this.observer = observer;
    this.owner = owner;
    this.clock = clock;
    // Observing the fragment's lifecycle from the constructor is how onCreate, and with it
    // callback registration, gets triggered.
    owner.getLifecycle().addObserver((LifecycleCallbacks) this);
  }

  @Override
  public final void onCreate(LifecycleOwnerRef lifecycleOwner) {
    this.observer.register(callback);
  }

  public final EventResult loadFavourites(FavouritesRequest favouritesLoad) {
    List selection = favouritesLoad.items;
    boolean invalidateCache = favouritesLoad.favourite;

    FavouritesRepository repository = this.repository;

    // Handed to both the FavouritesUpdate and the first SwitchingFunction, letting them share one
    // count across the database step and its transform.
    AtomicInteger totalCount = new AtomicInteger(0);

    FavouritesUpdate favouritesListener = new FavouritesUpdate(invalidateCache, selection, totalCount);

    // The first transform runs on the thread that completes the database future, and the second
    // runs on the repository's executor.
    ChainedFuture loadSelectedFavouritesPromise = ChainedFuture.from(
            FutureUtils.transform(
                ((FavouritesDatabase) ((DatabaseHolder) repository.databaseHolder).database)
                    .execute(favouritesListener),
                new SwitchingFunction(totalCount, 12),
                SameThreadExecutor.INSTANCE))
        .transform(
            new SwitchingFunction(repository, 11, null, null, null), (Executor) repository.executor);

    // The boxed flag is sent with the future as payload, so the callback learns which kind of
    // request produced the result.
    Boolean invalidateCacheValue = invalidateCache;
    this.observer.listen(
        FutureSource.fromFuture(loadSelectedFavouritesPromise),
        new BooleanPayload(invalidateCacheValue),
        this.callback);

    // Returns at once with DEFAULT, and the outcome arrives later through the callback.
    return EventResult.DEFAULT;
  }

  @Override
  public final void onStart(LifecycleOwnerRef lifecycleOwner) {}

  @Override
  public final void onResume(LifecycleOwnerRef lifecycleOwner) {}

  @Override
  public final void onPause(LifecycleOwnerRef lifecycleOwner) {}

  @Override
  public final void onStop() {}

  @Override
  public final void onDestroy() {}
}
