/* Stand-in for the native game engine (libsoulkeeper.so). It exports each JNI native method that the
 * project's Java code calls and prints each call with its arguments on one line; it keeps those lines so that
 * standin.EngineLog can read them. */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *calls = NULL;
static size_t used = 0, size = 0;

static void record(const char *fmt, ...)
{
	char line[4096];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line, sizeof(line) - 1, fmt, ap);
	va_end(ap);
	strcat(line, "\n");
	fprintf(stderr, "[engine] %s", line);
	fflush(stderr);
	pthread_mutex_lock(&lock);
	size_t n = strlen(line);
	if (used + n + 1 > size) {
		size = (used + n + 1) * 2;
		calls = realloc(calls, size);
	}
	memcpy(calls + used, line, n + 1);
	used += n;
	pthread_mutex_unlock(&lock);
}

static void record_str(JNIEnv *env, const char *name, jstring s)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	record("%s(%s)", name, c ? c : "null");
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

#define CALL0(cls, name) \
	JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { record(#name "()"); }
#define CALL_STR(cls, name) \
	JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring s) { record_str(env, #name, s); }
#define CALL_INT(cls, name) \
	JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jint i) { record(#name "(%d)", i); }

#define SDK com_zennovik_client_SDKUtil
#define HK com_zennovik_client_hkNativeActivity
#define VK com_calrivan_Vision_VirtualKeyboardActivity
#define VN com_calrivan_Vision_VisionNativeActivity
#define EXPAND(m, cls, name) m(cls, name)

EXPAND(CALL_STR, SDK, SDKLoginSucceed)
EXPAND(CALL0, SDK, SDKLoginFailed)
EXPAND(CALL0, SDK, SDKReturnToLogin)
EXPAND(CALL_STR, SDK, SDKPaySucceed)
EXPAND(CALL0, SDK, SDKPayFailed)
EXPAND(CALL0, SDK, SDKGameExit)

EXPAND(CALL0, HK, PostConnect)
EXPAND(CALL0, HK, ConnectionDeadTip)
EXPAND(CALL_INT, HK, UpdateBattery)
EXPAND(CALL0, HK, FinishVideoPlay)
EXPAND(CALL_INT, HK, DownloadObbResult)
EXPAND(CALL_INT, HK, NotifyScreenLight)
EXPAND(CALL_STR, HK, Removedatafiles)

JNIEXPORT void JNICALL Java_com_zennovik_client_hkNativeActivity_ChangeNetwork(JNIEnv *env, jclass c, jboolean active, jboolean wifi)
{
	record("ChangeNetwork(%s, %s)", active ? "true" : "false", wifi ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_zennovik_client_hkNativeActivity_AppSs(JNIEnv *env, jclass c, jint type, jstring mac)
{
	const char *m = mac ? (*env)->GetStringUTFChars(env, mac, NULL) : NULL;
	record("AppSs(%d, %s)", type, m ? m : "null");
	if (m) (*env)->ReleaseStringUTFChars(env, mac, m);
}

JNIEXPORT void JNICALL Java_com_zennovik_client_hkNativeActivity_setSoFilePath(JNIEnv *env, jobject self, jstring path)
{
	record_str(env, "setSoFilePath", path);
}

EXPAND(CALL_STR, VK, setNativeText)

EXPAND(CALL0, VN, nativeOnEditorClosed)
EXPAND(CALL_INT, VN, nativeSetCursorPosition)

JNIEXPORT void JNICALL Java_com_calrivan_Vision_VisionNativeActivity_nativeSetText(JNIEnv *env, jclass c, jstring s, jint pos)
{
	const char *t = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	record("nativeSetText(%s, %d)", t ? t : "null", pos);
	if (t) (*env)->ReleaseStringUTFChars(env, s, t);
}

JNIEXPORT void JNICALL Java_com_calrivan_Vision_VisionNativeActivity_nativeSetResize(JNIEnv *env, jclass c, jint w, jint h)
{
	record("nativeSetResize(%d, %d)", w, h);
}

/* Hands the recorded calls to standin.EngineLog and forgets them. */
JNIEXPORT jstring JNICALL Java_standin_EngineLog_drain(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&lock);
	jstring s = (*env)->NewStringUTF(env, calls ? calls : "");
	used = 0;
	if (calls) calls[0] = 0;
	pthread_mutex_unlock(&lock);
	return s;
}
