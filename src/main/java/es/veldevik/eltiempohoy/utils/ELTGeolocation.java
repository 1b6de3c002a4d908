package es.veldevik.eltiempohoy.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.managers.ELTLocationManagerSQL;

/**
 * Class to handle the user geolocation
 *
 */
public class ELTGeolocation implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Does a single lookup: connect, read the last known location, disconnect, report to the
	 * listener. Call start() again for a new reading.
	 */
	private GoogleApiClient mGoogleApiClient = null;

	/**
	 * Listener notified when a location has been found
	 */
	private GeolocationListener mListener;

	/**
	 * Current user location
	 */
	public static ELTLocation currentLocation = null;

	/**
	 * Status connection.
	 */
	private String mStatus;

	public void setOnLocationListener(GeolocationListener listener) {
		mListener = listener;
	}
	public ELTGeolocation(Context context) {
		init(context);
	}

	/**
	 * Initialize the server service for get the user location
	 */
	private synchronized void init(Context context) {
		// Create an instance of GoogleAPIClient.
		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}

	/**
	 * Null until the first connection callback.
	 */
	public String getStatusCode() {
		return mStatus;
	}

	/**
	 * Start location listener.
	 */
	public void start() {
		if(mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Stop location listener.
	 */
	public void stop() {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

		// Obtain Location
		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

		// With no last known fix, currentLocation keeps its previous value, and the listener
		// receives that value.
		if(lastLocation != null) {

			// Update
			ELTLocationManagerSQL locationManager = new ELTLocationManagerSQL(ApplicationManager.getInstance().getContext());
			// Converts the raw coordinates into a location from the local database.
			// currentLocation is static, so every instance shares it.
			currentLocation = locationManager.getLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
		}

		// Stop location service
		stop();

		// Check current location
		if(mListener != null) {
			mListener.locationUpdated(currentLocation);
		}

		mStatus = "Connection ok";
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		stop();

		if(mListener != null) {
			// The listener receives null on failure, whatever currentLocation holds.
			mListener.locationUpdated(null);
		}

		mStatus = "Connection failed: ConnectionResult.getStatusCode() = " + connectionResult.getErrorCode();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mStatus = "Connection suspended";
		// Reconnects right away. onConnected then runs the lookup again.
		mGoogleApiClient.connect();
	}
	
	public interface GeolocationListener {
		
		/**
		 * Is called when the current user location is obtained
		 */
		void locationUpdated(ELTLocation location);
		
	}
}
