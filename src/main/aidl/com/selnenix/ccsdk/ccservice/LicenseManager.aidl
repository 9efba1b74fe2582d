package com.selnenix.ccsdk.ccservice;

// 認証アプリ(ライセンスサービス)のインタフェース
interface LicenseManager {
	String getLicenseInfo(String applicationKey);
	String setLicenseInfo(String applicationKey, String licenseInfo);
	String updateLicenseInfo(String applicationKey, String licenseInfo);
}
