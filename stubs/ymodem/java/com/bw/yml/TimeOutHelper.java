// Stand-in for the YModem library's com.bw.yml.TimeOutHelper (not served by any registry here):
// only the callback type the app implements so far; the YModem issue completes it.
package com.bw.yml;

public class TimeOutHelper {

    /** Called when a wait runs out. */
    public interface ITimeOut {
        void onTimeOut();
    }
}
