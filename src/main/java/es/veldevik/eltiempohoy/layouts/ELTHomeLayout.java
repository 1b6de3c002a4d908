package es.veldevik.eltiempohoy.layouts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.managers.ELTFavoriteLocationManager;
import es.veldevik.eltiempohoy.screens.ELTMenuScreen;
import es.veldevik.eltiempohoy.screens.ELTScreen;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;
import es.veldevik.eltiempohoy.utils.ELTGeolocation;
import es.veldevik.eltiempohoy.utils.interstitial.MDSInterstitialHelper;
import es.veldevik.eltiempohoy.views.ELTFullWeatherView;
import es.veldevik.eltiempohoy.views.ELTHomeSearchView;
import es.veldevik.eltiempohoy.views.ELTHomeWeatherView;
import es.veldevik.eltiempohoy.views.ELTMenuSearch;
import es.veldevik.eltiempohoy.views.ELTMenuView;
import es.veldevik.eltiempohoy.views.MDSHighlightView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ELTHomeLayout extends ELTLayout
{
	/**
	 * Ordered geoname ids shown by the weather list. The position passed to openFullWeather
	 * indexes this list.
	 */
	private ArrayList<String> locations;

	private ELTHomeSearchView mHomeSearchView;
	private ELTHomeWeatherView mHomeWeatherView;
	private ELTFullWeatherView mFullWeatherView;		
		
	// Save state
	private boolean mIsSaveState = false;
	/**
	 * The last position opened in the detail view. saveState(false) does not reset it, so
	 * showContent preloads that location again next time.
	 */
	private int mSaveStatePosition = 0;	
	private boolean mSaveStateFirstCell = false;
	private int mSaveStateyPosition = 0;
	private int mSaveStateLastCellOpen = 0;
	private int mSaveStateLastIndex = 0;

	/**
	 * 
	 * Metodo donde capturamos eventos especiales del menu
	 * 
	 */
	private void menuNotifications()
	{
		// Menu callbacks are registered only on an ELTMenuScreen; other screens get none.
		if (mScreen instanceof ELTMenuScreen)
		{
			ELTMenuScreen menuScreen = (ELTMenuScreen)mScreen;
			
			menuScreen.setOnNotifyMenuMainState(new ELTMenuScreen.OnNotifyMenuMainState()
			{
				@Override
				public void menuSearchOpen(ELTMenuView menu) 
				{	
				
				}
				
				@Override
				public void menuSearchClose(ELTMenuView menu) 
				{
					mHomeSearchView.moveHomeSearchView(ELTHomeSearchView.DOWN);
				}
			});
		
			menuScreen.setOnNotifyMenuSearchState(new ELTMenuScreen.OnNotifyMenuSearchState()
			{				
				@Override
				public void menuSearchOpen(ELTMenuSearch menuSearch) 
				{
					mHomeSearchView.moveHomeSearchView(ELTHomeSearchView.DOWN);
				}
				
				@Override
				public void menuSearchClose(ELTMenuSearch menuSearch) 
				{
					
				}
			});			
		}
	}
	
	/**
	 * 
	 * Metodo para inicializar todas las vistas
	 * 
	 */
	private void initAllViews()
	{		
		initSearchView();
		initWeatherView();	
		initFullWeatherView();
		initHighlightView();
	}

	/**
	 * 
	 * Metodo para inicializar la vista de búsquedas
	 * 
	 */
	private void initSearchView()
	{		
		mHomeSearchView = (ELTHomeSearchView)getView().findViewById(R.id.elt_home_search_view);
	}
	
	/**
	 * 
	 * Metodo para mostrar el buscador
	 * 
	 */
	private void showSearchView()
	{
		if (mHomeSearchView != null)
		{
			// The search view and the weather list are shown one at a time; showing either hides
			// the other.
			hideWeatherView();
			
			mHomeSearchView.setVisibility(View.VISIBLE);
			// Focus goes to the search field, then the keyboard is hidden, so the field is active
			// without the soft keyboard appearing.
			mHomeSearchView.getFocus();		
			mHomeSearchView.hideKeyboard();
		}		
	}
	
	/**
	 * 
	 * Metodo para ocultar el buscador
	 * 
	 */
	private void hideSearchView()
	{
		if (mHomeSearchView != null)
		{
			mHomeSearchView.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * 
	 * Metodo para inicializar la vista del tiempo
	 * 
	 */
	private void initWeatherView()
	{		
		mHomeWeatherView = (ELTHomeWeatherView)getView().findViewById(R.id.elt_home_weather_view);
		mHomeWeatherView.setOnNotifyShowFullWeather( new ELTHomeWeatherView.ELTHomeWeatherInterface()
		{			
			@Override
			public void notifyShowFullWeather(int position, boolean isFirstCellExpanded) 
			{	
				openFullWeather(position, isFirstCellExpanded, true);
			}
		});
	}
	
	/**
	 * 
	 * Metodo para establecer la posicion del pager de la lista
	 * @param position Posicion a mostrar (0,1,2...)
	 */
	private void setPositionWeatherView(int position)
	{
		mHomeWeatherView.setPosition(position);
	}

	/**
	 * 
	 * Metodo para cargar el contenido de la vista del tiempo
	 * 
	 */
	private void loadContentWeatherView(ArrayList<String> locationsArray)
	{
		mHomeWeatherView.showContent(locationsArray);
	}
	
	/**
	 * 
	 * Metodo para mostrar la vista del tiempo
	 * 
	 */
	private void showWeatherView()
	{
		if (mHomeWeatherView != null)
		{
			hideSearchView();
			
			mHomeWeatherView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 
	 * Metodo para ocultar la vista del tiempo
	 * 
	 */
	private void hideWeatherView()
	{
		if (mHomeWeatherView != null)
		{
			mHomeWeatherView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * Metodo para inicializar la vista de la información detallada del tiempo
	 * 
	 */
	private void initFullWeatherView()
	{	
		mFullWeatherView = (ELTFullWeatherView)getView().findViewById(R.id.elt_full_weather_view);		
		mFullWeatherView.setOnNotifyShowSubHeaderGeonameName(new ELTFullWeatherView.OnNotifyShowSubHeaderGeonameName() 
		{	
			@Override
			public void notifyShowSubHeaderGeonameName(String name, String geonameId) 
			{
				loadHeaderFullWeather(name, geonameId);
			}
		});
	}
	
	/**
	 * 
	 * Metodo para cargar el contenido de la vista de la información detallada del tiempo
	 * 	 
	 */
	private void loadContentFullWeatherView(String geonameId)
	{		
		mFullWeatherView.showContent(geonameId);
	}
	
	/**
	 * 
	 * Metodo para mostrar la vista de la información detallada del tiempo
	 * 
	 */
	private void showFullWeatherView(boolean isFirstCellExpanded, boolean needAnimation)
	{
		if (mFullWeatherView != null)
		{			
			// The detail view is made visible before the slide-up. The list is hidden only when
			// the animation ends, so it stays behind the sliding view until then.
			mFullWeatherView.setVisibility(View.VISIBLE);
			mFullWeatherView.setFirstCellExpanded(isFirstCellExpanded);
						
			if (!needAnimation)
			{
				hideWeatherView();	
				
				return;
			}							
						
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.elt_home_full_weather_swipe_up);	
			mFullWeatherView.startAnimation(anim);
			
			// The listener is attached right after startAnimation; the animation runs on the next
			// draw, so onAnimationEnd is still delivered.
			anim.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation animation) 
				{
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) 
				{	
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					hideWeatherView();						
				}
			});
		}
	}
	
	/**
	 * 
	 * Metodo para ocultar la vista de la información detallada del tiempo
	 * 
	 */
	private void hideFullWeatherView(boolean needAnimation)
	{
		if (mFullWeatherView != null)
		{			
			if (!needAnimation)
			{	
				mFullWeatherView.setVisibility(View.GONE);	
				
				showWeatherView();	
				return;
			}					
						
			// The detail view stays visible until the slide-down ends; only then is it set to GONE
			// and the list shown.
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.elt_home_full_weather_swipe_down);	
			mFullWeatherView.startAnimation(anim);
			
			anim.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation animation) 
				{
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) 
				{	
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					mFullWeatherView.setVisibility(View.GONE);	
					
					showWeatherView();						
				}
			});
		}
	}
	
	/**
	 * 
	 * Metodo para cargar la cabecera
	 * @param nameGeoname Texto identificativo a mostrar en la cabecera
	 * @param geonameId Texto identificativo del geonameId de una ciudad
	 */
	private void loadHeaderFullWeather(String nameGeoname, String geonameId)
	{
		// Assumes mScreen is an ELTMenuScreen; any other screen throws ClassCastException here and
		// in the other header methods.
		ELTMenuScreen menuScreen = (ELTMenuScreen)mScreen;
		menuScreen.loadSubHeader(nameGeoname, geonameId);
	}

	/**
	 * 
	 * Método interno para mostrar la cabecera y hacer una petición para que se actualice el 
	 * título (el usuario lo ve fijo)
     * @param needAnimation Parametro para mostrar u ocultar la animación de subida o bajada de la cabecera
	 * 
	 */
	private void showHeaderFullWeather(boolean needAnimation)
	{
        // The header is cleared first. The real name arrives later through the detail view's
        // geoname name callback.
        loadHeaderFullWeather(null, null);

		ELTMenuScreen menuScreen = (ELTMenuScreen)mScreen;
		menuScreen.showSubHeader(needAnimation);		
	}
	
	/**
	 * 
	 * Método interno para esconder la cabecera
     * @param needAnimation Parametro para mostrar u ocultar la animación de subida o bajada de la cabecera
	 * 
	 */
	private void hideHeaderFullWeather(boolean needAnimation)
	{
		ELTMenuScreen menuScreen = (ELTMenuScreen)mScreen;
		menuScreen.hideSubHeader(needAnimation);
	}
	
	/**
	 * 
	 * Metodo para inicializar la vista del highlight bottom
	 * 
	 */
	private void initHighlightView()
	{
		if (getView() == null)
		{
			return;
		}
		
		MDSHighlightView highlightView = (MDSHighlightView)getView().findViewById(R.id.elt_highlight_bottom_view);
		highlightView.showContent();
	}
	
	/**
	 * 
	 * Método con eventos concretos que se capturan de la vista de los buscadores 
	 * El evento actual es un click 
	 */
	private void captureEventsInHomeSearchView()
	{
		if (getView() == null) {
			return;
		}
		
		// Tapping the search view moves it and hides the list of searches.
		mHomeSearchView.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				mHomeSearchView.moveHomeSearchView(ELTHomeSearchView.DOWN);
				mHomeSearchView.setVisibleSearches(false);
			}
		});
	}
	
	/**
	 * 
	 * Método para quitar (no mostrar el teclado)
	 * 
	 */
	private void dontShowKeyboardAtbeginning()
	{
		// SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the window first gains focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);		
	}
	
	/**
	 * 
	 * Método para crear un Array con todos los geoname
	 * 
	 * @param geonameId Parametro entrante con el geoname recibido
	 * @param currentGeonameId Parametro entrante con el geoname actual
	 * @param favorites Parametro entrante con los geoname favoritos
	 * @return Array<String> Array con todos los geoname
	 */
	private ArrayList<String> getLocationsArray(String geonameId, String currentGeonameId, ArrayList<ELTLocation> favorites)
	{
		// Order is received geoname, then geolocated one, then favorites, so the received location
		// comes first in the list.
		ArrayList<String> locations = new ArrayList<String>();
		
		// GeonameId
		if (geonameId != null && geonameId.length() > 0) 
		{ 
			locations.add(geonameId);
		}
		
		// CurrentGeonameId
		if (currentGeonameId != null && currentGeonameId.length() > 0) 
		{ 
			locations.add(currentGeonameId); 
		}
		
		// Favorites
		if (favorites != null && favorites.size() > 0)
		{
			for (ELTLocation location : favorites)
			{
				locations.add(location.getGeonameId());
			}
		}	
		
		// Eliminar elementos duplicados
		// (El GeonameId y CurrentGeonameId podrian encontrarse duplicado con algun elemento de Favoritos)
		for (Object o : locations.toArray()) 
        {
			// The loop walks a snapshot, so removals don't disturb it, and each pass drops the
			// last copy. [A, B, A, C, A] becomes [A, B, C], keeping the first occurrence.
			if (locations.indexOf(o) != locations.lastIndexOf(o)) 
			{
				locations.remove(locations.lastIndexOf(o));
        	}
        }	
				
		// No hay elementos
		if (locations.size() <= 0)
		{
			// Callers get null rather than an empty list and must check for it.
			locations = null;
		}
		
		return locations;
	}
	

	/**
	 * 
	 * Metodo para mostrar el dialogo de localizacion no encontrada
	 * 
	 */
	private void showDialogLocationNotFound()
	{		
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    
	    builder.setMessage(R.string.dialog_location_not_found_message)
	           .setTitle(R.string.dialog_location_not_found_title)
	           .setNegativeButton(R.string.dialog_location_not_found_button, new DialogInterface.OnClickListener() 
	           {
	            	@Override
	               public void onClick(DialogInterface dialog, int id) 
	               {
	            	   dialog.dismiss();
	               }
	           });
	    
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}
	
	/**
	 * 
	 * Metodo que se implementa la interfaz de ELTLayout.
	 * Obtenemos el listado de pantallas donde se gestionan los layout
	 * 
	 * @return List<String> Listado de pantallas donde se gestionan los layout
	 */
	@Override
	public List<String> getAvailableScreen()
	{
		return Arrays.asList(Constants.ELT_SCREEN_MENU); // Menu
	}

	/**
	 * 
	 * Metodo que se implementa la interfaz de ELTLayout.
	 * Volcamos el contenido del layout a la vista
	 * 
	 */
	@Override
	public void showContent(String layoutParams)
	{		
		// Both values stay null when params are empty or lack their keys.
		String geonameId = null;
		String lastGeonameIdError = null;
		
		// Obtenemos la informacion almacenada en el singleton de la configuracion de la aplicacion
		ELTAppInfo appInfo = (ELTAppInfo) ApplicationManager.getInstance().getAppInfo();
		
		// Mostramos el intersticial configurado para el dispositivo actual
		try
		{
			// Any failure while picking or showing the interstitial is printed and ignored, so the
			// layout still loads.
			HashMap<String, String> item = MDSInterstitialHelper.getInterstitialForCurrentDeviceFromList(appInfo.mInterstitials);
			
			((ELTScreen) mScreen).displayCMSInterstitial(item);		
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}	
		
		// Iniciamos todas las vistas
		initAllViews();
		
		// Negociaciones especiales para saber el estado del menu
		menuNotifications();
		
		// Ocultamos la vista de la informacion detallada sin animación
		closeFullWeather(false);
					
		// Obtenemos el geonameId y el error de localizacion de los parametros recibidos
		if (layoutParams != null && layoutParams.length() > 0)
		{
			HashMap<String, String> hashMap = BKMGsonUtils.fromStringToHashMap(layoutParams);
			geonameId = hashMap.get(Constants.MDS_PARAMS_SERVICES_GEONAME_ID);
			lastGeonameIdError = hashMap.get(Constants.MDS_PARAMS_SERVICES_LOCATION_ERROR);
		}		
		
		// Mensaje de aviso para el usuario si no se encontro el geoname
		if (lastGeonameIdError != null)
		{
			// Any value under the location error key opens the dialog. Loading then continues with
			// the geolocated and favorite locations.
			showDialogLocationNotFound();
		}
		
		// Obtenemos el array de geonames id (normal, geolocalizado y favoritos)
		locations = getLocationsArray(geonameId, 
				(ELTGeolocation.currentLocation != null) ? ELTGeolocation.currentLocation.getGeonameId() : null,
				ELTFavoriteLocationManager.getInstance().getFavorites(ApplicationManager.getInstance().getContext()));
				
		// With no locations at all, the search view is shown instead of the list.
		if ((locations != null) && (locations.size() > 0))
		{		
			// Mostramos vista de la lista
			showWeatherView();
			
			// Cargamos los datos de la lista
			loadContentWeatherView(locations);			
			
			// A position past the end, after favorites were removed, falls back to the last location.
			mSaveStatePosition = Math.min(mSaveStatePosition, locations.size() - 1);
			
			// Mostramos los datos ampliados
			if (mIsSaveState)
			{				
				// The saved state is restored without animation. The list is then moved to the
				// same position, so the list and the detail view show the same location.
				openFullWeather(mSaveStatePosition, mSaveStateFirstCell, false);
				
				// Forzamos la posicion de la lista al mostrar premeditadamente la vista completa
				setPositionWeatherView(mSaveStatePosition);
				
				// Clearing the flag stops later showContent calls from reopening the detail view.
				saveState(false);
			}
			else
			{				
				// cargamos los valores del geoname en cuestion
				loadContentFullWeatherView(locations.get(mSaveStatePosition));
			}
		}
		else
		{			
			// Mostramos vista del buscador de localizaciones
			showSearchView();	
		}
		
		// Preparamos las vistas para poder tener eventos concretos
		captureEventsInHomeSearchView();
		
		// Negacion para Teclado
		dontShowKeyboardAtbeginning();
		
		// Publicidad
		showAds(getLayoutId());
	}
	
	/**
	 * true copies scroll, expanded cell and list index from the detail view; openFullWeather
	 * reapplies them. false zeroes them, so the next opening starts from the top.
	 */
	public void saveState(boolean state)
	{
		mIsSaveState = state;
		
		if (state)
		{
			mSaveStateyPosition = mFullWeatherView.getScrollListYPosition();
			mSaveStateLastCellOpen = mFullWeatherView.getLastCellExpanded();			
			mSaveStateLastIndex = mFullWeatherView.getIndexList();
		}
		else
		{
			mSaveStateyPosition = 0;
			mSaveStateLastCellOpen = 0;
			mSaveStateLastIndex = 0;
		}
	}
	
	/**
	 * position must be a valid index into locations, and locations is non-null only after
	 * showContent found some. Position and cell are recorded for saveState.
	 */
	public void openFullWeather(int position, boolean isFirstCellExpanded, boolean needAnimation)
	{		
		mSaveStatePosition = position;
		mSaveStateFirstCell = isFirstCellExpanded;
		
		loadContentFullWeatherView(locations.get(position));
		
		showFullWeatherView(isFirstCellExpanded, needAnimation);
		showHeaderFullWeather(needAnimation);	
		
		// Applied after the content load; these are zeros unless saveState(true) ran before.
		mFullWeatherView.setScrollListYPosition(mSaveStateyPosition);
		mFullWeatherView.setLastCellExpanded(mSaveStateLastCellOpen);		
		mFullWeatherView.setIndexList(mSaveStateLastIndex);
	}
	
	public void closeFullWeather(boolean needAnimation)
	{
		hideFullWeatherView(needAnimation);
		hideHeaderFullWeather(needAnimation);				
		// With animation, the list becomes visible at once, behind the detail view sliding down.
		showWeatherView();		
	}
	
	public boolean isOpenFullWeatherView()
	{
		// Still true during the slide-down, since GONE is set only when that animation ends.
		return (mFullWeatherView.getVisibility() == View.VISIBLE) ? true : false;
	}
	
	/**
	 * 
	 * Metodo para obtener el id del layout
	 * @return int Id del layout
	 */
	@Override
	protected int getResourceId()
	{		
		// Retornamos el valor
		return R.layout.elt_home_layout;
	}
}
