/*
 * Stand-in for Fabric, which is not served. Only the members the project calls.
 */
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getVersion();
}
