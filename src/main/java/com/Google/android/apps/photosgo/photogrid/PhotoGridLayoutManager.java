/*
 * Extends GridLayoutManager so photo cells get a fixed height computed from the available width
 * and cached until q clears it. generateLayoutParams and checkLayoutParams both read that cached
 * height, so clearing it makes older params fail the check. It also prefetches positions beyond
 * the edge child in the scroll direction. After a layout it lets the fragment peer reached through
 * overScrollHelper choose the overscroll mode and announce a loaded grid, once per layoutHandled
 * flag.
 */
package com.google.android.apps.photosgo.photogrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import unnamed.EventDispatcher;
import unnamed.FragmentViewContext;
import unnamed.GridLoadedEvent;
import unnamed.PeerReference;
import unnamed.PhotoGridFragmentPeer;
import unnamed.PhotoLayoutParams;
import unnamed.PrefetchRegistry;
import unnamed.RecyclerLayoutParams;
import unnamed.RecyclerState;

public final class PhotoGridLayoutManager extends GridLayoutManager {
    /**
     * -1 marks the cache as empty.
     */
    private int cachedItemHeight = -1;
    private final FragmentViewContext hostContext;
    public PeerReference overScrollHelper;

    public PhotoGridLayoutManager(Context context, int i, FragmentViewContext viewContext) {
        super(i);
        this.hostContext = viewContext;
    }

    // Item height equals the column width; cached until reset.
    private final int computeItemHeight() {
        if (this.cachedItemHeight != -1) {
            return this.cachedItemHeight;
        }
        // Subtracts the horizontal padding and the dimension times (b − 1) from B, then divides by
        // b with integer truncation; for example B 1080, no padding, dimension 4 and b 4 give
        // (1080 − 12) / 4 = 267.
        return this.cachedItemHeight = ((this.B - (getPaddingLeft() + getPaddingRight())) - (this.hostContext.getResources().getDimensionPixelSize(2131165993) * (this.b - 1))) / this.b;
    }

    @Override
    public final void collectAdjacentPrefetchPositions(int i, int i2, RecyclerState state, PrefetchRegistry registry) {
        int signum = Integer.signum(i2);
        // Only a nonzero delta with at least one child prefetches; a negative delta asks at() for
        // index 0, a positive one for index al() − 1.
        if (signum != 0 && al() > 0) {
            View view = at(signum < 0 ? 0 : al() - 1);
            if (view != null) {
                int position = be(view);
                int edgePosition = signum < 0 ? 0 : state.getItemCount() - 1;
                // Adds up to b positions stepping away from that child, stopping at the list edge,
                // each with distance |i2| + 1 + step; position 10 with delta −30 and b 3 adds 9, 8
                // and 7 at 31, 32 and 33, while position 1 adds only 0.
                for (int i3 = 0; i3 < this.b && position != edgePosition; i3++) {
                    position += signum;
                    registry.addPosition(position, (Math.abs(i2) + 1) + i3);
                }
            }
        }
    }

    @Override
    public final RecyclerLayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (!(layoutParams instanceof PhotoLayoutParams)) {
            return super.generateLayoutParams(layoutParams);
        }
        PhotoLayoutParams photoParams = (PhotoLayoutParams) layoutParams;
        // Rewrites and returns the incoming params object itself rather than a new one.
        photoParams.width = -1;
        photoParams.height = computeItemHeight();
        return photoParams;
    }

    @Override
    public final void onLayoutCompleted(RecyclerState state) {
        super.onLayoutCompleted(state);
        if (this.overScrollHelper != null) {
            PhotoGridFragmentPeer fragmentPeer = (PhotoGridFragmentPeer) this.overScrollHelper.peer;
            // Once layoutHandled is true, later layouts skip this block.
            if (!fragmentPeer.layoutHandled) {
                // Disable overscroll when the content does not scroll.
                if (!fragmentPeer.recyclerView.canScrollVertically(1) && !fragmentPeer.recyclerView.canScrollVertically(-1)) {
                    fragmentPeer.recyclerView.setOverScrollMode(2);
                } else {
                    fragmentPeer.recyclerView.setOverScrollMode(0);
                }
                // The loaded event is skipped when suppressed or when the grid has no items.
                if (!fragmentPeer.suppressLoadedEvent && !fragmentPeer.gridData.items.isEmpty()) {
                    EventDispatcher.dispatch(GridLoadedEvent.create(), fragmentPeer.recyclerView);
                }
                fragmentPeer.layoutHandled = true;
            }
        }
    }

    @Override
    public final void q(int i) {
        // Clearing the cache first makes the next computeItemHeight call recompute from the
        // current state.
        this.cachedItemHeight = -1;
        super.q(i);
    }

    @Override
    public final boolean checkLayoutParams(RecyclerLayoutParams params) {
        if (params == null) {
            return false;
        }
        if (!(params instanceof PhotoLayoutParams)) {
            return true;
        }
        PhotoLayoutParams photoParams = (PhotoLayoutParams) params;
        // Photo params stay valid only while their width is -1 and their height matches the
        // current computed height.
        return photoParams.width == -1 && photoParams.height == computeItemHeight();
    }

    @Override
    public final boolean cD() {
        return false;
    }
}
