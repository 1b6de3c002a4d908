package es.veldevik.eltiempohoy.beans;

/**
 * A place: its geoname id, names, coordinates and whether it is outside the country. Kept as JSON
 * in favourites and recents, so its field names are its stored keys.
 */
public class ELTLocation {

	private String geonameId;
	private String cityName;
	private String province;
	private String country;
	private double latitude;
	private double longitude;
	private boolean international;

	private ELTLocation() {
	}

	public ELTLocation(String geonameId, String cityName, String province, String country) {
		this(geonameId, cityName, province, country, 0, 0);
	}

	public ELTLocation(String geonameId, String cityName, String province, String country, double latitude, double longitude) {
		this(geonameId, cityName, province, country, latitude, longitude, false);
	}

	public ELTLocation(String geonameId, String cityName, String province, String country, double latitude, double longitude, boolean international) {
		this.geonameId = geonameId;
		this.cityName = cityName;
		this.province = province;
		this.country = country;
		this.latitude = latitude;
		this.longitude = longitude;
		this.international = international;
	}

	public String getGeonameId() {
		return geonameId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isInternational() {
		return international;
	}

	/** "Province, Country" from the parts there are, or null when there are none. */
	public String getProvinceAndCountryName() {
		StringBuilder name = new StringBuilder();
		for (String part : new String[] { province, country }) {
			if (part != null && part.length() > 0 && !part.equals("null")) {
				if (name.length() > 0) {
					name.append(", ");
				}
				name.append(part);
			}
		}
		return name.length() == 0 ? null : name.toString();
	}
}
