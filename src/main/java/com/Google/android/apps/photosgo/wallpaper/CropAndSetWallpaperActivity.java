/*
 * Hosts the crop-and-set-wallpaper screen. On a fresh start it reads a CROP_AND_SET_WALLPAPER
 * intent, packs the intent's data URI and optional MIME type into a WallpaperRequest, and hands it
 * to a CropController; on recreation it asks the controller to restore from the saved Bundle
 * instead. The controller sits in a peer object that is built once, during onCreate, from the
 * activity component, and later callbacks reach it through ensurePeer or peer. Most lifecycle and
 * menu callbacks wrap their super call in a trace scope and close it whether or not super throws.
 * The inOnCreate and destroyed flags decide when the peer may be created or read.
 */
package com.google.android.apps.photosgo.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Map;
import java.util.Optional;

import unnamed.ActivityBinding;
import unnamed.ActivityBindingFactory;
import unnamed.ActivityComponent;
import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityTracer;
import unnamed.BaseCropAndSetWallpaperActivity;
import unnamed.BuilderCallback;
import unnamed.ComponentFactory;
import unnamed.ComponentOwner;
import unnamed.ContextHelper;
import unnamed.CropAndSetWallpaperActivityPeer;
import unnamed.CropController;
import unnamed.IntentDefaults;
import unnamed.IntentResolver;
import unnamed.LifecycleHelper;
import unnamed.MessageBuilder;
import unnamed.PeerProvider;
import unnamed.ThrowableUtil;
import unnamed.TimedSurface;
import unnamed.Trace;
import unnamed.TraceScope;
import unnamed.TraceSection;
import unnamed.WallpaperRequest;

public final class CropAndSetWallpaperActivity extends BaseCropAndSetWallpaperActivity implements PeerProvider, ComponentOwner, TimedSurface {
    /**
     * Set once by createPeer and never cleared, so peer() keeps rejecting calls after onDestroy
     * through the destroyed flag rather than through null.
     */
    private CropAndSetWallpaperActivityPeer peer;
    /**
     * Built at field-initialization time, so it exists before onCreate, which hands it to the
     * lifecycle delegate.
     */
    private final ActivityTracer traceManager = ActivityTracer.create(this);
    /**
     * Created lazily by getDelegate; onCreate casts it back to ActivityLifecycleHelper, which
     * holds because getDelegate is the only place it is assigned.
     */
    private LifecycleHelper delegate;
    /**
     * Captured at construction with the monotonic since-boot clock, not wall time, and reported
     * unchanged by getCreationTime.
     */
    private final long creationTime = SystemClock.elapsedRealtime();
    /**
     * True from the start of onCreate until its end; it is reset only on a normal return, so after
     * an exception in onCreate it stays true.
     */
    private boolean inOnCreate;
    /**
     * Set only after super.onDestroy returns, so code that runs inside super.onDestroy can still
     * read the peer.
     */
    private boolean destroyed;
    /**
     * Non-null only while super.attachBaseContext runs, covering the window in which
     * getBaseContext may still return null.
     */
    private Context attachContext;

