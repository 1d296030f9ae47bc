/*
 * Runs an activity that answers an incoming intent asking for one or several items, and hands the
 * real work to a peer object and its controller. The peer is built lazily by createPeer4, which
 * may only run while onCreate is in progress. It uses an injected component to supply the
 * controller and resources. Most lifecycle callbacks run inside a tracer scope and then defer to
 * the base class, while back, up navigation, action modes, window focus and state saving are sent
 * to the peer. The fields inOnCreate and destroyed control when the peer may be created or read.
 */
package com.google.android.apps.photosgo.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.Map;

import unnamed.ActivityBinding;
import unnamed.ActivityBindingFactory;
import unnamed.ActivityComponent;
import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityTracer;
import unnamed.ActionModeHelper;
import unnamed.BaseActivity;
import unnamed.ComponentFactory;
import unnamed.ComponentOwner;
import unnamed.ContextHelper;
import unnamed.DismissEvent;
import unnamed.ExternalPickerPeer;
import unnamed.FeatureProvider;
import unnamed.FeatureSet;
import unnamed.Flags;
import unnamed.ImpressionLogger;
import unnamed.IntentDefaults;
import unnamed.IntentRequest;
import unnamed.IntentResolver;
import unnamed.LifecycleHelper;
import unnamed.NavigationEvent;
import unnamed.PeerListener;
import unnamed.PeerProvider;
import unnamed.PickerController;
import unnamed.ResourceProvider;
import unnamed.SelectionEvent;
import unnamed.TimedSurface;
import unnamed.Trace;
import unnamed.TraceScope;
import unnamed.TraceSection;
import unnamed.ViewUtils;

