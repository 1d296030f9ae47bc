/*
 * Custom carousel item view that owns a peer built from the component returned by getComponent,
 * and checks that its context chain reaches a timed-surface host. The single-context and
 * component-context constructors create the peer at once. The attribute-set constructors leave
 * that to onFinishInflate, so getPeer throws until one of those paths has run. initPeer does
 * nothing once peer is set.
 */
package com.google.android.apps.photosgo.oneup.photo.carousel;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.BaseCarouselItemView;
import unnamed.CarouselItemComponent;
import unnamed.CarouselItemPeer;
import unnamed.ComponentContext;
import unnamed.FragmentContext;
import unnamed.HostContext;
import unnamed.PeerProvider;
import unnamed.TimedSurface;
import unnamed.ViewHostContext;

public final class CarouselItemView extends BaseCarouselItemView implements PeerProvider {
   /**
    * Set by initPeer and never cleared; null means neither a creating constructor nor
    * onFinishInflate has run yet.
    */
   private CarouselItemPeer peer;

   @Deprecated
   public CarouselItemView(Context context) {
      super(context);
      this.initPeer();
   }

   private final void initPeer() {
      if (this.peer == null) {
         CarouselItemComponent component;
         try {
            // The cast fails when the component graph lacks this view's entry point; that failure
            // is rethrown as IllegalStateException with the original exception kept as cause.
            component = (CarouselItemComponent)this.getComponent();
         } catch (ClassCastException e) {
            throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
         }

         this.peer = component.createCarouselItemPeer();
         // Unwrap the context until a host context is reached.
         Context baseContext;
         // Walks base contexts outward from the view's own context and stops at the first host,
         // view-host or fragment context, or at the first context that is not a wrapper. For
         // example, a themed wrapper around a fragment context stops at the fragment context.
         for(baseContext = this.getContext(); baseContext instanceof ContextWrapper && !(baseContext instanceof HostContext) && !(baseContext instanceof ViewHostContext) && !(baseContext instanceof FragmentContext); baseContext = ((ContextWrapper)baseContext).getBaseContext()) {
         }

         // The peer is already assigned when this check runs, so a failed check still leaves it
         // set, and a later initPeer call will not repeat the check.
         if (!(baseContext instanceof TimedSurface)) {
            throw new IllegalStateException("TikTok View " + this.getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
         }
      }
   }

   @Override
   public final CarouselItemPeer getPeer() {
      CarouselItemPeer currentPeer = this.peer;
      if (currentPeer != null) {
         return currentPeer;
      } else {
         throw new IllegalStateException("peer() called before initialized.");
      }
   }

   @Override
   protected final void onFinishInflate() {
      super.onFinishInflate();
      // Inflated views arrive through the attribute-set constructors, which do not build the peer,
      // so it is created here.
      this.initPeer();
   }

   public CarouselItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CarouselItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public CarouselItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   public CarouselItemView(ComponentContext componentContext) {
      super(componentContext);
      this.initPeer();
   }
}
