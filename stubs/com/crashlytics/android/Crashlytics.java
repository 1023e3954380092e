/*
 * Stand-in for the Crashlytics kit (not served here): it reports no crashes.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
