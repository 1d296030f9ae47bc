/*
 * Custom view that takes its UnlockPeer from the component returned by generatedComponent() and
 * requires that the context it sits in resolve to a TimedSurface. The Context and
 * ViewComponentManager constructors inject at once. Views built with XML attributes inject in
 * onFinishInflate. peer() works only after injection.
 */
package com.google.android.apps.photosgo.oneup.unlock;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ApplicationContextMarker;
import unnamed.FragmentContextMarker;
import unnamed.ServiceContextMarker;
import unnamed.TimedSurface;
import unnamed.UnlockComponent;
import unnamed.UnlockPeer;
import unnamed.UnlockViewBase;
import unnamed.PeerProvider;
import unnamed.ViewComponentManager;

public final class OneUpUnlockView extends UnlockViewBase implements PeerProvider {
    /**
     * Null until injectPeer runs; once set it is never replaced.
     */
    private UnlockPeer peer;

    @Deprecated
    public OneUpUnlockView(Context context) {
        super(context);
        injectPeer();
    }

    private final void injectPeer() {
        // The null check turns repeat calls into no-ops, such as onFinishInflate after a
        // constructor has already injected.
        if (this.peer == null) {
            UnlockComponent generatedComponent;
            try {
                generatedComponent = (UnlockComponent) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            this.peer = generatedComponent.oneUpUnlockViewPeer();
            Context context = getContext();
            // Peels ContextWrapper layers and stops at the first application, service or fragment
            // marker context, or at the first context that is not a wrapper.
            while (context instanceof ContextWrapper && !(context instanceof ApplicationContextMarker) && !(context instanceof ServiceContextMarker) && !(context instanceof FragmentContextMarker)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Whatever context the walk stops on must be a TimedSurface, or construction fails.
            // The peer is already assigned when this throws.
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }

    @Override
    public final UnlockPeer peer() {
        if (this.peer != null) {
            return this.peer;
        }
        // Reached by views built with an AttributeSet before onFinishInflate has run.
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        injectPeer();
    }

    /**
     * No injection here; onFinishInflate supplies the peer once inflation ends.
     */
    public OneUpUnlockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OneUpUnlockView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public OneUpUnlockView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public OneUpUnlockView(ViewComponentManager viewComponentManager) {
        super(viewComponentManager);
        injectPeer();
    }
}
