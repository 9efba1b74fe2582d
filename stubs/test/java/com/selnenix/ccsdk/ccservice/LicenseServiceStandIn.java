/*
 * Stand-in for the licence app's service (com.selnenix.ccsdk.ccservice, LicenseManager), which
 * can't be had here. It is a licence service, so it always refuses.
 */
package com.selnenix.ccsdk.ccservice;

public class LicenseServiceStandIn extends LicenseManager.Stub {

	public static final String MESSAGE_REFUSED = "ライセンス情報は登録できません。";

	@Override
	public String getLicenseInfo(String applicationKey) {
		return null;
	}

	@Override
	public String setLicenseInfo(String applicationKey, String licenseInfo) {
		return MESSAGE_REFUSED;
	}

	@Override
	public String updateLicenseInfo(String applicationKey, String licenseInfo) {
		return MESSAGE_REFUSED;
	}
}
