/*
 * Stand-in for the native game engine, libgame: no engine, only GameView's nine native methods,
 * each writing one line with its arguments on System.err. The line goes through JNI because
 * native writes to stdout would break surefire's channel.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...)
{
	char line[2048];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
	jobject err = (*env)->GetStaticObjectField(env, system, errField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

/* A pack without a file descriptor was not found. */
static void describePack(JNIEnv *env, jobject pack, char *text, size_t size)
{
	jclass type = (*env)->GetObjectClass(env, pack);
	jobject fd = (*env)->GetObjectField(env, pack, (*env)->GetFieldID(env, type, "FD", "Ljava/io/FileDescriptor;"));
	if (fd == NULL)
	{
		snprintf(text, size, "absent");
		return;
	}
	jlong offset = (*env)->GetLongField(env, pack, (*env)->GetFieldID(env, type, "Offset", "J"));
	jlong length = (*env)->GetLongField(env, pack, (*env)->GetFieldID(env, type, "Length", "J"));
	snprintf(text, size, "offset %lld length %lld", (long long)offset, (long long)length);
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeInit(JNIEnv *env, jobject view,
	jstring language, jstring dataDir, jstring userDataDir, jobject assets, jobject languageAssets)
{
	const char *languageText = (*env)->GetStringUTFChars(env, language, NULL);
	const char *dataText = (*env)->GetStringUTFChars(env, dataDir, NULL);
	const char *userText = (*env)->GetStringUTFChars(env, userDataDir, NULL);
	char assetsText[100], languageAssetsText[100];
	describePack(env, assets, assetsText, sizeof assetsText);
	describePack(env, languageAssets, languageAssetsText, sizeof languageAssetsText);

	report(env, "engine nativeInit language=%s data=%s user=%s assets: %s; language assets: %s",
		languageText, dataText, userText, assetsText, languageAssetsText);

	(*env)->ReleaseStringUTFChars(env, language, languageText);
	(*env)->ReleaseStringUTFChars(env, dataDir, dataText);
	(*env)->ReleaseStringUTFChars(env, userDataDir, userText);
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeShutdown(JNIEnv *env, jobject view)
{
	report(env, "engine nativeShutdown");
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativePaused(JNIEnv *env, jobject view)
{
	report(env, "engine nativePaused");
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeOnKeyEvent(JNIEnv *env, jobject view,
	jint actionCode, jint keyCode, jint unicodeChar)
{
	report(env, "engine nativeOnKeyEvent action=%d key=%d char=%d", actionCode, keyCode, unicodeChar);
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeOnTextEdited(JNIEnv *env, jobject view, jstring text)
{
	const char *textChars = (*env)->GetStringUTFChars(env, text, NULL);
	report(env, "engine nativeOnTextEdited text=%s", textChars);
	(*env)->ReleaseStringUTFChars(env, text, textChars);
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeOnTouchEvent(JNIEnv *env, jobject view,
	jint actionCode, jfloat x, jfloat y)
{
	report(env, "engine nativeOnTouchEvent action=%d x=%.1f y=%.1f", actionCode, x, y);
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeUpdate(JNIEnv *env, jobject view)
{
	report(env, "engine nativeUpdate");
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeResize(JNIEnv *env, jobject view, jint w, jint h)
{
	report(env, "engine nativeResize %dx%d", w, h);
}

JNIEXPORT void JNICALL Java_com_welberex_sunshineacres_GameView_nativeResumed(JNIEnv *env, jobject view)
{
	report(env, "engine nativeResumed");
}
