/*
 * Carousel container view that builds its peer inside a pushed component scope, links peer and
 * view both ways, registers itself in the view registry for its context, and binds PeerEvent to a
 * callback holding the peer. As with the item view, the peer is created either in a constructor or
 * in onFinishInflate, and the context chain must reach a timed-surface host. Touch interception
 * goes through the peer's touchTarget: a down event stops the target's parent from intercepting,
 * and an up event allows it again. The base class's interception result is then returned through
 * the peer.
 */
package com.google.android.apps.photosgo.oneup.photo.carousel;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Stack;

import unnamed.BaseCarouselView;
import unnamed.CarouselViewComponent;
import unnamed.CarouselViewPeer;
import unnamed.ComponentContext;
import unnamed.ComponentScope;
import unnamed.ComponentStack;
import unnamed.ContextHelper;
import unnamed.FragmentContext;
import unnamed.HostContext;
import unnamed.PeerCallback;
import unnamed.PeerEvent;
import unnamed.PeerProvider;
import unnamed.TimedSurface;
import unnamed.ViewHostContext;
import unnamed.ViewRegistry;

public final class CarouselView extends BaseCarouselView implements PeerProvider {
   public CarouselViewPeer peer;

   @Deprecated
   public CarouselView(Context context) {
      super(context);
      this.initPeer();
   }

   private final void initPeer() {
      if (this.peer == null) {
         CarouselViewComponent component;
         try {
            component = (CarouselViewComponent)this.getComponent();
         } catch (ClassCastException e) {
            throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
         }

         // A scope wrapping this view is pushed on the per-thread stack before the peer is built.
         // The finally block pops it only when no peer was produced, which includes the case where
         // creation threw; on success it stays pushed.
         ComponentScope scope = new ComponentScope(this);
         ((Stack)ComponentStack.scopes.get()).push(scope);

         try {
            this.peer = component.createCarouselViewPeer();
         } finally {
            if (this.peer == null) {
               ComponentStack.pop(scope);
            }

         }

         // The peer reaches this view through its view field, and onInterceptTouchEvent relies on
         // that link to call the base implementation.
         this.peer.view = this;
         ViewRegistry.forContext(this.getContext()).view = this;
         Class<PeerEvent> eventType = PeerEvent.class;
         CarouselViewPeer currentPeer = this.peer;
         // PeerEvents bound to this view are delivered to a callback that holds the current peer.
         ContextHelper.bindEvent(this, eventType, new PeerCallback(currentPeer, 11));
         // Unwrap the context until a host context is reached.
         Context baseContext;
         for(baseContext = this.getContext(); baseContext instanceof ContextWrapper && !(baseContext instanceof HostContext) && !(baseContext instanceof ViewHostContext) && !(baseContext instanceof FragmentContext); baseContext = ((ContextWrapper)baseContext).getBaseContext()) {
         }

         if (!(baseContext instanceof TimedSurface)) {
            throw new IllegalStateException("TikTok View " + this.getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
         }
      }
   }

   @Override
   public final CarouselViewPeer getPeer() {
      CarouselViewPeer currentPeer = this.peer;
      if (currentPeer != null) {
         return currentPeer;
      } else {
         throw new IllegalStateException("peer() called before initialized.");
      }
   }

   @Override
   protected final void onFinishInflate() {
      super.onFinishInflate();
      this.initPeer();
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      // Calling initPeer here covers a touch that arrives before the peer was created; when the
      // peer already exists it does nothing.
      this.initPeer();
      CarouselViewPeer peer = this.peer;
      // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Moves, cancels and other actions leave the
      // parent's disallow setting as it was.
      if (event.getAction() == 0) {
         peer.touchTarget.getParent().requestDisallowInterceptTouchEvent(true);
      } else if (event.getAction() == 1) {
         peer.touchTarget.getParent().requestDisallowInterceptTouchEvent(false);
      }

      // Goes through peer.view to the private bridge below, which calls BaseCarouselView's
      // onInterceptTouchEvent.
      return peer.view.super$onInterceptTouchEvent(event);
   }

   public CarouselView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public CarouselView(ComponentContext componentContext) {
      super(componentContext);
      this.initPeer();
   }

   /**
    * Bridge that lets a reference held by the peer invoke the superclass's onInterceptTouchEvent.
    */
   private boolean super$onInterceptTouchEvent(MotionEvent event) {
      return super.onInterceptTouchEvent(event);
   }
}
