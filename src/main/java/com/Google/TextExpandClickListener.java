/*
 * Holds the full text of a note shown in a truncated row and, when clicked, passes that text to
 * the adapter owner's showNote.
 */
package com.Google;

import android.view.View;

class TextExpandClickListener implements View.OnClickListener {
   final TripPageAdapter adapter;
   private final String text;

   TextExpandClickListener(TripPageAdapter adapter, String text) {
      this.adapter = adapter;
      this.text = text;
   }

   @Override
   public void onClick(View view) {
      this.adapter.owner.showNote(this.text);
   }
}
