package com.norvavel.go.ui.auth;

/**
 * This generated interface is used to link the Hilt generated Activity from {@link Hilt_StartActivity} into
 * the Hilt generated component.
 */
public interface StartActivity_GeneratedInjector {
  /**
   * Called from Hilt_StartActivity.inject() to fill StartActivity's injected members, at most
   * once.
   */
  void injectStartActivity(StartActivity startActivity);
}
