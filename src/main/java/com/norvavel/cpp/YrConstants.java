/*
 * Holds app-wide flags, preference keys, drawing colors and small static helpers. Most values are
 * compile-time constants, but BLE_NAME, USE_TIMESTAMP and USE_MOCK_DEVICE are mutable statics, so
 * a change made by one caller is seen by every other. The helpers keep no state: they convert
 * touches to percentages, clamp values, map ranges, format float arrays, style seek bars and
 * encode shorts little-endian.
 */
package com.norvavel.cpp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvavel.cpp.lib.utils.DecimalPoint;
import com.norvavel.cpp.lib.utils.MathUtil;
import com.norvavel.cpp.lib.view.bubble.BubbleConfigBuilder;
import com.norvavel.cpp.lib.view.bubble.BubbleSeekBar;

@SuppressWarnings("WeakerAccess")
public class YrConstants {
    public static final String TAG = "YrConstants";
    public static final double RATE = 50.0;

    public static final String ANK_MODEL = "Relink-ANK-1BM";  // 硬件的 name

    /**
     * Not final, so it can be replaced at runtime and every later reader sees the new value.
     */
    public static String BLE_NAME = "NorvaVel";

    // Log
    public static final int LOGLEVEL = 0;
    public static final boolean SHOW_RATE_DEBUG = false;
    public static final boolean AUTO_REQUEST_PARAMS = false;

    public static final boolean CHECK_CRC = true;  // check CRC on incoming packets
    public static boolean USE_TIMESTAMP = true;
    public static final boolean USE_IMMERSIVE_MODE = true;
    public static final boolean USE_RX_RING_BUFFER = true;
    public static final boolean USE_TX_RING_BUFFER = true;
    public static final boolean USE_RSSI_LIMIT = true;
    /**
     * Left unset, so it starts as false.
     */
    public static boolean USE_MOCK_DEVICE;
    public static final String MOCK_IDENTIFIER = "12:34:56:78:9A:BC";
    public static final String ARG_SINGLEPERIPHERALIDENTIFIER= "SinglePeripheralIdentifier";
    public static final int MIN_RSSI = -150;   // min value below which to ignore the device

    public static final int SESSION_VIEW_REPLAY = 1;
    public static final int SESSION_VIEW_SUMMARY = 2;
    public static final int DATA_VIEW_REALTIME = 1;
    public static final int DATA_VIEW_3D_MODEL = 2;

    // Preferences
    public static final String kPreferencesFile = "device";
    public static final String kPreferenceLanguageSelected = "language_selected";
    public static final String kPreferenceShowRate = "show_rate";


    // 3D Model parameters
    public static final float DEG2RAD = (float)Math.PI / 180;
    public static final int NUM_LEGS = 2;
    public static final int MODE_STREAMING = 1;
    public static final int MODE_IDLE = 2;
    /**
     * These grey levels feed the colors below, either as RGB channels or, for gs2, as alpha.
     */
    public static final int gs = 200;
    public static final int gs2 = 150;

    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2hyBP1HRk+QIPRYl0Qz2j/rTVPm2EpOaYNXS+tfr58cuTsZmLQRpUnNrI42SfT//usnJIWi1onROPfuMN6UJyrGjjsJqUXtMrX2Qi2av1JmIdqwn7c403eCDEUtrIiaiRmgKa+X/cFB/OYpkISU5bVnaUhwGKHcqYv93GGO8sIwIDAQAB";

    /**
     * Translucent light grey: alpha 150 over RGB 200, 200, 200.
     */
    public static final int fillColor = Color.argb(gs2, gs, gs, gs);
    public static final int fillColorDark = Color.argb(200, gs2, gs2, gs2);
    public static final int fillColorGrid = Color.argb(gs2, gs2, gs2, gs2);

    /**
     * Entries i and i+2 share an RGB value; the first pair uses alpha 0xEE and the second 0x4C.
     */
    public static final int[] colors = {Color.parseColor("#EEFF6859"), Color.parseColor("#EE1FADE8"),
                                         Color.parseColor("#4CFF6859"), Color.parseColor("#4C1FADE8")};

    /**
     * Same layout with three hues: entry i+3 repeats the RGB of entry i at alpha 0x4C.
     */
    public static final int[] colors3 = {Color.parseColor("#EEFF6859"), Color.parseColor("#EE1FADE8"), Color.parseColor("#EE4E458C"),
                                          Color.parseColor("#4CFF6859"), Color.parseColor("#4C1FADE8"), Color.parseColor("#4C4E458C")};

