/*
 * Stand-in for the SDK's native library libCCSDK (com.selnenix.ccsdk.CCSDK and
 * CCServiceInstallActivity). The licence server can't be had, so every licence call refuses;
 * code recognition sits behind the licence and finds no codes. Drawing does the real work.
 */
#include <jni.h>
#include <stdlib.h>

#define MAX_CODES 100
#define DETAIL_SIZE 9
#define BASE_POINT_SIZE 2
#define BLACK ((jint)0xFF000000)

static const char *MESSAGE_REFUSED = "ライセンスサーバーに接続できないため、認証できませんでした。";
static const char *MESSAGE_NOT_ACTIVATED = "SDKが認証されていないため、解析できません。";
static const char *message = "";

/* ---- licence (always refused) ---- */

JNIEXPORT void JNICALL Java_com_selnenix_ccsdk_CCSDK_CCFinalize(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL Java_com_selnenix_ccsdk_CCSDK_CCIsActivation(JNIEnv *env, jclass cls,
		jobject context, jstring activationInfo, jstring port) {
	message = MESSAGE_REFUSED;
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_selnenix_ccsdk_CCSDK_CCActivation(JNIEnv *env, jclass cls,
		jstring productId, jstring serialNo, jstring companyCode, jobject context, jstring port,
		jstring proxyAddress, jstring proxyPort) {
	message = MESSAGE_REFUSED;
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_selnenix_ccsdk_CCSDK_CCUpdateLicense(JNIEnv *env, jclass cls,
		jobject context, jstring activationInfo, jstring proxyAddress, jstring proxyPort) {
	message = MESSAGE_REFUSED;
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_selnenix_ccsdk_CCSDK_isEmurator(JNIEnv *env, jclass cls) {
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_selnenix_ccsdk_CCServiceInstallActivity_isEmurator(JNIEnv *env, jclass cls) {
	return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCLicenseInfo(JNIEnv *env, jclass cls) {
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCActivationMesseage(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, message);
}

JNIEXPORT jstring JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCVersion(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, "CCSDK stand-in 1.0");
}

JNIEXPORT jint JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCRowCount(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCColCount(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jlong JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCLicenseCount(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCWhileLineWeight(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCBlackLineWeight(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_selnenix_ccsdk_CCSDK_getCCInsideLineWeight(JNIEnv *env, jclass cls) { return 0; }

/* ---- analysis (behind the licence: no codes) ---- */

static jlongArray noCodes(JNIEnv *env) {
	jlong end = -1;
	jlongArray result = (*env)->NewLongArray(env, DETAIL_SIZE);
	(*env)->SetLongArrayRegion(env, result, 0, 1, &end);
	message = MESSAGE_NOT_ACTIVATED;
	return result;
}

JNIEXPORT jlongArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCAnalyze(JNIEnv *env, jclass cls,
		jintArray image, jint width, jint height, jint nMax, jint level) {
	return noCodes(env);
}

JNIEXPORT jlongArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCAnalyzeYuv(JNIEnv *env, jclass cls,
		jbyteArray image, jint width, jint height, jint nMax, jint level, jintArray dstImage) {
	return noCodes(env);
}

JNIEXPORT jlongArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCAnalyzeYuvSimple(JNIEnv *env, jclass cls,
		jbyteArray image, jint width, jint height, jint nMax, jint level) {
	return noCodes(env);
}

JNIEXPORT jstring JNICALL Java_com_selnenix_ccsdk_CCSDK_CCGetCcValue(JNIEnv *env, jclass cls, jlong ccId) {
	return NULL;
}

JNIEXPORT jlongArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCGetCCPointBase(JNIEnv *env, jclass cls) {
	return NULL;
}

/* ---- drawing ---- */

/* A square of side size centred on (x, y); pixels outside the image are skipped. */
static void square(jint *pixels, jint width, jint height, jlong x, jlong y, int size, jint color) {
	for (jlong py = y - size / 2; py <= y + (size - 1) / 2; py++) {
		for (jlong px = x - size / 2; px <= x + (size - 1) / 2; px++) {
			if (px >= 0 && py >= 0 && px < width && py < height) {
				pixels[py * width + px] = color;
			}
		}
	}
}

/* Bresenham's line, each step stamped with a square of the given thickness. */
static void line(jint *pixels, jint width, jint height, jlong x0, jlong y0, jlong x1, jlong y1, int thickness, jint color) {
	jlong dx = x1 > x0 ? x1 - x0 : x0 - x1, sx = x0 < x1 ? 1 : -1;
	jlong dy = y1 > y0 ? y0 - y1 : y1 - y0, sy = y0 < y1 ? 1 : -1;
	jlong err = dx + dy;
	for (;;) {
		square(pixels, width, height, x0, y0, thickness, color);
		if (x0 == x1 && y0 == y1) {
			break;
		}
		jlong e2 = 2 * err;
		if (e2 >= dy) { err += dy; x0 += sx; }
		if (e2 <= dx) { err += dx; y0 += sy; }
	}
}

/* Number of codes in the 9-long layout: up to the id -1 or MAX_CODES. */
static int codeCount(const jlong *codes, jsize length) {
	int n = 0;
	while (n < MAX_CODES && (n + 1) * DETAIL_SIZE <= length && codes[n * DETAIL_SIZE] != -1) {
		n++;
	}
	return n;
}

/*
 * Copy of the image with each code's quadrilateral outlined; with points, the corner named by
 * each (id, basePointIndex) pair (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) is
 * marked with a filled square of side thickness * 2 + 5.
 */
static jintArray draw(JNIEnv *env, jintArray image, jint width, jint height, jlongArray pRet,
		jlongArray pPoint, jint color, jint thickness, jint pointColor) {
	jsize size = (*env)->GetArrayLength(env, image);
	jintArray result = (*env)->NewIntArray(env, size);
	jint *pixels = malloc(sizeof(jint) * (size > 0 ? size : 1));
	(*env)->GetIntArrayRegion(env, image, 0, size, pixels);
	if (size < width * height) {
		height = width > 0 ? size / width : 0;
	}
	jsize codeLength = pRet == NULL ? 0 : (*env)->GetArrayLength(env, pRet);
	jlong *codes = pRet == NULL ? NULL : (*env)->GetLongArrayElements(env, pRet, NULL);
	int count = codes == NULL ? 0 : codeCount(codes, codeLength);
	for (int i = 0; i < count; i++) {
		const jlong *c = codes + i * DETAIL_SIZE;
		for (int k = 0; k < 4; k++) {
			int next = (k + 1) % 4;
			line(pixels, width, height, c[1 + 2 * k], c[2 + 2 * k], c[1 + 2 * next], c[2 + 2 * next], thickness, color);
		}
	}
	if (pPoint != NULL && count > 0) {
		jsize pointLength = (*env)->GetArrayLength(env, pPoint);
		jlong *points = (*env)->GetLongArrayElements(env, pPoint, NULL);
		for (int j = 0; j < MAX_CODES && (j + 1) * BASE_POINT_SIZE <= pointLength && points[j * BASE_POINT_SIZE] != -1; j++) {
			jlong id = points[j * BASE_POINT_SIZE], corner = points[j * BASE_POINT_SIZE + 1];
			for (int i = 0; i < count && corner >= 0 && corner < 4; i++) {
				const jlong *c = codes + i * DETAIL_SIZE;
				if (c[0] == id) {
					square(pixels, width, height, c[1 + 2 * corner], c[2 + 2 * corner], thickness * 2 + 5, pointColor);
				}
			}
		}
		(*env)->ReleaseLongArrayElements(env, pPoint, points, JNI_ABORT);
	}
	if (codes != NULL) {
		(*env)->ReleaseLongArrayElements(env, pRet, codes, JNI_ABORT);
	}
	(*env)->SetIntArrayRegion(env, result, 0, size, pixels);
	free(pixels);
	return result;
}

JNIEXPORT jintArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCDrawCodeArea(JNIEnv *env, jclass cls,
		jintArray image, jint width, jint height, jlongArray pRet, jint thickness) {
	return draw(env, image, width, height, pRet, NULL, BLACK, thickness, BLACK);
}

JNIEXPORT jintArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCDrawCodeAreaColor(JNIEnv *env, jclass cls,
		jintArray image, jint width, jint height, jlongArray pRet, jint color, jint thickness) {
	return draw(env, image, width, height, pRet, NULL, color, thickness, BLACK);
}

JNIEXPORT jintArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCDrawCodeAreaPoint(JNIEnv *env, jclass cls,
		jintArray image, jint width, jint height, jlongArray pRet, jlongArray pPoint, jint thickness) {
	return draw(env, image, width, height, pRet, pPoint, BLACK, thickness, BLACK);
}

JNIEXPORT jintArray JNICALL Java_com_selnenix_ccsdk_CCSDK_CCDrawCodeAreaPointColor(JNIEnv *env, jclass cls,
		jintArray image, jint width, jint height, jlongArray pRet, jlongArray pPoint, jint color,
		jint thickness, jint pointColor) {
	return draw(env, image, width, height, pRet, pPoint, color, thickness, pointColor);
}
