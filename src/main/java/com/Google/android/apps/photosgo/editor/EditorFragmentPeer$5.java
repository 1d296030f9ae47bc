/*
 * Only a constructor that hands two Consumers to ConsumerCallback; all behaviour is inherited.
 */
package com.google.android.apps.photosgo.editor;

import java.util.function.Consumer;

import unnamed.ConsumerCallback;

public class EditorFragmentPeer$5 extends ConsumerCallback {
   public EditorFragmentPeer$5(Consumer first, Consumer second) {
      super(first, second);
   }
}
