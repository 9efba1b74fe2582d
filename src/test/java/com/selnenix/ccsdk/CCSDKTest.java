package com.selnenix.ccsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.lorlarix.senryaku.medicare.StartSettings;

@RunWith(RobolectricTestRunner.class)
public class CCSDKTest {

	private static final String NOT_CONNECTED = "サービスへの接続が行われていません。";
	private static final String REFUSED = "ライセンスサーバーに接続できないため、認証できませんでした。";

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> binds = new ArrayList<>();

	private void startup(boolean withService) {
		if (withService) {
			StartSettings.registerLicenseService();
		}
		assertTrue(CCSDK.startup(app, binds::add));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void shutdown() {
		CCSDK.shutdown();
	}

	private static String activationFailure(ThrowingRunnable call) {
		return assertThrows(ActivateFailedException.class, call).getMessage();
	}

	@Test
	public void startupBindsTheLicenceServiceAndShutdownUnbindsIt() {
		startup(true);
		assertEquals(Collections.singletonList(CCSDKCallback.SERVICE_CONNECTED), binds);
		assertEquals(REFUSED, activationFailure(() -> CCSDK.InitializeWithProductID("P", "S", "C")));

		CCSDK.shutdown();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(NOT_CONNECTED, activationFailure(() -> CCSDK.InitializeWithProductID("P", "S", "C")));
	}

	@Test
	public void withoutTheLicenceServiceEveryLicenceCallIsNotConnected() {
		startup(false);
		assertFalse(CCSDK.isActivated());
		assertEquals(NOT_CONNECTED, activationFailure(() -> CCSDK.InitializeWithProductID("P", "S", "C")));
		assertEquals(NOT_CONNECTED, activationFailure(CCSDK::updateLicenseInfo));
	}

	@Test
	public void licenceCallsAreRefusedAndTheFiguresStayZero() {
		startup(true);
		assertFalse(CCSDK.isActivated());
		assertEquals(REFUSED, activationFailure(() -> CCSDK.InitializeWithProductID("P", "S", "C")));
		assertEquals(REFUSED, activationFailure(CCSDK::updateLicenseInfo));
		assertEquals(0, CCSDK.getRowCount() + CCSDK.getColCount() + CCSDK.getWhiteLineWeight()
				+ CCSDK.getBlackLineWeight() + CCSDK.getInsideBlackWeight());
		assertEquals(0L, CCSDK.getLicenseCount());
		assertEquals("CCSDK stand-in 1.0", CCSDK.getCCSDKVersion());
	}

	@Test
	public void proxyIsStoredTrimmedOnlyWithBothValues() {
		assertTrue(CCSDK.setProxyAddressPort(app, " proxy.local ", " 8080 "));
		assertEquals("proxy.local", CCSDK.getProxyAddress(app));
		assertEquals("8080", CCSDK.getProxyPort(app));

		assertFalse(CCSDK.setProxyAddressPort(app, "other", null));
		assertFalse(CCSDK.setProxyAddressPort(app, " ", "3128"));
		assertEquals("proxy.local", CCSDK.getProxyAddress(app));
		assertEquals("8080", CCSDK.getProxyPort(app));

		assertTrue(CCSDK.setProxyAddressPort(app, "", " "));
		assertEquals("", CCSDK.getProxyAddress(app));
		assertEquals("", CCSDK.getProxyPort(app));
	}

	@Test
	public void analysisBehindTheLicenceFindsNoCodes() {
		startup(true);
		Bitmap image = white(8, 8);
		assertTrue(CCSDK.Analyze(image, 100, 3).isEmpty());
		assertTrue(CCSDK.AnalyzeYuv(new byte[8 * 8 * 3 / 2], 8, 8, 100, 3, white(8, 8)).isEmpty());
		assertTrue(CCSDK.AnalyzeYuvSimple(new byte[8 * 8 * 3 / 2], 8, 8, 100, 3).isEmpty());
		assertNull(CCSDK.GetCcValue(1L));
		assertTrue(CCSDK.getCCPointBase().isEmpty());
	}

	private static Bitmap white(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}

	private static CCDetail code(long id, long left, long top, long right, long bottom) {
		CCDetail detail = new CCDetail();
		detail.ccId = id;
		detail.topLeft = new PointL(left, top);
		detail.topRight = new PointL(right, top);
		detail.bottomRight = new PointL(right, bottom);
		detail.bottomLeft = new PointL(left, bottom);
		return detail;
	}

	@Test
	public void drawCodeAreaOutlinesEveryCodeInANewBitmap() {
		Bitmap image = white(20, 20);
		List<CCDetail> codes = Arrays.asList(code(1, 2, 2, 8, 8), code(2, 11, 11, 17, 17));

		Bitmap drawn = CCSDK.DrawCodeArea(image, codes, Color.RED, 1);
		assertNotSame(image, drawn);
		assertEquals(Color.WHITE, image.getPixel(2, 2));
		for (int[] p : new int[][] {{2, 2}, {8, 2}, {8, 8}, {2, 8}, {5, 2}, {8, 5}, {11, 11}, {17, 14}}) {
			assertEquals(Color.RED, drawn.getPixel(p[0], p[1]));
		}
		assertEquals(Color.WHITE, drawn.getPixel(5, 5));
		assertEquals(Color.WHITE, drawn.getPixel(14, 14));

		assertEquals(Color.BLACK, CCSDK.DrawCodeArea(image, codes, 1).getPixel(5, 8));
	}

	@Test
	public void drawCodeAreaPointMarksTheNamedCorner() {
		CCBasePoint point = new CCBasePoint();
		point.ccId = 1;
		point.basePointIndex = 2;
		Bitmap drawn = CCSDK.DrawCodeAreaPoint(white(30, 30), Collections.singletonList(code(1, 5, 5, 20, 20)),
				Collections.singletonList(point), Color.RED, 1, Color.BLUE);
		assertEquals(Color.BLUE, drawn.getPixel(20, 20));
		assertEquals(Color.BLUE, drawn.getPixel(22, 22));
		assertEquals(Color.RED, drawn.getPixel(5, 5));
		assertEquals(Color.RED, drawn.getPixel(20, 10));
	}

	@Test
	public void drawWithoutCodesLeavesTheImageAsItWas() {
		Bitmap image = white(10, 10);
		assertTrue(image.sameAs(CCSDK.DrawCodeArea(image, new ArrayList<CCDetail>(), Color.RED, 3)));
		assertTrue(image.sameAs(CCSDK.DrawCodeAreaPoint(image, null, null, 3)));
	}
}
