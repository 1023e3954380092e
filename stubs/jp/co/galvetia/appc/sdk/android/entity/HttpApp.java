/*
 * Stand-in for the appC SDK's app entry (the SDK is not served here): the fields of one app of
 * the list, as the server sent them.
 */
package jp.co.galvetia.appc.sdk.android.entity;

import org.json.JSONObject;

public class HttpApp {
	private final JSONObject fields;

	public HttpApp(JSONObject fields) {
		this.fields = fields;
	}

	public String getValue(String key) {
		return fields.optString(key, null);
	}

	public String getCnvValue(String key) {
		return fields.optString(key, "");
	}
}
