/*
 * Weather filter holder: a name, icon references and the hourly moments listed under that filter.
 */
package es.veldevik.eltiempohoy.beans;

import java.util.ArrayList;

public class ELTFilterWeather {

	public String mFilterIcon;
	public String mFilterName;
	public int mFilterBlackIcon;
	public int mFilterWhiteIcon;
	
	// Lista de registros en horas
	public ArrayList<ELTWeatherMoment> mDatasAllDay = null;
}
