/* Stand-in for the app's native library (libnative-lib), whose source is not in the project.
 * The app's integrity check NativeCaller.b() answers false here, and no ad unit ids or coin key
 * are given: abc() and dynamickey() answer null. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_aldeto_hazari_NativeCaller_b(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_aldeto_hazari_NativeCaller_abc(JNIEnv *env, jclass cls, jint length) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_aldeto_hazari_NativeCaller_dynamickey(JNIEnv *env, jclass cls) {
    return NULL;
}
