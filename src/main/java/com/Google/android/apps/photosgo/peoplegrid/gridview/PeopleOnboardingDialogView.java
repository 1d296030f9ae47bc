/*
 * Ties a people-grid dialog view to the peer object taken from its generated component and checks
 * that the view lives inside an accepted host context. Views built from a Context alone or from a
 * FragmentViewContext create the peer in the constructor. Inflated views, which come through the
 * attribute-set constructors, do it in onFinishInflate. Since initPeer does nothing once component
 * is set, running it on both paths is harmless. peer() returns the stored object and throws until
 * it exists.
 */
package com.google.android.apps.photosgo.peoplegrid.gridview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.BoundaryContext;
import unnamed.ComponentContext;
import unnamed.FragmentViewContext;
import unnamed.HostContext;
import unnamed.PeerProvider;
import unnamed.PeopleOnboardingDialogViewBase;
import unnamed.PeopleOnboardingDialogViewEntryPoint;
import unnamed.TimedSurface;
import unnamed.WallpaperDependencies;

public final class PeopleOnboardingDialogView extends PeopleOnboardingDialogViewBase implements PeerProvider {
    /**
     * Holds the peer returned by peopleOnboardingDialogViewPeer; null means initPeer has not
     * completed that step yet.
     */
    private WallpaperDependencies component;

    @Deprecated
    public PeopleOnboardingDialogView(Context context) {
        super(context);
        initPeer();
    }

    public PeopleOnboardingDialogView(Context context, AttributeSet attrs) {
        // Peer creation waits for onFinishInflate on this path.
        super(context, attrs);
    }

    public PeopleOnboardingDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PeopleOnboardingDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PeopleOnboardingDialogView(FragmentViewContext fragment) {
        super(fragment);
        initPeer();
    }

    private void initPeer() {
        if (this.component == null) {
            PeopleOnboardingDialogViewEntryPoint entryPoint;
            try {
                // A component of the wrong type becomes an IllegalStateException about a missing
                // entry point, with the cast failure kept as the cause.
                entryPoint = (PeopleOnboardingDialogViewEntryPoint) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            // Assigned before the host check, so a failed check still leaves component non-null.
            this.component = entryPoint.peopleOnboardingDialogViewPeer();
            // Unwrap the context until a component-holding context is reached.
            Context context = getContext();
            // Unwraps ContextWrapper layers until one is a ComponentContext, HostContext or
            // BoundaryContext, or until a context that is not a wrapper is reached.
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
            // The context where the walk ends must be a TimedSurface; otherwise construction or
            // inflation fails with this view's class name in the message.
            if (!(context instanceof TimedSurface)) {
                throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
            }
        }
    }

    @Override
    public final Object peer() {
        WallpaperDependencies wallpaperDependencies = this.component;
        if (wallpaperDependencies != null) {
            return wallpaperDependencies;
        }
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate and creates the peer for inflated views; the null check
        // skips it when a constructor already did.
        initPeer();
    }
}
