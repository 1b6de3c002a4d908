package es.veldevik.eltiempohoy.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * The typefaces of the fonts in assets, each created once.
 */
public class BKMFontFactory {

	private static BKMFontFactory sInstance;

	private final Context mContext;
	private final HashMap<String, Typeface> mFonts = new HashMap<String, Typeface>();

	private BKMFontFactory(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized BKMFontFactory getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BKMFontFactory(context);
		}
		return sInstance;
	}

	/** The typeface of the font at this assets path; null (the default typeface) for a null path. */
	public synchronized Typeface getFont(String assetPath) {
		if (assetPath == null) {
			return null;
		}
		Typeface font = mFonts.get(assetPath);
		if (font == null) {
			font = Typeface.createFromAsset(mContext.getAssets(), assetPath);
			mFonts.put(assetPath, font);
		}
		return font;
	}
}
