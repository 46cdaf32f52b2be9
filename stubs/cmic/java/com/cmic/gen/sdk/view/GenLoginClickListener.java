// Stand-in for the operator one-tap sign-in SDK (com.cmic.gen.sdk), which no registry serves: see GenAuthnHelper.
package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

/** Told when the auth page's login button is tapped (start) and handled (complete). */
public interface GenLoginClickListener {
    void onLoginClickStart(Context context, JSONObject json);

    void onLoginClickComplete(Context context, JSONObject json);
}
