/*
 * A list view that gets its peer object from a generated dependency component and hands it out
 * through getPeer. The constructor taking only a Context and the one taking a ViewContext resolve
 * the peer at once. The attribute-set constructors used by layout inflation leave resolution to
 * onFinishInflate. Resolution also walks the view's context chain and rejects any host whose
 * innermost boundary context is not a TimedSurface.
 */
package com.google.android.apps.photosgo.infosheet;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import unnamed.InfoSheetListViewPeer;
import unnamed.InfoSheetListViewEntryPoint;
import unnamed.InfoSheetListViewBase;
import unnamed.PeerProvider;
import unnamed.ViewContext;
import unnamed.TimedSurface;
import unnamed.ComponentContextWrapper;
import unnamed.ScopedContext;
import unnamed.HostContext;

public final class InfoSheetListView extends InfoSheetListViewBase implements PeerProvider {
    private InfoSheetListViewPeer peer;

    @Deprecated
    public InfoSheetListView(Context context) {
        super(context);
        ensurePeer();
    }

    /**
     * Inflation path: peer stays null here, so getPeer throws until onFinishInflate has run.
     */
    public InfoSheetListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InfoSheetListView(Context context, AttributeSet attributeSet, int defAttrStyle) {
        super(context, attributeSet, defAttrStyle);
    }

    public InfoSheetListView(Context context, AttributeSet attributeSet, int defAttrStyle,
            int i) {
        super(context, attributeSet, defAttrStyle, i);
    }

    public InfoSheetListView(ViewContext binding) {
        super(binding);
        ensurePeer();
    }

    /**
     * The null check makes repeat calls from a constructor and then onFinishInflate a no-op.
     */
    private final void ensurePeer() {
        if (peer == null) {
            InfoSheetListViewEntryPoint component;
            try {
                component = (InfoSheetListViewEntryPoint) generatedComponent();
            } catch (ClassCastException e) {
                // A component that does not implement the entry point fails the cast, and that
                // failure is rethrown with guidance for test setups.
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            peer = component.infoSheetListViewPeer();
            // Unwrap context wrappers until a component boundary is reached.
            Context context = getContext();
            // Each plain wrapper is peeled off; for example, a ContextWrapper around a
            // ScopedContext is unwrapped once and the loop stops at the ScopedContext.
            while (true) {
                if (!(context instanceof ContextWrapper) || (context instanceof HostContext) || (context instanceof ScopedContext) || (context instanceof ComponentContextWrapper)) {
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Only the context where unwrapping stopped is checked.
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
    public final InfoSheetListViewPeer getPeer() {
        if (this.peer != null) {
            return this.peer;
        }
        throw new IllegalStateException("peer() called before initialized.");
    }
}