public final class ExternalPickerActivity extends BaseActivity
    implements PeerProvider, ComponentOwner, TimedSurface {
  /**
   * Created on first use by getLifecycleHelper and kept afterwards; onCreate casts it to
   * ActivityLifecycleHelper to register the tracer.
   */
  private LifecycleHelper delegate;

  /**
   * Null until createPeer4 runs during onCreate, then fixed for the life of this activity.
   */
  private ExternalPickerPeer peer;

  /** Context being attached, held only while {@code attachBaseContext()} runs. */
  private Context attachingContext;

  /** True while {@code onCreate()} is running. */
  private boolean inOnCreate;

  /**
   * Set only after super.onDestroy returns. From then on peer() throws, and createPeer4 refuses to
   * build a peer unless the activity is finishing.
   */
  private boolean destroyed;

  /** Elapsed realtime at which this activity was created, in milliseconds. */
  private final long createdAtMillis;

  /**
   * Built during field initialization with this passed in, before the constructor body runs. It
   * opens a trace scope around each lifecycle callback and is registered with the lifecycle helper
   * in onCreate.
   */
  private final ActivityTracer tracer = ActivityTracer.create(this);

  public ExternalPickerActivity() {
    // elapsedRealtime counts from boot, including deep sleep, and is unaffected by wall-clock
    // changes, so getCreatedAtMillis gives a monotonic creation time.
    this.createdAtMillis = SystemClock.elapsedRealtime();
  }

  /**
   * Returns the existing peer, or tries to build one. Because building is allowed only inside
   * onCreate, a callback that arrives before onCreate ends up throwing IllegalStateException.
   */
  private ExternalPickerPeer requirePeer() {
    createPeer4();
    return peer;
  }

  /**
   * Does nothing once a peer exists. Otherwise it checks the onCreate and destroyed guards, then
   * builds the peer from the injected component and links the peer back to this activity.
   */
  private void createPeer4() {
    if (this.peer == null) {
      if (!inOnCreate) {
        throw new IllegalStateException("createPeer() called outside of onCreate");
      }
      // After destruction a new peer is still allowed while the activity is finishing; in any
      // other case this is an error.
      if (destroyed && !this.isFinishing()) {
        throw new IllegalStateException("createPeer() called after destroyed.");
      }
      try (TraceSection unused = Trace.beginSection("CreateComponent")) {
        createComponent();
      }
      try (TraceSection unused = Trace.beginSection("CreatePeer")) {
        Object componentObject;
        // A ClassCastException while producing the component is rethrown as IllegalStateException
        // that names the likely missing test entry point, with the original exception kept as the
        // cause.
        try {
          componentObject = createComponent();
        } catch (ClassCastException e) {
          throw new IllegalStateException(
              "Missing entry point. "
                  + "If you're in a test with explicit entry points specified in your "
                  + "@TestRoot, check that you're not missing the one for this class.",
              e);
        }
        ActivityComponent component = (ActivityComponent) componentObject;

        Activity activity = component.getActivity();
        // The component must expose this same activity class; any other wrapper type is rejected
        // before the peer is constructed.
        if (!(activity instanceof ExternalPickerActivity)) {
          throw new IllegalStateException(
              "Attempt to inject a Activity wrapper of type "
                  + ExternalPickerPeer.class.toString()
                  + ", but the wrapper available is of type: "
                  + activity.getClass()
                  + ". Does your peer's @Inject constructor reference the wrong wrapper class?");
        }
        ExternalPickerActivity untypedPeerWrapperInstance = (ExternalPickerActivity) activity;

        // The controller comes from the activity component and the resource provider from its app
        // component; both are cast to the types the peer constructor expects.
        PickerController controller = (PickerController) component.controllerProvider.get();
        ResourceProvider resourceProvider = (ResourceProvider) component.appComponent.resourcesProvider.get();

        this.peer =
            new ExternalPickerPeer(
                untypedPeerWrapperInstance,
                controller,
                resourceProvider,
                null,
                null);
      }
      // The owner back-reference is set outside the trace section, immediately after construction.
      peer.owner = this;
    }
  }

  /**
   * Unlike requirePeer, this never builds a peer. It throws if none exists yet or if the activity
   * has already been destroyed.
   */
  @Override
  public final Object peer() {
    ExternalPickerPeer peer = this.peer;
    if (peer == null) {
      throw new IllegalStateException("peer() called before initialized.");
    }
    if (destroyed) {
      throw new IllegalStateException("peer() called after destroyed.");
    }
    return peer;
  }

  @Override
  public final void invalidateOptionsMenu() {
    try (TraceScope unused = Trace.beginOptionsMenu()) {
      super.invalidateOptionsMenu();
    }
  }

  @Override
  public final boolean onSupportNavigateUp() {
    try (TraceScope unused = this.tracer.beginSupportNavigateUp()) {
      super.onSupportNavigateUp();
      // The value of super.onSupportNavigateUp is discarded; the controller decides whether up
      // navigation was handled.
      return requirePeer().controller.handleUpNavigation();
    }
  }

  @Override
  public final void onActionModeFinished(ActionMode actionMode) {
    super.onActionModeFinished(actionMode);
    // Start and finish of an action mode are both reported to the same action-mode state held by
    // the controller.
    ActionModeHelper.onFinished(requirePeer().controller.actionModeState());
  }

  @Override
  public final void onActionModeStarted(ActionMode actionMode) {
    super.onActionModeStarted(actionMode);
    ActionModeHelper.onStarted(requirePeer().controller.actionModeState());
  }

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    try (TraceScope unused = this.tracer.beginActivityResult()) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onBackPressed() {
    try (TraceScope unused = this.tracer.beginBackPressed()) {
      // super.onBackPressed is not called, so the default back behavior happens only if the peer
      // performs it.
      requirePeer().handleBackPress();
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfiguration) {
    try (TraceScope unused = this.tracer.beginConfigurationChanged()) {
      super.onConfigurationChanged(newConfiguration);
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    // inOnCreate is set first so createPeer4 passes its guard. The peer is built, the tracer
    // registered and the injector initialized before super.onCreate, so any requirePeer call made
    // during base creation finds the peer already present.
    try (TraceScope unused = this.tracer.beginCreate()) {
      inOnCreate = true;
      createPeer4();
      ((ActivityLifecycleHelper) getLifecycleHelper()).register(tracer);
      ((ComponentFactory) this.createComponent()).getInjector().initialize();
      super.onCreate(savedInstanceState);
      ExternalPickerPeer peer = requirePeer();
      // A null bundle means a fresh launch, so the intent is processed and the title set. On
      // recreation the controller restores its own state from the bundle and the intent is not
      // handled again.
      if (savedInstanceState == null) {
        Intent intent = peer.activity.getIntent();
        // The extra defaults to false. With the extra absent, the title becomes the pick-one
        // string; with it set to true, the pick-multiple string is used.
        boolean allowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        peer.activity.setTitle(
            allowMultiple
                ? R.string.picker_empty_string_pick_multiple
                : R.string.picker_empty_string_pick_one);
        peer.controller.handleIntent(new IntentRequest(intent, 8));
      } else {
        peer.controller.restoreState(savedInstanceState);
      }
      FeatureSet features = ((FeatureProvider) peer.services.featureProvider).create(74303);
      features.add(Flags.defaults());
      features.add(ImpressionLogger.INSTANCE);
      features.attach(peer.activity);
      View view = this.findViewById(android.R.id.content);
      ViewUtils.forActivity(this).contentView = view;
      // Events of each of these three types posted on this activity are delivered to the peer
      // through a PeerListener, each with its own integer code.
      ContextHelper.registerListener(this, SelectionEvent.class, new PeerListener(this.peer, 6));
      ContextHelper.registerListener(this, NavigationEvent.class, new PeerListener(this.peer, 7));
      ContextHelper.registerListener(this, DismissEvent.class, new PeerListener(this.peer, 8));
      // From here on, createPeer4 refuses to build a peer, but the existing one stays in use.
      inOnCreate = false;
    }
  }

  @Override
  public final boolean onCreatePanelMenu(int featureId, Menu menu) {
    try (TraceScope unused = this.tracer.beginCreatePanelMenu()) {
      return super.onCreatePanelMenu(featureId, menu);
    }
  }

  @Override
  protected final void onDestroy() {
    try (TraceScope unused = this.tracer.beginDestroy()) {
      super.onDestroy();
      // The flag is set only after super.onDestroy, so peer() keeps working while the base class
      // tears the activity down.
      this.destroyed = true;
    }
  }

  @Override
  public final boolean onNavigateUp() {
    super.onNavigateUp();
    // Same routing as onSupportNavigateUp, but without a trace scope.
    return requirePeer().controller.handleUpNavigation();
  }

  @Override
  protected final void onNewIntent(Intent intent) {
    try (TraceScope unused = this.tracer.beginNewIntent(intent)) {
      super.onNewIntent(intent);
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    try (TraceScope unused = this.tracer.beginOptionsItemSelected()) {
      boolean handled = super.onOptionsItemSelected(item);
      return handled;
    }
  }

  @Override
  protected final void onPause() {
    try (TraceScope unused = this.tracer.beginPause()) {
      super.onPause();
    }
  }

  @Override
  public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    try (TraceScope unused = this.tracer.beginPictureInPictureModeChanged()) {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }
  }

  @Override
  protected final void onPostCreate(Bundle savedInstanceState) {
    try (TraceScope unused = this.tracer.beginPostCreate()) {
      super.onPostCreate(savedInstanceState);
    }
  }

  @Override
  protected final void onPostResume() {
    try (TraceScope unused = this.tracer.beginPostResume()) {
      super.onPostResume();
    }
  }

  @Override
  public final boolean onPrepareOptionsMenu(Menu menu) {
    try (TraceScope unused = Trace.beginOptionsMenu()) {
      boolean result = super.onPrepareOptionsMenu(menu);
      return result;
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    try (TraceScope unused = this.tracer.beginRequestPermissionsResult()) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected final void onResume() {
    try (TraceScope unused = tracer.beginResume()) {
      super.onResume();
    }
  }

  @Override
  protected final void onSaveInstanceState(Bundle outState) {
    try (TraceScope unused = this.tracer.beginSaveInstanceState()) {
      super.onSaveInstanceState(outState);
      // Controller state is written into the same bundle after the base class has saved its own,
      // and onCreate later passes that bundle to restoreState.
      requirePeer().controller.saveState(outState);
    }
  }

  @Override
  protected final void onStart() {
    try (TraceScope unused = this.tracer.beginStart()) {
      super.onStart();
    }
  }

  @Override
  protected final void onStop() {
    try (TraceScope unused = this.tracer.beginStop()) {
      super.onStop();
    }
  }

  @Override
  public final void onUserInteraction() {
    try (TraceScope unused = this.tracer.beginUserInteraction()) {
      super.onUserInteraction();
    }
  }

  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus) {
    // The peer is fetched before super runs, so a missing peer fails before the base class sees
    // the focus change. Only gaining focus is reported to the controller.
    ExternalPickerPeer peer = requirePeer();
    super.onWindowFocusChanged(hasWindowFocus);
    if (hasWindowFocus) {
      peer.controller.onWindowFocus();
    }
  }

  @Override
  public final void startActivity(Intent intent) {
    if (IntentResolver.canHandle(intent, getApplicationContext())) {
      Map map = IntentDefaults.DEFAULTS;
    }
    // The intent is always passed on to super, whatever canHandle returns.
    super.startActivity(intent);
  }

  @Override
  public final ActivityBinding getActivityBinding() {
    // The factory is asked for a binding on every call; nothing is cached here.
    return ActivityBindingFactory.create(this);
  }

  @Override
  public final void startActivity(Intent intent, Bundle options) {
    if (IntentResolver.canHandle(intent, getApplicationContext())) {
      Map map = IntentDefaults.DEFAULTS;
    }
    super.startActivity(intent, options);
  }

  @Override
  public final void applyOverrideConfiguration(Configuration configuration) {
    // While attachBaseContext is still running, the base context may not be set yet, so the
    // context held in attachingContext is used in its place.
    Context context = getBaseContext();
    if (context == null) {
      context = attachingContext;
    }
    ContextHelper.prepareOverrideContext(context);
    super.applyOverrideConfiguration(configuration);
  }

  @Override
  protected final void attachBaseContext(Context baseContext) {
    // The context is visible to applyOverrideConfiguration only for the duration of the super
    // call, and is cleared once attachment finishes.
    attachingContext = baseContext;
    ContextHelper.prepareBaseContext(baseContext);
    super.attachBaseContext(baseContext);
    attachingContext = null;
  }

  @Override
  public final LifecycleHelper getLifecycleHelper() {
    // Created lazily so that it exists whenever it is first requested, including from onCreate
    // before super.onCreate runs.
    if (delegate == null) {
      delegate = new ActivityLifecycleHelper(this);
    }
    return delegate;
  }

  @Override
  public final long getCreatedAtMillis() {
    return this.createdAtMillis;
  }

  @Override
  protected final void onPrepareFeatures() {}
}
