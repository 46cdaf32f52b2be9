// Stand-in for the YModem library's com.bw.yml.TimeOutHelper (not served by any registry here):
// a one-shot timer on the main looper that calls its listener when a wait runs out.
package com.bw.yml;

import android.os.Handler;
import android.os.Looper;

public class TimeOutHelper {

    /** Called when a wait runs out. */
    public interface ITimeOut {
        void onTimeOut();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITimeOut listener;
    private final Runnable fire = () -> {
        if (listener != null) listener.onTimeOut();
    };

    /** (Re)starts the wait; the listener is called once after timeoutMs unless stopped. */
    public void startTimer(ITimeOut listener, long timeoutMs) {
        this.listener = listener;
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, timeoutMs);
    }

    public void stopTimer() {
        handler.removeCallbacks(fire);
    }

    public void unRegisterListener() {
        listener = null;
    }
}
