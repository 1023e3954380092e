/*
 * Stand-in for Fabric (not served here): with() keeps the kits it is given; nothing is reported.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
	private static Kit[] kits = new Kit[0];

	public static void with(Context context, Kit... kits) {
		Fabric.kits = kits;
		Log.d("Fabric", "set up with " + kits.length + " kit(s) for " + context.getPackageName());
	}

	public static <T extends Kit> T getKit(Class<T> type) {
		for (Kit kit : kits) {
			if (type.isInstance(kit)) {
				return type.cast(kit);
			}
		}
		return null;
	}
}
