/*
 * Stand-in for Fabric's kit type (Fabric is not served here): a kit that Fabric.with sets up.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
