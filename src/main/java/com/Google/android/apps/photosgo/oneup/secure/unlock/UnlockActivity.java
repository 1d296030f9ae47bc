/*
 * Activity that asks the window to dismiss the keyguard and drives an unlock peer. onCreate builds
 * the peer from the activity component: the activity, the singleton unlock state and a lazy
 * keyguard manager provider. It then reads the target intent extra, sets the dismiss-keyguard
 * window flag and registers user-present and screen-off receivers, which onDestroy unregisters.
 * onStart calls unlock at once when the keyguard is not locked. Most other lifecycle and menu
 * callbacks only wrap the base call in a trace scope.
 */
package com.google.android.apps.photosgo.oneup.secure.unlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Map;

import unnamed.ActivityBinding;
import unnamed.ActivityBindingFactory;
import unnamed.ActivityComponent;
import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityTracer;
import unnamed.BaseUnlockActivity;
import unnamed.ComponentFactory;
import unnamed.ComponentOwner;
import unnamed.ContextHelper;
import unnamed.IntentDefaults;
import unnamed.IntentResolver;
import unnamed.LazyProvider;
import unnamed.LifecycleHelper;
import unnamed.ModuleProviders;
import unnamed.PeerProvider;
import unnamed.TimedSurface;
import unnamed.Trace;
import unnamed.TraceScope;
import unnamed.TraceSection;
import unnamed.UnlockPeer;
import unnamed.UnlockState;

public final class UnlockActivity extends BaseUnlockActivity implements PeerProvider, ComponentOwner, TimedSurface {
   /**
    * Holds the context given to attachBaseContext only while that super call runs, then is reset
    * to null.
    */
   private Context baseContext;
   /**
    * True only during onCreate; initPeer refuses to build the peer outside that window.
    */
   private boolean creating;
   /**
    * Set at the end of onDestroy, after which getPeer throws.
    */
   private boolean destroyed;
   /**
    * Construction time on the monotonic elapsed-realtime clock, returned by getCreatedAt, so
    * wall-clock changes do not affect it.
    */
   private final long createdAt = SystemClock.elapsedRealtime();
   private final ActivityTracer lifecycle = ActivityTracer.create(this);
   /**
    * Created lazily by getLifecycleRegistry and reused afterwards.
    */
   private LifecycleHelper lifecycleCallbacks;
   private UnlockPeer peer;

   /**
    * Unlike getPeer, this builds the peer when it is missing and does not check destroyed. After
    * onCreate it simply returns the existing peer.
    */
   private final UnlockPeer requirePeer() {
      this.initPeer();
      return this.peer;
   }

