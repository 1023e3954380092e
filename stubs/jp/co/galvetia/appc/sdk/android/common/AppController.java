/*
 * Stand-in for the appC SDK's controller; the SDK and its server can't be had here. getCPIList
 * reads the app list, a JSON array of objects whose fields are strings, from the address that the
 * system property appc.list.url gives (an http: or file: URL), sending the request's params as a
 * query. Unset or unreachable, the list is empty.
 */
package jp.co.galvetia.appc.sdk.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.galvetia.appc.sdk.android.entity.HttpApp;
import jp.co.galvetia.appc.sdk.android.entity.HttpAppList;

import org.json.JSONArray;

public class AppController {
	public static final String LIST_URL_PROPERTY = "appc.list.url";

	public static AppController createIncetance(Context context) {
		return new AppController();
	}

	public HttpAppList getCPIList(Context context, HashMap<String, String> params) {
		ArrayList<HttpApp> apps = new ArrayList<HttpApp>();
		String address = System.getProperty(LIST_URL_PROPERTY);
		if (address != null) {
			try {
				StringBuilder query = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					query.append(query.length() == 0 ? '?' : '&')
							.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				try (InputStream in = new URL(address + query).openStream()) {
					JSONArray list = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
					for (int i = 0; i < list.length(); i++) {
						apps.add(new HttpApp(list.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				Log.w("AppController", "no app list from " + address, e);
			}
		}
		return new HttpAppList(apps);
	}

	/**
	 * Opens the app's redirect_url; the move is not reported to any server here.
	 */
	public void registCPIMoveMarket(Context context, HashMap<String, String> params, String prType) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.get("redirect_url"))));
	}
}