    /**
     * Returns the touch point as a percentage of the view's width and height. For example, a view
     * at screen x 100 with width 400 and a raw touch at x 300 gives (300 − 100) × 100 / 400 = 50.
     * Touches outside the view give values below 0 or above 100.
     */
    public static Point getRelativePosition(View view, MotionEvent event) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);

        float x = event.getRawX();
        float y = event.getRawY();
        x -= locations[0];
        y -= locations[1];

        x = x*100 / view.getWidth();
        y = y*100/view.getHeight();
        return new Point((int)x, (int)y);
    }

    public static int getColorGrayscale(int gray) {
        // gray is expected in the 0 to 255 range; alpha is always fully opaque.
        return Color.argb(255, gray, gray, gray);
    }

    /**
     * 配置SeekBar的UI配置，共用
     */
    public static void configBubbleSeekBar(Context context, BubbleSeekBar seekBar, float min, float max, float progress) {
        // Values are set in place on the seek bar's existing builder, and several settings appear
        // twice in the chain.
        seekBar.getConfigBuilder().min(min).max(max).progress(progress)
                .trackColor(fillColor)
                .secondTrackColor(fillColorDark)
                .thumbColor(fillColorDark)
                .showThumbText().thumbRadius(12)
                .thumbRadiusOnDragging(15)
                .thumbTextColor(ContextCompat.getColor(context, R.color.black))
                .thumbTextSize(18)
                .bubbleColor(ContextCompat.getColor(context, R.color.blue_700))
                .bubbleTextSize(20).sectionCount(1)
                .sectionTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .showThumbText().thumbRadius(8).thumbRadiusOnDragging(12)
                .thumbTextSize(14).bubbleTextSize(14).showProgressInFloat()
                .floatType().showSectionMark()
                .sectionTextPosition(2)
                .build();
    }

    public static long millis() {
        return System.currentTimeMillis();
    }

    // to match the arduino
    public static float constrain(float in, float lower, float upper) {
        // Picks the upper bound first and the lower bound second, so if lower exceeds upper the
        // result is always lower; constrain(5, 0, 3) gives 3.
        return Math.max(lower, Math.min(in, upper));
    }

    public static int constrain(int in, int lower, int upper) {
        return Math.max(lower, Math.min(in, upper));
    }

    public static final DecimalPoint DEFAULT_FLOAT_FORMAT = DecimalPoint.TWO;

    public static String floatArrayToString(float[] value) {
        return floatArrayToString(value, "", DEFAULT_FLOAT_FORMAT);
    }

    public static String floatArrayToString(float[] value, String pre) {
        return floatArrayToString(value, pre, DEFAULT_FLOAT_FORMAT);
    }

    public static String floatArrayToString(float[] value, String pre, DecimalPoint format) {
        // The output is pre, then "(", then items separated by ", ", then ")". An empty array
        // gives pre followed by "()".
        final StringBuilder s = new StringBuilder(pre);
        s.append("(");

        for (int i=0; i<value.length; i++) {
            s.append(MathUtil.INSTANCE.decimalFloat(value[i], format));
            // The closing parenthesis is appended after the last element instead of a separator.
            s.append((i == value.length-1) ? ")" : ", ");
        }
        if (value.length == 0) s.append(")");

        return s.toString();
    }

    // A Utility method to map a value from one range to another
    public static double map(double value, double fromLow, double fromHigh, double toLow, double toHigh){
        // Linear mapping with no clamping: map(5, 0, 10, 0, 100) gives 50, and map(15, 0, 10, 0,
        // 100) gives 150. Equal fromLow and fromHigh divide by zero and produce infinity or NaN.
        return (value - fromLow) * (toHigh - toLow) / (fromHigh - fromLow) + toLow;
    }

    public static byte[] shortToBytes2(short value){
        byte[] buffer = new byte[2];
        // Little-endian: the low byte comes first. For example, 0x1234 becomes {0x34, 0x12}, and
        // -2 becomes {0xFE, 0xFF}.
        buffer[0] = (byte) (value & 0x00FF);
        buffer[1] = (byte) ((value & 0xFF00) >> 8);
        return buffer;
    }
}
