/*
 * Stand-in for the appC SDK's web screen (the SDK is not served here): it shows the page named by
 * its "first_url" extra in a WebView.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AppCWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		String url = getIntent().getStringExtra("first_url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
