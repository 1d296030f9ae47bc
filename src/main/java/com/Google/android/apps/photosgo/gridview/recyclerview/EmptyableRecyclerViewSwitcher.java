package com.google.android.apps.photosgo.gridview.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.google.android.apps.photosgo.R;

import unnamed.Checks;
import unnamed.RecyclerAdapter;

/**
 * A wrapper for a RecyclerView that displays an empty view instead when the RecyclerView has no
 * adapter or its adapter has no items.
 */
public final class EmptyableRecyclerViewSwitcher extends FrameLayout {
  private int emptyLayoutResource;

  public final RecyclerView recyclerView;
  private View emptyView;

  public EmptyableRecyclerViewSwitcher(Context context) {
    this(context, null);
  }

  public EmptyableRecyclerViewSwitcher(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmptyableRecyclerViewSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.recycler_view_layout, this);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
  }

  /**
   * Tells the switcher to use the given resource and layout params for the empty view, which is
   * inflated from the view stub when it is first needed. Can only be called once.
   */
  public final void initializeEmptyViewLayout(int layoutResId, ViewGroup.LayoutParams params) {
    // emptyLayoutResource doubles as the "already initialized" marker, so 0 means no empty layout
    // is set yet. The state check runs before the argument check.
    Checks.checkState(emptyLayoutResource == 0, "Can only call initializeEmptyViewLayout once.");
    Checks.checkArgument(layoutResId != 0, "Must set a valid empty view layout resource.");
    ViewStub stub = findViewStub();
    // Throws NullPointerException when there is no ViewStub child, so it fails here rather than
    // inside setLayoutResource.
    stub.getClass();
    stub.setLayoutResource(layoutResId);
    stub.setLayoutParams(params);
    emptyLayoutResource = layoutResId;
  }

  private ViewStub findViewStub() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child instanceof ViewStub) {
        return (ViewStub) child;
      }
    }
    return null;
  }

  public final void updateVisibility() {
    RecyclerAdapter adapter = recyclerView.k;
    // A missing adapter counts the same as an adapter with zero items.
    boolean emptyInventory = adapter == null || (adapter != null && adapter.itemCount() == 0);
    if (emptyInventory && emptyView == null) {
      // With no empty layout configured, neither view's visibility is changed.
      if (emptyLayoutResource == 0) {
        return;
      }
      ViewStub stub = findViewStub();
      stub.getClass();
      // The stub replaces itself in this layout with the inflated view. emptyView stays non-null
      // afterwards, so this branch runs at most once.
      emptyView = stub.inflate();
    }

    if (emptyView != null) {
      emptyView.setVisibility(emptyInventory ? View.VISIBLE : View.GONE);
    }

    if (recyclerView != null) {
      recyclerView.setVisibility(emptyInventory ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Re-inflate the empty view, keeping its layout params and visibility.
    if (emptyView != null) {
      removeView(emptyView);
      ViewGroup.LayoutParams params = emptyView.getLayoutParams();
      int visibility = emptyView.getVisibility();
      // emptyLayoutResource is nonzero here because emptyView is only ever set after it. The view
      // is inflated again with the current resources, and addView puts it last among the children.
      emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutResource, this, false);
      emptyView.setLayoutParams(params);
      emptyView.setVisibility(visibility);
      addView(emptyView);
    }
  }
}
