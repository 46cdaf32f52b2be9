// Stand-in for the operator one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves: see GenAuthnHelper.
package com.cmic.gen.sdk.view;

/** Back on the auth page. */
public interface GenBackPressedListener {
    void onBackPressed();
}
