/* Stand-in for the maker's native library librong360 behind com.bravirel.android.crypt.Security. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

static jobject saved_context;
static jboolean saved_debug;
static char *saved_password;

/* The UTF-8 bytes of a Java string (malloc'd, *len set); NULL for a null string. */
static unsigned char *utf8_bytes(JNIEnv *env, jstring str, int *len) {
    if (str == NULL) return NULL;
    jclass cls = (*env)->GetObjectClass(env, str);
    jmethodID get_bytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray arr = (jbyteArray) (*env)->CallObjectMethod(env, str, get_bytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    *len = (*env)->GetArrayLength(env, arr);
    unsigned char *out = malloc(*len + 1);
    (*env)->GetByteArrayRegion(env, arr, 0, *len, (jbyte *) out);
    out[*len] = 0;
    return out;
}

/* A Java string from UTF-8 bytes. */
static jstring utf8_string(JNIEnv *env, const unsigned char *bytes, int len) {
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) bytes);
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, cls, ctor, arr, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jboolean JNICALL Java_com_bravirel_android_crypt_Security_savePassword(JNIEnv *env, jclass cls, jstring password) {
    int len = 0;
    unsigned char *bytes = utf8_bytes(env, password, &len);
    if (bytes == NULL) return JNI_FALSE;
    free(saved_password);
    saved_password = (char *) bytes;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_bravirel_android_crypt_Security_init(JNIEnv *env, jclass cls, jobject context, jboolean debug) {
    if (saved_context != NULL) (*env)->DeleteGlobalRef(env, saved_context);
    saved_context = context == NULL ? NULL : (*env)->NewGlobalRef(env, context);
    saved_debug = debug;
}

/* Lowercase hex MD5 of the UTF-8 text. */
JNIEXPORT jstring JNICALL Java_com_bravirel_android_crypt_Security_getDeviceToken(JNIEnv *env, jclass cls, jstring text) {
    int len = 0;
    unsigned char *bytes = utf8_bytes(env, text, &len);
    if (bytes == NULL) return NULL;
    unsigned char digest[EVP_MAX_MD_SIZE];
    unsigned int size = 0;
    char hex[2 * EVP_MAX_MD_SIZE + 1];
    EVP_Digest(bytes, len, digest, &size, EVP_md5(), NULL);
    free(bytes);
    for (unsigned int i = 0; i < size; i++) sprintf(hex + 2 * i, "%02x", digest[i]);
    hex[2 * size] = 0;
    return (*env)->NewStringUTF(env, hex);
}

/* Base64 of the UTF-8 text; the URL-safe alphabet ('-', '_') when is_url. */
JNIEXPORT jstring JNICALL Java_com_bravirel_android_crypt_Security_encode(JNIEnv *env, jclass cls, jstring raw, jboolean is_url) {
    int len = 0;
    unsigned char *bytes = utf8_bytes(env, raw, &len);
    if (bytes == NULL) return NULL;
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    int n = EVP_EncodeBlock((unsigned char *) out, bytes, len);
    free(bytes);
    for (int i = 0; is_url && i < n; i++) {
        if (out[i] == '+') out[i] = '-';
        else if (out[i] == '/') out[i] = '_';
    }
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* The inverse of encode (padding optional); null when the text is not Base64. */
JNIEXPORT jstring JNICALL Java_com_bravirel_android_crypt_Security_decode(JNIEnv *env, jclass cls, jstring text, jboolean is_url) {
    int len = 0;
    unsigned char *in = utf8_bytes(env, text, &len);
    if (in == NULL) return NULL;
    unsigned char *buf = malloc(len + 4);
    int n = 0, pad = 0;
    for (int i = 0; i < len; i++) {
        unsigned char c = in[i];
        if (c == '\r' || c == '\n' || c == ' ' || c == '=') continue;
        if (is_url && c == '-') c = '+';
        else if (is_url && c == '_') c = '/';
        buf[n++] = c;
    }
    free(in);
    while (n % 4 != 0) { buf[n++] = '='; pad++; }
    unsigned char *out = malloc(3 * (n / 4) + 1);
    int size = EVP_DecodeBlock(out, buf, n);
    free(buf);
    jstring result = NULL;
    if (size >= 0 && pad < 3) result = utf8_string(env, out, size - pad);
    free(out);
    return result;
}
