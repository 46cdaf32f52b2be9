/*
 * Injects MainActivity's dependencies once: the constructor registers a listener that calls inject
 * when the activity's context becomes available, and inject casts this activity to its component
 * holder and passes it to injectMainActivity.
 */
package com.norvavel.go;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.norvavel.go.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_MainActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting, so any later call to inject returns without injecting a second time.
      injected = true;
      ((MainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts
          .unsafeCast(this)).generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts
          .unsafeCast(this));
    }
  }
}
