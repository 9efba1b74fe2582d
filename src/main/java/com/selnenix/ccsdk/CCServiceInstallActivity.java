/*
 * Makes sure an installed app labelled CCService exists, downloading its APK and handing it to the
 * system installer when it is absent. onCreate either finishes at once with RESULT_OK
 * (isEmurator() true, or the app already found) or shows a spinner and runs run() on a new thread.
 * run() streams the APK to a download folder and starts a view intent for it for a result.
 * onActivityResult then rechecks the installed apps and finishes. The static progressDialog is
 * shared by onCreate and run().
 */
package com.selnenix.ccsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class CCServiceInstallActivity extends Activity implements Runnable{
	private static final String APK_NAME = "CCService.apk"; 
	private static final String APK_URL = "http://sdk.ccservice.example/cc_android/"; 
	private static final String SERVICE_NAME = "CCService"; 
	private static final int REQUEST_CODE_DOWNLOAD = 1111;
	public static final int RESULT_MEDIA_REMOVED = 8;
	public static final int RESULT_NG = 9;
	/**
	 * Static, so there is one dialog at a time: showProgressDialog replaces it, and run()
	 * dismisses it on success or failure.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Prefix of the FileProvider authority built in run(); it falls back to this SDK's package
	 * name when the launching intent has no ApplicationId extra.
	 */
	String ApplicationId;

	static {
		System.loadLibrary("CCSDK");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isEmurator()){
			setResult(RESULT_OK);
			finish();
		}else{
			if(getIntent().getStringExtra("ApplicationId") == null){
				ApplicationId = "com.selnenix.ccsdk";
			}else{
				ApplicationId = getIntent().getStringExtra("ApplicationId");
			}
			// Only download when no installed app is labelled CCService; otherwise show a toast
			// and finish with RESULT_OK.
			if(!ccServiceInstallCheck()){
				showProgressDialog("認証アプリダウンロード中");
				Thread thread = new Thread(this);
				thread.start();
			}else{
				Toast.makeText(getApplicationContext(), "認証アプリはダウンロード済です", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	//------------------------------------------------------------
	// 処理中ダイアログを表示 
	//------------------------------------------------------------
	private void showProgressDialog(final String msg) {
		progressDialog = new ProgressDialog(CCServiceInstallActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);      
		progressDialog.setCancelable(true);  
		progressDialog.show();
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream input = null;
		FileOutputStream output = null;
		try{
			String sExternalState = Environment.getExternalStorageState();
			// Without mounted external storage, finish with RESULT_MEDIA_REMOVED (8) before any
			// connection is opened.
			if(!sExternalState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
				setResult(RESULT_MEDIA_REMOVED);
				finish();
				return;
			}
			//Proxy設定対応 
			SharedPreferences prefs = getSharedPreferences("CCSDK_CONFIG",MODE_PRIVATE); 
			// Proxy host and port come from the private CCSDK_CONFIG preferences, default to empty
			// strings, and are set as JVM-wide system properties before the connection opens.
			System.setProperty("http.proxyHost",prefs.getString("PROXY_ADDRESS","")); 
			System.setProperty("http.proxyPort",prefs.getString("PROXY_PORT","")); 
			// HttpURLConnection 
			URL url = new URL(APK_URL + APK_NAME); 
			connection=(HttpURLConnection)url.openConnection(); 
			connection.setRequestMethod("GET"); 
			connection.setConnectTimeout(10000); 
			connection.connect();
			// API 21 (LOLLIPOP) and below write to external storage, later versions to the app
			// cache directory; either way the folder ends in /download/ and is created with mkdirs
			// if absent.
			String sd_path = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP ? Environment.getExternalStorageDirectory() : getCacheDir()) + "/download/"; 
			File filepath = new File(sd_path); 
			if (!filepath.exists()) { 
				filepath.mkdirs(); 
			} 
			File outFile = new File(filepath, APK_NAME); 
			output=new FileOutputStream(outFile); 
			input=connection.getInputStream(); 
			byte[] buf=new byte[1024]; 
			int num;
			// Copies in chunks of up to 1024 bytes until read returns -1; for example a 2500-byte
			// file could arrive as 1024, 1024 and 452 bytes.
			while((num=input.read(buf))!=-1){ 
				output.write(buf,0,num); 
			}
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			// Up to API 21 a plain file URI is passed. From API 22 the file goes through a
			// FileProvider whose authority is ApplicationId plus ".fileprovider", so "a.b" gives
			// "a.b.fileprovider". The MIME type then comes from the content resolver.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
				intent.setDataAndType(Uri.fromFile(new File(sd_path+APK_NAME)), "application/vnd.android.package-archive"); 
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
				Uri userApkUri = FileProvider.getUriForFile(this,  ApplicationId+ ".fileprovider" , new File(sd_path+APK_NAME));
				intent.setDataAndType(userApkUri,getContentResolver().getType(userApkUri));
				List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				// Each activity that can handle the intent gets read and write permission on the
				// content URI, so the installer can open the file.
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					CCServiceInstallActivity.this.grantUriPermission(packageName, userApkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
			}
			startActivityForResult(intent,REQUEST_CODE_DOWNLOAD); 
			progressDialog.dismiss();
		}catch(Exception e){
			Log.e("CCSDK",e.getClass().getName() + " : " + e.getMessage());
			e.printStackTrace();
			progressDialog.dismiss();
			setResult(RESULT_NG);
			finish();
		}finally{
			// Streams and connection are closed whether or not the download succeeded; a failure
			// while closing is only logged.
			try { 
				if (output != null) output.close(); 
				if (input != null) input.close(); 
				if (connection != null) connection.disconnect(); 
			}catch(Exception e){
				Log.e("CCSDK",e.getClass().getName() + " : " + e.getMessage());
			} 
		}
	}

	@Override
	final protected void onActivityResult(int requestCode, int resultCode, Intent data){
		try{
			// The installer's resultCode is ignored. Success is judged by searching the installed
			// apps again: RESULT_OK if CCService is found, RESULT_CANCELED if not.
			if (ccServiceInstallCheck() == false) {
				Log.i("CCSDK","認証アプリのインストールをキャンセルしました"); 
				setResult(RESULT_CANCELED);
			} else {
				setResult(RESULT_OK);
			}
		}catch(Exception e){
			Log.e("CCSDK",e.getClass().getName() + " : " + e.getMessage());
			e.printStackTrace();
			setResult(RESULT_NG);
		}finally{
			// finish runs in finally, so the activity ends on every outcome, including RESULT_NG
			// on an exception.
			finish();
		}
	}

	//------------------------------------------------------------
	// 認証アプリインストールチェック 
	//------------------------------------------------------------
	private boolean ccServiceInstallCheck(){
		// Matches by application label, not package name. It returns true at the first installed
		// app whose label equals CCService, and false if none matches or the list is empty.
		boolean res = false;
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for(ApplicationInfo application : applications){
			String apkName =(String) pm.getApplicationLabel(application);
			if(SERVICE_NAME.equals(apkName)){
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Implemented in the CCSDK native library loaded in the static block.
	 */
	private static native boolean isEmurator();

}
