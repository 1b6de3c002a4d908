package com.meltenex.bcubeappcore.bkmfilemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Files in internal storage (the app's private files, where folders are not used) or external
 * storage (folders under its root; the first folder may be an absolute path), with helpers to
 * read them as text or image.
 */
public class BKMFileManager {

	public enum StorageLocation {
		INTERNAL_STORAGE,
		EXTERNAL_STORAGE
	}

	private static final String TMP_NAME = "BikoCore.BKMFileManager";

	private Context mContext;
	private String mName;

	/**
	 * @param name who uses this manager; it names the manager in its log lines
	 */
	public BKMFileManager(Context context, String name) {
		mContext = context;
		mName = name;
	}

	private File externalFile(String folder, String subFolder, String fileName) {
		File dir;
		if (folder == null) {
			dir = Environment.getExternalStorageDirectory();
		} else if (folder.startsWith(File.separator)) {
			dir = new File(folder);
		} else {
			dir = new File(Environment.getExternalStorageDirectory(), folder);
		}
		if (subFolder != null) {
			dir = new File(dir, subFolder);
		}
		return new File(dir, fileName);
	}

	/**
	 * @param mode Context.MODE_PRIVATE overwrites, Context.MODE_APPEND appends
	 */
	public FileOutputStream getFileToWrite(StorageLocation location, String folder, String subFolder, String fileName, int mode) throws IOException {
		if (location == StorageLocation.INTERNAL_STORAGE) {
			return mContext.openFileOutput(fileName, mode);
		}
		File file = externalFile(folder, subFolder, fileName);
		file.getParentFile().mkdirs();
		BKMLog.logD(mName + " writes " + file);
		return new FileOutputStream(file, (mode & Context.MODE_APPEND) != 0);
	}

	public FileInputStream getFileToRead(StorageLocation location, String folder, String subFolder, String fileName) throws FileNotFoundException {
		if (location == StorageLocation.INTERNAL_STORAGE) {
			return mContext.openFileInput(fileName);
		}
		return new FileInputStream(externalFile(folder, subFolder, fileName));
	}

	public String getTextFromFileInputStream(InputStream inputStream) throws IOException {
		return new BKMInputStream(inputStream).getTextContent();
	}

	public Bitmap getImageFromFileInputStream(InputStream inputStream) throws IOException {
		try {
			return BitmapFactory.decodeStream(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/** A size for people: "512 B", "1.5 KB", "2.0 MB". */
	public String getTextFromSize(int bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1f KB", bytes / 1024f);
		}
		return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
	}

	public String getTmpFilePreffix() {
		return TMP_NAME.hashCode() + ".file";
	}

	public String getTmpImagePreffix() {
		return TMP_NAME.hashCode() + ".image";
	}
}
