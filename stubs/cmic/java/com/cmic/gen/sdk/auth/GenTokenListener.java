// Stand-in for the operator one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves: see GenAuthnHelper.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

/** Receives a result of GenAuthnHelper: resultCode "103000" on success, with operatorType or token. */
public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
