/*
 * Custom view that hands its behaviour to a ButtonsViewPeer obtained from component(). initPeer
 * casts component() to ButtonsViewEntryPoint, stores its peer, then checks the context chain. The
 * constructors without an AttributeSet run initPeer at once, while the inflation constructors
 * leave it to onFinishInflate, so peer() throws until one of those paths has run.
 */
package com.google.android.apps.photosgo.devicefolders;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import unnamed.ButtonsViewPeer;
import unnamed.ButtonsViewEntryPoint;
import unnamed.ButtonsViewBase;
import unnamed.PeerProvider;
import unnamed.TikTokViewContext;
import unnamed.TimedSurface;
import unnamed.FragmentContextWrapper;
import unnamed.ComponentContext;
import unnamed.EntryContext;

public final class ButtonsView extends ButtonsViewBase implements PeerProvider {
   /**
    * Null until initPeer runs; peer() refuses to return it while it is null.
    */
   private ButtonsViewPeer peer;

   @Deprecated
   public ButtonsView(Context context) {
      super(context);
      this.initPeer();
   }

   /**
    * Inflation path: the peer is created later in onFinishInflate, not here.
    */
   public ButtonsView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public ButtonsView(TikTokViewContext viewContext) {
      super(viewContext);
      this.initPeer();
   }

   /**
    * The peer is stored before the context walk, so any later call stops at the null check and
    * neither looks it up nor walks again.
    */
   private final void initPeer() {
      if (this.peer == null) {
         ButtonsViewEntryPoint entryPoint;
         try {
            // A failed cast means the component lacks this entry point; it becomes an
            // IllegalStateException that keeps the cause.
            entryPoint = (ButtonsViewEntryPoint)this.component();
         } catch (ClassCastException e) {
            throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
         }

         this.peer = entryPoint.buttonsViewPeer();
         Context context = this.getContext();

         // Unwrap the context until a component boundary is reached, then require a TikTok fragment context.
         while(true) {
            boolean isWrapper = context instanceof ContextWrapper;
            boolean attached = true;
            // A non-wrapper or any of the three boundary types ends the walk; only a TimedSurface
            // there lets the method return, otherwise it throws.
            if (!isWrapper || context instanceof EntryContext || context instanceof ComponentContext || context instanceof FragmentContextWrapper) {
               if (!(context instanceof TimedSurface)) {
                  attached = false;
               }

               if (attached) {
                  return;
               }

               // The capacity is only a sizing hint; the builder grows if the message is longer.
               StringBuilder message = new StringBuilder(String.valueOf(this.getClass().toString()).length() + 82);
               message.append("TikTok View ");
               message.append(this.getClass().toString());
               message.append(", cannot be attached to a non-TikTok Fragment");
               throw new IllegalStateException(message.toString());
            }

            context = ((ContextWrapper)context).getBaseContext();
         }
      }
   }

   @Override
   public final ButtonsViewPeer peer() {
      ButtonsViewPeer peer = this.peer;
      if (peer != null) {
         return peer;
      } else {
         throw new IllegalStateException("peer() called before initialized.");
      }
   }

   @Override
   protected final ViewGroup.LayoutParams generateDefaultLayoutParams() {
      return this.defaultLayoutParams();
   }

   @Override
   protected final void onFinishInflate() {
      super.onFinishInflate();
      this.initPeer();
   }
}
