/*
 * Custom view that gets a ControlsPeer from the component returned by generatedComponent(), then
 * insists that its context unwraps to a TimedSurface. The Context and ViewComponentManager
 * constructors inject at once. Views built from XML attributes inject in onFinishInflate. peer()
 * throws before that point.
 */
package com.google.android.apps.photosgo.oneup.video;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ApplicationContextMarker;
import unnamed.FragmentContextMarker;
import unnamed.ControlsComponent;
import unnamed.ControlsPeer;
import unnamed.ControlsViewBase;
import unnamed.PeerProvider;
import unnamed.ServiceContextMarker;
import unnamed.TimedSurface;
import unnamed.ViewComponentManager;

public final class VideoControlsView extends ControlsViewBase implements PeerProvider {
    /**
     * Null until the first successful injectPeer; never replaced afterwards.
     */
    private ControlsPeer peer;

    @Deprecated
    public VideoControlsView(Context context) {
        super(context);
        injectPeer();
    }

    private final void injectPeer() {
        // Makes injection run once, though both a constructor and onFinishInflate may call it.
        if (this.peer == null) {
            ControlsComponent generatedComponent;
            try {
                generatedComponent = (ControlsComponent) generatedComponent();
            } catch (ClassCastException e) {
                // A component of another type lacks this view's entry point, so the
                // ClassCastException is wrapped in IllegalStateException.
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            this.peer = generatedComponent.videoControlsViewPeer();
            Context context = getContext();
            // Follows getBaseContext until the context is not a wrapper or is an application,
            // service or fragment marker context.
            while (context instanceof ContextWrapper && !(context instanceof ApplicationContextMarker) && !(context instanceof ServiceContextMarker) && !(context instanceof FragmentContextMarker)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Rejects any stopping context that is not a TimedSurface; the peer field is already
            // set when this throws.
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }

    @Override
    public final ControlsPeer peer() {
        if (this.peer != null) {
            return this.peer;
        }
        // Reached when an AttributeSet-built view is queried before inflation completes.
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        injectPeer();
    }

    /**
     * Leaves the peer null; onFinishInflate injects it later.
     */
    public VideoControlsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoControlsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public VideoControlsView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public VideoControlsView(ViewComponentManager viewComponentManager) {
        super(viewComponentManager);
        injectPeer();
    }
}
