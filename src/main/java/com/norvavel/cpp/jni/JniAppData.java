/*
 * Holds per-foot analysis values as two rows of 25 floats, row 0 left and row 1 right, with the
 * IDX_ constants naming the columns and APP_FIELDS giving their labels in the same order. It also
 * carries a timestamp and an optional GaitPercent. Writes go through setData, which ignores
 * indices above the table and stores NaN or infinity as 0. Reads go through getData, which returns
 * 0 for those same indices. getGaitState, getLegAngles and getDataString are all views built on
 * getData. JniManager's native updateCppObject returns objects of this type.
 */
package com.norvavel.cpp.jni;

import com.norvavel.cpp.app.db.GaitPercent;

public class JniAppData
{
    public static final String TAG = JniAppData.class.getSimpleName();
    private long mTimestamp = 0;
    private GaitPercent mGaitPercent = null;

    public static final int GAIT_STATUS_START = 0;
    public static final int GAIT_STATUS_WALKING = 1;
    public static final int GAIT_STATUS_STOP = 2;
    public static final int GAIT_STATUS_IDLE = 3;
    public static final int GAIT_STATUS_STANDING = 4;

    public static final float GAIT_UNSET = -1f;

    /**
     * Label positions must match the IDX_ constants: for example "Instep" at 20 labels
     * IDX_FEET_ANGLES and "Gait %" at 22 labels IDX_GAIT_PERCENTAGE.
     */
    public final static String[] APP_FIELDS = new String[]
    {"Time",
            "Hip",
            "Knee",
            "Ankle",
            "Height",

            "Walk Period",
            "Step Number",
            "Step Frequency",
            "Step Length",
            "Stride Length",
            "Walk Velocity",
            "Distance",
            "Stand Phase %",
            "Swing Phase %",
            "Symmetricity",
            "Assistive Force",
            "Power Plantaflexion",
            "Power Dorsiflexion",
            "Gait Status",
            "Calf",
            "Instep",
            "Thigh",

            "Gait %",

            "Symmetry",
            "Normality"
    };

    public static final int IDX_TIME = 0;
    public static final int IDX_HIP_ANGLES = 1;
    public static final int IDX_KNEE_ANGLES = 2;
    public static final int IDX_ANKLE_ANGLES = 3;
    public static final int IDX_HEIGHT = 4;

    /**
     * Equals the length of APP_FIELDS, so adding a field means extending the labels, adding an
     * index and raising this count together.
     */
    public static final int NUM_APP_DATA_FIELDS = 25;
    public static final int IDX_WALK_PERIOD = 5;
    public static final int IDX_STEP_NUMBER = 6;
    public static final int IDX_STEP_FREQ = 7;
    public static final int IDX_STEP_LENGTH = 8;
    public static final int IDX_STRIDE_LENGTH = 9;
    public static final int IDX_WALK_VELOCITY = 10;
    public static final int IDX_DISTANCE = 11;
    public static final int IDX_STAND_PHASE_PERCENTAGE = 12;
    public static final int IDX_SWING_PHASE_PERCENTAGE = 13;
    public static final int IDX_SYMMETRICITY = 14;
    public static final int IDX_ASSISTIVE_FORCE = 15;
    public static final int IDX_POWER_PLANTAFLEXION = 16;
    public static final int IDX_POWER_DORSIFLEXION = 17;
    public static final int IDX_GAIT_STATUS = 18;

    public static final int IDX_CALF_ANGLES = 19;
    public static final int IDX_FEET_ANGLES = 20;
    public static final int IDX_THIGH_ANGLES = 21;

    public static final int IDX_GAIT_PERCENTAGE = 22;

    public static final int IDX_SYMMETRY_IDX = 23;
    public static final int IDX_NORMALITY_IDX = 24;

    // row: left foot (0) to right foot (1)
    private float[][] dataArray = new float[2][NUM_APP_DATA_FIELDS];

    public JniAppData()
    {
        // Java already fills a new float array with 0, so every slot starts at 0 whether or not
        // this loop runs.
        for (int to = 0; to < 2; to++)
        {
            for (int idx = 0; idx < NUM_APP_DATA_FIELDS; idx++)
            {
                dataArray[to][idx]= 0;
            }
        }
    }

    /**
     *
     * @param to 0 is left foot, 1 is Right Foot
     * @param idx data field index
     * @param value data value
     */
    public void setData(int to, int idx, float value)
    {
        // Writes with row above 1 or column above 24 are dropped silently rather than throwing.
        if ((to>1) || (idx>(NUM_APP_DATA_FIELDS-1))) return;

        // Non-finite input is stored as 0, so readers of values written here never see NaN or
        // infinity.
        if (Float.isInfinite(value) || Float.isNaN(value))
        {
            value = 0;
        }
        dataArray[to][idx]= value;
    }

    public float getData(int to, int idx)
    {
        if ((to>1) || (idx>(NUM_APP_DATA_FIELDS-1))) return 0;
        return dataArray[to][idx];
    }

    public int getGaitState(int to)
    {
        // The status is kept as a float and rounded to the nearest GAIT_STATUS_ code: 1.6 gives 2
        // (STOP) and 0.4 gives 0 (START).
        return Math.round(getData(to, IDX_GAIT_STATUS));
    }

    public void setGaitPercent(float percent, int status)
    {
        // Each call replaces the previous object, and hasValidGaitPercent stays false until the
        // first call.
        mGaitPercent = new GaitPercent(percent, status);
    }

    public GaitPercent getGaitPercent()
    {
        return mGaitPercent;
    }

    public boolean hasValidGaitPercent()
    {
        return mGaitPercent != null;
    }

    public void setTimestamp(long timestamp)
    {
        mTimestamp = timestamp;
    }

    public long getTimestamp()
    {
        return mTimestamp;
    }

    public float[] getLegAngles(int to)
    {

        // The order is hip, knee, ankle, calf, feet, thigh, which is not column order, so callers
        // index the result by this position.
        return new float[]
                {
                        getData(to, IDX_HIP_ANGLES),
                        getData(to, IDX_KNEE_ANGLES),
                        getData(to, IDX_ANKLE_ANGLES),

                        getData(to, IDX_CALF_ANGLES),
                        getData(to, IDX_FEET_ANGLES),
                        getData(to, IDX_THIGH_ANGLES)
                };
    }

    public String getDataString(int to, int idx)
    {
        // The label is cut to at most five characters before ": value" is appended, so column 5
        // holding 1.2 gives "Walk : 1.2" and column 1 gives "Hip: 0.0".
        String name = APP_FIELDS[idx];

        int endIdx = 5;
        int strLen = name.length();
        endIdx = Math.min(strLen, endIdx);

        String shortName = name.substring(0, endIdx);
        shortName += ": " + getData(to, idx);
        return shortName;
    }
}
