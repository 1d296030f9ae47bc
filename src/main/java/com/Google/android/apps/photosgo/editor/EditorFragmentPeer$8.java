/*
 * Forwards two Consumer callbacks to ConsumerCallback unchanged and inherits everything else from
 * it.
 */
package com.google.android.apps.photosgo.editor;

import java.util.function.Consumer;

import unnamed.ConsumerCallback;

public class EditorFragmentPeer$8 extends ConsumerCallback {
   public EditorFragmentPeer$8(Consumer first, Consumer second) {
      super(first, second);
   }
}
