package com.meltenex.bcubeappcore.test;

import android.graphics.Bitmap;
import android.os.Environment;
import android.test.AndroidTestCase;

import com.meltenex.bcubeappcore.bkmfilemanager.BKMFileManager;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BKMFileManagerTest extends AndroidTestCase{
	/**
	 * Prueba de almacenamiento interno
	 * La prueba resulta correcta si la información recibida en el 
	 * fichero leído contiene la misma cadena de texto que la del fichero 
	 * escrito, tanto para el almacenamiento externo como para el interno.
	 * 
	 * La prueba resulta correcta si la información recibida en el 
	 * fichero leído en directorios separados no contiene la misma 
	 * cadena de texto que la almacenada en los otros directorios 
	 * 
	 */
	public void testFileManager(){
		BKMFileManager fileManager = new BKMFileManager(getContext(), "TEST" );
		// Read and Write in INTERNAL STORAGE
		try{	
			FileOutputStream writeFileInput = fileManager.getFileToWrite(BKMFileManager.StorageLocation.INTERNAL_STORAGE, null, null, "TESTFILE", 0);
			writeFileInput.write("Write and read Test".getBytes());
			writeFileInput.close();

			String result = fileManager.getTextFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.INTERNAL_STORAGE, null, null, "TESTFILE"));
			assertEquals("Write and read Test", result);
		}catch(Exception e){
			BKMLog.logE("ERROR IN INTERNAL STORAGE TEST: " + e );
			// assertEquals(0,1) always fails. It turns any exception into a test failure after the
			// cause has been logged.
			assertEquals(0,1);
		}
		
		// Read and Write in 2nd INTERNAL STORAGE FOLDER
		try{	
			// The file is written under folders "TEST1" and "TEST1_1" but read back with null
			// folders. The assertion holds only if both calls resolve to the same internal file.
			FileOutputStream writeFileInput = fileManager.getFileToWrite(BKMFileManager.StorageLocation.INTERNAL_STORAGE, "TEST1", "TEST1_1" ,"TEST1", 0);
			writeFileInput.write("Write and read Test".getBytes());
			writeFileInput.close();

			String result = fileManager.getTextFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.INTERNAL_STORAGE, null, null, "TEST1"));
			assertEquals("Write and read Test", result);
		}catch(Exception e){
			BKMLog.logE(e.toString());
			assertEquals(0,1);
		}
		
		// Null fileName in INTERNAL STORAGE
		try{	
			// With a null file name, a NullPointerException counts as a pass. Any other exception
			// fails the test. Finishing without an exception requires the text to read back
			// unchanged.
			FileOutputStream writeFileInput = fileManager.getFileToWrite(BKMFileManager.StorageLocation.INTERNAL_STORAGE, null, null, null, 0);
			writeFileInput.write("Write and read Test".getBytes());
			writeFileInput.close();

			String result = fileManager.getTextFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.INTERNAL_STORAGE, null, null, null));
			assertEquals("Write and read Test", result);
		}catch(Exception e){
			// The exact class is compared with getClass(), so a subclass of NullPointerException
			// takes the failing branch.
			if (e.getClass() == NullPointerException.class) {
				BKMLog.logD("TEST NOMBRE DE FICHERO NULL CORRECTO");
				assertEquals(1,1);
			}else{
				BKMLog.logE("ERROR IN INTERNAL STORAGE TEST: " + e);
				assertEquals(0,1);
			}
		}
		
		// Read and Write in EXTERNAL STORAGE
		try{	
			FileOutputStream fileOutput = fileManager.getFileToWrite(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, null, null, "TESTFILE", 0);
			fileOutput.write("Write and read Test".getBytes());
			fileOutput.close();

			String result = fileManager.getTextFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, null, null, "TESTFILE"));
			assertEquals("Write and read Test", result);
		}catch(Exception e){
			BKMLog.logE("ERROR IN EXTERNAL STORAGE TEST: " + e );
			assertEquals(0,1);
		}
		
		// Read and Write in 2nd EXTERNAL STORAGE FOLDER
		try{	
			String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The absolute external storage path is passed as the first folder argument, with
			// "TEST1" beneath it.
			FileOutputStream fileOutput = fileManager.getFileToWrite(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, externalStorage, "TEST1", "TESTFILE", 0);
			fileOutput.write("Write and read Test".getBytes());
			fileOutput.close();

			String result = fileManager.getTextFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, externalStorage, "TEST1", "TESTFILE"));
			assertEquals("Write and read Test", result);
		}catch(Exception e){
			BKMLog.logE("ERROR IN EXTERNAL STORAGE TEST: " + e );
			assertEquals(0,1);
		}
		
		// Read and Write in 3rd EXTERNAL STORAGE FOLDER
		try{	
			// The same target as the previous block, expressed as a single folder path with the
			// second folder null.
			String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TEST1";
			FileOutputStream fileOutput = fileManager.getFileToWrite(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, externalStorage, null, "TESTFILE", 0);
			fileOutput.write("Write and read Test".getBytes());
			fileOutput.close();

			String result = fileManager.getTextFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, externalStorage, null, "TESTFILE"));
			assertEquals("Write and read Test", result);
		}catch(Exception e){
			BKMLog.logE("ERROR IN EXTERNAL STORAGE TEST: " + e );
			assertEquals(0,1);
		}
		
		// Read and Write in other EXTERNAL STORAGE FOLDER
		try{	
			// Writes into "TEST1" but reads from "TEST2". The test passes on a
			// FileNotFoundException or on differing content. Other exceptions fail it.
			FileOutputStream fileOutput = fileManager.getFileToWrite(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, null, "TEST1", "TESTFILE", 0);
			fileOutput.write("Write and read Test".getBytes());
			fileOutput.close();

			String result = fileManager.getTextFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, null, "TEST2", "TESTFILE"));
			assertFalse("DIFFERENT FOLDERS HAVE SAME FILE CONTENT", "Write and read Test".equals(result));
		}catch(Exception e){
			if (e.getClass() == FileNotFoundException.class) {
				BKMLog.logD("TEST CORRECTO");
				assertEquals(1,1);
			}else{
				BKMLog.logE("ERROR IN EXTERNAL STORAGE TEST: " + e);
				assertEquals(0,1);
			}
		}
		
		try{
			// The test never creates "images.jpeg". It must already exist at the external storage
			// root, or this block fails.
			Bitmap img = fileManager.getImageFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, null, null, "images.jpeg"));
			// The size is bytes per row times rows. For example, a 100x100 ARGB_8888 bitmap is 400
			// * 100 = 40000 bytes.
			int imgSizeInByte = img.getRowBytes() * img.getHeight();
			BKMLog.logD(fileManager.getTextFromSize(imgSizeInByte));
			assertNotNull(img);
		}catch(Exception e){
			BKMLog.logE("ERROR IN IMAGE READ TEST: " + e );
			assertEquals(0,1);
		}
		
		try{
			// A missing "images.jpeg" under "TEST1" counts as a pass. Other exceptions fail it.
			Bitmap img = fileManager.getImageFromFileInputStream(fileManager.getFileToRead(BKMFileManager.StorageLocation.EXTERNAL_STORAGE, null, "TEST1", "images.jpeg"));
			int imgSizeInByte = img.getRowBytes() * img.getHeight();
			BKMLog.logD(fileManager.getTextFromSize(imgSizeInByte));
			assertNotNull(img);
		}catch(Exception e){
			if (e.getClass() == FileNotFoundException.class) {
				BKMLog.logE("CORRECT TEST");
				assertEquals(1,1);
			}else{
				BKMLog.logE("ERROR IN IMAGE READ TEST: " + e);
				assertEquals(0,1);
			}
		}
		
		//TmpManager
		String preffix = String.valueOf("BikoCore.BKMFileManager".hashCode() + ".file");
		assertEquals(fileManager.getTmpFilePreffix(),preffix);
		
		String imagePreffix = String.valueOf("BikoCore.BKMFileManager".hashCode() + ".image");
		assertEquals(fileManager.getTmpImagePreffix(),imagePreffix);
	}
}
