/*
 * Wraps a native face embedder by its long handle: nativeCreate loads a model asset,
 * nativeRecognizeFace takes a Bitmap plus aligned-face bytes and returns bytes, and the handle is
 * released once.
 */
package com.google.android.apps.photosgo.face.facenet;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.Closeable;

/** JNI wrapper of Embedder. */
public final class FaceNetEmbedder implements Closeable {
  public final long handle;

  public boolean closed;

  public FaceNetEmbedder(long handle) {
    this.handle = handle;
  }

  @Override
  public final void close() {
    if (closed) {
      return;
    }
    nativeClose(handle);
    closed = true;
  }

  @Override
  protected final void finalize() throws Throwable {
    // Releases the native handle if the owner never called close; the closed flag keeps this from
    // freeing it twice.
    try {
      close();
    } finally {
      super.finalize();
    }
  }

  public static native long nativeCreate(AssetManager assetManager, String modelAssetPath);

  public native byte[] nativeRecognizeFace(
      long handle, Bitmap bitmap, byte[] alignedFaceResultProto);

  private native void nativeClose(long handle);
}
