/*
 * Opens the huerto section (entry 4) and the jardín section (entry 5), picks a month in each
 * spinner by position and presses its button. It then compares the heading and every text in the
 * section layout with the matching string-array resource. Positions are zero-based, as the
 * asserted headings show: 2 is Marzo, 11 Diciembre, 0 Enero. A stop, restart and resume cycle must
 * leave one child in anuncioLaboresHuerto.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(EjecutorConHttpClient.class)
public class LaboresTest {

	@Test
	public void elHuertoListaLasLaboresDelMesElegido() {
		ActivityController<Inicio> controlador = Robolectric.buildActivity(Inicio.class).setup();
		Inicio inicio = controlador.get();
		Pantalla.elegir(inicio, 4);
		verLabores(inicio, R.id.SpinnerHuerto, R.id.enviarHuerto, 2);
		assertEquals("Labores en el Huerto en Marzo", texto(inicio, R.id.tVlaboresMasMesHuerto));
		// Both sides use the " | "-terminated form, so this holds only if the layout shows exactly
		// the array's texts in order.
		assertEquals(lista(inicio, R.array.huertoMarzo), Pantalla.textos(inicio.findViewById(R.id.LayoutHuerto)));
		verLabores(inicio, R.id.SpinnerHuerto, R.id.enviarHuerto, 9);
		// A second month must replace the earlier list, not append to it.
		assertEquals(lista(inicio, R.array.huertoOctubre), Pantalla.textos(inicio.findViewById(R.id.LayoutHuerto)));
		controlador.pause().stop().restart().resume();
		// Restarting and resuming must not add a second child to the container.
		assertEquals(1, ((ViewGroup) inicio.findViewById(R.id.anuncioLaboresHuerto)).getChildCount());
	}

	@Test
	public void elJardinListaLasLaboresDelMesElegido() {
		Inicio inicio = Pantalla.abrir();
		Pantalla.elegir(inicio, 5);
		verLabores(inicio, R.id.SpinnerJardin, R.id.enviarJardin, 11);
		// The jardín heading uses the same view id as the huerto heading.
		assertEquals("Labores en el jardín en Diciembre", texto(inicio, R.id.tVlaboresMasMesHuerto));
		verLabores(inicio, R.id.SpinnerJardin, R.id.enviarJardin, 0);
		assertEquals("Labores en el jardín en Enero", texto(inicio, R.id.tVlaboresMasMesHuerto));
		assertEquals(lista(inicio, R.array.jardinEnero), Pantalla.textos(inicio.findViewById(R.id.LayoutJardin)));
		// Pins one known entry of the January array, so an emptied or swapped resource is noticed.
		assertTrue(lista(inicio, R.array.jardinEnero).contains("Podar rosales"));
	}

	private static void verLabores(Inicio inicio, int spinner, int boton, int mes) {
		((Spinner) inicio.findViewById(spinner)).setSelection(mes);
		inicio.findViewById(boton).performClick();
	}

	private static String texto(Inicio inicio, int id) {
		return ((TextView) inicio.findViewById(id)).getText().toString();
	}

	private static String lista(Inicio inicio, int array) {
		// The trailing " | " mirrors Pantalla.textos, which appends it after every text.
		return String.join(" | ", inicio.getResources().getStringArray(array)) + " | ";
	}
}
