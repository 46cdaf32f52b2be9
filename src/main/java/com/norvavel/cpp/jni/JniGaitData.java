/*
 * Holds end-of-session gait summary values as two rows of 14 floats, with the GD_IDX_ constants
 * naming the columns. Native sessionEndUpdate in JniManager returns an object of this type.
 */
package com.norvavel.cpp.jni;

public class JniGaitData
{
    public float[][] data_ptr_;

    public static final int GD_IDX_SYMMETRY_IDX = 0;
    public static final int GD_IDX_NORMALITY_IDX = 1;
    public static final int GD_IDX_GAITCYCLES_COUNT= 2;
    public static final int GD_IDX_TS_PTS= 3;
    public static final int GD_IDX_STEPS_COUNT= 4;
    public static final int GD_IDX_TOTAL_DISTANCE_ = 5;
    public static final int GD_IDX_AVERAGE_VELOCITY_ = 6;
    public static final int GD_IDX_TOTAL_WALKING_TIME_ = 7;
    public static final int GD_IDX_AVERAGE_WALKING_PERIOD_ = 8;
    public static final int GD_IDX_AVERAGE_STRIDE_LENGTH_ = 9;
    public static final int GD_IDX_MAX_ASSISTANCE_FORCE_ = 10;
    public static final int GD_IDX_MAX_ANKLE_RANGE_OF_MOTION = 11;
    public static final int GD_IDX_AVERAGE_ANKLE_RANGE_OF_MOTION = 12;
    public static final int GD_IDX_AVERAGE_ASSISTANCE_FORCE_ = 13;
    public static final int GD_NUM_APP_DATA_FIELDS= 14;

    int IDX = 0;

    public JniGaitData()
    {
        this.data_ptr_ = new float[2][GD_NUM_APP_DATA_FIELDS];
    }

    public void setGaitData(int to, int idx, float value)
    {
        // Writes with row 2 or more, or column 14 or more, are ignored.
        if ((to<2) && (idx<GD_NUM_APP_DATA_FIELDS))
        {
           // NaN is stored as 0 so that summaries stay numeric.
           if (Float.isNaN(value))
           {
               value = 0;
           }
           data_ptr_[to][idx] =  value;
        }
    }

    @Override
    public String toString()
    {
        // deepToString prints both rows, for example "JniGaitData{[[0.0, ...], [0.0, ...]]}".
        return "JniGaitData{" + java.util.Arrays.deepToString(data_ptr_) + '}';
    }
}
