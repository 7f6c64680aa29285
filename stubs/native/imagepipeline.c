/* Stand-in for Fresco's native library libimagepipeline (its Android builds can't load on a JVM): the natives of
 * com.facebook.imagepipeline.memory.NativeMemoryChunk, which keeps encoded image bytes off the Java heap. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define ADDRESS(a) ((jbyte *) (intptr_t) (a))
#define NATIVE(name) Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name

JNIEXPORT jlong JNICALL NATIVE(nativeAllocate)(JNIEnv *env, jclass cls, jint size) {
    void *chunk = malloc(size);
    if (chunk == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "nativeAllocate");
    }
    return (jlong) (intptr_t) chunk;
}

JNIEXPORT void JNICALL NATIVE(nativeFree)(JNIEnv *env, jclass cls, jlong address) {
    free(ADDRESS(address));
}

JNIEXPORT void JNICALL NATIVE(nativeCopyToByteArray)(JNIEnv *env, jclass cls, jlong from, jbyteArray to, jint offset,
                                                      jint count) {
    (*env)->SetByteArrayRegion(env, to, offset, count, ADDRESS(from));
}

JNIEXPORT void JNICALL NATIVE(nativeCopyFromByteArray)(JNIEnv *env, jclass cls, jlong to, jbyteArray from, jint offset,
                                                        jint count) {
    (*env)->GetByteArrayRegion(env, from, offset, count, ADDRESS(to));
}

JNIEXPORT void JNICALL NATIVE(nativeMemcpy)(JNIEnv *env, jclass cls, jlong to, jlong from, jint count) {
    memcpy(ADDRESS(to), ADDRESS(from), count);
}

JNIEXPORT jbyte JNICALL NATIVE(nativeReadByte)(JNIEnv *env, jclass cls, jlong address) {
    return *ADDRESS(address);
}
