/*
 * Hilt base of the application class. generatedComponent() asks the ApplicationComponentManager
 * for the component; the manager runs the supplier below to build it the first time and hands the
 * same one out after that. onCreate() casts that component to YApp_GeneratedInjector, injects this
 * object, and only then runs CApp's onCreate.
 */
package com.norvavel.go;

import com.norvavel.cpp.CApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * YApp's Hilt base: it builds the singleton component (DaggerYApp_HiltComponents_SingletonC, made
 * by Dagger from YApp_HiltComponents) on first use and injects YApp before its onCreate body runs.
 */
public abstract class Hilt_YApp extends CApp implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The builder gets the application itself as its context module, so the component's application
   * context is this object.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerYApp_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_YApp.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before the superclass call, so CApp.onCreate already sees injected fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag is set before injecting, so later calls do nothing and injection happens at most
    // once.
    if (!injected) {
      injected = true;
      ((YApp_GeneratedInjector) generatedComponent()).injectYApp(UnsafeCasts.<YApp>unsafeCast(this));
    }
  }
}
