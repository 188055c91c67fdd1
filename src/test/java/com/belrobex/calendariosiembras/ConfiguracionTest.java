/*
 * Tests the Configuracion screen, opened through menu entry 6, against the stub servers started
 * and stopped around each test. Fine-location permission is granted and GPS fixes are fed through
 * Robolectric's location shadow. The checks cover saving hemisphere and typed place to the
 * "config" preferences when the screen closes. They also cover GPS filling in and saving the
 * nearest place with its coordinates. Finally, the update button searches again, and a fix far
 * from any place shows "ERROR" while the old place stays.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.configuracion.Configuracion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import servidores.Servidores;

@RunWith(EjecutorConHttpClient.class)
public class ConfiguracionTest {

	private Inicio inicio;
	private SharedPreferences config;
	private ShadowLocationManager gps;

	@Before
	public void abrir() throws Exception {
		Servidores.arrancar();
		inicio = Pantalla.abrir();
		// Granted before abrirConfiguracion builds the screen that listens for location.
		shadowOf(inicio.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		config = inicio.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The shadow hands simulated fixes to whatever listeners the app has registered.
		gps = shadowOf((LocationManager) inicio.getSystemService(Context.LOCATION_SERVICE));
	}

	@After
	public void parar() {
		Servidores.parar();
	}

	private ActivityController<Configuracion> abrirConfiguracion() {
		// Entry 6 starts an activity instead of swapping a fragment, so it is built from the
		// recorded intent.
		Pantalla.elegir(inicio, 6);
		return Pantalla.siguiente(inicio, Configuracion.class);
	}

	private void posicion(double latitud, double longitud) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitud);
		fix.setLongitude(longitud);
		fix.setTime(System.currentTimeMillis());
		gps.simulateLocation(fix);
		// A short idle lets location callbacks and work posted to the main thread run.
		Pantalla.esperar();
	}

	@Test
	public void elHemisferioSurYElLugarEscritoSeGuardanYLasListasMuestranSusMeses() {
		// Id 3, month 5; under the north the row reads Mayo, and once the hemisphere is sur the
		// same row must contain Diciembre.
		new DatosSiembrasUsuarios(inicio, "Siembras", null, 2).insertarRegistro(3, 5, "Tomate", "Hortícolas", "Trasplante", "http://datos-siembra.example/fotos/tomate.png", "Plantas", "");
		ActivityController<Configuracion> configuracion = abrirConfiguracion();
		// With nothing saved the northern button starts checked.
		assertEquals(R.id.hNorte, ((RadioGroup) configuracion.get().findViewById(R.id.radioHemisferios)).getCheckedRadioButtonId());
		((RadioGroup) configuracion.get().findViewById(R.id.radioHemisferios)).check(R.id.hSur);
		((EditText) configuracion.get().findViewById(R.id.ubicacion)).setText("Alicante");
		// Values are asserted only after pause, stop and destroy, so saving has to happen
		// somewhere in that sequence.
		configuracion.pause().stop().destroy();
		assertEquals("sur", config.getString("hemisferio", ""));
		assertEquals("Alicante", config.getString("nombreCiudad", ""));
		// No location listener may remain once the screen is destroyed.
		assertTrue(gps.getLocationUpdateListeners().isEmpty());

		Pantalla.elegir(inicio, 3);
		assertTrue(Pantalla.fila((ListView) inicio.findViewById(R.id.lista_usuarios), 0).contains("Diciembre"));
	}

	@Test
	public void sinLugarGuardadoElGpsPoneElLugarMasCercanoYSeGuarda() throws Exception {
		config.edit().putString("hemisferio", "sur").commit();
		ActivityController<Configuracion> configuracion = abrirConfiguracion();
		assertEquals(R.id.hSur, ((RadioGroup) configuracion.get().findViewById(R.id.radioHemisferios)).getCheckedRadioButtonId());
		// The stub server resolves 39.48, -0.36 to "Valencia, España"; the saved latitude and
		// longitude are those values as strings.
		posicion(39.48, -0.36);
		final EditText ubicacion = (EditText) configuracion.get().findViewById(R.id.ubicacion);
		// The place lookup finishes off the main thread, so the test polls for up to 15 seconds.
		Pantalla.esperarHasta(() -> ubicacion.getText().toString().equals("Valencia, España"));
		// Only paused and stopped here, so the values must already be stored by stop.
		configuracion.pause().stop();
		assertEquals("Valencia, España", config.getString("nombreCiudad", ""));
		assertEquals("39.48", config.getString("latitud", ""));
		assertEquals("-0.36", config.getString("longitud", ""));

		// Reopening from the same Inicio must show the saved place and hemisphere.
		Configuracion otraVez = abrirConfiguracion().get();
		assertEquals("Valencia, España", ((EditText) otraVez.findViewById(R.id.ubicacion)).getText().toString());
		assertEquals(R.id.hSur, ((RadioGroup) otraVez.findViewById(R.id.radioHemisferios)).getCheckedRadioButtonId());
	}

	@Test
	public void actualizarBuscaOtraVezYLejosDeTodoLugarAvisaDelError() throws Exception {
		config.edit().putString("nombreCiudad", "Madrid, España").commit();
		Configuracion configuracion = abrirConfiguracion().get();
		assertEquals("Madrid, España", ((EditText) configuracion.findViewById(R.id.ubicacion)).getText().toString());
		// With a place already saved nothing is looked up until the update button is pressed.
		configuracion.findViewById(R.id.actualizarGPS).performClick();
		assertEquals("Buscando posición GPS, no cierre la configuración", ShadowToast.getTextOfLatestToast());
		// (0, -30) matches no known place: the error toast appears and the typed name keeps the
		// saved value.
		posicion(0, -30);
		Pantalla.esperarHasta(() -> ShadowToast.showedToast("ERROR"));
		assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
		assertEquals("Madrid, España", ((EditText) configuracion.findViewById(R.id.ubicacion)).getText().toString());
	}
}
