/*
 * Shows a grid header whose behavior lives in a GridHeaderViewPeer taken from the dependency
 * component. Views built in code from a FragmentViewContext or a plain Context inject at
 * construction, while views inflated with an AttributeSet inject only in onFinishInflate.
 * Injection walks the context chain and throws unless the context it stops at is a TimedSurface.
 * peer() throws until injection has set the peer.
 */
package com.google.android.apps.photosgo.photogrid;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.ActivityContext;
import unnamed.BaseGridHeaderView;
import unnamed.ComponentContext;
import unnamed.FragmentViewContext;
import unnamed.GridHeaderViewEntryPoint;
import unnamed.GridHeaderViewPeer;
import unnamed.PeerProvider;
import unnamed.RootContext;
import unnamed.TimedSurface;

public final class GridHeaderView extends BaseGridHeaderView implements PeerProvider {
    private GridHeaderViewPeer peer;

    public GridHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GridHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public GridHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public GridHeaderView(FragmentViewContext viewContext) {
        super(viewContext);
        inject();
    }

    @Deprecated
    public GridHeaderView(Context context) {
        super(context);
        inject();
    }

    /**
     * The null check makes a second call, such as onFinishInflate after a constructor that already
     * injected, do nothing.
     */
    private void inject() {
        if (peer == null) {
            GridHeaderViewEntryPoint entryPoint;
            try {
                // A component lacking this entry point makes the cast fail, and the
                // ClassCastException is rethrown as an IllegalStateException with the original as
                // its cause.
                entryPoint = (GridHeaderViewEntryPoint) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            this.peer = entryPoint.gridHeaderViewPeer();
            // Unwrap the context until a component-owning context is reached.
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof RootContext) {
                    break;
                } else if (context instanceof ComponentContext) {
                    break;
                } else if (context instanceof ActivityContext) {
                    break;
                } else {
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
            // The loop stops at the first wrapper that is a RootContext, ComponentContext or
            // ActivityContext, or at the first context that is not a ContextWrapper; only a
            // TimedSurface at that point lets injection finish.
            if (context instanceof TimedSurface) {
                return;
            }
            throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
        }
    }

    @Override
    public final Object peer() {
        if (this.peer != null) {
            return this.peer;
        }
        // Inflated instances reach this when queried before onFinishInflate, because their
        // AttributeSet constructors do not inject.
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        inject();
    }
}
