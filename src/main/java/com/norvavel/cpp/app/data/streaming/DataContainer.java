/*
 * Groups the left and right streaming records with one system record. Index 0 is the left side and
 * index 1 the right, so legData[0] is legDataL and motorData[1] is motorDataR.
 */
package com.norvavel.cpp.app.data.streaming;

public class DataContainer
{
    public SystemDataRecord systemData;
    public LegDataRecord legDataR = new LegDataRecord(1);
    public LegDataRecord legDataL = new LegDataRecord(0);
    public MotorDataRecord motorDataR = new MotorDataRecord(1);
    public MotorDataRecord motorDataL = new MotorDataRecord(0);
    public LegDataRecord[] legData;
    public MotorDataRecord[] motorData;

    public DataContainer() {
        // Field initializers run before this body, so both arrays hold the same objects as the
        // named fields.
        legData = new LegDataRecord[]{legDataL, legDataR};
        motorData = new MotorDataRecord[]{motorDataL, motorDataR};
        systemData = new SystemDataRecord();
    }
}
