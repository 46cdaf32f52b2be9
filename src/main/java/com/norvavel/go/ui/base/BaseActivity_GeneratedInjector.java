/*
 * Declares the hook a component calls to inject a BaseActivity's fields.
 */
package com.norvavel.go.ui.base;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
