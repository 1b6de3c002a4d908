/*
 * Stand-in for Adobe's MediaHeartbeat (Media SDK), which has no Maven coordinates. Only the members the
 * project calls.
 */
package com.adobe.primetime.va.simple;

public final class MediaHeartbeat {
    private MediaHeartbeat() {
    }

    public static String version() {
        return "2.0-stand-in";
    }
}
