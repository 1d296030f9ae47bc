package com.google.android.apps.photosgo.environment;

/** Kind of build the environment represents. */
public enum BuildType {
  /**
   * Ordinals follow declaration order, so inserting or reordering constants shifts them.
   */
  DEV,
  TEST,
  DOGFOOD,
  RELEASE,
}
