/*
 * Lifecycle observer that, when its activity is created, adds a headless secure-mode fragment
 * under a fixed tag unless one is already present; its other callbacks do nothing.
 */
package com.google.android.apps.photosgo.oneup.secure;

import android.app.Activity;

import unnamed.FragmentInjector;
import unnamed.FragmentManager;
import unnamed.FragmentTransaction;
import unnamed.LifecycleCallbacks;
import unnamed.LifecycleOwner;
import unnamed.SecureActivity;
import unnamed.SecureModeFragment;

public final class SecureModeMixin implements LifecycleCallbacks {
   public final SecureActivity activity;

   @Override
   public final void onDestroy() {
   }

   @Override
   public final void onCreate(LifecycleOwner owner) {
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      // Looking up the tag first keeps a second copy from being added when the fragment manager
      // already holds a fragment under this tag.
      if (fragmentManager.findFragmentByTag("SecureModeMixinFragmentPeer") == null) {
         SecureModeFragment fragment = new SecureModeFragment();
         // The fragment is injected before the transaction adds it.
         FragmentInjector.inject(fragment);
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.add(fragment, "SecureModeMixinFragmentPeer");
         transaction.commit();
      }

   }

   public SecureModeMixin(Activity activity) {
      // The cast throws ClassCastException at construction if the activity is not a
      // SecureActivity.
      this.activity = (SecureActivity)activity;
   }

   @Override
   public final void onStart(LifecycleOwner owner) {
   }

   @Override
   public final void onResume(LifecycleOwner owner) {
   }

   @Override
   public final void onPause(LifecycleOwner owner) {
   }

   @Override
   public final void onStop() {
   }
}
