package com.selnenix.ccsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CCServiceInstallActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final byte[] apk = {'P', 'K', 3, 4, 1, 2, 3};
	private DownloadServerStandIn server;

	@Before
	public void serve() throws Exception {
		File file = new File(folder.getRoot(), "cc_android/CCService.apk");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), apk);
		server = new DownloadServerStandIn(folder.getRoot());
		CCSDK.setProxyAddressPort(app, "127.0.0.1", server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Starts the activity as a caller does and awaits its download thread (unnamed, so "Thread-N"). */
	private CCServiceInstallActivity start() throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		CCServiceInstallActivity activity = Robolectric.buildActivity(CCServiceInstallActivity.class).setup().get();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void downloadsTheApkAndOpensTheInstaller() throws Exception {
		CCServiceInstallActivity activity = start();
		assertArrayEquals(apk, Files.readAllBytes(new File(app.getCacheDir(), "download/CCService.apk").toPath()));
		Intent installer = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("content", installer.getData().getScheme());
		assertEquals("com.selnenix.ccsdk.fileprovider", installer.getData().getAuthority());

		shadowOf(activity).receiveResult(installer, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void installedLicenceAppNeedsNoDownload() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.selnenix.ccsdk.ccservice";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "CCService";
		shadowOf(app.getPackageManager()).installPackage(info);

		CCServiceInstallActivity activity = start();
		assertEquals("認証アプリはダウンロード済です", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(0, server.requests.get());
	}

	@Test
	public void noMediaEndsWithoutDownloading() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CCServiceInstallActivity activity = start();
		assertEquals(CCServiceInstallActivity.RESULT_MEDIA_REMOVED, shadowOf(activity).getResultCode());
		assertEquals(0, server.requests.get());
	}

	@Test
	public void noSavedProxyStillTriesTheDownload() throws Exception {
		app.getSharedPreferences("CCSDK_CONFIG", Context.MODE_PRIVATE).edit().clear().commit();
		CCServiceInstallActivity activity = start();
		assertEquals(CCServiceInstallActivity.RESULT_NG, shadowOf(activity).getResultCode());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CCSDK")) {
			assertFalse(item.msg, item.msg.startsWith(NullPointerException.class.getName()));
		}
	}

	@Test
	public void unreachableServerEndsWithNg() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		CCSDK.setProxyAddressPort(app, "127.0.0.1", String.valueOf(closed.getLocalPort()));
		CCServiceInstallActivity activity = start();
		assertTrue(activity.isFinishing());
		assertEquals(CCServiceInstallActivity.RESULT_NG, shadowOf(activity).getResultCode());
	}
}
