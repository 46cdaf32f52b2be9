/*
 * Java front end to the native analysis library. It creates a native object on construction and
 * frees it in cleanup. Sensor data and angles are passed to the native side, which returns results
 * as JniAppData while streaming and as JniGaitData when a session ends.
 */
package com.norvavel.cpp.jni;

public class JniManager
{
    public static final String TAG = "JniManager";

    /**
     * The library loads when the class is initialised, so a missing library makes the first use of
     * this class fail with UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("yr_app_analysis");
    }

//== Members ====================================================================================================================

    private JniAppData appData;

    // pointer to the CPP Object
    private long objPtr = 0;

//== Methods ====================================================================================================================

    public JniManager()
    {
        // The native object is created before appData, and cleanup must run to release it because
        // nothing else here calls deleteCppObject.
        createCppObject();
        appData = new JniAppData();
    }

    public void cleanup()
    {
        deleteCppObject();
        // Resets the stored handle after the native object is deleted.
        objPtr = 0;
    }

    public long getTimeMillis()
    {
        return System.currentTimeMillis();
    }

    public void setAppData(JniAppData appData)
    {
        this.appData = appData;
    }

    public JniAppData getAppData()
    {
        return appData;
    }

//== Functions forwarded to the JNI-Library ======================================================================================

    public native long createCppObject();

    public native long deleteCppObject();

    /**
     * Feeds one JniHumanData sample to the native object and returns the analysis values that the
     * native side fills in.
     */
    public native JniAppData updateCppObject(JniHumanData data);

    public native long addEulerAngles(float leftHip, float rightHip, float leftKnee, float rightKnee, float leftAnkle, float rightAnkle);

    // LEFT_RIGHT;
    // Accel x/y/z
    // Gyro x/y/z
    public native long addFeetShankImuRgeo(int LEFT_RIGHT, float aX, float aY, float aZ, float gX, float gY, float gZ, float r, float pi);


    public native long createCppObjectGaitAnalysis();

    public native long deleteCppObjectGaitAnalysis();

    public native JniGaitData sessionEndUpdate();

}
