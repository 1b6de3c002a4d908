/*
 * Builds a tabbed pager of content lists from the app-wide content-list menu. showContent turns
 * the 1-based "position" layout param into the highlighted cell for "top" pages and installs a
 * ViewPagerAdapter with one page per menu item. It links the TabLayout to the pager, restyles each
 * tab, and selects the start page. mCurrentPos links onPause and getItemPosition: the page saved
 * on pause is reselected on return instead of being looked up in the menu again.
 */
package es.veldevik.eltiempohoy.layouts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.helpers.MDSMenuHelper;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;
import es.veldevik.eltiempohoy.views.ELTContentListView;
import es.veldevik.eltiempohoy.views.ELTContentTopListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ELTContentListLayout extends ELTLayout
{
	private TabLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * -1 means no page saved yet; onPause overwrites it with the visible page index.
	 */
	private int mCurrentPos = -1;
	
	@Override
	public List<String> getAvailableScreen()
	{
		return Arrays.asList(Constants.ELT_SCREEN_MENU);
	}		
	
	@Override
	public void showContent(String layoutParams)
	{
		showAds(getLayoutId(), getLayoutParams());
		
		int startPosition = -1;
		
		// Reads the stored layout params, not the layoutParams argument.
		HashMap<String, String> hashMap = BKMGsonUtils.fromStringToHashMap(getLayoutParams());
		String position = hashMap.get("position");
		if (position != null)
		{
			// Converts to 0-based: "3" gives 2. Without the key, -1 is kept.
			startPosition = Integer.parseInt(position) - 1;
		}
		
		if (getView() == null)
		{
			return;
		}
		
        tabLayout = (TabLayout) getView().findViewById(R.id.tablayout);				
        ArrayList<MenuItem> list = ((ELTAppInfo) ApplicationManager.getInstance().getAppInfo()).getContentListMenu();        
        viewPager = (ViewPager) getView().findViewById(R.id.vp_viewPager);        
        // The adapter must be set before setupWithViewPager, which builds one tab per adapter
        // page. customizeTabs then relies on those tabs, and setCurrentItem comes last so the
        // chosen page is selected.
        setUpViewPager(viewPager, list, startPosition);        
        tabLayout.setupWithViewPager(viewPager);        
        customizeTabs(list);
        viewPager.setCurrentItem(getItemPosition(getLayoutId(), getLayoutParams(), list));					             
	}
	
	/**
	 * Returns the saved page if any. Otherwise it asks MDSMenuHelper for the menu item matching
	 * layoutId/layoutParams and maps it to its index by mMenuItemId. No match, or an id absent
	 * from the list, gives page 0.
	 */
	private int getItemPosition(String layoutId, String layoutParams, ArrayList<MenuItem> menuChilds)
	{
		if (mCurrentPos != -1)
		{
			return mCurrentPos;
		}
		
		// Temporary parent whose only content is the tab list, so the helper searches exactly
		// these items as children.
		MenuItem menuItem = new MenuItem();
		menuItem.mMenuChilds = menuChilds;
		
		MenuItem menuItemForLayoutContentsFromMenu = MDSMenuHelper.getMenuItemForLayoutContentsFromMenu(layoutId, layoutParams, menuItem);
		if (menuItemForLayoutContentsFromMenu == null)
		{
			return 0;
		}
		else
		{
			for (int i=0; i<menuChilds.size(); i++)
			{
				if (menuItemForLayoutContentsFromMenu.mMenuItemId.equals(menuChilds.get(i).mMenuItemId))
				{
					return i;
				}
			}
		}	
		
		return 0;
	}
	
	private void setUpViewPager(ViewPager viewPager, ArrayList<MenuItem> list, int startPosition)
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        // -1 is passed through when no position param was given.
        adapter.setPosHighlightCellInTopList(startPosition);        
        viewPager.setAdapter(adapter);                
    }

    private void customizeTabs(ArrayList<MenuItem> list)
    {
    	// Tab index i is used as the index into list, since tabs were created one per adapter page
    	// from the same list.
    	for (int i = 0; i < tabLayout.getTabCount(); i++)
		{
    		if (getView() == null)
			{
				break;
			}
    		
    		TextView tab = (TextView) LayoutInflater.from(getView().getContext()).inflate(R.layout.elt_tablayout_view_cell, null);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			if (list.get(i).mMenuName != null)
			{
				tab.setText(list.get(i).mMenuName.trim());
				tab.setTextColor(Color.WHITE);							
				
				Typeface typeface = BKMFontFactory.getInstance(getView().getContext()).getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR);
				tab.setTypeface(typeface);																
			}
			else
			{
				// A null menu name leaves the tab with empty text and the inflated default color
				// and font.
				tab.setText("");
			}
			
			try 
			{
				// Any failure attaching the custom view stops the loop, and the remaining tabs
				// keep their default look.
				tabLayout.getTabAt(i).setCustomView(tab);
			}
			catch (Exception e)
			{
				break;
			}
		}
    }
    
    /**
     * Creates one page per menu item. The page type comes from the "type" key in the item's
     * mNavigationDatas JSON.
     */
    private class ViewPagerAdapter extends PagerAdapter
    {
        private ArrayList<MenuItem> mMenuItemList;
        private int posHighlightCellInTopList;

        public ViewPagerAdapter(ArrayList<MenuItem> list)
        {
            mMenuItemList = list;
        }
        
        public void setPosHighlightCellInTopList(int posHighlightCellInTopList)
        {
        	this.posHighlightCellInTopList = posHighlightCellInTopList;
        }

        @Override
        public int getCount()
        {
            return mMenuItemList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
        	MenuItem item = mMenuItemList.get(position);
        	
        	HashMap<String, String> hash = BKMGsonUtils.fromStringToHashMap(item.mNavigationDatas);
        	if (hash != null)
        	{
        		
        		if (hash.containsKey("type"))
        		{
        			// Case-insensitive, so "TOP" also picks the top list. Only this page type
        			// receives the highlight position, and its title is fixed.
        			if (hash.get("type").equalsIgnoreCase("top"))
        			{
                		ELTContentTopListView listView = new ELTContentTopListView(container.getContext(), posHighlightCellInTopList);
                		listView.showContent(item.mNavigationDatas);
                		listView.setMenuItem(item);
                		listView.setTitle("Top"); // El titulo en el top es fijo
                		// Index 0 inserts the page at the front of the container's children.
                		container.addView(listView, 0);
                		return listView;	
        			}
        			else 
        			{
                		ELTContentListView listView = new ELTContentListView(container.getContext());
                		listView.showContent(item.mNavigationDatas);
                		listView.setMenuItem(item);
                		listView.setTitle(item.mMenuName); // El titulo en la lista general es lo que llega por el menu
                		container.addView(listView, 0);
                		return listView;
            		}            		        		        			
				}	
			}
            
            // Reached when the navigation data does not parse or has no "type" key.
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Identity check works because instantiateItem returns the page view itself as its key
            // object.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }
    }

	@Override
	protected int getResourceId()
	{		
		return R.layout.elt_content_list_layout;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		//Guardamos la posicion actual para cuando volvamos
		if (viewPager != null)
		{
			// Saved index is what getItemPosition returns on the next showContent.
			mCurrentPos = viewPager.getCurrentItem();
		}						
	}
}
