package com.meltenex.bcubeappcore.managers;

/**
 * How to go back: None as the back key does on the current screen, SingleLayout by exactly one
 * layout (closing the screen when it holds only one).
 */
public enum BKMLayoutManagerGoBackOptions {
	BKMLayoutManagerOptionGoBackNone,
	BKMLayoutManagerOptionGoBackSingleLayout
}
