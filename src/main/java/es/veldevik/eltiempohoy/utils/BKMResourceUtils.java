package es.veldevik.eltiempohoy.utils;

import android.content.Context;

import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;

import java.io.IOException;

/**
 * Reads assets.
 */
public class BKMResourceUtils {

	/** The text (UTF-8) of the asset with this name. */
	public static String getResourceFromFileName(Context context, String fileName) throws IOException {
		return new BKMInputStream(context.getAssets().open(fileName)).getTextContent();
	}
}
