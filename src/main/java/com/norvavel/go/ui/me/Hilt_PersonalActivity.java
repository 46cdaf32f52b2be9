/*
 * Base for PersonalActivity that runs its field injection once a Context exists. The constructor
 * registers a context listener, and that listener calls inject(). inject() casts the activity's
 * component to PersonalActivity_GeneratedInjector and injects this activity.
 */
package com.norvavel.go.ui.me;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.norvavel.go.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PersonalActivity extends BaseActivity {
  /**
   * inject() can run from the listener and as an override, so this flag turns later calls into
   * no-ops.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_PersonalActivity() {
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
      // Set before injecting so re-entry is ignored; the casts throw ClassCastException unless
      // this object is a GeneratedComponentManagerHolder and a PersonalActivity.
      injected = true;
      ((PersonalActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPersonalActivity((PersonalActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
