/*
 * A scrubber view that takes its peer from the generated component and requires a TimedSurface
 * host context. The Context and ViewContext constructors build the peer at once, while the
 * AttributeSet ones leave it to onFinishInflate.
 */
package com.google.android.apps.photosgo.fastscroll;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ScrubberViewPeer;
import unnamed.ScrubberViewEntryPoint;
import unnamed.BaseScrubberView;
import unnamed.PeerProvider;
import unnamed.ViewContext;
import unnamed.TimedSurface;
import unnamed.ScopedContextWrapper;
import unnamed.ComponentContextWrapper;
import unnamed.HostContextWrapper;

/** Scrubber view whose behaviour lives in its peer. */
public final class ScrubberView extends BaseScrubberView implements PeerProvider {
    @Deprecated
    public ScrubberView(Context context) {
        super(context);
    ensurePeer();
  }
    public ScrubberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public ScrubberView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
    public ScrubberView(Context context, AttributeSet attributeSet, int defStyle, int res) {
        super(context, attributeSet, defStyle, res);
    }
    public ScrubberView(ViewContext peer) {
        super(peer);
        ensurePeer();
    }
    /**
     * Set once by ensurePeer and never replaced, since ensurePeer only acts while it is null.
     */
    private ScrubberViewPeer peer;

    private final void ensurePeer() {
        if (peer == null) {
            ScrubberViewEntryPoint entryPoint;
            try {
                // Fails with IllegalStateException, keeping the cast error as its cause, when the
                // component does not provide this view's entry point.
                entryPoint = (ScrubberViewEntryPoint) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            peer = entryPoint.scrubberViewPeer();

            // Unwrap the context down to the wrapper that hosts this view.
            Context context = getContext();
            // Walks base contexts until it reaches a host, component or scoped wrapper, or a
            // non-wrapper; that context alone must be a TimedSurface.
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
     * Only reads the field, so it throws if called between an AttributeSet constructor and
     * onFinishInflate.
     */
    @Override
    public final ScrubberViewPeer peer() {
        ScrubberViewPeer result = peer;
        if (result == null) {
            throw new IllegalStateException("peer() called before initialized.");
        } else {
            return result;
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Inflation uses the AttributeSet constructors, which do not create the peer; this call
        // does, and it does nothing if the peer already exists.
        ensurePeer();
    }
}
