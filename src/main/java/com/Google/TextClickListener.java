/*
 * Click handler that passes the full text captured at bind time to the adapter's listener. It is
 * used for the truncated notes and descriptions.
 */
package com.Google;

import android.view.View;

class TextClickListener implements View.OnClickListener {
  private final String text;

  final TravelListAdapter adapter;

  TextClickListener(TravelListAdapter travelListAdapter, String text) {
    this.adapter = travelListAdapter;
    this.text = text;
  }

  public void onClick(View view) {
    adapter.listener.showNotice(this.text);
  }
}
