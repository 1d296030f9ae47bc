package com.google.android.apps.photosgo.category.gridview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.AppContext;
import unnamed.CategoryOnboardingComponent;
import unnamed.CategoryOnboardingViewBase;
import unnamed.FragmentContext;
import unnamed.LegacyContext;
import unnamed.Peer;
import unnamed.PeerProvider;
import unnamed.ProviderContext;
import unnamed.TimedSurface;

/**
 * View whose peer comes from its generated component. The peer is created once: by the
 * one-argument constructors, or in onFinishInflate() for the attribute-set constructors.
 */
public final class CategoryOnboardingDialogView
        extends CategoryOnboardingViewBase implements PeerProvider {


    /**
     * Throws until initPeer() has run. For views built with an AttributeSet, that only happens
     * once inflation finishes.
     */
    @Override
    public Object peer() {
        Peer peer = this.peer;
        if (peer != null) {
            return peer;
        } else {
            throw new IllegalStateException("peer() called before initialized.");
        }

    }

    private Peer peer;

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        this.initPeer();
    }

    /**
     * Does nothing once peer is set, so calling it from both a constructor and onFinishInflate()
     * still creates only one peer.
     */
    private final void initPeer() {
        if (this.peer == null) {
            CategoryOnboardingComponent component;
            try {
                Object generated = this.generatedComponent();
                // A component that lacks this entry point fails this cast, and the failure is
                // rethrown as IllegalStateException.
                CategoryOnboardingComponent castComponent = (CategoryOnboardingComponent) generated;
                component = castComponent;
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a " +
                        "test with explicit entry points specified in your @TestRoot, " +
                        "check that you're not missing the one for this class.", e);
            }

            this.peer = component.getPeer();
            // Walk down the wrapped contexts until one of the known context kinds is reached.
            Context root;
            // Stops at the first context that is not a ContextWrapper, or at the first
            // FragmentContext, LegacyContext or ProviderContext.
            for (root = this.getContext();
                 root instanceof ContextWrapper && !(root instanceof FragmentContext)
                         && !(root instanceof LegacyContext) && !(root instanceof ProviderContext);
                 root = ((ContextWrapper) root).getBaseContext()) {
            }

            boolean attachable;
            if (root instanceof TimedSurface) {
                attachable = true;
            } else {
                attachable = false;
            }

            // Only a root that is a TimedSurface is accepted. The peer is already assigned when
            // this throws.
            if (!attachable) {
                String errorMessage = "TikTok View " + this.getClass().toString()
                        + ", cannot be attached to a non-TikTok Fragment";
                throw new IllegalStateException(errorMessage);
            }
        }

    }

    @Deprecated
    public CategoryOnboardingDialogView(Context context) {
        super(context);
        this.initPeer();
    }

    /**
     * This and the next two constructors leave peer null. It is created in onFinishInflate().
     */
    public CategoryOnboardingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryOnboardingDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CategoryOnboardingDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CategoryOnboardingDialogView(AppContext context) {
        super(context);
        this.initPeer();
    }
}
