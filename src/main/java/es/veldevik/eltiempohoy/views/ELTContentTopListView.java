/*
 * Shows the highlights page as a vertical RecyclerView list. showContent fetches the page on a
 * background thread and posts the result to the main thread, where the adapter is refreshed and
 * the list scrolls to the highlighted position. The adapter uses the bigger cell layout only for
 * the position given to the constructor. A tap on a cell updates the menu state from the item set
 * by setMenuItem, then navigates to the content's action URL.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.MDSMenuHelper;

/**
 * The "Top" tab: the highlighted contents (the home carousel's) as a list. The one picked in the
 * carousel is drawn big and scrolled to. Tapping one opens it.
 */
public class ELTContentTopListView extends RelativeLayout {

	/**
	 * View types returned by getItemViewType; onCreateViewHolder maps each to one of the two cell
	 * layouts.
	 */
	private static final int VIEW_TYPE_CELL = 0;
	private static final int VIEW_TYPE_HIGHLIGHTED = 1;

	/**
	 * Compared with every adapter position, so a negative or too-large value never matches and no
	 * cell is drawn big.
	 */
	private final int mHighlightedPosition;
	private final RecyclerView mRecyclerView;
	/**
	 * Starts empty, so getItemCount is 0 until showContent's result arrives; the page's list then
	 * replaces it.
	 */
	private ArrayList<MDSContent> mItems = new ArrayList<MDSContent>();
	private MenuItem mMenuItem;

	/**
	 * @param posHighlightCellInTopList the item to draw big, from 0; none when it is out of range
	 */
	public ELTContentTopListView(Context context, int posHighlightCellInTopList) {
		super(context);
		mHighlightedPosition = posHighlightCellInTopList;
		LayoutInflater.from(context).inflate(R.layout.elt_content_list_view, this, true);
		mRecyclerView = findViewById(R.id.rv_recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mRecyclerView.setAdapter(new TopAdapter());
	}

	public void setMenuItem(MenuItem menuItem) {
		mMenuItem = menuItem;
	}

	public void setTitle(String title) {
	}

	public void showContent(String params) {
		// The data manager's get runs on the worker thread, and the view changes are posted back
		// through this main-looper handler because views may only be touched on the main thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final MDSContentPage page = (MDSContentPage) ApplicationManager.getInstance().getDataManager().get(Constants.MDS_SERVICE_HIGHLIGHTS, null);
				mainHandler.post(new Runnable() {
					public void run() {
						// The loading indicator hides even when the page or its items are null,
						// which leaves the list empty.
						findViewById(R.id.pb_loading).setVisibility(GONE);
						if (page != null && page.mItems != null) {
							mItems = page.mItems;
							mRecyclerView.getAdapter().notifyDataSetChanged();
							// The range check keeps scrollToPosition from being asked for a
							// position the list does not have.
							if (mHighlightedPosition >= 0 && mHighlightedPosition < mItems.size()) {
								mRecyclerView.scrollToPosition(mHighlightedPosition);
							}
						}
					}
				});
			}
		}).start();
	}

	private class TopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemViewType(int position) {
			// With a highlighted position of 2, only row 2 returns VIEW_TYPE_HIGHLIGHTED; every
			// other row uses the plain cell.
			return position == mHighlightedPosition ? VIEW_TYPE_HIGHLIGHTED : VIEW_TYPE_CELL;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			MDSHighlightCellView cell = new MDSHighlightCellView(parent.getContext(),
					viewType == VIEW_TYPE_HIGHLIGHTED ? R.layout.elt_highlighted_view_cell : R.layout.elt_content_list_view_cell);
			cell.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			return new RecyclerView.ViewHolder(cell) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final MDSContent item = mItems.get(position);
			((MDSHighlightCellView) holder.itemView).showContent(item);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// setMenuItem must have been called before any cell is tapped, because its
					// navigation panel id and data are read here.
					ELTAppInfo appInfo = (ELTAppInfo) ApplicationManager.getInstance().getAppInfo();
					// Keeps the section of the list as the last one seen, for the video ads.
					MDSMenuHelper.getMenuItemForLayoutContentsFromMenu(mMenuItem.mNavigationPanelId, mMenuItem.mNavigationDatas, appInfo.mAppMenuItem);
					((ApplicationManager) ApplicationManager.getInstance()).navigate(item.mContentActionUrl);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mItems.size();
		}
	}
}
