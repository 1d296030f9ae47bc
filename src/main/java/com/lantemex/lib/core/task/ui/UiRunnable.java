package com.lantemex.lib.core.task.ui;

/** Work that must run on the UI thread. */
public interface UiRunnable extends Runnable {
}
