// Stand-in for the operator one-tap sign-in SDK (com.cmic.gen.sdk.auth.GenAuthnHelper), which no
// registry serves; only the members the app calls (ui/auth/ocl/QuickRepo).
//
// There is no SIM or operator gateway here: the phone number of "this phone" is taken from
// GenAuthnHelper.phoneNumber (a static tests set) or else the system property "cmic.phone"
// (e.g. -Dcmic.phone=13800138000). Without one, getPhoneInfo reports no operator and loginAuth
// gives no token. The operator is reported from the number's prefix (电信 / 联通 / 移动), and
// the token is "cm-token:<phone>", which the backend stand-in maps back to the phone number.
// loginAuth opens the SDK's auth page (GenLoginAuthActivity): the app's content view, the masked
// number, the privacy checkbox and the login button; a tap on the button with the box checked
// hands the token to the listener, then tells the app's login-click listener.
package com.cmic.gen.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GenAuthnHelper {
    public static final String SUCCESS = "103000";
    private static final String NO_PHONE = "200010";

    /** The phone number this device's SIM stands for; null falls back to the system property "cmic.phone". */
    public static volatile String phoneNumber;

    private static GenAuthnHelper instance;

    private final Context context;
    private GenAuthThemeConfig themeConfig = new GenAuthThemeConfig.Builder().build();
    private GenTokenListener loginListener;

    private GenAuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        // one per application (a new one for each test's application)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GenAuthnHelper(context);
        }
        return instance;
    }

    public static String phone() {
        String phone = phoneNumber != null ? phoneNumber : System.getProperty("cmic.phone");
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    /** 电信, 联通 or 移动 by the number's first three digits. */
    public static String operatorOf(String phone) {
        String p = phone.substring(0, 3);
        if ("133 149 153 173 177 180 181 189 190 191 193 199".contains(p)) return "电信";
        if ("130 131 132 145 155 156 166 175 176 185 186 196".contains(p)) return "联通";
        return "移动";
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        themeConfig = config;
    }

    public GenAuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    /** Reports the operator of this phone's number (resultCode 103000, operatorType). */
    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener) {
        String phone = phone();
        listener.onGetTokenComplete(1, phone == null ? failure()
                : result(SUCCESS, "operatorType", operatorOf(phone)));
    }

    /** Opens the auth page; the token reaches listener when the user taps login there. */
    public void loginAuth(String appId, String appKey, GenTokenListener listener) {
        if (phone() == null) {
            listener.onGetTokenComplete(2, failure());
            return;
        }
        loginListener = listener;
        context.startActivity(new Intent(context, GenLoginAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The token for this phone's number without the auth page. */
    public void mobileAuth(String appId, String appKey, GenTokenListener listener) {
        listener.onGetTokenComplete(3, phone() == null ? failure() : token());
    }

    /** Closes the auth page if it is open. */
    public void quitAuthActivity() {
        GenLoginAuthActivity page = GenLoginAuthActivity.current;
        if (page != null) {
            page.finish();
        }
    }

    /** The auth page's login button: with consent, the token first, then the app's click listener. */
    public void onLoginClick(Activity page, boolean checked) {
        JSONObject token = token();
        if (themeConfig.loginClickListener != null) {
            themeConfig.loginClickListener.onLoginClickStart(page, token);
        }
        if (checked && loginListener != null) {
            loginListener.onGetTokenComplete(2, token);
        }
        if (themeConfig.loginClickListener != null) {
            themeConfig.loginClickListener.onLoginClickComplete(page, token);
        }
    }

    private static JSONObject token() {
        return result(SUCCESS, "token", "cm-token:" + phone());
    }

    private static JSONObject failure() {
        return result(NO_PHONE, "resultDesc", "未检测到本机号码");
    }

    private static JSONObject result(String code, String key, String value) {
        try {
            return new JSONObject().put("resultCode", code).put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
