/*
 * Stand-in for the native library MakSekure, which is missing: its MitAdsService() returns the
 * ad service's base URL from the Java system property "ads.base.url" (empty when it is unset).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_photo_villa_editor_redrose_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self)
{
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, systemClass, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "ads.base.url");
    jstring fallback = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, systemClass, getProperty, key, fallback);
}
