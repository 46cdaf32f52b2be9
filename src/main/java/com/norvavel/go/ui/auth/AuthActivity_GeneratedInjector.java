package com.norvavel.go.ui.auth;

/**
 * This generated interface is used to link the Hilt generated Activity from {@link Hilt_AuthActivity} into
 * the Hilt generated component.
 */
public interface AuthActivity_GeneratedInjector {
  /**
   * Called from Hilt_AuthActivity.inject() to fill AuthActivity's injected members, at most once.
   */
  void injectAuthActivity(AuthActivity authActivity);
}
