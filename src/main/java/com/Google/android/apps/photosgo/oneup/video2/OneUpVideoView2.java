/*
 * Ties a custom view to the peer object produced by its generated component and checks that the
 * view sits in an accepted host context. The constructors taking only a Context or a
 * FragmentViewContext create the peer at once. The attribute-set constructors used by layout
 * inflation leave it to onFinishInflate. The null check on component lets both paths call initPeer
 * without building a second peer, and peer() fails until one of them has run.
 */
package com.google.android.apps.photosgo.oneup.video2;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.BoundaryContext;
import unnamed.ComponentContext;
import unnamed.FragmentViewContext;
import unnamed.HostContext;
import unnamed.OneUpVideoView2Base;
import unnamed.OneUpVideoView2EntryPoint;
import unnamed.OneUpVideoView2Peer;
import unnamed.PeerProvider;
import unnamed.TimedSurface;

public final class OneUpVideoView2 extends OneUpVideoView2Base implements PeerProvider {
    /**
     * Stays null until initPeer stores the peer; peer() throws while it is null.
     */
    private OneUpVideoView2Peer component;

    @Deprecated
    public OneUpVideoView2(Context context) {
        super(context);
        initPeer();
    }

    public OneUpVideoView2(Context context, AttributeSet attrs) {
        // No peer is made here; onFinishInflate runs initPeer later for views built this way.
        super(context, attrs);
    }

    public OneUpVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneUpVideoView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OneUpVideoView2(FragmentViewContext fragment) {
        super(fragment);
        initPeer();
    }

    private void initPeer() {
        if (this.component == null) {
            OneUpVideoView2EntryPoint entryPoint;
            try {
                // A component of another type surfaces as ClassCastException and is rethrown as
                // IllegalStateException, keeping the original as the cause.
                entryPoint = (OneUpVideoView2EntryPoint) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            // The peer is stored before the context check below runs, so component is already set
            // if that check throws.
            this.component = entryPoint.oneUpVideoView2Peer();
            // Unwrap the context until a component-holding context is reached.
            Context context = getContext();
            // Descends through ContextWrapper base contexts and stops at the first wrapper that is
            // a ComponentContext, HostContext or BoundaryContext, or at the first context that is
            // not a wrapper.
            while (true) {
                if (context instanceof ContextWrapper) {
                    if ((context instanceof ComponentContext) || (context instanceof HostContext) || (context instanceof BoundaryContext)) {
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                } else {
                    break;
                }
            }
            // Whatever context the walk ends on must implement TimedSurface, or the view is
            // rejected with its class name in the message.
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }

    @Override
    public final OneUpVideoView2Peer peer() {
        OneUpVideoView2Peer peer = this.component;
        if (peer != null) {
            return peer;
        }
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // For inflated views this is the first point where the peer is created; if a constructor
        // already did it, the null check skips the work.
        initPeer();
    }
}
