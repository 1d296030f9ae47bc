/*
 * Custom view holding a ProgressPeer taken from the component returned by generatedComponent().
 * Its context must unwrap to a TimedSurface. Besides the injection shared with the other peer
 * views, it pads itself by the system window insets. The bottom margin also adds the peer's
 * bottomPadding.
 */
package com.google.android.apps.photosgo.oneup.video;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowInsets;

import unnamed.ApplicationContextMarker;
import unnamed.FragmentContextMarker;
import unnamed.ProgressComponent;
import unnamed.ProgressPeer;
import unnamed.ProgressViewBase;
import unnamed.PeerProvider;
import unnamed.ServiceContextMarker;
import unnamed.TimedSurface;
import unnamed.ViewComponentManager;

public final class ProgressControlsView extends ProgressViewBase implements PeerProvider {
    /**
     * Null until injectPeer; after that the same peer is used by peer() and onApplyWindowInsets.
     */
    private ProgressPeer peer;

    @Deprecated
    public ProgressControlsView(Context context) {
        super(context);
        injectPeer();
    }

    private final void injectPeer() {
        // Second and later calls do nothing, which lets onApplyWindowInsets call it without
        // re-injecting.
        if (this.peer == null) {
            ProgressComponent generatedComponent;
            try {
                generatedComponent = (ProgressComponent) generatedComponent();
            } catch (ClassCastException e) {
                // A component of the wrong type means no entry point; the cast failure becomes
                // IllegalStateException with its cause.
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            this.peer = generatedComponent.progressControlsViewPeer();
            Context context = getContext();
            // Walks base contexts until a non-wrapper or an application, service or fragment
            // marker context is reached.
            while (context instanceof ContextWrapper && !(context instanceof ApplicationContextMarker) && !(context instanceof ServiceContextMarker) && !(context instanceof FragmentContextMarker)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // That context must be a TimedSurface or the view throws.
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }

    @Override
    public final ProgressPeer peer() {
        if (this.peer != null) {
            return this.peer;
        }
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        super.onApplyWindowInsets(windowInsets);
        // Injects here too, so the peer exists even if insets arrive before onFinishInflate has
        // run.
        injectPeer();
        ProgressPeer progressPeer = this.peer;
        // The layout params must be MarginLayoutParams, which depends on the parent; any other
        // type throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((ProgressControlsView) progressPeer.view).getLayoutParams();
        // Example: bottom inset 48 and bottomPadding 16 give a bottom margin of 64. Left and right
        // take the raw insets with no padding.
        layoutParams.bottomMargin = windowInsets.getSystemWindowInsetBottom() + progressPeer.bottomPadding;
        layoutParams.leftMargin = windowInsets.getSystemWindowInsetLeft();
        layoutParams.rightMargin = windowInsets.getSystemWindowInsetRight();
        // Returned unconsumed, so the same insets still reach the caller.
        return windowInsets;
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        injectPeer();
    }

    /**
     * No injection; onFinishInflate provides the peer.
     */
    public ProgressControlsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ProgressControlsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public ProgressControlsView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public ProgressControlsView(ViewComponentManager viewComponentManager) {
        super(viewComponentManager);
        injectPeer();
    }
}
