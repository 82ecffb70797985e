/*
 * Routes process lifecycle events to the two RootApplication handlers, ON_START to
 * onMoveToForeground and ON_STOP to onMoveToBackground, ignoring every other event.
 */
package com.dradavel.boss;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/** Dispatches lifecycle events to RootApplication. */
public class RootApplication_LifecycleAdapter implements GeneratedAdapter {
  public final RootApplication app;

  public RootApplication_LifecycleAdapter(RootApplication app) {
    this.app = app;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Calls for ON_ANY are dropped since neither handler listens for it; with a logger present, a
    // handler runs only when the logger approves its name.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        app.onMoveToForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
        app.onMoveToBackground();
      }
    }
  }
}
