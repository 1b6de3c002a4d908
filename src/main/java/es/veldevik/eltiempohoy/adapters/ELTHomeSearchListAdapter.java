package es.veldevik.eltiempohoy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.views.ELTHomeSearchViewCell;

import java.util.ArrayList;

public class ELTHomeSearchListAdapter extends BaseAdapter {

	/* Resources */
	private Context mContext;
	private int mLayoutResource;
	private boolean mHideIcons;
	/* Datas */
	private ArrayList<ELTLocation> mHomeSearchData;

	/**
	 * Save the content to show
	 * @param theData Content ArrayList with new content
	 */
	public void supplyCellsContent(ArrayList<ELTLocation> theData) {
		// The list is stored by reference, so later changes made to it by the caller show only
		// after the next notifyDataSetChanged.
		mHomeSearchData = theData;

		notifyDataSetChanged();
	}

	/**
	 * Constructor that initialize adapter
	 * 
	 * @param theContext context where adapter works
	 * @param theLayoutResource customized layout for the cell
	 */
	public ELTHomeSearchListAdapter(Context theContext, int theLayoutResource) {
		mContext = theContext;
		mLayoutResource = theLayoutResource;
		mHideIcons = false;
	}
	
	public void hideIcons(){
		mHideIcons = true;
	}

	@Override
	/**
	 * Get the total rows in the list; one error row when the data is empty
	 * 
	 * @return int with the count
	 */
	public int getCount() {
		// A null list gives zero rows, so nothing is drawn until content is supplied. An empty
		// list gives one row for the error cell.
		if (mHomeSearchData != null) {
			if (mHomeSearchData.size() == 0) {
				return 1;
			} else {
				return mHomeSearchData.size();
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int theIndex) {
		// Indexes past the end return null. This includes index 0 of the error row when the list
		// is empty.
		if (mHomeSearchData != null && mHomeSearchData.size() > theIndex) {
			return mHomeSearchData.get(theIndex);
		} else {
			return null;
		}
	}

	@Override
	/**
	 * Get the cell ID
	 * 
	 * @return long with the cell ID
	 */
	public long getItemId(int theIndex) {
		return 0;
	}

	@Override
	/**
	 * Method that monitors the cell appearing
	 * 
	 * @param theIndex int with the position index
	 * @param theConvertView View with the cell
	 * @param theParent ViewGroup parent of the cell
	 * @return View with the cell
	 */
	public View getView(int theIndex, View theConvertView, ViewGroup theParent) {
		// Check if we have a view to load the cell, if not, generate it
		// manually
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ELTHomeSearchViewCell cellView = null;
		// Recycled views are cast directly, so the root of mLayoutResource must be an
		// ELTHomeSearchViewCell.
		if (theConvertView == null) {
			cellView = (ELTHomeSearchViewCell) inflater.inflate(
					mLayoutResource, theParent, false);
		} else {
			// Set holder as the converview
			cellView = (ELTHomeSearchViewCell) theConvertView;
		}

		// Check first if we have data
		if (mHomeSearchData.size() == 0) {
			/* No content to show, display error cell */
			cellView.showError();
		} else {
			/* Render cell result */
			cellView.showContent((ELTLocation) getItem(theIndex));
			// Icons are hidden only on content rows. Nothing resets the flag, so once hideIcons is
			// called it applies to every later cell.
			if (mHideIcons){
				cellView.hideIcon(true);
				cellView.applyCellBlackColor();
			}
		}

		return cellView;
	}
}
