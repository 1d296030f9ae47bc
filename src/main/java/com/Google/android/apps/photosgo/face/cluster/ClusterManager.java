/*
 * Ensures the native library is loaded on construction, so the static byte-array clustering call
 * can be used.
 */
package com.google.android.apps.photosgo.face.cluster;

import unnamed.NativeLibraryLoader;

/** JNI wrapper of ClusterManager. */
public final class ClusterManager {
  public static native byte[] nativeClusterFaces(byte[] facesByteArray);

  public ClusterManager(NativeLibraryLoader manager) {
    manager.ensureLoaded();
  }
}
