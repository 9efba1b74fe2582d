/*
 * Wraps a native code-recognition library behind static methods that share one set of static
 * fields. startup binds a separate license service, unless the native isEmurator check reports
 * true, in which case it reports success at once. The activation calls then move license text
 * between that service and the native layer, and copy the native results into one shared parameter
 * object that the getters read. The analysis methods pass pixel buffers to native code and turn
 * the flat long array it returns into CCDetail lists; the drawing methods flatten those lists back
 * before handing the image to native code. Proxy settings are kept in the "CCSDK_CONFIG"
 * preferences and are read by activation and license update.
 */
package com.selnenix.ccsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.selnenix.ccsdk.ccservice.LicenseManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Every member shown is static, so callers use the class as a static API and nothing here depends
 * on an Activity instance.
 */
public class CCSDK extends Activity{

	//--------------------------------------
	//	定数
	//--------------------------------------

	//解析コード数
	private static final int AnalyzeMaxCount = 100;

	//取得コードデータサイズ
	private static final int CCDetailSize = 9;

	//ボーダーポイントサイズ
	private static final int CCBasePointSize = 2;

	//コードデータlong配列数
	private static final int AnalyzeDataLength = 900;

	//ボーダーポイント配列数
	private static final int BasePointLength = 200;


	//--------------------------------------
	//	パラメータ
	//--------------------------------------
	private static class CCParameters{
		/**
		 * The fields hold the results of the last native activation call; they keep these defaults
		 * until one of the three license methods reaches its native step.
		 */
		public boolean IsActivate = false;
		public String ActivationMessage = "";
		public int RowCount = 0;
		public int ColCount = 0;
		public long LicenseCount = 0;
		public int WhiteLineWeight = 0;
		public int BlackLineWeight = 0;
		public int InsideLineWeight = 0;
		//ローカルサービス疎通ポート
		public String LocalWebServicePort = "9090";
		/**
		 * Filled by ReadProperties from the applicationKey property, or from the package name when
		 * that property is empty or the file is absent; every call to the service passes it as the
		 * key.
		 */
		public String ApplicationKey = "";
	}
	/**
	 * There is a single shared instance. isActivated, InitializeWithProductID and
	 * updateLicenseInfo write it, the analysis methods refresh only ActivationMessage, and the
	 * getters near the end only read it.
	 */
	private static CCParameters _ccParam = new CCParameters();

	/**
	 * Stays null until onServiceConnected runs, and is reset to null on disconnect and in
	 * shutdown; off the emulator, each license method checks it before making remote calls.
	 */
	private static LicenseManager ccService = null;	// サービスオブジェクト
	/**
	 * Set by startup; ReadProperties, the proxy lookups and the native activation calls all read
	 * it, so startup must run before any of them.
	 */
	private static Context appContext = null;			// 実行classのContext
	/**
	 * Must be set before any connection callback fires; startup assigns it before it binds.
	 */
	private static CCSDKCallback _sdkCallback = null;

	private static final String MESSAGE_SERVICE_DISCONNECT = "サービスへの接続が行われていません。";

	//--------------------------------------
	//	メソッド
	//--------------------------------------

	//ネイティブメソッド
	private static native void CCFinalize();
	/**
	 * Receives null activationInfo on the emulator path of isActivated, because no service is
	 * queried there.
	 */
	private static native boolean CCIsActivation(Context appContext, String activationInfo, String localWebServicePort);
	private static native boolean CCActivation(String strProductId, String strSerialNo, String strCompanyCode, Context appContext, String localWebServicePort, String proxyAddress, String proxyPort);
	private static native boolean isEmurator();
	private static native String getCCLicenseInfo();
	private static native String getCCActivationMesseage();
	private static native int getCCRowCount();
	private static native int getCCColCount();
	private static native long getCCLicenseCount();
	private static native int getCCWhileLineWeight();
	private static native int getCCBlackLineWeight();
	private static native int getCCInsideLineWeight();
	private static native String getCCVersion();
	private static native boolean CCUpdateLicense(Context appContext, String activationInfo, String proxyAddress, String proxyPort);

	/**
	 * Returns a flat array of 9-long code records, or null; LongArray2CCDetailList turns a null
	 * into an empty list.
	 */
	private static native long[] CCAnalyze(int[] image, int width, int height, int nMAX,int level);			//解析
	private static native long[] CCAnalyzeYuv(byte[] image, int width, int height, int nMAX, int level, int[] dstImage);	//解析
	private static native long[] CCAnalyzeYuvSimple(byte[] image, int width, int height,int nMAX, int level);
	private static native String CCGetCcValue(long nCcId);												//デコード
	/**
	 * Returns pairs of longs, which LongArray2CCBasePointList reads as id and base point index.
	 */
	private static native long[] CCGetCCPointBase();													//IDのポイント基準取得
	private static native int[] CCDrawCodeArea(int[] image,int width, int height, long[] pRet,int tickness);		//コード領域描画(RGB_8888 int*の画像)
	private static native int[] CCDrawCodeAreaColor(int[] image,int width, int height, long[] pRet, int color,int tickness);		//コード領域描画(RGB_8888 int*の画像)
	private static native int[] CCDrawCodeAreaPoint(int[] image,int width, int height, long[] pRet, long[] pPoint,int tickness);	//コード領域描画＋ポイント基準点設定(RGB_8888 int*の画像)
	private static native int[] CCDrawCodeAreaPointColor(int[] image,int width, int height, long[] pRet, long[] pPoint,int color,int tickness,int pointColor);	//コード領域描画＋ポイント基準点設定(RGB_8888 int*の画像)

