/*
 * Hosts the home screen and hands nearly all of its behaviour to a HomeActivityPeer, which is
 * built from the injected activity component. Most framework callbacks are wrapped in a trace
 * scope that is closed whether the superclass call returns or throws. The peer can only be created
 * while onCreate is running, and every callback reaches it through getInitializedPeer, so those
 * callbacks must run after onCreate. onCreate sets the theme, starts or restores the navigator,
 * dispatches the launch intent and optional background jobs, and routes app events to the peer.
 * The view model's media items go into the saved-state bundle, but they are dropped when the
 * parceled state grows past a size limit.
 */
package com.google.android.apps.photosgo.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.android.apps.photosgo.R;

import unnamed.ModelProvider;
import unnamed.HomeEnvironment;
import unnamed.ActivityComponent;
import unnamed.HomeStateCallback;
import unnamed.MediaSelectionEvent;
import unnamed.TabSelectedEvent;
import unnamed.PermissionChecker;
import unnamed.FolderChangeEvent;
import unnamed.PeerEventHandler;
import unnamed.HomeActivityViewModel;
import unnamed.SwipeLogger;
import unnamed.BaseHomeActivity;
import unnamed.HomeActivityPeer;
import unnamed.HomeStartState;
import unnamed.JobStarter;
import unnamed.ErrorLogger;
import unnamed.MediaItem;
import unnamed.IntentHandler;
import unnamed.DialogRequestEvent;
import unnamed.SnackbarRequestEvent;
import unnamed.ActionModeSupport;
import unnamed.ExceptionUtil;
import unnamed.VisualElement;
import unnamed.VisualElementFactory;
import unnamed.VisualElementMetadata;
import unnamed.VisualElementTag;
import unnamed.AppSettings;
import unnamed.ComponentOwner;
import unnamed.PeerProvider;
import unnamed.TimedSurface;
import unnamed.ActivityLifecycleHelper;
import unnamed.ComponentFactory;
import unnamed.ActivityBindingFactory;
import unnamed.ActivityTracer;
import unnamed.TraceSection;
import unnamed.TraceScope;
import unnamed.IntentDefaults;
import unnamed.Trace;
import unnamed.FrozenList;
import unnamed.IntentResolver;
import unnamed.ParserRegistry;
import unnamed.MessageBuilder;
import unnamed.ParcelParseException;
import unnamed.ActivityViews;
import unnamed.ContextHelper;
import unnamed.ProtoBundles;
import unnamed.LazyValue;
import unnamed.ActivityBinding;
import unnamed.LazyValues;
import unnamed.LifecycleHelper;

/**
 * Implements PeerProvider through peer2, TimedSurface through getStartTimeMillis, and
 * ComponentOwner through the component lookups that createPeer3 performs.
 */
