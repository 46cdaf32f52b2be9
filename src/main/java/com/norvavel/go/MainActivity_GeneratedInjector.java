/*
 * Declares one interface method that takes a MainActivity instance, returning nothing.
 */
package com.norvavel.go;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
