/*
 * Passes both Consumer arguments unchanged to ConsumerCallback; it declares no fields or methods.
 */
package com.google.android.apps.photosgo.editor;

import java.util.function.Consumer;

import unnamed.ConsumerCallback;

public class EditorFragmentPeer$11 extends ConsumerCallback {
   public EditorFragmentPeer$11(Consumer first, Consumer second) {
      super(first, second);
   }
}
