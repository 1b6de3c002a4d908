/*
 * Builds a vertical layout with a search box above a results ListView. Each text change calls
 * search, which fetches the recent places (empty query) or the SQL pattern matches on a new thread
 * and posts them back to the main thread. mQuery holds the latest query, so results from older
 * searches are discarded. Tapping a result hides the keyboard, stores the place as recent and then
 * calls the listener.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.adapters.ELTHomeSearchListAdapter;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.managers.ELTLocationManagerSQL;
import es.veldevik.eltiempohoy.managers.ELTRecentLocationManager;

/**
 * The left drawer: a search box whose text lists the matching places (the recent ones while it
 * is empty). Picking one keeps it among the recent places and tells the listener.
 */
public class ELTMenuSearch extends LinearLayout {

	public interface OnItemClickSearchResultListListener {
		void onItemClickSearchListResult(ELTLocation location);
	}

	private final ELTSearchBoxView mSearchBox;
	private final ELTHomeSearchListAdapter mAdapter;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnItemClickSearchResultListListener mListener;
	// The newest query; answers to older ones are dropped.
	private String mQuery = "";

	public ELTMenuSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSearchBox = new ELTSearchBoxView(context);
		mSearchBox.setHint("Busca una localidad");
		mSearchBox.setSingleLine(true);
		mSearchBox.setBackgroundColor(0xFFFFFFFF);
		// 12 dp of padding in pixels, for example 36 px at density 3.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mSearchBox.setPadding(padding, padding, padding, padding);
		addView(mSearchBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ListView results = new ListView(context);
		results.setBackgroundColor(0xFFFFFFFF);
		mAdapter = new ELTHomeSearchListAdapter(context, R.layout.elt_home_search_view_cell);
		mAdapter.hideIcons();
		results.setAdapter(mAdapter);
		addView(results, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				ELTLocation location = (ELTLocation) mAdapter.getItem(position);
				// A row without a location is ignored: no keyboard change, no recent entry and no
				// callback.
				if (location == null) {
					return;
				}
				hideKeyboard();
				// Stored among the recent places before the listener runs, so the listener's
				// reaction cannot skip this step.
				ELTRecentLocationManager.getInstance().saveRecentLocation(location, getContext());
				if (mListener != null) {
					mListener.onItemClickSearchListResult(location);
				}
			}
		});
		mSearchBox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			public void afterTextChanged(Editable text) {
				// Trimmed, so text made only of spaces counts as empty and shows the recent
				// places.
				search(text.toString().trim());
			}
		});
		// Fills the list with the recent places as soon as the view is built, before any typing.
		search("");
	}

	private void search(final String query) {
		// Set on the main thread before the worker starts, so a later keystroke overwrites it
		// before this worker's result is posted.
		mQuery = query;
		new Thread(new Runnable() {
			public void run() {
				// A new ELTLocationManagerSQL is made for each search, on the worker thread.
				final ArrayList<ELTLocation> found = query.length() == 0
						? ELTRecentLocationManager.getInstance().getRecentLocations(getContext())
						: new ELTLocationManagerSQL(getContext()).getLocationsWithPattern(query);
				mMainHandler.post(new Runnable() {
					public void run() {
						// Typing "ma" then "mad" starts two threads. If "ma" finishes last, its
						// post sees that mQuery is "mad" and drops its list.
						if (query.equals(mQuery)) {
							// Nothing found shows the "no results" row.
							mAdapter.supplyCellsContent(found == null ? new ArrayList<ELTLocation>() : found);
						}
					}
				});
			}
		}).start();
	}

	public void setOnItemClickSearchResultListListener(OnItemClickSearchResultListListener listener) {
		mListener = listener;
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void cleanEditText() {
		mSearchBox.setText("");
	}
}
