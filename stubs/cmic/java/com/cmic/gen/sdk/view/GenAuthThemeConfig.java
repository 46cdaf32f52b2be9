// Stand-in for the operator one-tap sign-in SDK (com.cmic.gen.sdk.view.GenAuthThemeConfig), which no
// registry serves: see GenAuthnHelper. The plain auth page uses the content view, the listeners, the
// privacy text and state and the login button text; the layout setters (sizes, offsets, colours,
// images, animations) are accepted and leave the plain page as it is.
package com.cmic.gen.sdk.view;

import android.view.View;

/**
 * The names and urls passed to setPrivacyAlignment below are ignored, so the privacy clauses show
 * as plain text, unlike the SDK, where each named clause opens its url.
 */
public class GenAuthThemeConfig {
    public final View contentView;
    public final GenLoginClickListener loginClickListener;
    public final GenBackPressedListener backPressedListener;
    public final GenCheckedChangeListener checkedChangeListener;
    public final boolean privacyState;
    public final String privacyText;
    public final String logBtnText;

    private GenAuthThemeConfig(Builder b) {
        contentView = b.contentView;
        loginClickListener = b.loginClickListener;
        backPressedListener = b.backPressedListener;
        checkedChangeListener = b.checkedChangeListener;
        privacyState = b.privacyState;
        privacyText = b.privacyText;
        logBtnText = b.logBtnText;
    }

    public static class Builder {
        private View contentView;
        private GenLoginClickListener loginClickListener;
        private GenBackPressedListener backPressedListener;
        private GenCheckedChangeListener checkedChangeListener;
        private boolean privacyState;
        private String privacyText = "";
        private String logBtnText = "";

        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig(this);
        }

        public Builder setAuthContentView(View view) { contentView = view; return this; }
        public Builder setLogBtnClickListener(GenLoginClickListener l) { loginClickListener = l; return this; }
        public Builder setGenBackPressedListener(GenBackPressedListener l) { backPressedListener = l; return this; }
        public Builder setGenCheckedChangeListener(GenCheckedChangeListener l) { checkedChangeListener = l; return this; }
        public Builder setPrivacyState(boolean checked) { privacyState = checked; return this; }
        public Builder setLogBtnText(String text, int color, int size, boolean bold) { logBtnText = text; return this; }

        /** text names the clauses as $$name$$ (or the names given); the page shows it without the marks. */
        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2,
                                           String name3, String url3, String name4, String url4) {
            privacyText = text.replace("$$", "");
            return this;
        }

        public Builder setWindowBottom(int bottom) { return this; }
        public Builder setAuthPageActIn(String enter, String exit) { return this; }
        public Builder setAuthPageActOut(String enter, String exit) { return this; }
        public Builder setFitsSystemWindows(boolean fits) { return this; }
        public Builder setStatusBar(int color, boolean lightText) { return this; }
        public Builder setClauseLayoutResID(int layout, String returnId) { return this; }
        public Builder setNumberSize(int size, boolean bold) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberOffsetX(int x) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnImgPath(String image) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtn(int width, int height) { return this; }
        public Builder setLogBtnMargin(int left, int right) { return this; }
        public Builder setCheckTipText(String text) { return this; }
        public Builder setCheckedImgPath(String image) { return this; }
        public Builder setUncheckedImgPath(String image) { return this; }
        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) { return this; }
        public Builder setPrivacyAlertView(boolean show) { return this; }
        public Builder setPrivacyText(int size, int color, int clauseColor, boolean center, boolean bold) { return this; }
        public Builder setPrivacyMargin(int left, int right) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setCheckBoxLocation(int location) { return this; }
        public Builder setAppLanguageType(int type) { return this; }
        public Builder setPrivacyBookSymbol(boolean symbol) { return this; }
    }
}
