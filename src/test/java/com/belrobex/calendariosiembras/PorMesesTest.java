/*
 * Tests the Por meses section (menu entry 1) against the stub servers. The filtro button opens an
 * "Afina tu búsqueda" dialog with month, type and mode spinners, and its positive button starts a
 * search. The search either replaces the list adapter, reports no results in a dialog, or shows a
 * connection-error toast. The tests also cover destroying the activity mid-search and opening a
 * result's detail. They check adding a result to the user's list only once, and searching with the
 * southern hemisphere set.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrobex.calendariosiembras.Detalles.VistaFlor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import servidores.Servidores;

@RunWith(EjecutorConHttpClient.class)
public class PorMesesTest {

	private Inicio inicio;

	@Before
	public void abrir() throws Exception {
		Servidores.arrancar();
		inicio = Pantalla.abrir();
	}

	@After
	public void parar() {
		Servidores.parar();
	}

	/** Filtrar, elegir mes, tipo y modo (posiciones en sus spinners) y Buscar; devuelve la lista. */
	private ListView buscar(int mes, int tipo, int modo) throws InterruptedException {
		pedir(mes, tipo, modo);
		final ListView lista = (ListView) inicio.findViewById(R.id.ListView_listado);
		// The search counts as done when the adapter object changes, or when a toast appears for
		// the error path.
		final Object anterior = lista.getAdapter();
		Pantalla.esperarHasta(() -> lista.getAdapter() != anterior || ShadowToast.shownToastCount() > 0);
		return lista;
	}

	private void pedir(int mes, int tipo, int modo) {
		Pantalla.elegir(inicio, 1);
		inicio.findViewById(R.id.filtro).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialogo.findViewById(R.id.SpinnerMesInsertar)).setSelection(mes);
		((Spinner) dialogo.findViewById(R.id.SpinnerTipoInsertar)).setSelection(tipo);
		// Choosing a type refills the mode spinner, so the looper must idle before the mode
		// position is set against the new list.
		Pantalla.esperar();
		((Spinner) dialogo.findViewById(R.id.SpinnerSiembraInsertar)).setSelection(modo);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private String elegido(int id) {
		return ((TextView) inicio.findViewById(id)).getText().toString();
	}

	@Test
	public void elTipoCambiaLosModosYBuscarListaLoElegido() throws Exception {
		Pantalla.elegir(inicio, 1);
		inicio.findViewById(R.id.filtro).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Afina tu búsqueda", shadowOf(dialogo).getTitle().toString());
		Spinner tipo = (Spinner) dialogo.findViewById(R.id.SpinnerTipoInsertar);
		Spinner modo = (Spinner) dialogo.findViewById(R.id.SpinnerSiembraInsertar);
		tipo.setSelection(0);
		Pantalla.esperar();
		// Type 0 offers three modes, while type 2 has "Bulbo" at position 3.
		assertEquals(3, modo.getAdapter().getCount());
		tipo.setSelection(2);
		Pantalla.esperar();
		assertEquals("Bulbo", modo.getAdapter().getItem(3));
		dialogo.dismiss();

		// Positions 4, 2, 3 show as Abril, Flores, Bulbo in the labels above the list.
		ListView lista = buscar(4, 2, 3);
		assertEquals("Abril | Flores | Bulbo", elegido(R.id.mesElegido) + " | " + elegido(R.id.tipoElegido) + " | " + elegido(R.id.modoElegido));
		assertEquals(1, lista.getCount());
		// The planting-mode cell holds a single space, giving the "  | " before the end.
		assertEquals("Dalia | Flores | Abril | Bulbo |   | ", Pantalla.fila(lista, 0));
	}

	@Test
	public void todosVaDeEneroADiciembre() throws Exception {
		// With month position 0 the ten rows come back ordered by month, Febrero first and Octubre
		// at index 8.
		ListView lista = buscar(0, 1, 1);
		assertEquals(10, lista.getCount());
		assertEquals("Tomate | Hortícolas | Febrero | Semillero | Semillas | ", Pantalla.fila(lista, 0));
		assertEquals("Haba | Hortícolas | Octubre | Directa | Semillas | ", Pantalla.fila(lista, 8));
	}

	@Test
	public void sinResultadosLoDice() throws Exception {
		// No match leaves an empty list plus a dialog with the message.
		assertEquals(0, buscar(1, 0, 0).getCount());
		assertEquals("No se han encontrado resultados",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void conElServidorCaidoReintentaYDaErrorDeConexion() throws Exception {
		// Servers are stopped first, so buscar only returns once the error toast appears.
		Servidores.parar();
		buscar(4, 0, 0);
		assertEquals("Error de conexión", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void salirMientrasBuscaNoCierraLaAplicacion() {
		ActivityController<Inicio> controlador = Robolectric.buildActivity(Inicio.class).setup();
		inicio = controlador.get();
		List<Runnable> enCurso = new ArrayList<>();
		// AsyncTask bodies are collected instead of run, then run after the activity is destroyed;
		// the test passes if that throws nothing.
		ShadowPausedAsyncTask.overrideExecutor(enCurso::add);
		pedir(4, 2, 3);
		Pantalla.esperar();
		controlador.pause().stop().destroy();
		enCurso.forEach(Runnable::run);
		Pantalla.esperar();
	}

	@Test
	public void unaSiembraDeLaListaSeVeYSeAnadeUnaVez() throws Exception {
		ListView lista = buscar(4, 2, 3);
		lista.performItemClick(null, 0, 0);
		// Dalia, the only result, carries id 19.
		assertEquals(19, Pantalla.siguiente(inicio, VistaFlor.class).get().getIntent().getBundleExtra("valores").getInt("id"));
		Pantalla.contextual(inicio, 0, R.id.aMiLista);
		assertEquals("¡Has marcado Dalia como sembrado!", ShadowToast.getTextOfLatestToast());
		// A second add of the same sowing gives the "Ya tienes" toast instead of a second entry.
		Pantalla.contextual(inicio, 0, R.id.aMiLista);
		assertEquals("¡Ya tienes Dalia marcado como sembrado!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void enElSurPideLosMesesDelSur() throws Exception {
		// Written before pedir opens the section, so the search runs with sur set.
		inicio.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("hemisferio", "sur").commit();
		// Month position 12 with sur yields two rows, each shown with Diciembre.
		ListView lista = buscar(12, 0, 0);
		assertEquals(2, lista.getCount());
		assertEquals("Tomate | Hortícolas | Diciembre | Trasplante | Plantas | ", Pantalla.fila(lista, 0));
		assertEquals("Pimiento | Hortícolas | Diciembre | Trasplante | Plantas | ", Pantalla.fila(lista, 1));
	}
}
