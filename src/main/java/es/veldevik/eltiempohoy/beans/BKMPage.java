/*
 * Base page bean whose paging getters all return null; subclasses override them to expose real
 * page data and items.
 */
package es.veldevik.eltiempohoy.beans;

import com.meltenex.bcubeappcore.beans.BKMBeanPageObject;

import java.util.ArrayList;

public class BKMPage extends BKMBeanPageObject {

	public String getPageNumber() {
		return null;
	}

	public String getTotalItems() {
		return null;
	}

	public String getTotalPages() {
		return null;
	} 

	public String getItemsPerPage() {
		return null;
	}

	public ArrayList<?> getContents() {
		return null;
	}
}
