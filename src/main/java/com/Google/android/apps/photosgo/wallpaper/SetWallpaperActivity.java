/*
 * Runs a screen that sets the wallpaper. On a fresh start it takes an image Uri from the launching
 * intent; if there is none, it asks for one with a GET_CONTENT request and gives the chosen image
 * to a WallpaperPeer. The peer holds the screen's logic and is built once, inside onCreate, from
 * the dependency component. onActivityResult sends request codes 1 and 2 back to that peer. Almost
 * every lifecycle and menu callback runs inside a trace scope that is closed on both the normal
 * and the throwing path, and a failure while closing is attached to the original exception as
 * suppressed.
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

import unnamed.ActivityBase;
import unnamed.ActivityBinding;
import unnamed.ActivityBindingFactory;
import unnamed.ActivityComponent;
import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityTracer;
import unnamed.ComponentFactory;
import unnamed.ComponentOwner;
import unnamed.IntentDefaults;
import unnamed.IntentResolver;
import unnamed.LifecycleHelper;
import unnamed.PeerProvider;
import unnamed.ThrowableUtil;
import unnamed.Trace;
import unnamed.TraceScope;
import unnamed.TraceSection;
import unnamed.TimedSurface;
import unnamed.ContextHelper;
import unnamed.WallpaperDependencies;
import unnamed.WallpaperPeer;

/**
 * Acts as the host activity for a WallpaperPeer. It provides the peer through peer(), the
 * component through generatedComponent(), and its own creation time through creationTimeMillis().
 */
public final class SetWallpaperActivity extends ActivityBase implements PeerProvider, ComponentOwner, TimedSurface {
    /**
     * Created once per activity in the constructor. It supplies the named trace scopes that wrap
     * each callback.
     */
    private final ActivityTracer tracer;
    /**
     * Read from SystemClock.elapsedRealtime, which counts from boot and does not move when the
     * wall clock changes. It is exposed unchanged by creationTimeMillis.
     */
    private final long createdAtMillis;
    /**
     * Stays null until createPeer finishes inside onCreate. peer() throws while it is still null.
     */
    private WallpaperPeer peer;
    /**
     * Set to true at the start of onCreate and back to false only when onCreate completes
     * normally. createPeer refuses to build a peer unless it is true.
     */
    private boolean inOnCreate;
    private LifecycleHelper lifecycleHelper;
    /**
     * Becomes true only after super.onDestroy returns without throwing. From then on peer()
     * rejects every call.
     */
    private boolean destroyed;
    /**
     * Non-null only while attachBaseContext is running. This lets applyOverrideConfiguration find
     * a context when getBaseContext() still returns null during that call.
     */
    private Context attachingContext;

