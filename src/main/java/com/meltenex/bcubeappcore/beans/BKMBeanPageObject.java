package com.meltenex.bcubeappcore.beans;

/**
 * A page of a paged answer: its number, the number of pages and of items.
 */
public class BKMBeanPageObject {
	public String mPage;
	public String mTotalPages;
	public String mTotalItems;
}
