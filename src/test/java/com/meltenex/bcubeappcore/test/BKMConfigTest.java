package com.meltenex.bcubeappcore.test;

import android.test.AndroidTestCase;

import com.meltenex.bcubeappcore.bkmconfig.BKMConfig;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;

public class BKMConfigTest extends AndroidTestCase{
	/**
	 * Prueba de correcto funcionamiento
	 * La prueba resulta valida si el logger muestra 
	 * un único log por consola con el array de configuración
	 * 
	 */
	public void testConfig(){
		BKMConfig sharedConfig = BKMConfig.sharedConfig(getContext());
		// There is no assertion. The test fails only if an exception is thrown, and the
		// configuration dump has to be checked in the log.
		BKMLog.logA(sharedConfig.getAllConfigurationsFormattedInformation());
	}
}
