package com.meltenex.bcubeappcore.managers;

/**
 * How a navigation treats what is shown: None stacks the layout on the screen's layouts,
 * ResetLayoutStack makes it the screen's only layout, ResetScreenStack also closes the other
 * screens.
 */
public enum BKMLayoutManagerOptions {
	BKMLayoutManagerOptionNone,
	BKMLayoutManagerOptionResetLayoutStack,
	BKMLayoutManagerOptionResetScreenStack
}
