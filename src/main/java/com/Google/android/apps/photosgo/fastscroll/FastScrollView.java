/*
 * A fast scroll view that takes its peer from the generated component and checks that it sits in a
 * TimedSurface host; lifecycle callbacks forward to the peer, which hides the scroller on a
 * configuration change and drops its pending runnable on detach. The peer is created lazily, so
 * the constructors taking an AttributeSet rely on onFinishInflate or getPeer to build it.
 */
package com.google.android.apps.photosgo.fastscroll;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.AttributeSet;

import unnamed.FastScrollEvent;
import unnamed.FastScrollViewPeer;
import unnamed.FastScrollViewEntryPoint;
import unnamed.BaseFastScrollView;
import unnamed.PeerProvider;
import unnamed.ViewContext;
import unnamed.TimedSurface;
import unnamed.ScopedContextWrapper;
import unnamed.ComponentContextWrapper;
import unnamed.HostContextWrapper;

/** Fast scroll view whose behaviour lives in its peer. */
public final class FastScrollView extends BaseFastScrollView implements PeerProvider {
    @Deprecated
    public FastScrollView(Context context) {
        super(context);
    ensurePeer();
  }
    public FastScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public FastScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
    public FastScrollView(Context context, AttributeSet attributeSet, int defStyle, int res) {
        super(context, attributeSet, defStyle, res);
    }
    public FastScrollView(ViewContext peer) {
        super(peer);
        ensurePeer();
    }
    private FastScrollViewPeer peer;

    private final FastScrollViewPeer getPeer() {
        ensurePeer();
        return peer;
    }
    private final void ensurePeer() {
        if (peer == null) {
            FastScrollViewEntryPoint entryPoint;
            try {
                // A ClassCastException here means the component lacks this view's entry point, and
                // it is reported as IllegalStateException with the cause kept.
                entryPoint = (FastScrollViewEntryPoint) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            peer = entryPoint.fastScrollViewPeer();

            // Unwrap the context down to the wrapper that hosts this view.
            Context context = getContext();
            // Stops at the first host, component or scoped wrapper, or at the first context that
            // is not a ContextWrapper, and only that context is checked below.
            while (context instanceof ContextWrapper && !(context instanceof HostContextWrapper)
                    && !(context instanceof ComponentContextWrapper) && !(context instanceof ScopedContextWrapper)) {
                context = ((ContextWrapper)context).getBaseContext();
            }
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }
    /**
     * Unlike getPeer, this never creates the peer, so it throws if called before a constructor or
     * onFinishInflate has set it.
     */
    @Override
    public final FastScrollViewPeer peer() {
        FastScrollViewPeer result = peer;
        if (result == null) {
            throw new IllegalStateException("peer() called before initialized.");
        } else {
            return result;
        }
    }
    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getPeer().eventDispatcher.dispatch(FastScrollEvent.HIDE_FAST_SCROLL);
    }
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FastScrollViewPeer peer = getPeer();
        // Cancels the peer's pending runnable so it cannot run after the view has left the window.
        peer.handler.removeCallbacks(peer.pendingRunnable);
    }
    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Inflated views come through the AttributeSet constructors, which skip peer creation, so
        // this is where they get their peer.
        ensurePeer();
    }
}
