/*
 * Drives an expandable menu whose groups come from mMenuItems. Only group 0 has children, and they
 * are the favorite locations in mFavorites. Each child row shows the city name, an optional
 * province and country line, and a delete button. The button opens a confirmation dialog on the
 * menu screen. Confirming deletes the favorite through ELTFavoriteLocationManager and reports it
 * to mExpandableListInterface, then removes the row and refreshes the list. Group rows show the
 * menu name and an arrow that appears only on group 0. The arrow follows the expansion state only
 * while favorites exist.
 */
package es.veldevik.eltiempohoy.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.bcubeappcore.uimanagers.BKMScreen;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.managers.ELTFavoriteLocationManager;

import java.util.ArrayList;

public class ExpandableMenuAdapter extends BaseExpandableListAdapter {

	/**
	 * Must be assigned before a delete is confirmed, because the confirm handler calls it
	 * directly.
	 */
	public ExpandableListInterface mExpandableListInterface;
	
	private ArrayList<MenuItem> mMenuItems;
	/**
	 * Holds the list reference it was given, so removing a row here also removes it from the
	 * caller's list.
	 */
	private ArrayList<ELTLocation> mFavorites;
	private Context mContext;

	public interface ExpandableListInterface {
		void setOnRemovedFavoriteItem(ELTLocation favorite);
	}

	public ExpandableMenuAdapter(Context theContext, ArrayList<MenuItem> theMenuItems, ArrayList<ELTLocation> theFavorites) {
		mContext = theContext;
		mMenuItems = theMenuItems;
		mFavorites = theFavorites;
	}

	/**
	 * Does not refresh the view; the caller must call notifyDataSetChanged after swapping the
	 * list.
	 */
	public void setFavorites(ArrayList<ELTLocation> theFavorites) {
		mFavorites = theFavorites;
	}

	@Override
	public Object getChild(int theGroupPosition, int theChildPosition) {
		// Ignores the group index; only group 0 reports children, so the child index always refers
		// to mFavorites.
		return mFavorites.get(theChildPosition);
	}

	@Override
	public long getChildId(int theGroupPosition, int theChildPosition) {
		return theChildPosition;
	}

