/*
 * Weather reading for one moment whose id also serves as a day-segment code that is tested against
 * an hour string.
 */
package es.veldevik.eltiempohoy.beans;

public class ELTWeatherMoment {

	public String mDescriptor;
	public String mMomentId;
	public String mIcon; 
	public String mNumber;
	public String mHour;
	public String mBackgroundColor;

	
	public boolean isInTime(String time){
		boolean result=false;
		if (mMomentId!=null && time!=null)
			result = mMomentId.equalsIgnoreCase(time);
		return result;
	}
	
	public boolean isInSegment(String time) {
		boolean result=false;
		if (mMomentId!=null && time!=null) {
			// A non-numeric time throws NumberFormatException, and ids other than 0 to 3 give
			// false. Example: id "2" with time "20" is true, with "5" false.
			int hour = Integer.parseInt(time);
			if (mMomentId.equalsIgnoreCase("0")) { // mañana (6-12h)
				if (hour>=6 && hour<12)
					result=true;
			} else if (mMomentId.equalsIgnoreCase("1")) { // día (12-18h)
				if (hour>=12 && hour<18)
					result=true;
			} else if (mMomentId.equalsIgnoreCase("2")) {  // tarde (18-0h)
				if (hour>=18 && hour<=23)
					result=true;
			} else if (mMomentId.equalsIgnoreCase("3")) { // noche (0-6h)
				if (hour>=0 && hour<6)
					result=true;
			}
		}
		return result;
	}
	
	
}
