/*
 * Holds adjustable gait tuning values with their defaults: two lengths, two percentages, and a
 * mode byte that starts as the sine command.
 */
package com.norvavel.cpp.app.data;

public class GaitTuningData {

    public float len_1 = -0.5f;
    public float len_2 = 80;
    public float percent_1 = 40;
    public float percent_2 = 60;

    public static final int CABLE_LEN_COMMAND_TRIANGLE = 0x00;
    public static final int CABLE_LEN_COMMAND_SINE = 0x01;
    public static final int CABLE_LEN_COMMAND_STEP = 0x02;

    public byte mode = CABLE_LEN_COMMAND_SINE;
}
