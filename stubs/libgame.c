/*
 * Stand-in for the native game (libgame): it implements the native methods that the Java side
 * declares, logs what it is handed (to the Android log, tag "libgame", as a native game logs to
 * logcat) and answers plainly. It runs no game and talks to no server.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char player_name[256] = "";

static void say(JNIEnv *env, const char *what) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "libgame"), (*env)->NewStringUTF(env, what));
}

JNIEXPORT void JNICALL Java_com_talnolor_shell_IxbetroVideo_native_1onPlay(JNIEnv *env, jclass cls) {
    say(env, "video playing");
}

JNIEXPORT void JNICALL Java_com_talnolor_shell_IxbetroVideo_native_1onStop(JNIEnv *env, jclass cls) {
    say(env, "video stopped");
}

/* Keeps the userName of the last login as the current player's name. */
JNIEXPORT void JNICALL Java_com_talnolor_shell_IxbetroLogin_native_1LoginSuccess(JNIEnv *env, jclass cls,
        jstring params, jboolean silently) {
    char line[2048];
    const char *text = (*env)->GetStringUTFChars(env, params, NULL);
    const char *name = strstr(text, "userName=");
    snprintf(line, sizeof(line), "login params%s: %s", silently ? " (silently)" : "", text);
    say(env, line);
    if (name != NULL) {
        name += strlen("userName=");
        size_t len = strcspn(name, "&");
        if (len >= sizeof(player_name)) len = sizeof(player_name) - 1;
        memcpy(player_name, name, len);
        player_name[len] = '\0';
    }
    (*env)->ReleaseStringUTFChars(env, params, text);
}

/* The current player's info as JSON: {"name":"..."}. */
JNIEXPORT jstring JNICALL Java_com_talnolor_shell_IxbetroLogin_native_1getCurrentPlayerInfo(JNIEnv *env, jclass cls) {
    char info[2 * sizeof(player_name) + 16] = "{\"name\":\"";
    char *out = info + strlen(info);
    for (const char *c = player_name; *c; c++) {
        if (*c == '"' || *c == '\\') *out++ = '\\';
        *out++ = *c;
    }
    strcpy(out, "\"}");
    return (*env)->NewStringUTF(env, info);
}

/* The player has picked the first server of the list. */
JNIEXPORT jint JNICALL Java_com_talnolor_shell_IxbetroLogin_native_1getSelectServer(JNIEnv *env, jclass cls) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_talnolor_shell_IxbetroLogin_native_1disConnectGameServer(JNIEnv *env, jclass cls) {
    say(env, "game server disconnected");
}

JNIEXPORT void JNICALL Java_com_talnolor_shell_IxbetroLogin_native_1cancelUpdate(JNIEnv *env, jclass cls) {
    say(env, "update cancelled, login goes on");
}

JNIEXPORT void JNICALL Java_com_talnolor_shell_IxbetroPay_native_1contactCustomerService(JNIEnv *env, jclass cls) {
    say(env, "customer service opened");
}

JNIEXPORT void JNICALL Java_com_talnolor_shell_IxbetroHelper_native_1appUpdateType(JNIEnv *env, jclass cls,
        jint type, jint state) {
    char line[64];
    snprintf(line, sizeof(line), "update type %d state %d", (int) type, (int) state);
    say(env, line);
}
