/*
 * Callback that receives the controller's new visibility state whenever it changes.
 */
package com.meltenex.widget.videoplayer.listener;

public interface ControllerListener {
    public void onVisibilityChange(boolean visible);
}
