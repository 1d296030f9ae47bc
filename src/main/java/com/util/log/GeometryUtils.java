/*
 * Small helpers that convert degrees to radians, copy arrays into direct native-order buffers, and
 * check that an ImageResponse is non-null and not recycled.
 */
package com.util.log;

import com.curl.render.ImageResponse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GeometryUtils {
  public static float toRadians(float angle) {
      // Uses a float value of pi, so 180 gives about 3.1415927.
      return 3.1415927f * angle / 180.0f;
  }

  public static FloatBuffer toFloatBuffer(float[] a) {
      // Allocates four bytes per float; the position is reset to 0 after put so reading starts at
      // the first element.
      ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * a.length);
      byteBuffer.order(ByteOrder.nativeOrder());
      FloatBuffer b = byteBuffer.asFloatBuffer();
      b.put(a);
      b.position(0);
      return b;
  }

  public static ShortBuffer toShortBuffer(short[] a) {
      ByteBuffer byteBuffer = ByteBuffer.allocateDirect(2 * a.length);
      byteBuffer.order(ByteOrder.nativeOrder());
      ShortBuffer b = byteBuffer.asShortBuffer();
      b.put(a);
      b.position(0);
      return b;
  }
  public static boolean isValid(ImageResponse response) {
      return response != null && !response.isRecycled();
  }
}
