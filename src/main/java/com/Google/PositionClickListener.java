/*
 * Click handler that asks the adapter's listener to open the middle page for the position fixed at
 * bind time. TravelListAdapter binds it with its pageCount.
 */
package com.Google;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
  private final int position;

  final TravelListAdapter adapter;

  PositionClickListener(TravelListAdapter travelListAdapter, int position) {
    this.adapter = travelListAdapter;
    this.position = position;
  }

  public void onClick(View view) {
    adapter.listener.openMiddlePage(this.position);
  }
}
