/*
 * Checks VistaFlor, the detail view reached from PorMeses, with a Lechuga record built by hand and
 * handed to PorMeses.enviarDetalles, so no search is made. The tests follow 'Lo siembro' through
 * to the stored record and its note, and check that reopening the record shows both again. They
 * also check that the photo opens FullScreenImage with the record's url.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrobex.calendariosiembras.DatosRecibidos.DatosDeSiembras;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Detalles.VistaFlor;
import com.belrobex.calendariosiembras.Imagenes.FullScreenImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(EjecutorConHttpClient.class)
public class VistaFlorTest {

	private Inicio inicio;
	/**
	 * The record uses the same id 7 and mes 9 that PorNombreTest saves for Lechuga; the view shows
	 * mes 9 as Septiembre.
	 */
	private DatosDeSiembras lechuga = new DatosDeSiembras();

	@Before
	public void lechugaDeLaListaPorMeses() {
		inicio = Pantalla.abrir();
		Pantalla.elegir(inicio, 1);
		lechuga.id = 7;
		lechuga.mes = 9;
		lechuga.nombre = "Lechuga";
		lechuga.tipo = "Hortícolas";
		lechuga.modo = "Directa";
		lechuga.url = "http://datos-siembra.example/fotos/lechuga.png";
		// The view shows Mixtas as 'Pueden ser semillas o planta ya nacida'.
		lechuga.modoPlantacion = "Mixtas";
	}

	private VistaFlor abrirLechuga() {
		((PorMeses) inicio.getSupportFragmentManager().findFragmentById(android.R.id.content)).enviarDetalles(lechuga);
		return Pantalla.siguiente(inicio, VistaFlor.class).get();
	}

	@Test
	public void loSiembroGuardaLaSiembraYSuNota() {
		VistaFlor vista = abrirLechuga();
		assertTrue(Pantalla.textos((View) vista.findViewById(R.id.nombre).getParent())
				.contains("Lechuga | Septiembre | Hortícolas | Directa | Pueden ser semillas o planta ya nacida | Lo siembro | "));
		// The notes table stays hidden until the plant is marked as sown.
		assertEquals(View.INVISIBLE, vista.findViewById(R.id.tablaNotas).getVisibility());
		vista.findViewById(R.id.loSiembro).performClick();
		assertEquals("✔Sembrado", ((Button) vista.findViewById(R.id.loSiembro)).getText().toString());
		assertEquals(View.VISIBLE, vista.findViewById(R.id.tablaNotas).getVisibility());
		// comprobarLoTengo answers the id, 7, once the record is stored.
		assertEquals(7, new DatosSiembrasUsuarios(vista, "Siembras", null, 2).comprobarLoTengo(7));

		vista.findViewById(R.id.guardarNotas).performClick();
		// An empty note is refused with a toast.
		assertEquals("Escribe una nota antes de guardar", ShadowToast.getTextOfLatestToast());
		((EditText) vista.findViewById(R.id.editarNota)).setText("Regar cada dos días");
		vista.findViewById(R.id.guardarNotas).performClick();
		assertEquals("Siembra editada correctamente", ShadowToast.getTextOfLatestToast());

		// Opening the record again shows the sown label and the note read back from storage.
		VistaFlor otraVez = abrirLechuga();
		assertEquals("✔Sembrado", ((TextView) otraVez.findViewById(R.id.loSiembro)).getText().toString());
		assertEquals("Regar cada dos días", ((EditText) otraVez.findViewById(R.id.editarNota)).getText().toString());
	}

	@Test
	public void laFotoSeAbreAPantallaCompleta() {
		VistaFlor vista = abrirLechuga();
		vista.findViewById(R.id.foto).performClick();
		assertEquals(lechuga.url, Pantalla.siguiente(vista, FullScreenImage.class).get().getIntent().getStringExtra("laFoto"));
	}
}
