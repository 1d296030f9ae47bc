/*
 * Custom view that gets a VideoPeer from the component returned by generatedComponent() and checks
 * that its context chain ends at a TimedSurface. Injection happens right away in the Context and
 * ViewComponentManager constructors. For views built with XML attributes it happens in
 * onFinishInflate. Until then, peer() throws.
 */
package com.google.android.apps.photosgo.oneup.video;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ApplicationContextMarker;
import unnamed.FragmentContextMarker;
import unnamed.ServiceContextMarker;
import unnamed.TimedSurface;
import unnamed.VideoComponent;
import unnamed.VideoPeer;
import unnamed.VideoViewBase;
import unnamed.PeerProvider;
import unnamed.ViewComponentManager;

public final class OneUpVideoView extends VideoViewBase implements PeerProvider {
    /**
     * Stays null until the first injectPeer call; later calls keep the first value.
     */
    private VideoPeer peer;

    @Deprecated
    public OneUpVideoView(Context context) {
        super(context);
        injectPeer();
    }

    private final void injectPeer() {
        // Makes injection idempotent, so constructor and onFinishInflate can both call it.
        if (this.peer == null) {
            VideoComponent generatedComponent;
            try {
                generatedComponent = (VideoComponent) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            this.peer = generatedComponent.oneUpVideoViewPeer();
            Context context = getContext();
            // Unwraps base contexts until one is not a ContextWrapper or is an application,
            // service or fragment marker context.
            while (context instanceof ContextWrapper && !(context instanceof ApplicationContextMarker) && !(context instanceof ServiceContextMarker) && !(context instanceof FragmentContextMarker)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // The stopping context must be a TimedSurface, otherwise the view throws even though
            // the peer is already set.
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }

    @Override
    public final VideoPeer peer() {
        if (this.peer != null) {
            return this.peer;
        }
        // Hit when a view built with an AttributeSet is used before inflation finishes.
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        injectPeer();
    }

    /**
     * Peer is left null here and filled in by onFinishInflate.
     */
    public OneUpVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OneUpVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public OneUpVideoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public OneUpVideoView(ViewComponentManager viewComponentManager) {
        super(viewComponentManager);
        injectPeer();
    }
}
