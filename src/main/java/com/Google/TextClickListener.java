package com.Google;

import android.view.View;

/**
 * Shows the full text captured at bind time through the listener's showNotice.
 */
class TextClickListener implements View.OnClickListener {
  private final String text;

  final TravelListAdapter adapter;

  TextClickListener(TravelListAdapter paramTravelListAdapter, String paramString) {
    this.adapter = paramTravelListAdapter;
    this.text = paramString;
  }

  public void onClick(View paramView) {
    adapter.listener.showNotice(this.text);
  }
}