	static {
		/* ネイティブライブラリの取り込み */
        System.loadLibrary("CCSDK");
	}


	//サービス接続時
	private static ServiceConnection serviceConnection = new ServiceConnection() {
		 @Override
		 public void onServiceConnected(ComponentName name, IBinder binder) {
           // Assigning ccService here is what lets the license methods stop failing with "service
           // not connected"; the callback fires only after the field is set, so code in the
           // callback can use it.
           ccService = LicenseManager.Stub.asInterface(binder);	//サービスの取得
           _sdkCallback.onServiceBind(CCSDKCallback.SERVICE_CONNECTED);
       }
       @Override
        public void onServiceDisconnected(ComponentName name) {
    	   // Clearing ccService makes later license calls take their "not connected" branch rather
    	   // than use a binder whose process has gone.
    	   Log.e("CCSDK","ServiceConnection.onServiceDisconnected()");
    	   ccService = null;
    	   _sdkCallback.onServiceBind(CCSDKCallback.SERVICE_DISCONNECTED);
        }

	};

	/**
	 * SDKの初期処理を行う
	 * ※SDKが認証完了状態になる前にisActivatedやInitializeWithProductIDメソッドを呼び出さないでください
	 * @param context SDKを利用するアプリケーションのContext
	 * @param sdkCallback 認証コールバックを受け取るインターフェース
	 * @return 順調に認証処理が実行開始されたか否か
	 */
	public static boolean startup(Context context,CCSDKCallback sdkCallback){
    	// appContext has to be set before ReadProperties, which loads through this context's class
    	// loader and falls back to its package name.
    	appContext = context;
		_sdkCallback = sdkCallback;

    	//外部設定の読み込み(ローカルサービス通信用ポート等)
    	ReadProperties();

		boolean startupSuccess = false;
    	// On a device, true only means bindService accepted the request. The service object
    	// arrives later through onServiceConnected, so callers should wait for SERVICE_CONNECTED
    	// before they call the license methods.
    	if (!isEmurator()){
    		Intent intent = new Intent(LicenseManager.class.getName());
 			// The intent's action is the LicenseManager interface name, and setPackage limits the
 			// match to the service's package; BIND_AUTO_CREATE starts that service if it is not
 			// already running.
 			if (!appContext.bindService(intent.setPackage("com.selnenix.ccsdk.ccservice"), serviceConnection, Context.BIND_AUTO_CREATE)){
 				Log.e("CCSDK","startup : バインド失敗");
 			}
 			else{
 				startupSuccess = true;
 			}
    	}
    	else{
			// On the emulator the callback runs synchronously, inside startup and before it
			// returns.
			_sdkCallback.onServiceBind(CCSDKCallback.SERVICE_CONNECTED);	//エミュレータの場合即時真
			startupSuccess = true;
    	}
   		return startupSuccess;
    }

	/**
	 * SDKの後始末処理を行う
	 */
	public static void shutdown(){
    	// Unbinding and clearing appContext happen whenever startup bound the service, connected
    	// or not (not on an emulator). The native finalize runs in every case.
    	if (appContext != null && !isEmurator()){
        	// The same serviceConnection object passed to bindService is required here for the
        	// unbind to match.
        	appContext.unbindService(serviceConnection);
        	ccService = null;
        	appContext = null;
    	}

    	// Runs even if startup never ran or binding failed.
    	CCFinalize();					//解析終了
	}

