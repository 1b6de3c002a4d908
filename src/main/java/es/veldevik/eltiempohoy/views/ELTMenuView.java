/*
 * Hosts an ExpandableListView whose adapter is built in mountMenu from the app info's navigation
 * menu and the stored favourites. Group clicks select a menu item, except the first group, which
 * expands when it has children. Child clicks pick a favourite, and removals come from the
 * adapter's own callback; all of these go to mMenuViewInterface. open builds the menu lazily and
 * refreshes the favourites each time it is called.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import es.veldevik.eltiempohoy.adapters.ExpandableMenuAdapter;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.managers.ELTFavoriteLocationManager;

/**
 * The right drawer: the sections of the app info's menu, with the favourite places under the
 * first one. Picking a section, or a favourite, and removing a favourite go to its interface.
 */
public class ELTMenuView extends RelativeLayout {

	public interface ELTMenuViewInterface {
		void setOnClickSelectedItem(ELTMenuView view, MenuItem item);
		void setOnClickFavoriteItem(ELTMenuView view, ELTLocation favorite);
		void setOnRemovedFavoriteItem(ELTMenuView view, ELTLocation favorite);
	}

	/**
	 * Public and read without null checks by every click and removal callback, so it must be set
	 * before the user can interact with the list.
	 */
	public ELTMenuViewInterface mMenuViewInterface;

	private final ExpandableListView mListView;
	private ExpandableMenuAdapter mAdapter;

	public ELTMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ExpandableListView(context);
		// Removes the default expand arrow from the groups.
		mListView.setGroupIndicator(null);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private ArrayList<ELTLocation> favorites() {
		ArrayList<ELTLocation> favorites = ELTFavoriteLocationManager.getInstance().getFavorites(getContext());
		// A null from the manager becomes an empty list, so the adapter always gets a list.
		return favorites == null ? new ArrayList<ELTLocation>() : favorites;
	}

	public void mountMenu() {
		ELTAppInfo appInfo = (ELTAppInfo) ApplicationManager.getInstance().getAppInfo();
		// Without app info or its menu no adapter is made and mAdapter stays null; open tries
		// again on its next call.
		if (appInfo == null || appInfo.getNavigationsMenu() == null) {
			return;
		}
		mAdapter = new ExpandableMenuAdapter(getContext(), appInfo.getNavigationsMenu(), favorites());
		mAdapter.mExpandableListInterface = new ExpandableMenuAdapter.ExpandableListInterface() {
			@Override
			public void setOnRemovedFavoriteItem(ELTLocation favorite) {
				mMenuViewInterface.setOnRemovedFavoriteItem(ELTMenuView.this, favorite);
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int group, long id) {
				// The first section opens and closes the favourites when there are any.
				if (group == 0 && mAdapter.getChildrenCount(0) > 0) {
					// Returning false lets the list do its default expand or collapse of the
					// favourites.
					return false;
				}
				mMenuViewInterface.setOnClickSelectedItem(ELTMenuView.this, (MenuItem) mAdapter.getGroup(group));
				// Returning true consumes the click, so groups without favourites never expand.
				return true;
			}
		});
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
				mMenuViewInterface.setOnClickFavoriteItem(ELTMenuView.this, (ELTLocation) mAdapter.getChild(group, child));
				return true;
			}
		});
	}

	/** Shows the favourites as they are now. */
	public void open() {
		if (mAdapter == null) {
			mountMenu();
		}
		// Checked again because mountMenu can return without creating the adapter.
		if (mAdapter != null) {
			mAdapter.setFavorites(favorites());
			mAdapter.notifyDataSetChanged();
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
