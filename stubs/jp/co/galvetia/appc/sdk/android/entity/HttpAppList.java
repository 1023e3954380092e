/*
 * Stand-in for the appC SDK's answer to getCPIList (the SDK is not served here): its apps.
 */
package jp.co.galvetia.appc.sdk.android.entity;

import java.util.ArrayList;

public class HttpAppList {
	private final ArrayList<HttpApp> apps;

	public HttpAppList(ArrayList<HttpApp> apps) {
		this.apps = apps;
	}

	public ArrayList<HttpApp> getApps() {
		return apps;
	}
}
