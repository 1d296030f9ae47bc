/*
 * Custom view that hands its behaviour to a DeviceFoldersGridViewPeer obtained from component().
 * initPeer casts component() to DeviceFoldersGridViewEntryPoint, stores the peer, then checks the
 * context chain. The constructors taking only a Context or a TikTokViewContext run initPeer at
 * once, and the three AttributeSet constructors leave it to onFinishInflate. After each draw, the
 * peer's drawListener is handed ViewCallbacks.AFTER_DRAW.
 */
package com.google.android.apps.photosgo.devicefolders;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.util.AttributeSet;

import unnamed.ViewCallbacks;
import unnamed.DeviceFoldersGridViewPeer;
import unnamed.DeviceFoldersGridViewEntryPoint;
import unnamed.DeviceFoldersGridViewBase;
import unnamed.PeerProvider;
import unnamed.TikTokViewContext;
import unnamed.TimedSurface;
import unnamed.FragmentContextWrapper;
import unnamed.ComponentContext;
import unnamed.EntryContext;

public final class DeviceFoldersGridView extends DeviceFoldersGridViewBase implements PeerProvider {
   /**
    * Set once by initPeer and never cleared; peer() throws while it is null.
    */
   private DeviceFoldersGridViewPeer peer;

   @Deprecated
   public DeviceFoldersGridView(Context context) {
      super(context);
      this.initPeer();
   }

   public DeviceFoldersGridView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public DeviceFoldersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public DeviceFoldersGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   public DeviceFoldersGridView(TikTokViewContext viewContext) {
      super(viewContext);
      this.initPeer();
   }

   /**
    * Because the peer is stored before the walk, repeat calls, such as the one on every draw, stop
    * at the null check.
    */
   private final void initPeer() {
      if (this.peer == null) {
         DeviceFoldersGridViewEntryPoint entryPoint;
         try {
            // A failed cast means the component lacks this entry point, and it is rethrown as
            // IllegalStateException with the cause.
            entryPoint = (DeviceFoldersGridViewEntryPoint)this.component();
         } catch (ClassCastException e) {
            throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
         }

         this.peer = entryPoint.deviceFoldersGridViewPeer();
         Context context = this.getContext();

         // Unwrap the context until a component boundary is reached, then require a TikTok fragment context.
         while(true) {
            boolean isWrapper = context instanceof ContextWrapper;
            boolean attached = true;
            // Example: a plain ContextWrapper around a FragmentContextWrapper that is a
            // TimedSurface is unwrapped once, and the method returns; reaching a non-wrapper that
            // is not a TimedSurface throws.
            if (!isWrapper || context instanceof EntryContext || context instanceof ComponentContext || context instanceof FragmentContextWrapper) {
               if (!(context instanceof TimedSurface)) {
                  attached = false;
               }

               if (attached) {
                  return;
               }

               // The capacity is only a sizing hint; the builder grows as needed.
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
   public final DeviceFoldersGridViewPeer peer() {
      DeviceFoldersGridViewPeer peer = this.peer;
      if (peer != null) {
         return peer;
      } else {
         throw new IllegalStateException("peer() called before initialized.");
      }
   }

   @Override
   protected final void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      // Ensures the peer exists before it is dereferenced, even if drawing happens before
      // onFinishInflate; if it cannot be created, this throws.
      this.initPeer();
      this.peer.drawListener.ifPresent(ViewCallbacks.AFTER_DRAW);
   }

   @Override
   protected final void onFinishInflate() {
      super.onFinishInflate();
      this.initPeer();
   }
}
