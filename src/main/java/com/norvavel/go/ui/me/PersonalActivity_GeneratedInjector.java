/*
 * Declares the one method a component implements to inject PersonalActivity.
 */
package com.norvavel.go.ui.me;

public interface PersonalActivity_GeneratedInjector {
  void injectPersonalActivity(PersonalActivity personalActivity);
}
