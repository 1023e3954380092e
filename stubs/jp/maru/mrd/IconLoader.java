/*
 * Stand-in for the AST icon ad loader (not served here): it keeps its media code, refresh
 * interval and cells, and only records whether it is loading. No network is reached.
 */
package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;

public class IconLoader<T> {
	private final String mediaCode;
	final ArrayList<IconCell> cells = new ArrayList<IconCell>();
	private int refreshInterval;
	private boolean loading;

	public IconLoader(String mediaCode, Context context) {
		this.mediaCode = mediaCode;
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void startLoading() {
		loading = true;
	}

	public void stopLoading() {
		loading = false;
	}

	public boolean isLoading() {
		return loading;
	}
}
