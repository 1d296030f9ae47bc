/*
 * A view group that gets its peer object from a generated entry point and hands it out through
 * getPeer. The Context-only and ViewContext constructors resolve the peer at once, while the
 * attribute-set constructors leave it to onFinishInflate. Resolution walks the context chain and
 * requires the innermost boundary context to be a TimedSurface. Default layout params for children
 * come from defaultLayoutParams.
 */
package com.google.android.apps.photosgo.onboarding;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import unnamed.OnboardingViewPeer;
import unnamed.OnboardingViewEntryPoint;
import unnamed.OnboardingViewBase;
import unnamed.PeerProvider;
import unnamed.ViewContext;
import unnamed.TimedSurface;
import unnamed.ComponentContextWrapper;
import unnamed.ScopedContext;
import unnamed.HostContext;

public final class OnboardingView extends OnboardingViewBase implements PeerProvider {
    private OnboardingViewPeer peer;

    @Deprecated
    public OnboardingView(Context context) {
        super(context);
        ensurePeer();
    }

    /**
     * Inflation path: peer stays null until onFinishInflate, so an earlier getPeer throws.
     */
    public OnboardingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OnboardingView(Context context, AttributeSet attributeSet, int defAttrStyle) {
        super(context, attributeSet, defAttrStyle);
    }

    public OnboardingView(ViewContext binding) {
        super(binding);
        ensurePeer();
    }

    /**
     * Guarded by the null check, so a second call after a constructor has resolved the peer does
     * nothing.
     */
    private final void ensurePeer() {
        if (peer == null) {
            OnboardingViewEntryPoint component;
            try {
                component = (OnboardingViewEntryPoint) generatedEntryPoint();
            } catch (ClassCastException e) {
                // A failed cast means the component lacks this entry point; the failure becomes an
                // IllegalStateException with test guidance.
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            peer = component.onboardingViewPeer();
            // Unwrap context wrappers until a component boundary is reached.
            Context context = getContext();
            // Stops at the first context that is not a wrapper or is one of the three boundary
            // types; a wrapper around a HostContext is unwrapped once.
            while (true) {
                if (!(context instanceof ContextWrapper) || (context instanceof HostContext) || (context instanceof ScopedContext) || (context instanceof ComponentContextWrapper)) {
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Only the context where unwrapping stopped must be a TimedSurface.
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        ensurePeer();
    }

    @Override
    public final OnboardingViewPeer getPeer() {
        if (this.peer != null) {
            return this.peer;
        }
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    protected final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return defaultLayoutParams();
    }
}
