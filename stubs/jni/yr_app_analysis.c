/*
 * Stand-in for libyr_app_analysis (the gait analysis native library of com.norvavel.cpp.jni.JniManager),
 * which can't be had here. It implements JniManager's native methods with plain values computed from
 * their inputs: joint angles from the IMU accelerations, steps from the shank gyro crossing zero,
 * gait percent from the time since the last step over the last step period, and session totals.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define RAD2DEG 57.29578f
#define STRIDE_M 1.2f /* stride length taken for each gait cycle of a leg, metres */

/* indexes of JniAppData / JniGaitData */
enum { IDX_TIME = 0, IDX_HIP = 1, IDX_KNEE = 2, IDX_ANKLE = 3, IDX_WALK_PERIOD = 5, IDX_STEP_NUMBER = 6,
       IDX_STEP_FREQ = 7, IDX_STRIDE_LENGTH = 9, IDX_WALK_VELOCITY = 10, IDX_DISTANCE = 11,
       IDX_GAIT_STATUS = 18, IDX_CALF = 19, IDX_FEET = 20, IDX_THIGH = 21, IDX_GAIT_PERCENT = 22 };
enum { GD_STEPS_COUNT = 4, GD_TOTAL_DISTANCE = 5, GD_AVERAGE_VELOCITY = 6, GD_TOTAL_WALKING_TIME = 7,
       GD_AVERAGE_WALKING_PERIOD = 8, GD_AVERAGE_STRIDE_LENGTH = 9, GD_MAX_ANKLE_ROM = 11 };
enum { STATUS_WALKING = 1, STATUS_IDLE = 3 };

typedef struct {
    int steps;
    float last_step_s, period_s, walking_s, last_gyro, ankle_min, ankle_max;
} Leg;

static struct {
    int alive, gait_alive;
    float last_t;
    Leg leg[2];
    float euler[6];
    float feet[2][8];
} st;

static void reset_state(void) { memset(&st, 0, sizeof st); st.last_t = -1; }

JNIEXPORT jlong JNICALL Java_com_norvavel_cpp_jni_JniManager_createCppObject(JNIEnv *env, jobject self) {
    if (!st.alive) { reset_state(); st.alive = 1; }
    return (jlong) 1;
}

JNIEXPORT jlong JNICALL Java_com_norvavel_cpp_jni_JniManager_deleteCppObject(JNIEnv *env, jobject self) {
    int was = st.alive;
    reset_state();
    return (jlong) was;
}

JNIEXPORT jlong JNICALL Java_com_norvavel_cpp_jni_JniManager_createCppObjectGaitAnalysis(JNIEnv *env, jobject self) {
    st.gait_alive = 1;
    return (jlong) 1;
}

JNIEXPORT jlong JNICALL Java_com_norvavel_cpp_jni_JniManager_deleteCppObjectGaitAnalysis(JNIEnv *env, jobject self) {
    int was = st.gait_alive;
    st.gait_alive = 0;
    return (jlong) was;
}

