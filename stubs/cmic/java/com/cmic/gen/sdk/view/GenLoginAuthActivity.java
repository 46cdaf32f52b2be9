// Stand-in for the operator one-tap sign-in SDK's auth page, which no registry serves: see
// GenAuthnHelper. A plain page: the app's content view (GenAuthThemeConfig.setAuthContentView) over
// the whole page, and on top the masked number of this phone, the login button and the privacy
// checkbox with its text.
package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

public class GenLoginAuthActivity extends Activity {
    /** The open auth page, which GenAuthnHelper.quitAuthActivity closes. */
    public static volatile GenLoginAuthActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        GenAuthnHelper helper = GenAuthnHelper.getInstance(this);
        GenAuthThemeConfig config = helper.getAuthThemeConfig();
        FrameLayout root = new FrameLayout(this);
        if (config.contentView != null) {
            if (config.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) config.contentView.getParent()).removeView(config.contentView);
            }
            root.addView(config.contentView, new FrameLayout.LayoutParams(-1, -1));
        }
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(48, 240, 48, 0);
        String phone = GenAuthnHelper.phone();
        TextView number = new TextView(this);
        number.setTextSize(25);
        number.setText(phone == null ? "" : phone.substring(0, 3) + "****" + phone.substring(7));
        column.addView(number);
        CheckBox privacy = new CheckBox(this);
        privacy.setText(config.privacyText);
        privacy.setChecked(config.privacyState);
        privacy.setOnCheckedChangeListener((view, isChecked) -> {
            if (config.checkedChangeListener != null) {
                config.checkedChangeListener.onCheckedChanged(isChecked);
            }
        });
        Button login = new Button(this);
        login.setText(config.logBtnText == null || config.logBtnText.trim().isEmpty() ? "本机号码一键登录" : config.logBtnText);
        login.setOnClickListener(v -> helper.onLoginClick(this, privacy.isChecked()));
        column.addView(login);
        column.addView(privacy);
        root.addView(column, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        GenAuthThemeConfig config = GenAuthnHelper.getInstance(this).getAuthThemeConfig();
        if (config.backPressedListener != null) {
            config.backPressedListener.onBackPressed();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
