/*
 * Custom grid view that gets its peer object from its own generated component and requires its
 * context chain to lead to a TimedSurface. The deprecated single-context constructor and the
 * component-context constructor inject the peer right away. Instances built with attributes inject
 * it only in onFinishInflate, so peer() throws until inflation has finished. Injection runs at
 * most once, because a non-null peer makes later calls do nothing.
 */
package com.google.android.apps.photosgo.sharing;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ApplicationComponentContext;
import unnamed.BaseSharingAppGridView;
import unnamed.ComponentContext;
import unnamed.ComponentContextWrapper;
import unnamed.PeerContextWrapper;
import unnamed.PeerProvider;
import unnamed.SharingAppGridViewPeer;
import unnamed.SharingAppGridViewPeerEntryPoint;
import unnamed.TimedSurface;

public final class SharingAppGridView extends BaseSharingAppGridView implements PeerProvider {
    /**
     * Set once by injectPeer and null before that, a state that peer() turns into an
     * IllegalStateException.
     */
    private SharingAppGridViewPeer peer;

    @Deprecated
    public SharingAppGridView(Context context) {
        super(context);
        this.injectPeer();
    }

    /**
     * No injection happens here; views built from attributes get their peer in onFinishInflate,
     * after the superclass has finished inflating.
     */
    public SharingAppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharingAppGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SharingAppGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SharingAppGridView(ComponentContext componentContext) {
        super(componentContext);
        this.injectPeer();
    }

    @Override
    public final SharingAppGridViewPeer peer() {
        if (this.peer == null) {
            throw new IllegalStateException("peer() called before initialized.");
        } else {
            return this.peer;
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        this.injectPeer();
    }

    private final void injectPeer() {
        if (this.peer == null) {
            SharingAppGridViewPeerEntryPoint entryPoint;
            try {
                // The generated component must also implement the entry-point interface; when it
                // does not, the cast fails and the ClassCastException is rethrown with guidance.
                Object component = this.generatedComponent();
                entryPoint = (SharingAppGridViewPeerEntryPoint) component;
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you\'re in a test with explicit entry points specified in your @TestRoot, check that you\'re not missing the one for this class.", e);
            }
            this.peer = entryPoint.sharingAppGridViewPeer();
            // Unwrap context wrappers until a component context is reached.
            Context context = getContext();
            // The loop stops at the first component, application-component or peer context
            // wrapper, or at a base context that is not a wrapper; that context must be a
            // TimedSurface, or the view refuses to attach.
            while(context instanceof ContextWrapper && !(context instanceof ComponentContextWrapper) && !(context instanceof ApplicationComponentContext) && !(context instanceof PeerContextWrapper)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException(
                        "TikTok View " + this.getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }
}
