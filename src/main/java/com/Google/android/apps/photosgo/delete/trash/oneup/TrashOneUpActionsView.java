/*
 * Wraps the trash one-up actions view around a TrashOneUpActionsPeer taken from a generated
 * component. The peer is made once, either straight from the bare-context and PeerParams
 * constructors or in onFinishInflate when inflated from attributes. Unwrapping the context at
 * creation rejects hosts whose nearest component context is not a TimedSurface. getPeer returns
 * the typed peer, and default layout parameters come from the base class.
 */
package com.google.android.apps.photosgo.delete.trash.oneup;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import unnamed.ActivityComponentContext;
import unnamed.ComponentContext;
import unnamed.FragmentComponentContext;
import unnamed.PeerParams;
import unnamed.PeerProvider;
import unnamed.TimedSurface;
import unnamed.TrashOneUpActionsEntryPoint;
import unnamed.TrashOneUpActionsPeer;
import unnamed.TrashOneUpActionsViewBase;

public final class TrashOneUpActionsView extends TrashOneUpActionsViewBase
    implements PeerProvider {

  /**
   * Null until initPeer succeeds; getPeer rejects access before that.
   */
  private TrashOneUpActionsPeer peer;

  @Deprecated
  public TrashOneUpActionsView(Context context) {
    super(context);
    initPeer();
  }

  private final void initPeer() {
    // Keeps creation single, because a constructor and onFinishInflate may both reach this.
    if (peer == null) {
      TrashOneUpActionsEntryPoint entryPoint;
      try {
        // A failed cast surfaces as IllegalStateException carrying the ClassCastException.
        entryPoint = (TrashOneUpActionsEntryPoint) generatedComponent();
      } catch (ClassCastException cce) {
        throw new IllegalStateException(
            "Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, "
                + "check that you're not missing the one for this class.",
            cce);
      }
      peer = entryPoint.createPeer();
      // Unwrap until the nearest component context is reached.
      Context context = getContext();
      // Walks base contexts until one of the component context types is reached or no
      // ContextWrapper is left.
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
  public final TrashOneUpActionsPeer getPeer() {
    if (peer == null) {
      throw new IllegalStateException("peer() called before initialized.");
    }
    return peer;
  }

  @Override
  protected final ViewGroup.LayoutParams generateDefaultLayoutParams() {
    // Children added without their own parameters get the ones built by the base class's
    // defaultLayoutParams.
    return defaultLayoutParams();
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    initPeer();
  }

  public TrashOneUpActionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TrashOneUpActionsView(Context context, AttributeSet attrs, int defStyleAttr) {
    // The peer is made later in onFinishInflate, not in this constructor.
    super(context, attrs, defStyleAttr);
  }

  public TrashOneUpActionsView(PeerParams peerParams) {
    super(peerParams);
    initPeer();
  }
}