   private final void initPeer() {
      if (this.peer == null) {
         if (!this.creating) {
            throw new IllegalStateException("createPeer() called outside of onCreate");
         }
         // Once destroyed, the peer can still be created only while the activity is finishing.
         if (this.destroyed && !this.isFinishing()) {
            throw new IllegalStateException("createPeer() called after destroyed.");
         }
         // The component is requested first in its own trace section, so building it is timed
         // apart from creating the peer.
         try (TraceSection componentSection = Trace.beginSection("CreateComponent")) {
            this.getComponent();
         }
         try (TraceSection peerSection = Trace.beginSection("CreatePeer")) {
            Object component;
            try {
               component = this.getComponent();
            } catch (ClassCastException e) {
               throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            // The peer is given the activity, the singleton unlock state and a
            // ModuleProviders.lazy wrapper over the keyguard manager provider; onStart reads the
            // keyguard manager through that wrapper.
            Activity activity = ((ActivityComponent)component).activity();
            Object unlockState = ((ActivityComponent)component).singletonComponent.unlockStateProvider.get();
            LazyProvider keyguardProvider = ModuleProviders.lazy(((ActivityComponent)component).singletonComponent.keyguardManagerProvider);
            this.peer = new UnlockPeer(activity, (UnlockState)unlockState, keyguardProvider, null, null);
         }
      }
   }

   @Override
   public final Object getPeer() {
      UnlockPeer currentPeer = this.peer;
      if (currentPeer == null) {
         throw new IllegalStateException("peer() called before initialized.");
      } else if (!this.destroyed) {
         return currentPeer;
      } else {
         throw new IllegalStateException("peer() called after destroyed.");
      }
   }

   @Override
   public final LifecycleHelper getLifecycleRegistry() {
      if (this.lifecycleCallbacks == null) {
         this.lifecycleCallbacks = new ActivityLifecycleHelper(this);
      }

      return this.lifecycleCallbacks;
   }

   @Override
   public final void applyOverrideConfiguration(Configuration configuration) {
      Context currentBase = this.getBaseContext();
      // getBaseContext is still null while the super call in attachBaseContext is running, so the
      // context saved there is used in that window.
      ContextHelper.overrideContext(currentBase == null ? this.baseContext : currentBase);
      super.applyOverrideConfiguration(configuration);
   }

   @Override
   protected final void attachBaseContext(Context newBase) {
      // Saved before the super call and cleared right after, covering the window in which
      // getBaseContext is still null.
      this.baseContext = newBase;
      ContextHelper.attachContext(newBase);
      super.attachBaseContext(newBase);
      this.baseContext = null;
   }

   @Override
   public final void invalidateOptionsMenu() {
      try (TraceScope scope = Trace.createScope()) {
         super.invalidateOptionsMenu();
      }
   }

   @Override
   public final boolean onUpNavigation() {
      try (TraceScope scope = this.lifecycle.onUpNavigation()) {
         return super.onUpNavigation();
      }
   }

   @Override
   protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
      try (TraceScope scope = this.lifecycle.onActivityResult()) {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public final void onBackPressed() {
      try (TraceScope scope = this.lifecycle.onBackPressed()) {
         super.onBackPressed();
      }
   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      try (TraceScope scope = this.lifecycle.onConfigurationChanged()) {
         super.onConfigurationChanged(configuration);
      }
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      // Everything here, super.onCreate included, runs inside the onCreate trace scope.
      try (TraceScope scope = this.lifecycle.onCreate()) {
         // Must be set before initPeer, which throws otherwise, and it is cleared at the end of
         // this method.
         this.creating = true;
         this.initPeer();
         // The lifecycle registry is attached to this activity's tracer before super.onCreate
         // runs.
         LifecycleHelper lifecycleRegistry = this.getLifecycleRegistry();
         ActivityTracer tracer = this.lifecycle;
         ((ActivityLifecycleHelper)lifecycleRegistry).attachTracer(tracer);
         ((ComponentFactory)this.getComponent()).getBuilder().build();
         super.onCreate(savedInstanceState);
         UnlockPeer unlockPeer = this.requirePeer();
         // The activity to open once unlocked arrives as the parcelable extra target_intent; if
         // the extra is absent, null is stored.
         unlockPeer.targetIntent.intent = (Intent)unlockPeer.activity.getIntent().getParcelableExtra("target_intent");
         // FLAG_DISMISS_KEYGUARD
         unlockPeer.activity.getWindow().addFlags(4194304);
         // These two receivers are unregistered in onDestroy, so registration and unregistration
         // must stay paired.
         unlockPeer.activity.registerReceiver(unlockPeer.userPresentReceiver, new IntentFilter("android.intent.action.USER_PRESENT"));
         unlockPeer.activity.registerReceiver(unlockPeer.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
         this.creating = false;
      }
   }

   @Override
   public final boolean onCreatePanelMenu(int featureId, Menu menu) {
      try (TraceScope scope = this.lifecycle.onCreatePanelMenu()) {
         return super.onCreatePanelMenu(featureId, menu);
      }
   }

   @Override
   protected final void onDestroy() {
      try (TraceScope scope = this.lifecycle.onDestroy()) {
         // super.onDestroy runs first; the receivers are then unregistered through the peer.
         super.onDestroy();
         // requirePeer does not check destroyed, and destroyed is only set after both receivers
         // are unregistered.
         UnlockPeer unlockPeer = this.requirePeer();
         unlockPeer.activity.unregisterReceiver(unlockPeer.userPresentReceiver);
         unlockPeer.activity.unregisterReceiver(unlockPeer.screenOffReceiver);
         // From here on, getPeer throws.
         this.destroyed = true;
      }
   }

   @Override
   protected final void onNewIntent(Intent intent) {
      try (TraceScope scope = this.lifecycle.onNewIntent(intent)) {
         super.onNewIntent(intent);
      }
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      try (TraceScope scope = this.lifecycle.onOptionsItemSelected()) {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   protected final void onPause() {
      try (TraceScope scope = this.lifecycle.onPause()) {
         super.onPause();
      }
   }

   @Override
   public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
      try (TraceScope scope = this.lifecycle.onPictureInPictureModeChanged()) {
         super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
      }
   }

   @Override
   protected final void onPostCreate(Bundle savedInstanceState) {
      try (TraceScope scope = this.lifecycle.onPostCreate()) {
         super.onPostCreate(savedInstanceState);
      }
   }

   @Override
   protected final void onPostResume() {
      try (TraceScope scope = this.lifecycle.onPostResume()) {
         super.onPostResume();
      }
   }

   @Override
   public final boolean onPrepareOptionsMenu(Menu menu) {
      try (TraceScope scope = Trace.createScope()) {
         return super.onPrepareOptionsMenu(menu);
      }
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      try (TraceScope scope = this.lifecycle.onRequestPermissionsResult()) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   @Override
   protected final void onResume() {
      try (TraceScope scope = this.lifecycle.onResume()) {
         super.onResume();
      }
   }

   @Override
   protected final void onSaveInstanceState(Bundle outState) {
      try (TraceScope scope = this.lifecycle.onSaveInstanceState()) {
         super.onSaveInstanceState(outState);
      }
   }

   @Override
   protected final void onStart() {
      try (TraceScope scope = this.lifecycle.onStart()) {
         super.onStart();
         UnlockPeer unlockPeer = this.requirePeer();
         // When the keyguard is already unlocked as the activity starts, the peer's unlock runs
         // immediately.
         if (!((KeyguardManager)unlockPeer.keyguardProvider.get()).isKeyguardLocked()) {
            unlockPeer.unlock();
         }
      }
   }

   @Override
   protected final void onStop() {
      try (TraceScope scope = this.lifecycle.onStop()) {
         super.onStop();
      }
   }

   @Override
   public final void onUserInteraction() {
      try (TraceScope scope = this.lifecycle.onUserInteraction()) {
         super.onUserInteraction();
      }
   }

   @Override
   public final void startActivity(Intent intent) {
      if (IntentResolver.canResolve(intent, this.getApplicationContext())) {
         Map defaults = IntentDefaults.defaults;
      }

      super.startActivity(intent);
   }

   @Override
   public final ActivityBinding getUiComponent() {
      return ActivityBindingFactory.create(this);
   }

   @Override
   public final void startActivity(Intent intent, Bundle options) {
      if (IntentResolver.canResolve(intent, this.getApplicationContext())) {
         Map defaults = IntentDefaults.defaults;
      }

      super.startActivity(intent, options);
   }

   @Override
   protected final void onPrepareActivity() {
   }

   @Override
   public final long getCreatedAt() {
      return this.createdAt;
   }
}
