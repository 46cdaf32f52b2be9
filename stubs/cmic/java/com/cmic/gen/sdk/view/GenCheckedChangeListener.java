// Stand-in for the operator one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves: see GenAuthnHelper.
package com.cmic.gen.sdk.view;

/** The auth page's privacy checkbox changed. */
public interface GenCheckedChangeListener {
    void onCheckedChanged(boolean isChecked);
}
