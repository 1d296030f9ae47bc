/*
 * Holds an EmptyBinPeer taken from a generated component and hands it out through getPeer. The
 * peer is built once, in the bare-context and PeerParams constructors or in onFinishInflate for
 * the attribute-set constructors. Building it also checks that the nearest component context is a
 * TimedSurface.
 */
package com.google.android.apps.photosgo.delete.trash.empty;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ActivityComponentContext;
import unnamed.EmptyBinEntryPoint;
import unnamed.EmptyBinPeer;
import unnamed.EmptyBinViewBase;
import unnamed.FragmentComponentContext;
import unnamed.ComponentContext;
import unnamed.PeerParams;
import unnamed.PeerProvider;
import unnamed.TimedSurface;

public final class EmptyBinView extends EmptyBinViewBase implements PeerProvider {

  /**
   * Stays null until initPeer runs; getPeer throws until then.
   */
  private EmptyBinPeer peer;

  @Deprecated
  public EmptyBinView(Context context) {
    super(context);
    initPeer();
  }

  private final void initPeer() {
    // The null check lets both a constructor and onFinishInflate call this without building a
    // second peer.
    if (peer == null) {
      EmptyBinEntryPoint entryPoint;
      try {
        // A component that is not an EmptyBinEntryPoint is rethrown as IllegalStateException, with
        // the cast failure as its cause.
        entryPoint = (EmptyBinEntryPoint) generatedComponent();
      } catch (ClassCastException cce) {
        throw new IllegalStateException(
            "Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, "
                + "check that you're not missing the one for this class.",
            cce);
      }
      peer = entryPoint.createPeer();
      // Unwrap until the nearest component context is reached.
      Context context = getContext();
      // Stops at the first context that is one of the three component context types or is no
      // longer a ContextWrapper.
      while (context instanceof ContextWrapper
          && !(context instanceof FragmentComponentContext)
          && !(context instanceof ActivityComponentContext)
          && !(context instanceof ComponentContext)) {
        context = ((ContextWrapper) context).getBaseContext();
      }
      if (!(context instanceof TimedSurface)) {
        throw new IllegalStateException(
            "TikTok View "
                + getClass().toString()
                + ", cannot be attached to a non-TikTok Fragment");
      }
    }
  }

  @Override
  public final Object getPeer() {
    if (peer == null) {
      throw new IllegalStateException("peer() called before initialized.");
    }
    return peer;
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    initPeer();
  }

  public EmptyBinView(Context context, AttributeSet attrs) {
    // No peer is built here; onFinishInflate builds it after inflation.
    super(context, attrs);
  }

  public EmptyBinView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public EmptyBinView(PeerParams peerParams) {
    super(peerParams);
    initPeer();
  }
}