    public SetWallpaperActivity() {
        this.tracer = ActivityTracer.forActivity(this);
        this.createdAtMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Gets the WallpaperPeer, lazily creating it as necessary.
     */
    private WallpaperPeer ensurePeer() {
        // Once the peer exists, createPeer returns at once. Calls made after onCreate, such as
        // from onActivityResult, therefore get the same instance; if the peer were still null
        // outside onCreate, createPeer would throw.
        createPeer();
        return peer;
    }

    /**
     * Creates the WallpaperPeer if it does not exist yet; only allowed while in onCreate.
     */
    private void createPeer() {
        // Builds the peer only once, because every later call skips this block.
        if (peer == null) {
            if (!inOnCreate) {
                throw new IllegalStateException("createPeer() called outside of onCreate");
            }
            // A destroyed activity may build a peer again only while it is finishing. In any other
            // case, building after destruction throws.
            if (destroyed && !isFinishing()) {
                throw new IllegalStateException("createPeer() called after destroyed.");
            }
            // Calls the component once under its own "CreateComponent" section and ignores the
            // result. This keeps the time spent building the component apart from the time spent
            // building the peer.
            TraceSection component = Trace.beginSection("CreateComponent");
            try {
                generatedComponent();
            } catch (Throwable e) {
                // Closes the section before rethrowing. If close fails too, that error is added to
                // e as suppressed, so the original exception is the one that reaches the caller.
                try {
                    component.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
                throw e;
            }
            component.close();
            TraceSection peerSection = Trace.beginSection("CreatePeer");
            try {
                Object componentObject;
                try {
                    componentObject = generatedComponent();
                } catch (ClassCastException e) {
                    throw new IllegalStateException(
                            "Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.",
                            e);
                }
                Activity activity = ((ActivityComponent) componentObject).activity();
                // The activity taken from the component must be a SetWallpaperActivity. Any other
                // type throws and names the class that was actually found.
                if (!(activity instanceof SetWallpaperActivity)) {
                    throw new IllegalStateException("Attempt to inject a Activity wrapper of type "
                            + WallpaperPeer.class.toString() + ", but the wrapper available is of type: "
                            + String.valueOf(activity.getClass())
                            + ". Does your peer's @Inject constructor reference the wrong wrapper class?");
                }
                SetWallpaperActivity setWallpaperActivity = (SetWallpaperActivity) activity;
                // Gets the peer's dependencies from the application component's provider at the
                // moment the peer is built.
                WallpaperDependencies dependencies = (WallpaperDependencies) ((ActivityComponent) componentObject)
                        .appComponent.wallpaperDependenciesProvider.get();
                // Only the activity and the dependencies are supplied; the other four constructor
                // arguments are passed as null.
                peer = new WallpaperPeer(
                        setWallpaperActivity, dependencies, null, null,
                        null, null);
            } catch (Throwable e) {
                try {
                    peerSection.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
                throw e;
            }
            peerSection.close();
            // Links the peer back to this activity. This is reached only after the peer section
            // has closed without an exception.
            peer.owner = this;
        }
    }

    @Override
    public final LifecycleHelper getLifecycleHelper() {
        // Created on the first call and reused on every later one. onCreate relies on this and
        // casts the result to ActivityLifecycleHelper to attach the tracer.
        if (this.lifecycleHelper == null) {
            this.lifecycleHelper = new ActivityLifecycleHelper(this);
        }
        return this.lifecycleHelper;
    }

    @Override
    public final void applyOverrideConfiguration(Configuration configuration) {
        Context baseContext = getBaseContext();
        // getBaseContext() can be null when this runs inside attachBaseContext, before super has
        // stored the base. In that case the context passed to attachBaseContext is used instead.
        if (baseContext == null) {
            baseContext = this.attachingContext;
        }
        ContextHelper.onApplyOverrideConfiguration(baseContext);
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    protected final void attachBaseContext(Context context) {
        // Stored before super.attachBaseContext and cleared right after it. Only calls made during
        // super's work can see this value.
        this.attachingContext = context;
        ContextHelper.onAttachBaseContext(context);
        super.attachBaseContext(context);
        this.attachingContext = null;
    }

    @Override
    public final Object peer() {
        // Returns the peer only between its creation in onCreate and the end of onDestroy. Before
        // that it throws "before initialized", and after that it throws "after destroyed".
        Object obj = this.peer;
        if (obj == null) {
            throw new IllegalStateException("peer() called before initialized.");
        } else if (!this.destroyed) {
            return obj;
        } else {
            throw new IllegalStateException("peer() called after destroyed.");
        }
    }

    @Override
    public final void invalidateOptionsMenu() {
        // Uses the generic Trace.beginScope, like onPrepareOptionsMenu, instead of a named scope
        // from the tracer.
        TraceScope scope = Trace.beginScope();
        try {
            super.invalidateOptionsMenu();
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    public final boolean navigateUp() {
        TraceScope scope = this.tracer.traceNavigateUp();
        boolean navigatedUp;
        try {
            navigatedUp = super.navigateUp();
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
        return navigatedUp;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceScope scope = this.tracer.traceOnActivityResult();
        try {
            // super handles the result first; the peer then handles the request codes that this
            // screen issued.
            super.onActivityResult(requestCode, resultCode, data);
            WallpaperPeer ensurePeer = ensurePeer();
            switch (requestCode) {
                case 1:
                    // -1 is Activity.RESULT_OK. For example, when the user picks an image for
                    // request 1 with resultCode -1, the returned Uri is made into a wallpaper
                    // source. When the user cancels with resultCode 0, handleResult(0) is called
                    // instead.
                    if (resultCode == -1) {
                        Uri data2 = data.getData();
                        // getClass() throws NullPointerException if the result carried no Uri. A
                        // missing Uri therefore fails here, before it reaches fromUri.
                        data2.getClass();
                        ensurePeer.setWallpaper(ensurePeer.dependencies.fromUri(data2));
                        break;
                    }
                    ensurePeer.handleResult(0);
                    break;
                case 2:
                    // For request 2, the result code is passed to the peer as it is, unlike
                    // request 1, which sends a fixed 0 when the pick fails.
                    ensurePeer.handleResult(resultCode);
                    break;
                // Result codes from requests this screen did not start are ignored.
                default:
                    break;
            }
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    public final void onBackPressed() {
        TraceScope scope = this.tracer.traceOnBackPressed();
        try {
            super.onBackPressed();
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        TraceScope scope = this.tracer.traceOnConfigurationChanged();
        try {
            super.onConfigurationChanged(configuration);
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        TraceScope scope = this.tracer.traceOnCreate();
        try {
            // Must be set before createPeer, because createPeer throws unless it is true.
            this.inOnCreate = true;
            // The peer is built before super.onCreate runs, so it already exists for everything
            // that follows in this method.
            createPeer();
            ((ActivityLifecycleHelper) getLifecycleHelper()).setTracer(this.tracer);
            ((ComponentFactory) generatedComponent()).activityInitializer().initialize();
            super.onCreate(bundle);
            WallpaperPeer ensurePeer = ensurePeer();
            // A null bundle means a fresh start rather than a restore. On recreation neither
            // branch runs, so the image picker is not launched a second time.
            if (bundle == null) {
                Uri data = ensurePeer.activity.getIntent().getData();
                if (data != null) {
                    ensurePeer.setWallpaper(ensurePeer.dependencies.fromUri(data));
                } else {
                    // Asks for any image, but only from this app's own package. Request code 1
                    // ties the reply to the first case in onActivityResult.
                    ensurePeer.activity.startActivityForResult(
                            new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*")
                                    .setPackage(ensurePeer.activity.getPackageName()),
                            1);
                }
            }
            // Cleared only when onCreate completes normally. If an exception is thrown, the flag
            // stays true.
            this.inOnCreate = false;
        } catch (Throwable e) {
            // This callback and a few others check that the scope is non-null before closing it;
            // the rest close it without a check.
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    public final boolean onCreatePanelMenu(int i, Menu menu) {
        TraceScope scope = this.tracer.traceOnCreatePanelMenu();
        boolean onCreatePanelMenu;
        try {
            onCreatePanelMenu = super.onCreatePanelMenu(i, menu);
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
        return onCreatePanelMenu;
    }

    @Override
    protected final void onDestroy() {
        TraceScope scope = this.tracer.traceOnDestroy();
        try {
            super.onDestroy();
            // Set after super.onDestroy, so the peer can still be reached while super is tearing
            // down.
            this.destroyed = true;
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        // Unlike the other callbacks, this trace scope is given the incoming intent.
        TraceScope scope = this.tracer.traceOnNewIntent(intent);
        try {
            super.onNewIntent(intent);
        } catch (Throwable e) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        TraceScope scope = this.tracer.traceOnOptionsItemSelected();
        boolean onOptionsItemSelected;
        try {
            onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
        return onOptionsItemSelected;
    }

    @Override
    protected final void onPause() {
        TraceScope scope = this.tracer.traceOnPause();
        try {
            super.onPause();
        } catch (Throwable e) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean z, Configuration configuration) {
        TraceScope scope = this.tracer.traceOnPictureInPictureModeChanged();
        try {
            super.onPictureInPictureModeChanged(z, configuration);
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    protected final void onPostCreate(Bundle bundle) {
        TraceScope scope = this.tracer.traceOnPostCreate();
        try {
            super.onPostCreate(bundle);
        } catch (Throwable e) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    protected final void onPostResume() {
        TraceScope scope = this.tracer.traceOnPostResume();
        try {
            super.onPostResume();
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // A generic trace scope, not the named one from the tracer, wraps the menu preparation.
        TraceScope scope = Trace.beginScope();
        boolean onPrepareOptionsMenu;
        try {
            onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
        return onPrepareOptionsMenu;
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        TraceScope scope = this.tracer.traceOnRequestPermissionsResult();
        try {
            super.onRequestPermissionsResult(i, strArr, iArr);
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    protected final void onResume() {
        TraceScope scope = this.tracer.traceOnResume();
        try {
            super.onResume();
        } catch (Throwable e) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle bundle) {
        TraceScope scope = this.tracer.traceOnSaveInstanceState();
        try {
            super.onSaveInstanceState(bundle);
        } catch (Throwable e) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    protected final void onStart() {
        TraceScope scope = this.tracer.traceOnStart();
        try {
            super.onStart();
        } catch (Throwable e) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    protected final void onStop() {
        TraceScope scope = this.tracer.traceOnStop();
        try {
            super.onStop();
        } catch (Throwable e) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable suppressed) {
                    ThrowableUtil.addSuppressed(e, suppressed);
                }
            }
            throw e;
        }
        if (scope != null) {
            scope.close();
        }
    }

    @Override
    public final void onUserInteraction() {
        TraceScope scope = this.tracer.traceOnUserInteraction();
        try {
            super.onUserInteraction();
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable suppressed) {
                ThrowableUtil.addSuppressed(e, suppressed);
            }
            throw e;
        }
        scope.close();
    }

    @Override
    public final void startActivity(Intent intent) {
        if (IntentResolver.isInternalIntent(intent, getApplicationContext())) {
            Map defaults = IntentDefaults.DEFAULTS;
        }
        super.startActivity(intent);
    }

    @Override
    public final ActivityBinding binding() {
        // Builds a new binding for this activity on every call; nothing is cached.
        return ActivityBindingFactory.create(this);
    }

    @Override
    public final void startActivity(Intent intent, Bundle bundle) {
        if (IntentResolver.isInternalIntent(intent, getApplicationContext())) {
            Map defaults = IntentDefaults.DEFAULTS;
        }
        super.startActivity(intent, bundle);
    }

    @Override
    protected final void inject() {
    }

    @Override
    public final long creationTimeMillis() {
        // Returns the elapsed-realtime value taken in the constructor, measured from device boot
        // rather than from the wall clock.
        return this.createdAtMillis;
    }
}