public final class HomeActivity extends BaseHomeActivity
    implements PeerProvider, ComponentOwner, TimedSurface {

  /**
   * Created once per activity instance and handed to the lifecycle delegate in onCreate, so the
   * trace* scopes opened by the callbacks all belong to this activity.
   */
  private final ActivityTracer tracer = ActivityTracer.create(this);
  private HomeActivityPeer peer;
  /**
   * Read in the instance initializer from elapsedRealtime, which is monotonic, so changes to the
   * wall clock do not shift it; getStartTimeMillis returns it as is.
   */
  private final long startTimeMillis;
  private LifecycleHelper delegate;
  /**
   * Non-null only while attachBaseContext runs, so an applyOverrideConfiguration made before the
   * base context is installed still has a context to pass to ContextHelper.
   */
  private Context attachedContext;
  /**
   * Gate for createPeer3: building the peer while this is false throws, which confines peer
   * creation to onCreate.
   */
  private boolean inOnCreate;
  /**
   * Set only after super.onDestroy returns; after that, peer2 rejects calls and createPeer3
   * refuses to rebuild unless the activity is finishing.
   */
  private boolean destroyed;

  {
    // Instance initializers run before any constructor body, so this marks the moment the activity
    // object is constructed.
    this.startTimeMillis = SystemClock.elapsedRealtime();
  }

  @Override
  public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
    Context baseContext = getBaseContext();
    // getBaseContext is still null during attachBaseContext, so the context stashed there is used
    // instead.
    ContextHelper.applyOverride(baseContext == null ? attachedContext : baseContext);
    super.applyOverrideConfiguration(overrideConfiguration);
  }

  @Override
  protected final void attachBaseContext(Context baseContext) {
    attachedContext = baseContext;
    ContextHelper.attach(baseContext);
    super.attachBaseContext(baseContext);
    // Cleared once attach completes, so the field does not hold onto the base context afterwards.
    attachedContext = null;
  }

  @Override
  public final void invalidateOptionsMenu() {
    TraceScope traceScope = Trace.menuScope();
    // If the call throws, the scope is closed and any failure from close is attached as suppressed
    // to the original throwable, which is then rethrown; on success the scope is closed after the
    // call. Every traced callback below repeats this pattern.
    try {
      super.invalidateOptionsMenu();
    } catch (Throwable throwable) {
      try {
        traceScope.close();
      } catch (Throwable th) {
        ExceptionUtil.addSuppressed(throwable, th);
      }
      throw throwable;
    }
    traceScope.close();
  }

  @Override
  public final boolean isNavigatingUp() {
    // The result is whatever the navigator's navigateUp reports; getInitializedPeer throws if the
    // peer does not exist yet and onCreate is not running.
    TraceScope traceScope = tracer.traceNavigateUp();
    boolean navigatedUp;
    try {
      navigatedUp = getInitializedPeer().navigator.navigateUp();
    } catch (Throwable throwable) {
      try {
        traceScope.close();
      } catch (Throwable th) {
        ExceptionUtil.addSuppressed(throwable, th);
      }
      throw throwable;
    }
    traceScope.close();
    return navigatedUp;
  }

  @Override
  public final void onActionModeFinished(ActionMode mode) {
    super.onActionModeFinished(mode);
    // The framework finishes the action mode first, and then the navigator's action-mode view is
    // updated; onActionModeStarted below keeps the same order.
    ActionModeSupport.onFinished(getInitializedPeer().navigator.actionModeView());
  }

  @Override
  public final void onActionModeStarted(ActionMode mode) {
    super.onActionModeStarted(mode);
    ActionModeSupport.onStarted(getInitializedPeer().navigator.actionModeView());
  }

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    TraceScope traceScope = tracer.traceActivityResult();
    try {
      super.onActivityResult(requestCode, resultCode, intent);
    } catch (Throwable throwable) {
      try {
        traceScope.close();
      } catch (Throwable th) {
        ExceptionUtil.addSuppressed(throwable, th);
      }
      throw throwable;
    }
    traceScope.close();
  }

  @Override
  public final void onBackPressed() {
    TraceScope traceScope = tracer.traceBackPressed();
    try {
      HomeActivityPeer peer = getInitializedPeer();
      // Back is offered to the navigator's handleBack first, then to navigateUp, and only when
      // both return false does the framework's default back run; the && short-circuit means
      // navigateUp is skipped once handleBack consumes the press.
      if (!peer.navigator.handleBack() && !peer.navigator.navigateUp()) {
        peer.host.super$onBackPressed();
      }
    } catch (Throwable throwable) {
      try {
        traceScope.close();
      } catch (Throwable th) {
        ExceptionUtil.addSuppressed(throwable, th);
      }
      throw throwable;
    }
    traceScope.close();
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    TraceScope traceScope = tracer.traceConfigurationChanged();
    try {
      super.onConfigurationChanged(newConfig);
    } catch (Throwable throwable) {
      try {
        traceScope.close();
      } catch (Throwable th) {
        ExceptionUtil.addSuppressed(throwable, th);
      }
      throw throwable;
    }
    traceScope.close();
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    TraceScope traceScope = this.tracer.traceCreate();
    try {
      // Must be set before createPeer3, which throws when it builds a peer outside onCreate.
      inOnCreate = true;
      createPeer3();
      ((ActivityLifecycleHelper) getDelegate()).setTracer(tracer);
      ((ComponentFactory) getComponent()).activityInitializer().initialize();
      HomeActivityPeer peer = getInitializedPeer();

      // The theme is applied before the framework onCreate, so views inflated from here on use the
      // no-action-bar home theme.
      peer.activity.setTheme(R.style.Theme_PhotosGo_Home_NoActionBar);
      peer.host.super$onCreate(savedInstanceState);
      // The view model is obtained after super.onCreate, once the framework side of the activity
      // exists.
      peer.viewModel =
          (HomeActivityViewModel)
              new ModelProvider(peer.activity).obtain(HomeActivityViewModel.class);

      // A recreated activity only restores the navigator, so intent handling and job starts run
      // once per fresh launch and not again after recreation.
      if (savedInstanceState != null) {
        peer.navigator.restoreState(savedInstanceState);
      } else {
        // The start state begins from the default HomeStartState, and the optional intent handler
        // may fill it from the launch intent before the navigator starts with it.
        MessageBuilder frameMetadata = HomeStartState.DEFAULT_INSTANCE.toBuilder();
        if (((Optional) peer.intentHandler.get()).isPresent()) {
          ((IntentHandler) ((Optional) peer.intentHandler.get()).get())
              .populateStartState(peer.activity.getIntent(), frameMetadata);
        }
        peer.navigator.start(new HomeStateCallback(frameMetadata, 16));

        Intent intent = peer.activity.getIntent();
        if (((Optional) peer.intentHandler.get()).isPresent()) {
          ((IntentHandler) ((Optional) peer.intentHandler.get()).get()).handleIntent(intent);
        }

        // Jobs start only when the jobs setting is enabled, the action is START_JOBS and a
        // JobStarter is bound; the "face" extra defaults to false, so without it the general jobs
        // run.
        if (peer.jobsSetting.isEnabled()) {
          if ("com.google.android.apps.photosgo.home.START_JOBS".equals(intent.getAction())
              && ((Optional) peer.jobStarter.get()).isPresent()) {
            if (intent.getBooleanExtra("face", false)) {
              ((JobStarter) ((Optional) peer.jobStarter.get()).get()).startFaceJobs();
            } else {
              ((JobStarter) ((Optional) peer.jobStarter.get()).get()).startJobs();
            }
          }
        }
      }
      int resourceIdToMonitor = android.R.id.content;
      // Builds a visual element for the activity root, adds default metadata and the ROOT tag, and
      // attaches it to the activity.
      VisualElement e = ((VisualElementFactory) peer.logger.elementFactory).create(74301);
      e.add(VisualElementMetadata.defaults());
      e.add(VisualElementTag.ROOT);
      e.attach(peer.activity);
      // The content view is looked up after super.onCreate and recorded so the rest of the
      // activity's views can find it.
      View contentView = findViewById(resourceIdToMonitor);
      ActivityViews.of(this).contentView = contentView;
      HomeActivityPeer peer = this.peer;
      // Each event class gets its own PeerEventHandler bound to the current peer, so events raised
      // anywhere in this context are delivered to the peer.
      ContextHelper.registerListener(this, TabSelectedEvent.class, new PeerEventHandler(peer, 5));
      ContextHelper.registerListener(this, MediaSelectionEvent.class, new PeerEventHandler(peer, 6));
      ContextHelper.registerListener(this, SnackbarRequestEvent.class, new PeerEventHandler(peer, 7));
      ContextHelper.registerListener(this, FolderChangeEvent.class, new PeerEventHandler(peer, 8));
      ContextHelper.registerListener(this, DialogRequestEvent.class, new PeerEventHandler(peer, 9));
      // Cleared only when setup succeeds; from here on a missing peer can no longer be created,
      // and later callbacks rely on the peer built above.
      inOnCreate = false;
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  public final boolean onCreatePanelMenu(int featureId, Menu menu) {
    TraceScope traceScope = tracer.traceCreatePanelMenu();
    boolean z;
    try {
      z = super.onCreatePanelMenu(featureId, menu);
    } catch (Throwable th) {
      try {
        traceScope.close();
      } catch (Throwable suppressed) {
        ExceptionUtil.addSuppressed(th, suppressed);
      }
      throw th;
    }
    traceScope.close();
    return z;
  }

  @Override
  protected final void onSetupComplete() {
  }

  @Override
  protected final void onDestroy() {
    TraceScope traceScope = tracer.traceDestroy();
    try {
      super.onDestroy();
      // Marked only after super.onDestroy returns, so code that runs inside the framework's
      // onDestroy can still call peer2.
      destroyed = true;
    } catch (Throwable th) {
      try {
        traceScope.close();
      } catch (Throwable suppressed) {
        ExceptionUtil.addSuppressed(th, suppressed);
      }
      throw th;
    }
    traceScope.close();
  }

  @Override
  public final boolean onNavigateUp() {
    // Unlike isNavigatingUp, this path opens no trace scope and goes straight to the navigator.
    return getInitializedPeer().navigator.navigateUp();
  }

  @Override
  protected final void onNewIntent(Intent intent) {
    TraceScope traceScope = tracer.traceNewIntent(intent);
    try {
      super.onNewIntent(intent);
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    TraceScope traceScope = tracer.traceOptionsItemSelected();
    boolean z;
    try {
      z = super.onOptionsItemSelected(item);
    } catch (Throwable th) {
      try {
        traceScope.close();
      } catch (Throwable suppressed) {
        ExceptionUtil.addSuppressed(th, suppressed);
      }
      throw th;
    }
    traceScope.close();
    return z;
  }

  @Override
  protected final void onPause() {
    TraceScope traceScope = tracer.tracePause();
    try {
      super.onPause();
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  public final void onPictureInPictureModeChanged(
      boolean isInPictureInPictureMode, Configuration newConfig) {
    TraceScope traceScope = tracer.tracePictureInPictureModeChanged();
    try {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    } catch (Throwable th) {
      try {
        traceScope.close();
      } catch (Throwable suppressed) {
        ExceptionUtil.addSuppressed(th, suppressed);
      }
      throw th;
    }
    traceScope.close();
  }

  @Override
  protected final void onPostCreate(Bundle savedInstanceState) {
    TraceScope traceScope = tracer.tracePostCreate();
    try {
      super.onPostCreate(savedInstanceState);
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  protected final void onPostResume() {
    TraceScope traceScope = tracer.tracePostResume();
    try {
      super.onPostResume();
    } catch (Throwable th) {
      try {
        traceScope.close();
      } catch (Throwable suppressed) {
        ExceptionUtil.addSuppressed(th, suppressed);
      }
      throw th;
    }
    traceScope.close();
  }

  @Override
  public final boolean onPrepareOptionsMenu(Menu menu) {
    TraceScope traceScope = Trace.menuScope();
    boolean onPrepareOptionsMenu;
    try {
      onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
    } catch (Throwable throwable) {
      try {
        traceScope.close();
      } catch (Throwable th) {
        ExceptionUtil.addSuppressed(throwable, th);
      }
      throw throwable;
    }
    traceScope.close();
    return onPrepareOptionsMenu;
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    TraceScope traceScope = tracer.traceRequestPermissionsResult();
    try {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } catch (Throwable th) {
      try {
        traceScope.close();
      } catch (Throwable suppressed) {
        ExceptionUtil.addSuppressed(th, suppressed);
      }
      throw th;
    }
    traceScope.close();
  }

  @Override
  protected final void onRestoreInstanceState(Bundle savedInstanceState) {
    // Android calls this only with a non-null saved bundle, so the containsKey check below can run
    // without a null guard.
    super.onRestoreInstanceState(savedInstanceState);
    HomeActivityPeer peer = getInitializedPeer();

    if (peer.viewModel != null) {
      final ParserRegistry mediaContext = peer.parserRegistry;
      HomeActivityViewModel homeActivityViewModel = peer.viewModel;
      // Restoration is skipped when the view model reports itself initialized, for instance when
      // it was kept alive rather than recreated, or when no items were saved under the key.
      if (homeActivityViewModel.initialized
          || !savedInstanceState.containsKey(
              "com.google.android.apps.photosgo.foldermanagement.dataservice.homeActivityViewModel")) {
        return;
      }
      try {
        // Items are parsed back as MediaItem messages using the peer's parser registry; an empty
        // list leaves the view model untouched.
        List frameList = ProtoBundles.getMessageList(savedInstanceState,
            "com.google.android.apps.photosgo.foldermanagement.dataservice.homeActivityViewModel",
            MediaItem.DEFAULT_INSTANCE, mediaContext);
        if (!frameList.isEmpty()) {
          homeActivityViewModel.setItems(FrozenList.copyOf(frameList));
        }
      } catch (ParcelParseException e) {
        // A parse failure is logged rather than thrown, so the activity still restores and simply
        // starts without the saved items.
        ErrorLogger.log(e, "HomeActivityViewModel: Unable to unparcel media items");
      }
    }
  }

  @Override
  protected final void onResume() {
    TraceScope traceScope = tracer.traceResume();
    try {
      super.onResume();
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  protected final void onSaveInstanceState(Bundle savedInstanceState) {
    TraceScope traceScope = tracer.traceSaveInstanceState();
    try {
      HomeActivityPeer peer = getInitializedPeer();
      // Navigator state is written before the framework state, and the media items are added last,
      // so the size check below measures the whole bundle.
      peer.navigator.saveState(savedInstanceState);
      peer.host.super$onSaveInstanceState(savedInstanceState);

      HomeActivityViewModel viewModel = peer.viewModel;
      // An empty item list writes no key at all, which onRestoreInstanceState reads as nothing to
      // restore.
      if (savedInstanceState != null && !viewModel.items.isEmpty()) {
        ProtoBundles.putMessageList(savedInstanceState,
            "com.google.android.apps.photosgo.foldermanagement.dataservice.homeActivityViewModel",
            viewModel.items.toList());
      }
      // The bundle is parceled once only to measure its size; for example, at 600,000 bytes it is
      // over the 512,000-byte limit, so the media items are removed while navigator and framework
      // state stay.
      Parcel parcel = Parcel.obtain();
      parcel.writeValue(savedInstanceState);

      // Drop the saved media items when the state grows too large to parcel.
      if (parcel.dataSize() > 512000) {
        if (savedInstanceState.containsKey(
            "com.google.android.apps.photosgo.foldermanagement.dataservice.homeActivityViewModel")) {
          savedInstanceState.remove(
              "com.google.android.apps.photosgo.foldermanagement.dataservice.homeActivityViewModel");
        }
      }
      // The parcel was used only for measuring and is returned to the pool; the bundle itself is
      // not changed by the write.
      parcel.recycle();
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  protected final void onStart() {
    TraceScope traceScope = tracer.traceStart();
    try {
      super.onStart();
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  protected final void onStop() {
    TraceScope traceScope = tracer.traceStop();
    try {
      super.onStop();
    } catch (Throwable th) {
      if (traceScope != null) {
        try {
          traceScope.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
      }
      throw th;
    }
    if (traceScope != null) {
      traceScope.close();
    }
  }

  @Override
  public final void onUserInteraction() {
    TraceScope traceScope = tracer.traceUserInteraction();
    try {
      super.onUserInteraction();
    } catch (Throwable th) {
      try {
        traceScope.close();
      } catch (Throwable suppressed) {
        ExceptionUtil.addSuppressed(th, suppressed);
      }
      throw th;
    }
    traceScope.close();
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    HomeActivityPeer peer = getInitializedPeer();
    // The framework handles the focus change first, and the navigator is told only when focus is
    // gained, never when it is lost.
    peer.host.super$onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      peer.navigator.onWindowFocused();
    }
  }

  @Override
  public final void startActivity(Intent intent) {
    if (IntentResolver.isInternalIntent(intent, getApplicationContext())) {
      Map defaults = IntentDefaults.DEFAULTS;
    }
    super.startActivity(intent);
  }

  @Override
  public final void startActivity(Intent intent, Bundle options) {
    if (IntentResolver.isInternalIntent(intent, getApplicationContext())) {
      Map defaults = IntentDefaults.DEFAULTS;
    }
    super.startActivity(intent, options);
  }

  /**
   * Does nothing once the peer exists; otherwise it requires that onCreate is running and that the
   * activity is not destroyed unless it is finishing.
   */
  private void createPeer3() {
    if (peer == null) {
      if (!inOnCreate) {
        throw new IllegalStateException("createPeer() called outside of onCreate");
      } else if (destroyed && !isFinishing()) {
        throw new IllegalStateException("createPeer() called after destroyed.");
      }
      TraceSection traceSection = Trace.beginSection("CreateComponent");
      try {
        // Resolves the component once inside its own trace section so that component creation is
        // timed apart from peer construction.
        getComponent();
      } catch (Throwable th) {
        try {
          traceSection.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
        throw th;
      }
      traceSection.close();
      traceSection = Trace.beginSection("CreatePeer");
      try {
        Object componentObject;
        try {
          componentObject = getComponent();
        } catch (ClassCastException e) {
          // A ClassCastException from getComponent is turned into an IllegalStateException that
          // points to a missing entry point.
          throw new IllegalStateException(
              "Missing entry point. If you're in a test with explicit entry points specified in " +
                  "your @TestRoot, check that you're not missing the one for this class.", e);
        }
        ActivityComponent component = (ActivityComponent) componentObject;
        Activity activity = component.activity();

        // The component must be bound to a HomeActivity; any other activity type fails with an
        // IllegalStateException naming the class it got.
        if (activity instanceof HomeActivity) {
          HomeActivity homeActivity = (HomeActivity) activity;

          SwipeLogger swipeLogger = (SwipeLogger) component.swipeLoggerProvider.get();
          AppSettings settings = (AppSettings) component.singletonComponent.appSettingsProvider.get();
          // Values wrapped with LazyValues.lazy are fetched from their providers only when first
          // used, while the other dependencies are fetched now.
          LazyValue tracer = LazyValues.lazy(component.tracerProvider);
          PermissionChecker permissionChecker =
              (PermissionChecker) component.singletonComponent.permissionCheckerProvider.get();
          LazyValue eventLoadManagerP =
              LazyValues.lazy(component.singletonComponent.eventLoadManagerProvider);
          HomeEnvironment environment =
              (HomeEnvironment) component.singletonComponent.environmentProvider.get();
          ParserRegistry parserRegistry =
              (ParserRegistry) component.singletonComponent.parserRegistryProvider.get();
          peer = new HomeActivityPeer(homeActivity,
              swipeLogger,
              settings,
              tracer,
              permissionChecker,
              eventLoadManagerP,
              environment, parserRegistry,
              LazyValues.lazy(component.singletonComponent.homeExtrasProvider),
              null, null, null, null);
        } else {
          throw new IllegalStateException(
              "Attempt to inject a Activity wrapper of type " + HomeActivityPeer.class.toString() +
                  ", but the wrapper available is of type: " + activity.getClass() + ". Does your " +
                  "peer's @Inject constructor reference the wrong wrapper class?");
        }
      } catch (Throwable th) {
        try {
          traceSection.close();
        } catch (Throwable suppressed) {
          ExceptionUtil.addSuppressed(th, suppressed);
        }
        throw th;
      }
      traceSection.close();
      // host is set only after construction succeeds; the peer uses it to reach this activity's
      // super$ methods.
      peer.host = this;
    }
  }

  @Override
  public final Object peer2() {
    HomeActivityPeer homeActivityPeer = peer;
    if (homeActivityPeer == null) {
      throw new IllegalStateException("peer() called before initialized.");
    } else if (destroyed) {
      throw new IllegalStateException("peer() called after destroyed.");
    } else {
      return homeActivityPeer;
    }
  }

  private HomeActivityPeer getInitializedPeer() {
    // Builds the peer on first use during onCreate; at any other time it only returns the existing
    // peer, or throws if there is none.
    createPeer3();
    return peer;
  }

  @Override
  public final long getStartTimeMillis() {
    return startTimeMillis;
  }

  @Override
  public final ActivityBinding getWrapperFactory() {
    return ActivityBindingFactory.create(this);
  }

  @Override
  public final LifecycleHelper getDelegate() {
    // Created lazily and then reused, so every call returns the same helper that onCreate
    // configures with the tracer.
    if (delegate == null) {
      delegate = new ActivityLifecycleHelper(this);
    }
    return delegate;
  }

  // Framework implementations, invoked by the peer through its host activity.
  private void super$onBackPressed() {
    // Calls Activity's default back handling directly, skipping this class's override, so the
    // peer's fallback does not re-enter onBackPressed.
    super.onBackPressed();
  }

  private void super$onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void super$onSaveInstanceState(Bundle outState) {
    // Saves the framework state, such as the view hierarchy, into the bundle that the navigator
    // has already written to.
    super.onSaveInstanceState(outState);
  }

  private void super$onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }
}
