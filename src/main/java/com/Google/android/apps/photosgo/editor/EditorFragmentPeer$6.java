/*
 * Subclass whose single constructor passes two Consumer callbacks straight to ConsumerCallback.
 */
package com.google.android.apps.photosgo.editor;

import java.util.function.Consumer;

import unnamed.ConsumerCallback;

public class EditorFragmentPeer$6 extends ConsumerCallback {
   public EditorFragmentPeer$6(Consumer first, Consumer second) {
      super(first, second);
   }
}
