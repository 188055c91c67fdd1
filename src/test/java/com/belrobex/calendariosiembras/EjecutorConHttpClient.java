package com.belrobex.calendariosiembras;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all holds a few org.apache.http classes of its own (SSLSocketFactory among them), which
 * do not fit httpclient 4.5: HiloSecundario's DefaultHttpClient is loaded whole from httpclient.
 * Every test runs with it, as Robolectric may reuse one sandbox across test classes.
 */
public class EjecutorConHttpClient extends RobolectricTestRunner {

	public EjecutorConHttpClient(Class<?> pruebas) throws InitializationError {
		super(pruebas);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod metodo) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(metodo))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
