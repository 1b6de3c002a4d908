/*
 * Shows the city-specific content list, on the menu screen only. showContent first requests ads.
 * If a view exists, it reads the city name from the JSON params under the geoname-name key. It
 * passes that name as the list title, hands the full params string to the embedded
 * ELTContentListView, and writes the name into a header text view in the Fira Sans regular font.
 */
package es.veldevik.eltiempohoy.layouts;

import android.widget.TextView;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;
import es.veldevik.eltiempohoy.views.ELTContentListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ELTContentListCityLayout extends ELTLayout
{
	@Override
	public List<String> getAvailableScreen()
	{
		return Arrays.asList(Constants.ELT_SCREEN_MENU);
	}	
	
	@Override
	public void showContent(String layoutParams)
	{
		// Ads are requested before the view check, so they are requested even when there is no
		// view to fill.
		showAds(getLayoutId(), getLayoutParams());

		if (getView() == null)
		{
			return;
		}
		
		// Empty default keeps the title and header non-null when params are null, do not parse, or
		// lack the name key.
		String cityName = "";
		if (layoutParams != null)
		{				
			HashMap<String, String> hashMap = BKMGsonUtils.fromStringToHashMap(layoutParams);
			if (hashMap != null)
			{
				if (hashMap.containsKey(Constants.MDS_PARAMS_SERVICES_GEONAME_NAME))
				{
					cityName = hashMap.get(Constants.MDS_PARAMS_SERVICES_GEONAME_NAME);					
				}
			}
		}					
			
		ELTContentListView contentListView = (ELTContentListView)getView().findViewById(R.id.content_city_list_view);
		contentListView.setTitle(cityName);	
		// The list view gets the whole params string, not only the city name, so it can load its
		// own content from it.
		contentListView.showContent(layoutParams);
		
		TextView cityNameView = (TextView) getView().findViewById(R.id.elt_content_list_city_name);
		cityNameView.setTypeface(BKMFontFactory.getInstance(ApplicationManager.getInstance().getContext()).getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		cityNameView.setText(cityName);						
	}

	@Override
	protected int getResourceId() {		
		return R.layout.elt_content_list_city_layout;
	}
}
