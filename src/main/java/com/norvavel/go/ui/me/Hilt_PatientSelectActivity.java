/*
 * Base for PatientSelectActivity that runs its field injection once a Context exists. The
 * constructor registers a context listener, and that listener calls inject(). inject() gets the
 * activity's component, casts it to PatientSelectActivity_GeneratedInjector and injects this
 * activity.
 */
package com.norvavel.go.ui.me;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.norvavel.go.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PatientSelectActivity extends BaseActivity {
  /**
   * inject() can be reached from the listener and as an overridable method, so this flag makes
   * repeat calls no-ops.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_PatientSelectActivity() {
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
      // Set before injecting, so a call that re-enters during injection does nothing; the casts
      // below throw ClassCastException unless this object is a GeneratedComponentManagerHolder and
      // a PatientSelectActivity.
      injected = true;
      ((PatientSelectActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPatientSelectActivity((PatientSelectActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