	@Override
	public int getChildrenCount(int theGroupPosition) {
		// Every group other than 0 has no children, and group 0 has none while mFavorites is null.
		if (theGroupPosition == 0) {
			if (mFavorites != null) {
				return mFavorites.size();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	@Override
	public View getChildView(int theGroupPosition, final int theChildPosition, boolean theIsLastPosition, View theConvertView, ViewGroup theParent) {
		final ELTLocation favorite = (ELTLocation) getChild(theGroupPosition, theChildPosition);
		View cellView = theConvertView;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reuses a recycled row when one is given and inflates without a parent only when it is
		// not.
		if (cellView == null) {
			cellView = inflater.inflate(R.layout.elt_menu_expandable_child_cell, null);
		}
		
		/* TextView */
		TextView title = (TextView)cellView.findViewById(R.id.elt_menu_expandable_child_title);
		TextView secondTitle = (TextView)cellView.findViewById(R.id.elt_menu_expandable_child_second_title);

		// Fonts are set on every bind because recycled rows pass through here too.
		title.setTypeface(BKMFontFactory.getInstance(mContext).getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		secondTitle.setTypeface(BKMFontFactory.getInstance(mContext).getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
		
		title.setText(favorite.getCityName());
		
		/* Set sub title text */
		String subtitle = favorite.getProvinceAndCountryName();
		// A null subtitle hides the second line with GONE, so the title takes the full row height.
		if (subtitle != null) {
			secondTitle.setVisibility(View.VISIBLE);
			secondTitle.setText(subtitle);
		} else {
			secondTitle.setVisibility(View.GONE);
		}
		
		/* Set click event on remove button */
		ImageView button = (ImageView)cellView.findViewById(R.id.elt_menu_expandable_child_delete);
		button.setOnClickListener(new View.OnClickListener() {
			
			// Confirming the dialog deletes the favorite through the manager, notifies the
			// listener and drops the row from mFavorites.
			@Override
			public void onClick(View v) {
				/* Get the current screen to open dialog */
				BKMScreen toFocus = ((ApplicationManager)ApplicationManager.getInstance()).getMenuScreen();
				// The dialog is built on the menu screen returned by ApplicationManager rather
				// than on mContext.
				AlertDialog.Builder builder = new AlertDialog.Builder(toFocus);
				
				// The city name is formatted into the message resource, and setCancelable(false)
				// means only the two buttons can close the dialog.
				builder.setMessage(
						String.format(mContext.getResources().getString(
								R.string.elt_favorite_dialog_delete_message),
								favorite.getCityName())).setCancelable(false)
						.setPositiveButton(
								mContext.getResources().getString(
										R.string.elt_favorite_dialog_delete_ok),
								new DialogInterface.OnClickListener() {

									// The listener is called before the row is removed, so
									// mFavorites.get(theChildPosition) still returns the favorite
									// being deleted.
									@Override
									public void onClick(
											DialogInterface theDialog, int theId) {
										/* Delete favorite */
										ELTFavoriteLocationManager.getInstance().deleteFavorite(favorite, mContext);
										/*
										 * Send the event to the menu base
										 * fragment to remove the loaded weather
										 */
										mExpandableListInterface
												.setOnRemovedFavoriteItem(mFavorites
														.get(theChildPosition));
										/* Remove the item from the used list */
										mFavorites.remove(theChildPosition);
										/* Refresh the list */
										notifyDataSetChanged();
									}
								}).setNegativeButton(
								mContext.getResources().getString(
										R.string.elt_favorite_dialog_delete_cancel),
								new DialogInterface.OnClickListener() {

									// Cancel only closes the dialog, so the favorite and the list
									// stay unchanged.
									@Override
									public void onClick(DialogInterface theDialog,
											int theId) {
										/* User cancelled the dialog */
										theDialog.cancel();
									}
								});
				
				/* Show the dialog in the menu screen */
				builder.create().show();
			}
		});
		
		return cellView;
	}

	@Override
	public Object getGroup(int theGroupIndex) {
		return mMenuItems.get(theGroupIndex);
	}

	@Override
	public long getGroupId(int theGroupIndex) {
		// Ids equal positions, which is what lets hasStableIds return true for groups and
		// children.
		return theGroupIndex;
	}

	@Override
	public int getGroupCount() {
		return mMenuItems.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int theGroupIndex, boolean theIsExpandedGroup,
			View theConvertView, ViewGroup theParent) {
		
		MenuItem group = (MenuItem) getGroup(theGroupIndex);
		
		View cellView = theConvertView;
		if (theConvertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(R.layout.elt_menu_expandable_cell, null);
		}
		TextView cellText = (TextView) cellView.findViewById(R.id.elt_menu_expandable_cell_title);
		
		cellText.setTypeface(BKMFontFactory.getInstance(mContext).getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		cellText.setText(group.mMenuName);
		
		ImageView image = (ImageView) cellView.findViewById(R.id.elt_menu_expandable_cell_image);
		
		// With no favorites the arrow always points down, whatever the expansion state.
		if (mFavorites == null || mFavorites.size() == 0) {
			image.setImageResource(R.drawable.c_menuright_arrow_down);
		} else {
			image.setImageResource(theIsExpandedGroup ? R.drawable.c_menuright_arrow_up : R.drawable.c_menuright_arrow_down);
		}
		// Reset to VISIBLE first, because a recycled row may have been made INVISIBLE for another
		// group.
		image.setVisibility(View.VISIBLE);
		
		// Only the first group can expand, so the other groups hide the arrow but keep its space.
		if (theGroupIndex > 0) {
			image.setVisibility(View.INVISIBLE);
		} 
		return cellView;
	}

	@Override
	public boolean isChildSelectable(int theGroupPosition,
			int theChildPosition) {
		return true;
	}

}
