package com.Google;

import android.view.View;

/**
 * Passes the stored value, the page count for the button row, to openMiddlePage.
 */
class PositionClickListener implements View.OnClickListener {
  private final int position;

  final TravelListAdapter adapter;

  PositionClickListener(TravelListAdapter paramTravelListAdapter, int paramInt) {
    this.adapter = paramTravelListAdapter;
    this.position = paramInt;
  }

  public void onClick(View paramView) {
    adapter.listener.openMiddlePage(this.position);
  }
}
