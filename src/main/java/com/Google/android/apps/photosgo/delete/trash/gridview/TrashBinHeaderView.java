/*
 * Gives the trash grid header view a TrashBinHeaderPeer taken from a generated component and
 * exposes it through getPeer. Constructors that take a bare context or PeerParams build the peer
 * at once, while the attribute-set constructors wait for onFinishInflate. While building, the view
 * unwraps its context and throws unless the first component context it reaches is a TimedSurface.
 */
package com.google.android.apps.photosgo.delete.trash.gridview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ActivityComponentContext;
import unnamed.ComponentContext;
import unnamed.FragmentComponentContext;
import unnamed.PeerParams;
import unnamed.PeerProvider;
import unnamed.TimedSurface;
import unnamed.TrashBinHeaderEntryPoint;
import unnamed.TrashBinHeaderPeer;
import unnamed.TrashBinHeaderViewBase;

public final class TrashBinHeaderView extends TrashBinHeaderViewBase implements PeerProvider {

  /**
   * Null before initPeer succeeds; getPeer treats null as a call made too early.
   */
  private TrashBinHeaderPeer peer;

  @Deprecated
  public TrashBinHeaderView(Context context) {
    super(context);
    initPeer();
  }

  private final void initPeer() {
    // Any later call after the peer exists is a no-op, because this check prevents a second
    // createPeer.
    if (peer == null) {
      TrashBinHeaderEntryPoint entryPoint;
      try {
        entryPoint = (TrashBinHeaderEntryPoint) generatedComponent();
      } catch (ClassCastException cce) {
        throw new IllegalStateException(
            "Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, "
                + "check that you're not missing the one for this class.",
            cce);
      }
      peer = entryPoint.createPeer();
      // Unwrap until the nearest component context is reached.
      Context context = getContext();
      // Each pass peels one ContextWrapper layer and stops once a Fragment, Activity or plain
      // component context is reached.
      while (context instanceof ContextWrapper
          && !(context instanceof FragmentComponentContext)
          && !(context instanceof ActivityComponentContext)
          && !(context instanceof ComponentContext)) {
        context = ((ContextWrapper) context).getBaseContext();
      }
      // A context that is no TimedSurface after unwrapping fails view creation with
      // IllegalStateException.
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

  public TrashBinHeaderView(Context context, AttributeSet attrs) {
    // Relies on onFinishInflate for the peer, so getPeer throws until inflation ends.
    super(context, attrs);
  }

  public TrashBinHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TrashBinHeaderView(PeerParams peerParams) {
    super(peerParams);
    initPeer();
  }
}