	/**
	 * プロキシのアドレスとポートを設定します。
	 * 本情報は認証・ライセンス情報更新の際に接続先として使用されます。
	 * @param context コンテキスト
	 * @param proxyAddress アドレス
	 * @param proxyPort ポート
	 * @return 設定できたか否か(片方のみ指定された場合はfalse)
	 */
	public static boolean setProxyAddressPort(Context context,String proxyAddress,String proxyPort){
		// Both values are turned from null to "" and trimmed before they are checked, so blank and
		// null count the same.
		SharedPreferences pref = context.getSharedPreferences("CCSDK_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefedit = pref.edit();
		if(proxyAddress == null){
			proxyAddress = "";
		}
		if(proxyPort == null){
			proxyPort = "";
		}

		// Rejects the case where exactly one side is blank. For example, an address with a port of
		// "  " returns false and stores nothing, while two blanks pass and store "" for both,
		// which clears the proxy.
		if( (proxyAddress.trim().length() == 0 && proxyPort.trim().length() != 0) ||
			(proxyPort.trim().length() == 0 && proxyAddress.trim().length() != 0)) {
			return false;
		}
		prefedit.putString("PROXY_ADDRESS", proxyAddress.trim());
		prefedit.putString("PROXY_PORT", proxyPort.trim());

		// commit writes synchronously, so the next getProxyAddress or getProxyPort call sees the
		// new values.
		prefedit.commit();
		return true;
	}

	/**
	 * プロキシのアドレスを取得します。
	 * 本情報は認証・ライセンス情報更新の際に接続先として使用されます。
	 * @return プロキシアドレス
	 */
	public static String getProxyAddress(Context context){
		SharedPreferences pref = context.getSharedPreferences("CCSDK_CONFIG", Context.MODE_PRIVATE);
		// Returns "" when nothing was ever stored and also after the proxy was cleared; the native
		// calls receive whatever comes back.
		return pref.getString("PROXY_ADDRESS", "");
	}

	/**
	 * プロキシのポート番号を取得します。
	 * 本情報は認証・ライセンス情報更新の際に接続先として使用されます。
	 * @return プロキシポート番号
	 */
	public static String getProxyPort(Context context){
		SharedPreferences pref = context.getSharedPreferences("CCSDK_CONFIG", Context.MODE_PRIVATE);
		// Same default and behaviour as getProxyAddress, read from the PROXY_PORT key.
		return pref.getString("PROXY_PORT", "");
	}


	/**
	 * 本アプリケーションが認証処理を済ませていることを確認します。
	 * @return	認証完了時true　未認証時false
	 */
	public static boolean isActivated(){
		// Remains null on the emulator, because the service lookup below is skipped there.
		String licenseInfo = null;
		if(!isEmurator()){
	    	if (ccService == null){
	    		Log.e("CCSDK","isActivated : サービス未接続");
	    		_ccParam.IsActivate = false;
	    		return _ccParam.IsActivate;
	    	}
			try {
				// Fetches the stored license text for this ApplicationKey; the native check below
				// decides from that text whether the app is activated.
				licenseInfo = ccService.getLicenseInfo(_ccParam.ApplicationKey);
			} catch (RemoteException e) {
	    		Log.e("CCSDK","isActivated : 認証情報取得失敗");
				_ccParam.IsActivate = false;
				_ccParam.ActivationMessage = e.getMessage();
				return _ccParam.IsActivate;
			}
		}
		// The early returns above leave the row, column, count and weight fields holding their
		// previous values. From here on, whatever the native check returns, all of them are
		// refreshed.
		_ccParam.IsActivate = CCIsActivation(appContext, licenseInfo, _ccParam.LocalWebServicePort);

		_ccParam.ActivationMessage = getCCActivationMesseage();
		if (!_ccParam.IsActivate){
			Log.e("CCSDK","isActivated() 認証失敗:"+_ccParam.ActivationMessage);
		}
		_ccParam.RowCount = getCCRowCount();
		_ccParam.ColCount = getCCColCount();
		_ccParam.LicenseCount = getCCLicenseCount();
		_ccParam.WhiteLineWeight = getCCWhileLineWeight();
		_ccParam.BlackLineWeight = getCCBlackLineWeight();
		_ccParam.InsideLineWeight = getCCInsideLineWeight();
		return _ccParam.IsActivate;
	}

	/**
	 * 認証処理を行います
	 *
	 * @param strProductId プロダクトID
	 * @param strSerialNo シリアル
	 * @param strCompanyCode 会社コード
	 * @throws ActivateFailedException 認証失敗時
	 */
	public static void InitializeWithProductID(String strProductId,String strSerialNo,String strCompanyCode) throws ActivateFailedException{

    	// On the emulator, activation goes ahead without a bound service.
    	if(!isEmurator() && ccService==null){
    		Log.e("CCSDK","initializeWithProductID : サービス未接続");
    		_ccParam.IsActivate = false;
    		_ccParam.ActivationMessage = MESSAGE_SERVICE_DISCONNECT;
    		throw new ActivateFailedException(_ccParam.ActivationMessage);
    	}

		// Reads from preferences through appContext, so startup must have run first; the values
		// are empty strings when no proxy was set.
		String strProxyAddr = CCSDK.getProxyAddress(appContext);
		String strProxyPort = CCSDK.getProxyPort(appContext);

		// The message is fetched right after the native call, whether it succeeded or not, so a
		// thrown ActivateFailedException carries the native reason.
		_ccParam.IsActivate = CCActivation(strProductId,strSerialNo,strCompanyCode,appContext,_ccParam.LocalWebServicePort,strProxyAddr,strProxyPort);
		_ccParam.ActivationMessage = getCCActivationMesseage();
		if (!_ccParam.IsActivate){
			Log.e("CCSDK","initializeWithProductID() 認証失敗:"+_ccParam.ActivationMessage);
			throw new ActivateFailedException(_ccParam.ActivationMessage);
		}

		//サービスが存在する場合は認証情報(CCライセンス情報)をローカルサービス側に登録
		if(!isEmurator()){
			// Takes the license text that the native layer holds after a successful activation and
			// registers it with the service under ApplicationKey, so a later isActivated can fetch
			// it.
			String strLicenseInfo = getCCLicenseInfo();
	    	try {
				if (null == ccService){
					Log.e("CCSDK","CCSaveLicenseInfo : サービス未接続");
				}
				// The service returns null on success and an error message otherwise.
				String strErrorMessage = ccService.setLicenseInfo(_ccParam.ApplicationKey,strLicenseInfo);
				if (null != strErrorMessage){
					Log.e("CCSDK","ライセンス情報取得・登録失敗 : "+strErrorMessage);
					throw new ActivateFailedException(strErrorMessage);
				}
			}
	    	catch (Exception te) {
				// Any failure is caught here, including the ActivateFailedException thrown just
				// above, and is rethrown as a new ActivateFailedException with the same message.
				Log.e("CCSDK",te.getMessage());
				throw new ActivateFailedException(te.getMessage(),te.getCause());
			}
		}

		// The counts and weights are refreshed only after the native activation and, off the
		// emulator, the service registration have both succeeded.
		_ccParam.RowCount = getCCRowCount();
		_ccParam.ColCount = getCCColCount();
		_ccParam.LicenseCount = getCCLicenseCount();
		_ccParam.WhiteLineWeight = getCCWhileLineWeight();
		_ccParam.BlackLineWeight = getCCBlackLineWeight();
		_ccParam.InsideLineWeight = getCCInsideLineWeight();
	}
	/**
	 * 認証更新処理を行います。プロキシを通す場合は本メソッドの利用前に
	 * setProxyAddressPortで値を設定する必要があります
	 * @return 実行結果
	 */
	public static boolean updateLicenseInfo() throws ActivateFailedException{
		// Stays false on the emulator, where the method returns without doing any work.
		boolean updState = false;

		if(!isEmurator()){
			if (ccService == null){
	    		Log.e("CCSDK","updateLicenseInfo : サービス未接続");
	    		_ccParam.IsActivate = false;
	    		_ccParam.ActivationMessage = MESSAGE_SERVICE_DISCONNECT;
	    		throw new ActivateFailedException(_ccParam.ActivationMessage);
	    	}
			String proxyAddress = CCSDK.getProxyAddress(appContext);
			String proxyPort = CCSDK.getProxyPort(appContext);
			String oldLicenseInfo = null;
			try {
				// The license text the service holds now is the input that CCUpdateLicense renews.
				oldLicenseInfo = ccService.getLicenseInfo(_ccParam.ApplicationKey);
			} catch (RemoteException e) {
				Log.e("CCSDK","updateLicenseInfo : 認証情報取得失敗 = "+e.getMessage());
				_ccParam.IsActivate = false;
				_ccParam.ActivationMessage = e.getMessage();
				throw new ActivateFailedException(_ccParam.ActivationMessage);
			}

			// The stored proxy host and port are passed on here, which is why setProxyAddressPort
			// has to be called first when a proxy is needed.
			_ccParam.IsActivate = CCUpdateLicense(appContext, oldLicenseInfo,proxyAddress,proxyPort);
			_ccParam.ActivationMessage = getCCActivationMesseage();
			if (!_ccParam.IsActivate){
				Log.e("CCSDK","updateLicenseInfo() 認証失敗:"+_ccParam.ActivationMessage);
				throw new ActivateFailedException(_ccParam.ActivationMessage);
			}

			// Refreshed only when the native update succeeded; on failure the method has already
			// thrown.
			_ccParam.RowCount = getCCRowCount();
			_ccParam.ColCount = getCCColCount();
			_ccParam.LicenseCount = getCCLicenseCount();
			_ccParam.WhiteLineWeight = getCCWhileLineWeight();
			_ccParam.BlackLineWeight = getCCBlackLineWeight();
			_ccParam.InsideLineWeight = getCCInsideLineWeight();
			String newLicenseInfo = getCCLicenseInfo();
			if(newLicenseInfo != oldLicenseInfo){
				try {
					// Stores the renewed license text in the service. A non-null reply is an
					// error, and the catch below rewraps that error as well as any
					// RemoteException.
					String errMessage = ccService.updateLicenseInfo(_ccParam.ApplicationKey, newLicenseInfo);
					if (errMessage != null) {
						Log.e("CCSDK", "ライセンス情報更新失敗 : " + errMessage);
						throw new ActivateFailedException(errMessage);
					}
				}catch (Exception e){
					throw new ActivateFailedException(e.getMessage(),e.getCause());
				}
			}
			// Reached only after every step succeeded; all failure paths throw instead of
			// returning false.
			updState = true;
		}
		return updState;
	}

	/**
	 * 対象のバイナリ配列よりコード情報を抽出。
	 * <b>本メソッドの呼び出し前にisActivatedメソッドの呼び出しが必須です。</b>
	 * @param pData ビットマップ配列(RGBA8888)
	 * @param iWidth 入力画像幅
	 * @param iHeight 入力画像高さ
	 * @param iMaxCc 最大解析コード数
	 * @param iLevel　解析レベル
	 */
	public static List<CCDetail> Analyze(int[] pData ,int iWidth, int iHeight,int iMaxCc,int iLevel) {
		// The native call itself checks activation, so isActivated must have succeeded first, as
		// the Javadoc requires.
		long[] lpResultList = null;

		// 解析実行
		lpResultList = CCAnalyze(pData,iWidth,iHeight,iMaxCc,iLevel);

		// ActivationMessage is refreshed after each analysis, so it holds the native layer's
		// latest message rather than the activation result.
		_ccParam.ActivationMessage = CCSDK.getCCActivationMesseage();

		// リストへ移す
		List<CCDetail> listResult = LongArray2CCDetailList(lpResultList);

		// リストを返す
		return listResult;
	}

	/**
	 * 対象のビットマップよりコード情報を抽出。
	 * <b>本メソッドの呼び出し前に<code>isActivatedメソッド</code>の呼び出しが必須です。</b>
	 * @param bMap ビットマップ(RGBA8888)
	 * @param iMaxCc 最大解析コード数
	 * @param iLevel　解析レベル
	 */
	public static List<CCDetail> Analyze(Bitmap bMap,int iMaxCc,int iLevel){
		//Bitmapよりデータ取得
		int[] piResult = new int[bMap.getWidth()*bMap.getHeight()];
		// A stride equal to the width copies the whole bitmap row by row into width*height packed
		// color ints; for example, a 640x480 bitmap gives 307200 ints.
		bMap.getPixels(piResult, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());
		// Passes the bitmap's own size, so the dimensions always match the array.
		return Analyze(piResult,bMap.getWidth(), bMap.getHeight(),iMaxCc,iLevel);
	}

	/**
	 * 対象のバイナリ配列よりコード情報を抽出。
	 * <b>本メソッドの呼び出し前に<code>isActivatedメソッド</code>の呼び出しが必須です。</b>
	 * @param image ImageBuff
	 * @param iWidth 入力画像幅
	 * @param iHeight 入力画像高さ
	 * @param iMaxCc 最大解析コード数
	 * @param iLevel　解析レベル
	 * @param dstImage 出力用配列
	 */
	public static List<CCDetail> AnalyzeYuv(byte[] image,int iWidth, int iHeight,int iMaxCc,int iLevel,int[] dstImage) {
		// dstImage is written by the native call, so the caller has to size it for the output
		// image; the Bitmap overload passes width*height ints.
		long[] lpResultList = null;

		// 解析実行
		lpResultList = CCAnalyzeYuv(image, iWidth, iHeight, iMaxCc,iLevel,dstImage);

		_ccParam.ActivationMessage = CCSDK.getCCActivationMesseage();

		// リストへ移す
		List<CCDetail> listResult = LongArray2CCDetailList(lpResultList);

		// リストを返す
		return listResult;
	}

	/**
	 * 対象のバイナリ配列よりコード情報を抽出(出力画像なし)
	 * @param image 画像
	 * @param iWidth 幅
	 * @param iHeight 高さ
	 * @param iMaxCc 取得コード数上限
	 * @param iLevel 精度レベル
	 * @return 取得CCコードリスト構造体
	 */
	public static List<CCDetail> AnalyzeYuvSimple(byte[] image,int iWidth, int iHeight,int iMaxCc,int iLevel) {
		// Same flow as AnalyzeYuv, except that the native call gets no output buffer to draw into.
		long[] lpResultList = null;

		// 解析実行
		lpResultList = CCAnalyzeYuvSimple(image, iWidth, iHeight, iMaxCc,iLevel);

		_ccParam.ActivationMessage = CCSDK.getCCActivationMesseage();

		// リストへ移す
		List<CCDetail> listResult = LongArray2CCDetailList(lpResultList);

		// リストを返す
		return listResult;
	}

	/**
	 * 対象のバイナリ配列よりコード情報を抽出。
	 * <b>本メソッドの呼び出し前に<code>isActivated</code>の呼び出しが必須です。</b>
	 * @param image ImageBuff
	 * @param iWidth 入力画像幅
	 * @param iHeight 入力画像高さ
	 * @param iMaxCc 最大解析コード数
	 * @param iLevel　解析レベル
	 * @param dstImage 出力用ビットマップ
	 */
	public static List<CCDetail> AnalyzeYuv(byte[] image,int iWidth, int iHeight,int iMaxCc,int iLevel,Bitmap dstImage) {
		//戻り配列準備
		int[] piResult = new int[iWidth*iHeight];

		//解析実行
		List<CCDetail> listResult = AnalyzeYuv(image, iWidth, iHeight,iMaxCc,iLevel,piResult);

		//Bitmapへデータ設定
		dstImage.setPixels(piResult, 0, iWidth, 0, 0, iWidth, iHeight);

		//コードリストを返す
		return listResult;
	}

	/**
	 * コードIDを参照し、文字列を取得
	 * @param nCcId 取得コードID
	 * @return 取得コードの文字列
	 */
	public static String GetCcValue(long nCcId){
		// Passes the id straight to native decoding; the ids come from the ccId of an analysis
		// result.
		return CCGetCcValue(nCcId);
	}

	/**
	 * ポイント基準取得
	 * @return 基準ポイントリスト
	 */
	public static List<CCBasePoint> getCCPointBase(){
		long[] lpResultList = null;
		// Returns the base points from the native layer's latest state, so this is meaningful only
		// after an analysis.
		lpResultList =CCGetCCPointBase();
		// A null native result becomes an empty list.
		List<CCBasePoint> listResult = LongArray2CCBasePointList(lpResultList);
		return listResult;
	}

	/**
	 * コード領域を黒で描画します(RGBA_8888)
	 * @param image バイナリ画像用配列(int 配列)
	 * @param width 画像幅
	 * @param height 画像高さ
	 * @param pRet CCDetailリスト
	 * @param tickness コード描画線の太さ
	 * @return 線描画済みの画像配列を返す
	 */
	public static int[] DrawCodeArea(int[] image,int width,int height,List<CCDetail> pRet,int tickness) {
		// 変換
		long[] pDetail = CCDetailList2LongArray(pRet);

		//線描画された画像を返す
		return CCDrawCodeArea(image,width,height,pDetail,tickness);
	}

	/**
	 * コード領域を色指定して描画(RGBA_8888)
	 * @param image バイナリ画像用配列(int 配列)
	 * @param width 画像幅
	 * @param height 画像高さ
	 * @param pRet CCDetailリスト
	 * @param color 描画色
	 * @param tickness コード描画線の太さ
	 * @return 線描画済みの画像配列を返す
	 */
	public static int[] DrawCodeArea(int[] image,int width,int height,List<CCDetail> pRet, int color,int tickness) {
		// 変換
		long[] pDetail = CCDetailList2LongArray(pRet);

		//線描画された画像を返す
		return CCDrawCodeAreaColor(image,width,height,pDetail,color,tickness);
	}

	/**
	 * コード領域を黒で描画します(RGBA_8888)
	 * @param image バイナリ画像用配列(BitMap)
	 * @param pRet CCDetailリスト
	 * @param tickness コード描画線の太さ
	 * @return 線描画済みの画像を返す
	 */
	public static Bitmap DrawCodeArea(Bitmap image,List<CCDetail> pRet,int tickness) {

		//イメージをint配列に変換
		int[] piResult = new int[image.getWidth()*image.getHeight()];
		// The pixels are copied out, so the native drawing works on a copy and the input bitmap is
		// left unchanged.
		image.getPixels(piResult, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		//描画した画像を返す
		piResult = DrawCodeArea(piResult,image.getWidth(),image.getHeight(),pRet,tickness);
		// A null from the native layer gives a null return instead of the original bitmap, so
		// callers must check for it.
		if(piResult!=null){
			// Builds a new bitmap from the drawn pixels with the source's size and config; a
			// bitmap built from a color array like this is immutable.
			image = Bitmap.createBitmap(piResult, image.getWidth(), image.getHeight(), image.getConfig());
		}
		else{
			image = null;
		}
		return image;
	}

	/**
	 * コード領域を色指定して描画します(RGBA_8888)
	 * @param image バイナリ画像用配列(BitMap)
	 * @param pRet CCDetailリスト
	 * @param color 描画色
	 * @param tickness コード描画線の太さ
	 * @return 線描画済みの画像を返す
	 */
	public static Bitmap DrawCodeArea(Bitmap image,List<CCDetail> pRet,int color,int tickness) {

		//イメージをint配列に変換
		int[] piResult = new int[image.getWidth()*image.getHeight()];
		// Same copy, draw and rebuild flow as the black-line overload above, with the color passed
		// through.
		image.getPixels(piResult, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		//描画した画像を返す
		piResult = DrawCodeArea(piResult,image.getWidth(),image.getHeight(),pRet,color,tickness);
		// Null from native drawing again turns into a null bitmap.
		if(piResult!=null){
			image = Bitmap.createBitmap(piResult, image.getWidth(), image.getHeight(), image.getConfig());
		}
		else{
			image = null;
		}
		return image;
	}

	/**
	 * コード領域を描画＋ポイントの指定(黒)(RGBA_8888)
	 * @param image バイナリ画像用配列(int配列)
	 * @param width 画像幅
	 * @param height 画像高さ
	 * @param pRet CCDetailリスト
	 * @param pPoint CCBasePointリスト
	 * @param tickness コード描画線の太さ
	 * @return 線描画済みの画像配列を返す
	 */
	public static int[] DrawCodeAreaPoint(int[] image,int width,int height,List<CCDetail> pRet,List<CCBasePoint> pPoint,int tickness) {
		// Both lists are flattened into fixed-size, -1-terminated arrays, the format the native
		// drawing call reads.
		long[] pDetail = CCDetailList2LongArray(pRet);		//コードリスト
		// A null pPoint list becomes an array with -1 in slot 0, which reads as no points.
		long[] pPointB = CCBasePointList2LongArray(pPoint);	//ポイントリスト

		//線・ポイント描画された画像を返す
		return CCDrawCodeAreaPoint(image,width,height,pDetail,pPointB,tickness);
	}

	/**
	 * コード領域を描画＋ポイントの指定(色指定)(RGBA_8888)
	 * @param image バイナリ画像用配列(int配列)
	 * @param width 画像幅
	 * @param height 画像高さ
	 * @param pRet CCDetailリスト
	 * @param pPoint CCBasePointリスト
	 * @return 線描画済みの画像配列を返す
	 */
	public static int[] DrawCodeAreaPoint(int[] image,int width,int height,List<CCDetail> pRet,List<CCBasePoint> pPoint,int color,int tickness,int pointColor) {
		// Same flattening as the black overload; the line color and point color are passed
		// separately.
		long[] pDetail = CCDetailList2LongArray(pRet);		//コードリスト
		long[] pPointB = CCBasePointList2LongArray(pPoint);	//ポイントリスト

		//線・ポイント描画された画像を返す
		return CCDrawCodeAreaPointColor(image,width,height,pDetail,pPointB,color,tickness,pointColor);
	}

	/**
	 * コード領域を描画＋ポイントの指定(黒)(RGBA_8888)
	 * @param image バイナリ画像用配列(BitMap)
	 * @param pRet CCDetailリスト
	 * @param pPoint CCBasePointリスト
	 * @return 線描画済みの画像を返す
	 */
	public static Bitmap DrawCodeAreaPoint(Bitmap image,List<CCDetail> pRet,List<CCBasePoint> pPoint,int tickness) {

		//イメージをint配列に変換
		int[] piResult = new int[image.getWidth()*image.getHeight()];
		// Copies the pixels so that the point-drawing call works on a copy of the bitmap.
		image.getPixels(piResult, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		//描画した画像を返す
		piResult = DrawCodeAreaPoint(piResult,image.getWidth(),image.getHeight(),pRet,pPoint,tickness);
		// The drawn array is turned into a new bitmap, or null when native drawing returned null.
		if(piResult!=null){
			image = Bitmap.createBitmap(piResult, image.getWidth(), image.getHeight(), image.getConfig());
		}
		else{
			image = null;
		}
		return image;
	}

	/**
	 * コード領域を描画＋ポイントの指定(色指定)(RGBA_8888)
	 * @param image バイナリ画像用配列(BitMap)
	 * @param pRet CCDetailリスト
	 * @param pPoint CCBasePointリスト
	 * @return 線描画済みの画像を返す
	 */
	public static Bitmap DrawCodeAreaPoint(Bitmap image,List<CCDetail> pRet,List<CCBasePoint> pPoint,int color,int tickness,int pointColor) {

		//イメージをint配列に変換
		int[] piResult = new int[image.getWidth()*image.getHeight()];
		// Same flow as the overload above, with colors for the lines and the points.
		image.getPixels(piResult, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		//描画した画像を返す
		piResult = DrawCodeAreaPoint(piResult,image.getWidth(),image.getHeight(),pRet,pPoint,color,tickness,pointColor);
		// The null check matches the other Bitmap overloads.
		if(piResult!=null){
			image = Bitmap.createBitmap(piResult, image.getWidth(), image.getHeight(), image.getConfig());
		}
		else{
			image = null;
		}
		return image;
	}

	/**
	 * 取得コード用ライン行取得コード数
	 * @return 取得コード・ライン行取得コード数
	 */

	public static int getRowCount() {return _ccParam.RowCount;}

	/**
	 * 取得コード用ライン列取得コード数
	 * @return 取得コード・ライン列取得コード数
	 */
	public static int getColCount() {return _ccParam.ColCount;}

	/**
	 * 利用ライセンス数を取得します<br/>
	 *
	 * @return 利用ライセンス数
	 */
	public static long getLicenseCount() {return _ccParam.LicenseCount;}

	/**
	 * 取得コード用線の白ウェイト
	 * @return 白ウェイト
	 */
	public static int getWhiteLineWeight() { return _ccParam.WhiteLineWeight; }

	/**
	 * 取得コード用線の黒ウェイト
	 * @return 黒ウェイト
	 */
	public static int getBlackLineWeight() { return _ccParam.BlackLineWeight; }

	/**
	 * 取得コード用線の内側ウェイト
	 * @return 内側ウェイト
	 */
	public static int getInsideBlackWeight(){ return _ccParam.InsideLineWeight; }

	/**
	 * CCSDKバージョン取得
	 */
	public static String getCCSDKVersion(){
		// Comes straight from the native library and needs no activation or service.
		return getCCVersion();
	}

	/**
	 * Javaリスト形式のCC取得情報データをC言語配列に変換<br/>
	 * ※CC情報はロングの配列数で9個セットのデータ
	 * @param listCcDetail CCDetail構造体リスト
	 * @return ロング配列CCDetail配列
	 */
	private static long[] CCDetailList2LongArray(List<CCDetail> listCcDetail) {

		//サイズ計算
		long[] lpResult = new long[AnalyzeDataLength];

		// A null list is sent as an array with -1 in slot 0, the same end marker
		// LongArray2CCDetailList stops at, so it reads as no codes.
		if( null == listCcDetail ){
			lpResult[0] = -1L;
		}
		else{

			// CCDetailを配列に変換
			for( int iIndex = 0; iIndex < listCcDetail.size(); iIndex++ ){
				// Record i takes indexes 9i to 9i+8: the id, then X and Y for the top-left,
				// top-right, bottom-right and bottom-left corners. For example, the second code
				// starts at index 9, and its bottomLeft.Y is at 17.
				lpResult[iIndex * CCDetailSize + 0]  = listCcDetail.get(iIndex).ccId;
				lpResult[iIndex * CCDetailSize + 1]  = listCcDetail.get(iIndex).topLeft.X;
				lpResult[iIndex * CCDetailSize + 2]  = listCcDetail.get(iIndex).topLeft.Y;
				lpResult[iIndex * CCDetailSize + 3]  = listCcDetail.get(iIndex).topRight.X;
				lpResult[iIndex * CCDetailSize + 4]  = listCcDetail.get(iIndex).topRight.Y;
				lpResult[iIndex * CCDetailSize + 5]  = listCcDetail.get(iIndex).bottomRight.X;
				lpResult[iIndex * CCDetailSize + 6]  = listCcDetail.get(iIndex).bottomRight.Y;
				lpResult[iIndex * CCDetailSize + 7]  = listCcDetail.get(iIndex).bottomLeft.X;
				lpResult[iIndex * CCDetailSize + 8]  = listCcDetail.get(iIndex).bottomLeft.Y;
			}

			// The 900 slots hold exactly 100 records, so a full list leaves no room for a marker
			// and none is written. With three codes, the -1 marker goes at index 27.
			if( AnalyzeMaxCount == listCcDetail.size()){
				// 100個で完了
			}
			else{
				// 末尾に終了を書き込み
				lpResult[listCcDetail.size() * CCDetailSize + 0] = -1L;
			}
		}

		return lpResult;
	}

	/**
	 * C言語配列のCCデータ配列をJavaリスト形式に変換
	 * @param pAnalyze CCDetaillong配列
	 * @return CCDetail構造体リスト
	 */
	private static List<CCDetail> LongArray2CCDetailList(long[] pAnalyze) {

		// 空リスト準備
		List<CCDetail> listCCDetail;

		// A null native result gives an empty list rather than null, so callers can always iterate
		// over it.
		if(null == pAnalyze){
			// 空リストを返す
			listCCDetail = new ArrayList<CCDetail>();
		}
		else{
			// 空リスト準備
			listCCDetail = new ArrayList<CCDetail>();

			// 配列を移す
			for( int iIndex = 0; iIndex < pAnalyze.length; iIndex += CCDetailSize ){

				// Stops at the first record whose id slot is -1; with no marker, the loop walks
				// the whole array in steps of 9.
				if( -1L == pAnalyze[iIndex + 0] ) {
					break;
				}

				// The corner fields are written directly, so this relies on new CCDetail()
				// creating the corner point objects.
				CCDetail ccDetail = new CCDetail();
				ccDetail.ccId = pAnalyze[iIndex + 0];
				ccDetail.topLeft.X = pAnalyze[iIndex + 1];
				ccDetail.topLeft.Y = pAnalyze[iIndex + 2];
				ccDetail.topRight.X = pAnalyze[iIndex + 3];
				ccDetail.topRight.Y = pAnalyze[iIndex + 4];
				ccDetail.bottomRight.X = pAnalyze[iIndex + 5];
				ccDetail.bottomRight.Y = pAnalyze[iIndex + 6];
				ccDetail.bottomLeft.X = pAnalyze[iIndex + 7];
				ccDetail.bottomLeft.Y = pAnalyze[iIndex + 8];
				listCCDetail.add(ccDetail);
			}
		}

		return listCCDetail;
	}

	/**
	 * Javaリスト形式のCC取得ポイントデータをC言語配列に変換
	 * ※取得ポイントはロングの配列数で2つセットのデータ
	 * @param listCcBasePoint CCBasePoint構造体リスト
	 * @return ロング配列CCBasePoint配列
	 */
	private static long[] CCBasePointList2LongArray(List<CCBasePoint> listCcBasePoint) {

		//サイズ計算
		long[] lpResult = new long[BasePointLength];

		// As with the code records, a null list is sent as -1 in slot 0.
		if( null == listCcBasePoint ){
			lpResult[0] = -1L;
		}
		else{
			// CCBasePointを配列に変換
			for( int iIndex = 0; iIndex < listCcBasePoint.size(); iIndex++ ){
				// Pair i takes indexes 2i (the id) and 2i+1 (the base point index); 200 slots fit
				// 100 pairs.
				lpResult[iIndex * CCBasePointSize + 0]  = listCcBasePoint.get(iIndex).ccId;
				lpResult[iIndex * CCBasePointSize + 1]  = listCcBasePoint.get(iIndex).basePointIndex;
			}

			// A full list of 100 leaves no room for a marker; with five points, the -1 marker goes
			// at index 10.
			if( AnalyzeMaxCount == listCcBasePoint.size()){
				// 100個で完了
			}
			else{
				// 末尾に終了を書き込み
				lpResult[listCcBasePoint.size() * CCBasePointSize + 0] = -1L;
			}
		}

		return lpResult;
	}

	/**
	 * C言語配列のCCデータ配列をJavaリスト形式に変換<br/>
	 * @param pAnalyze CCBasePoint long配列
	 * @return CCBasePointリスト
	 */
	private static List<CCBasePoint> LongArray2CCBasePointList(long[] pAnalyze) {

		// 空リスト準備
		List<CCBasePoint> listCCBasePoint;

		// A null native result again gives an empty list.
		if(null == pAnalyze){
			// 空リストを返す
			listCCBasePoint = new ArrayList<CCBasePoint>();
		}
		else{
			// 空リスト準備
			listCCBasePoint = new ArrayList<CCBasePoint>();

			// 配列を移す
			for( int iIndex = 0; iIndex < pAnalyze.length; iIndex += CCBasePointSize ){

				// The -1 id marks the end, in the same way as in LongArray2CCDetailList.
				if( -1L == pAnalyze[iIndex + 0] ) {
					break;
				}

				CCBasePoint ccBasePoint = new CCBasePoint();
				ccBasePoint.ccId = pAnalyze[iIndex + 0];
				ccBasePoint.basePointIndex = pAnalyze[iIndex + 1];
				listCCBasePoint.add(ccBasePoint);
			}
		}

		return listCCBasePoint;
	}

	/**
	 * 外部設定のロード
	 * LocalWebServicePortの設定とアプリケーションキーの設定に使用します。
	 */
	private static void ReadProperties()
	    {
	        // Loads ccsdk.properties as a classpath resource through appContext's class loader;
	        // startup calls this before it binds.
	        Properties prop = new Properties();
	        InputStream inStream = null;
	        try {
	                inStream = appContext.getClassLoader().getResourceAsStream("ccsdk.properties");
	                if(inStream!=null){
	                	prop.load(inStream);
		                // A missing or empty value keeps the default port "9090".
		                String wService = prop.getProperty("localWebServicePort", "");
		                if(wService.isEmpty())
		                {
		                	// 既定値のまま
		                }
		                else{
		                	_ccParam.LocalWebServicePort = wService;
		                }

		                String key =prop.getProperty("applicationKey", "");
		                // An empty key falls back to the package name, so each app gets its own
		                // entry in the service.
		                if(key.isEmpty()){
		                	_ccParam.ApplicationKey = appContext.getPackageName();
		                }
		                else{
		                	_ccParam.ApplicationKey = key;
		                }
	                }
	                else{
	                	// When no file is found, the port keeps its default and the package name
	                	// becomes the key.
	                	Log.w("CCSDK","ReadProperties : プロパティファイル読込失敗");
	                	_ccParam.ApplicationKey = appContext.getPackageName();
	                }
	        } catch (IOException e) {
	                // When loading fails, neither field is set here, so the port and the key keep
	                // the values they already held.
	                Log.e("CCSDK","ReadProperties : プロパティの読込失敗");
	        }
	        finally {
	            // Closing in finally releases the stream on both the success path and the failure
	            // path.
	            if (inStream != null) {
	                try {
	                    inStream.close();
	                } catch (IOException e) {
	                   Log.e("CCSDK","ReadProperties : プロパティファイル入出力中に予期せぬエラーが発生");
	                }
	            }
	        }
	 }
}