    /**
     * Builds the peer on the first call and does nothing once it exists; that early return is why
     * ensurePeer works from later callbacks even though creation itself is allowed only while
     * inOnCreate is true. A destroyed activity may build it only while finishing. component() is
     * called twice: the first call, under the "CreateComponent" section, makes sure the component
     * exists, and the second, under "CreatePeer", fetches it for casting. Each trace section is
     * closed on both paths, and a failure to close is attached to the original throwable as
     * suppressed.
     */
    private void createPeer() {
        if (this.peer == null) {
            if (!this.inOnCreate) {
                throw new IllegalStateException("createPeer() called outside of onCreate");
            }
            if (this.destroyed && !isFinishing()) {
                throw new IllegalStateException("createPeer() called after destroyed.");
            }
            TraceSection s = Trace.beginSection("CreateComponent");
            try {
                component();
            } catch (Throwable th) {
                try {
                    s.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
                throw th;
            }
            s.close();
            TraceSection s2 = Trace.beginSection("CreatePeer");
            try {
                Object component;
                try {
                    component = component();
                } catch (ClassCastException e2) {
                    // A ClassCastException here means the component cannot be treated as an
                    // ActivityComponent, so the error is rethrown as IllegalStateException with
                    // the cast failure as its cause.
                    IllegalStateException illegalStateException = new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e2);
                    throw illegalStateException;
                }
                Activity activity = ((ActivityComponent) component).activity();
                // The component's activity must be this exact class, because the peer constructor
                // takes a CropAndSetWallpaperActivity.
                if (!(activity instanceof CropAndSetWallpaperActivity)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Attempt to inject a Activity wrapper of type ");
                    sb.append(CropAndSetWallpaperActivityPeer.class.toString());
                    sb.append(", but the wrapper available is of type: ");
                    sb.append(activity.getClass());
                    sb.append("."
                            + " Does your peer's @Inject constructor reference the wrong wrapper class?");
                    throw new IllegalStateException(sb.toString());
                }
                CropAndSetWallpaperActivity swallpaperActivity = (CropAndSetWallpaperActivity) activity;
                // Each new peer gets its CropController from the component's provider; the peer
                // keeps both it and the activity, and onCreate, onSaveInstanceState and
                // onWindowFocusChanged reach them through ensurePeer.
                CropController cropController = (CropController) ((ActivityComponent) component).cropControllerProvider.get();
                CropAndSetWallpaperActivityPeer newPeer = new CropAndSetWallpaperActivityPeer(swallpaperActivity, cropController);
                this.peer = newPeer;
            } catch (Throwable th) {
                try {
                    s2.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
                throw th;
            }
            s2.close();
        }
    }

    /**
     * Returns the same ActivityLifecycleHelper on every call after the first, creating it on
     * demand so that a call made before onCreate still gets a delegate.
     */
    @Override
    public final LifecycleHelper getDelegate() {
        if (this.delegate == null) {
            this.delegate = new ActivityLifecycleHelper(this);
        }
        return this.delegate;
    }

    /**
     * Falls back to attachContext because this can run while super.attachBaseContext is still
     * setting up, when getBaseContext has not yet been filled in.
     */
    @Override
    public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
        Context baseContext = getBaseContext();
        if (baseContext == null) {
            baseContext = this.attachContext;
        }
        ContextHelper.onApplyOverrideConfiguration(baseContext);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Stores the incoming context only for the span of super.attachBaseContext and clears it
     * afterwards, so applyOverrideConfiguration has a context during that call and nothing is held
     * after it.
     */
    @Override
    protected final void attachBaseContext(Context context) {
        this.attachContext = context;
        ContextHelper.onAttachBaseContext(context);
        super.attachBaseContext(context);
        this.attachContext = null;
    }

    /**
     * Fails in two distinct ways: before createPeer has run, and after onDestroy has completed.
     * Only between those points does it return the peer.
     */
    @Override
    public final Object peer() {
        CropAndSetWallpaperActivityPeer current = this.peer;
        if (current == null) {
            throw new IllegalStateException("peer() called before initialized.");
        } else if (!this.destroyed) {
            return current;
        } else {
            throw new IllegalStateException("peer() called after destroyed.");
        }
    }

    /**
     * The menu trace scope comes from Trace rather than traceManager; as in the other wrappers, a
     * failure to close it never replaces an exception thrown by super.
     */
    @Override
    public final void invalidateOptionsMenu() {
        TraceScope traceScope = Trace.beginMenuScope();
        try {
            super.invalidateOptionsMenu();
        } catch (Throwable th) {
            try {
                traceScope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        traceScope.close();
    }

    /**
     * Returns whatever super decides about up navigation, after closing the up-navigation trace
     * scope.
     */
    @Override
    public final boolean handleUpNavigation() {
        TraceScope scope = this.traceManager.traceUpNavigation();
        boolean handled;
        try {
            handled = super.handleUpNavigation();
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
        return handled;
    }

    /**
     * Pure tracing wrapper; the result is not routed to the peer or its controller here.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceScope scope = this.traceManager.traceOnActivityResult();
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    @Override
    public final void onBackPressed() {
        TraceScope scope = this.traceManager.traceOnBackPressed();
        try {
            super.onBackPressed();
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    /**
     * Like the other wrappers, it closes the scope on the exception path before rethrowing, so a
     * failing super call does not leave the trace open.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        TraceScope scope = this.traceManager.traceOnConfigurationChanged();
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    /**
     * The order matters: createPeer must run while inOnCreate is true, the delegate gets the
     * tracer and the component initializer runs before super.onCreate, and only then is the peer
     * used. With a saved Bundle the controller restores its own state. Otherwise the launching
     * intent is processed. That intent must carry an action, because action.hashCode() is
     * evaluated unguarded.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        TraceScope scope = this.traceManager.traceOnCreate();
        try {
            this.inOnCreate = true;
            createPeer();
            ((ActivityLifecycleHelper) getDelegate()).setTracer(this.traceManager);
            ((ComponentFactory) component()).initializer().initialize();
            super.onCreate(savedInstanceState);
            CropAndSetWallpaperActivityPeer ensurePeer = ensurePeer();
            if (savedInstanceState != null) {
                ensurePeer.controller.restoreState(savedInstanceState);
            } else {
                Intent intent = ensurePeer.activity.getIntent();
                String action = intent.getAction();
                byte actionIndex = -1;
                // The hash only pre-filters; equals confirms the match. Case 0 has no break and
                // falls into default, which switches on actionIndex. Any other action, including
                // one whose hash collides, leaves actionIndex at -1 and reaches the
                // IllegalArgumentException.
                switch (action.hashCode()) {
                    case -1401676846:
                        if (action.equals("android.service.wallpaper.CROP_AND_SET_WALLPAPER")) {
                            actionIndex = 0;
                        }
                    default:
                        switch (actionIndex) {
                            case 0:
                                Uri data = intent.getData();
                                // A missing data URI ends the activity at once with result 0,
                                // which is Activity.RESULT_CANCELED, and no request is started.
                                if (data == null) {
                                    ensurePeer.activity.setResult(0);
                                    ensurePeer.activity.finish();
                                } else {
                                    Optional ofNullable = Optional.ofNullable(intent.getType());
                                    MessageBuilder builder = WallpaperRequest.DEFAULT_INSTANCE.createBuilder();
                                    String uri = data.toString();
                                    // Before touching builder.instance, a builder already marked
                                    // as built is copied and unmarked; the same guard is repeated
                                    // before the MIME type is written.
                                    if (builder.isBuilt) {
                                        builder.copyOnWrite();
                                        builder.isBuilt = false;
                                    }
                                    WallpaperRequest request = (WallpaperRequest) builder.instance;
                                    // getClass() on uri throws NullPointerException if it were
                                    // null, before the field is written.
                                    uri.getClass();
                                    // Bit 1 of bitField0 is raised together with storing uri, and
                                    // bit 2 together with mimeType below, so the bits record which
                                    // of the two fields were filled in.
                                    int i = request.bitField0 | 1;
                                    request.bitField0 = i;
                                    request.uri = uri;
                                    // The MIME type is optional: when the intent has no type, bit
                                    // 2 stays clear and mimeType is left untouched.
                                    if (ofNullable.isPresent()) {
                                        String str = (String) ofNullable.get();
                                        if (builder.isBuilt) {
                                            builder.copyOnWrite();
                                            builder.isBuilt = false;
                                        }
                                        WallpaperRequest request2 = (WallpaperRequest) builder.instance;
                                        request2.bitField0 |= 2;
                                        request2.mimeType = str;
                                    }
                                    // The controller receives the builder wrapped in a callback
                                    // rather than a finished request.
                                    BuilderCallback callback = new BuilderCallback(builder, 10);
                                    ensurePeer.controller.start(callback);
                                }
                                break;
                            default:
                                StringBuilder sb = new StringBuilder();
                                sb.append("Unsupported action: ");
                                sb.append(intent.getAction());
                                throw new IllegalArgumentException(sb.toString());
                        }
                }
            }
            // Reached only on a normal return, including the finish() path above; exceptions skip
            // this and leave the flag set.
            this.inOnCreate = false;
        } catch (Throwable th) {
            // Unlike some wrappers, this one tolerates a null scope from traceOnCreate and skips
            // closing it.
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    /**
     * Returns super's answer about whether the panel menu should be shown.
     */
    @Override
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        TraceScope scope = this.traceManager.traceOnCreatePanelMenu();
        boolean onCreatePanelMenu;
        try {
            onCreatePanelMenu = super.onCreatePanelMenu(featureId, menu);
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
        return onCreatePanelMenu;
    }

    /**
     * The destroyed flag is raised after super completes, so an exception from super.onDestroy
     * leaves it false and peer() keeps answering.
     */
    @Override
    protected final void onDestroy() {
        TraceScope scope = this.traceManager.traceOnDestroy();
        try {
            super.onDestroy();
            this.destroyed = true;
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    /**
     * The new intent only reaches super; it is not processed by the crop controller here. Null
     * scopes are skipped on both paths.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        TraceScope scope = this.traceManager.traceOnNewIntent(intent);
        try {
            super.onNewIntent(intent);
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        TraceScope scope = this.traceManager.traceOnOptionsItemSelected();
        boolean onOptionsItemSelected;
        try {
            onOptionsItemSelected = super.onOptionsItemSelected(item);
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
        return onOptionsItemSelected;
    }

    /**
     * Same null-tolerant tracing wrapper as onResume, onStart and onStop.
     */
    @Override
    protected final void onPause() {
        TraceScope scope = this.traceManager.traceOnPause();
        try {
            super.onPause();
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    /**
     * Tracing wrapper only; picture-in-picture changes are not forwarded to the peer.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        TraceScope scope = this.traceManager.traceOnPictureInPictureModeChanged();
        try {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    /**
     * Tracing wrapper around super; a null scope is skipped on both paths.
     */
    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        TraceScope scope = this.traceManager.traceOnPostCreate();
        try {
            super.onPostCreate(savedInstanceState);
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    protected final void onPostResume() {
        TraceScope scope = this.traceManager.traceOnPostResume();
        try {
            super.onPostResume();
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    /**
     * Uses the same menu scope from Trace as invalidateOptionsMenu.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        TraceScope scope = Trace.beginMenuScope();
        boolean onPrepareOptionsMenu;
        try {
            onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
        return onPrepareOptionsMenu;
    }

    /**
     * Permission results go only to super; nothing here inspects grantResults.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TraceScope scope = this.traceManager.traceOnRequestPermissionsResult();
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    @Override
    protected final void onResume() {
        TraceScope scope = this.traceManager.traceOnResume();
        try {
            super.onResume();
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    /**
     * Super saves first, then the controller writes its state into the same Bundle; onCreate reads
     * it back through restoreState when the Bundle is non-null.
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        TraceScope scope = this.traceManager.traceOnSaveInstanceState();
        try {
            super.onSaveInstanceState(outState);
            ensurePeer().controller.saveState(outState);
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    /**
     * A null scope from traceOnStart is skipped rather than closed.
     */
    @Override
    protected final void onStart() {
        TraceScope scope = this.traceManager.traceOnStart();
        try {
            super.onStart();
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    protected final void onStop() {
        TraceScope scope = this.traceManager.traceOnStop();
        try {
            super.onStop();
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(th, suppressed);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
    }

    /**
     * Tracing wrapper; interactions are not forwarded to the peer.
     */
    @Override
    public final void onUserInteraction() {
        TraceScope scope = this.traceManager.traceOnUserInteraction();
        try {
            super.onUserInteraction();
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(th, suppressed);
            }
            throw th;
        }
        scope.close();
    }

    /**
     * Not traced. super runs first, and the controller is told only when focus is gained, never
     * when it is lost. ensurePeer here relies on the peer already existing from onCreate, since
     * creation outside onCreate throws.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CropAndSetWallpaperActivityPeer ensurePeer = ensurePeer();
        if (hasFocus) {
            ensurePeer.controller.onWindowFocused();
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        // In both startActivity overloads the internal-intent check leaves the intent unchanged,
        // and super receives it as given.
        if (IntentResolver.isInternal(intent, getApplicationContext())) {
            Map map = IntentDefaults.DEFAULTS;
        }
        super.startActivity(intent);
    }

    @Override
    protected final void onInjectionComplete() {
    }

    /**
     * Makes a new binding from this activity on every call.
     */
    @Override
    public final ActivityBinding getHostComponent() {
        return ActivityBindingFactory.create(this);
    }

    @Override
    public final void startActivity(Intent intent, Bundle options) {
        if (IntentResolver.isInternal(intent, getApplicationContext())) {
            Map map = IntentDefaults.DEFAULTS;
        }
        super.startActivity(intent, options);
    }

    /**
     * Milliseconds of since-boot time at construction, so values from different activities can be
     * compared but are not calendar times.
     */
    @Override
    public final long getCreationTime() {
        return this.creationTime;
    }

    /**
     * Goes through createPeer, which returns at once when the peer exists. Unlike peer(), it does
     * not check the destroyed flag.
     */
    private final CropAndSetWallpaperActivityPeer ensurePeer() {
        createPeer();
        return this.peer;
    }
}