JNIEXPORT jlong JNICALL Java_com_norvavel_cpp_jni_JniManager_addEulerAngles(JNIEnv *env, jobject self,
        jfloat lh, jfloat rh, jfloat lk, jfloat rk, jfloat la, jfloat ra) {
    float v[6] = { lh, rh, lk, rk, la, ra };
    memcpy(st.euler, v, sizeof v);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_norvavel_cpp_jni_JniManager_addFeetShankImuRgeo(JNIEnv *env, jobject self, jint lr,
        jfloat ax, jfloat ay, jfloat az, jfloat gx, jfloat gy, jfloat gz, jfloat r, jfloat pi) {
    if (lr < 0 || lr > 1) return -1;
    float v[8] = { ax, ay, az, gx, gy, gz, r, pi };
    memcpy(st.feet[lr], v, sizeof v);
    return 0;
}

/* angle of an IMU's accel vector in the sagittal plane (x forward, z along the limb), degrees */
static float tilt(float ax, float az) { return (ax == 0 && az == 0) ? 0 : atan2f(ax, az) * RAD2DEG; }

JNIEXPORT jobject JNICALL Java_com_norvavel_cpp_jni_JniManager_updateCppObject(JNIEnv *env, jobject self, jobject human) {
    jclass hc = (*env)->GetObjectClass(env, human);
    jmethodID getAccel = (*env)->GetMethodID(env, hc, "getAccel", "(III)F");
    jmethodID getGyro = (*env)->GetMethodID(env, hc, "getGyro", "(III)F");
    jmethodID getTime = (*env)->GetMethodID(env, hc, "getTimestampModSeconds", "()F");
    jclass ac = (*env)->FindClass(env, "com/norvavel/cpp/jni/JniAppData");
    jmethodID ctor = (*env)->GetMethodID(env, ac, "<init>", "()V");
    jmethodID setData = (*env)->GetMethodID(env, ac, "setData", "(IIF)V");
    jmethodID setGaitPercent = (*env)->GetMethodID(env, ac, "setGaitPercent", "(FI)V");
    jmethodID setTimestamp = (*env)->GetMethodID(env, ac, "setTimestamp", "(J)V");
    if (!getAccel || !getGyro || !getTime || !ctor || !setData || !setGaitPercent || !setTimestamp) return NULL;

    jobject app = (*env)->NewObject(env, ac, ctor);
    float t = (*env)->CallFloatMethod(env, human, getTime);
    float dt = (st.last_t < 0 || t < st.last_t) ? 0 : t - st.last_t;
    st.last_t = t;
    (*env)->CallVoidMethod(env, app, setTimestamp, (jlong) (t * 1000));

    for (int to = 0; to < 2; to++) {
        Leg *leg = &st.leg[to];
        /* IMU 1 on the thigh (upper), IMU 0 on the shank (lower) */
        float thigh = tilt((*env)->CallFloatMethod(env, human, getAccel, to, 1, 0), (*env)->CallFloatMethod(env, human, getAccel, to, 1, 2));
        float calf = tilt((*env)->CallFloatMethod(env, human, getAccel, to, 0, 0), (*env)->CallFloatMethod(env, human, getAccel, to, 0, 2));
        float gyro = (*env)->CallFloatMethod(env, human, getGyro, to, 0, 1);
        float feet = st.feet[to][6] * RAD2DEG;
        float ankle = calf - feet;

        /* a step: the shank's angular rate crossing zero upwards */
        if (leg->last_gyro < 0 && gyro >= 0) {
            if (leg->steps > 0) leg->period_s = t - leg->last_step_s;
            leg->steps++;
            leg->last_step_s = t;
        }
        leg->last_gyro = gyro;
        int walking = leg->period_s > 0 && t - leg->last_step_s <= 2 * leg->period_s;
        if (walking) leg->walking_s += dt;
        if (leg->steps == 1 || ankle < leg->ankle_min) leg->ankle_min = ankle;
        if (leg->steps == 1 || ankle > leg->ankle_max) leg->ankle_max = ankle;
        float percent = walking ? fminf(100.f, 100.f * (t - leg->last_step_s) / leg->period_s) : 0;
        float velocity = walking ? STRIDE_M / leg->period_s : 0;

        float row[][2] = { { IDX_TIME, t }, { IDX_HIP, thigh }, { IDX_KNEE, thigh - calf }, { IDX_ANKLE, ankle },
                           { IDX_CALF, calf }, { IDX_FEET, feet }, { IDX_THIGH, thigh },
                           { IDX_WALK_PERIOD, leg->period_s }, { IDX_STEP_NUMBER, (float) leg->steps },
                           { IDX_STEP_FREQ, leg->period_s > 0 ? 1 / leg->period_s : 0 }, { IDX_STRIDE_LENGTH, walking ? STRIDE_M : 0 },
                           { IDX_WALK_VELOCITY, velocity }, { IDX_DISTANCE, leg->steps * STRIDE_M },
                           { IDX_GAIT_STATUS, walking ? STATUS_WALKING : STATUS_IDLE }, { IDX_GAIT_PERCENT, percent } };
        for (unsigned i = 0; i < sizeof row / sizeof row[0]; i++)
            (*env)->CallVoidMethod(env, app, setData, to, (jint) row[i][0], row[i][1]);
        if (to == 0) (*env)->CallVoidMethod(env, app, setGaitPercent, percent, walking ? STATUS_WALKING : STATUS_IDLE);
    }
    return app;
}

JNIEXPORT jobject JNICALL Java_com_norvavel_cpp_jni_JniManager_sessionEndUpdate(JNIEnv *env, jobject self) {
    jclass gc = (*env)->FindClass(env, "com/norvavel/cpp/jni/JniGaitData");
    jmethodID ctor = (*env)->GetMethodID(env, gc, "<init>", "()V");
    jmethodID set = (*env)->GetMethodID(env, gc, "setGaitData", "(IIF)V");
    if (!ctor || !set) return NULL;
    jobject gd = (*env)->NewObject(env, gc, ctor);
    for (int to = 0; to < 2; to++) {
        Leg *leg = &st.leg[to];
        float distance = leg->steps * STRIDE_M;
        float row[][2] = { { GD_STEPS_COUNT, (float) leg->steps }, { GD_TOTAL_DISTANCE, distance },
                           { GD_AVERAGE_VELOCITY, leg->walking_s > 0 ? distance / leg->walking_s : 0 },
                           { GD_TOTAL_WALKING_TIME, leg->walking_s }, { GD_AVERAGE_WALKING_PERIOD, leg->period_s },
                           { GD_AVERAGE_STRIDE_LENGTH, leg->steps > 0 ? STRIDE_M : 0 },
                           { GD_MAX_ANKLE_ROM, leg->ankle_max - leg->ankle_min } };
        for (unsigned i = 0; i < sizeof row / sizeof row[0]; i++)
            (*env)->CallVoidMethod(env, gd, set, to, (jint) row[i][0], row[i][1]);
    }
    return gd;
}
