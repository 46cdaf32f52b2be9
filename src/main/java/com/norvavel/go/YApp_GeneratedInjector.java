/*
 * Declares one interface method that takes a YApp instance, returning nothing.
 */
package com.norvavel.go;

public interface YApp_GeneratedInjector {
  void injectYApp(YApp yApp);
}
