/*
 * Drives Inicio's search by name end to end under Robolectric. buscar types a name, presses enviar
 * and waits for the list to get a new adapter or for a toast. The tests then check the rows, the
 * detail screen and its photo, and what DatosSiembrasUsuarios holds after the 'Añadir a tus
 * siembras' dialog. Each test starts from a fresh Inicio. parar stops the Servidores servers and
 * clears them, so a later Servidores.arrancar builds them again instead of returning early.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrobex.calendariosiembras.DatosRecibidos.DatosDeSiembras;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Detalles.DetallesPorNombre;
import com.belrobex.calendariosiembras.Imagenes.FullScreenImage;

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
public class PorNombreTest {

	/**
	 * The controller is kept, and not just the activity, so that a test can drive the lifecycle
	 * itself, as salirMientrasBuscaNoCierraLaAplicacion does with pause, stop and destroy.
	 */
	private ActivityController<Inicio> controlador;
	private Inicio inicio;

	@Before
	public void abrir() throws Exception {
		Pantalla.arrancarServidores();
		controlador = Robolectric.buildActivity(Inicio.class).setup();
		inicio = controlador.get();
		Pantalla.elegir(inicio, 2);
	}

	@After
	public void parar() {
		Servidores.parar();
	}

	private ListView buscar(String nombre) throws InterruptedException {
		((EditText) inicio.findViewById(R.id.textoBuscar)).setText(nombre);
		inicio.findViewById(R.id.enviar).performClick();
		final ListView lista = (ListView) inicio.findViewById(R.id.ListView_listado);
		// The wait ends when the list holds a different adapter object from this one, or once any
		// toast has been shown. An empty search leaves the adapter null and ends only through the
		// toast. shownToastCount counts every toast of the test, so a toast from an earlier step
		// would end the wait at once; that is why each test calls buscar before any toast appears.
		final Object anterior = lista.getAdapter();
		Pantalla.esperarHasta(() -> lista.getAdapter() != anterior || ShadowToast.shownToastCount() > 0);
		return lista;
	}

	/** En el dialogo "Añadir a tus siembras", elige el mes de esa posicion y Guardar. */
	private void guardarMes(int posicion) {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// The title check makes sure the latest dialog is the sowing dialog before its spinner and
		// button are used.
		assertEquals("Añadir a tus siembras", shadowOf(dialogo).getTitle().toString());
		((Spinner) dialogo.findViewById(R.id.spinnerXNombre)).setSelection(posicion);
		Pantalla.esperar();
		// Guardar stores the month at the chosen spinner position. The toast and the database are
		// read only after the following esperar.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pantalla.esperar();
	}

	private List<DatosDeSiembras> misSiembras(Activity actividad) {
		// These are the same constructor arguments VistaFlorTest uses for its check, so both tests
		// read the same stored sowings.
		return new DatosSiembrasUsuarios(actividad, "Siembras", null, 2).leerBaseDatos();
	}

	@Test
	public void unaBusquedaVaciaSeRechaza() throws Exception {
		assertEquals(null, buscar("").getAdapter());
		assertEquals("Debes introducir una búsqueda", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void salirMientrasBuscaNoCierraLaAplicacion() throws Exception {
		List<Runnable> enCurso = new ArrayList<>();
		// Each AsyncTask body is queued in enCurso instead of being run, so the search started by
		// enviar is still pending when the activity is destroyed. Running the queue afterwards
		// delivers the result to a destroyed activity, and the test passes as long as nothing
		// throws.
		ShadowPausedAsyncTask.overrideExecutor(enCurso::add);
		((EditText) inicio.findViewById(R.id.textoBuscar)).setText("Tomate");
		inicio.findViewById(R.id.enviar).performClick();
		controlador.pause().stop().destroy();
		enCurso.forEach(Runnable::run);
		Pantalla.esperar();
	}

	@Test
	public void unNombreDaUnaFilaPorPlantaConTodosSusMeses() throws Exception {
		ListView lista = buscar("TOMATE");
		// The name matches without regard to case, so TOMATE finds Tomate. Its months Febrero,
		// Marzo and Mayo are merged into a single row.
		assertEquals(1, lista.getCount());
		assertEquals("Tomate | Hortícolas | Febrero, Marzo, Mayo | Semillero, Trasplante | Semillas, Plantas | ",
				Pantalla.fila(lista, 0));
		// A search matches anywhere inside a name, so ento gives two rows.
		assertEquals(2, buscar("ento").getCount());
	}

	@Test
	public void elDetalleMuestraCadaMesYSuFotoYMarcaLaSiembraUnaVez() throws Exception {
		buscar("Lechuga").performItemClick(null, 0, 0);
		DetallesPorNombre detalles = Pantalla.siguiente(inicio, DetallesPorNombre.class).get();
		// The detail shows one block per month of the plant, here Marzo then Septiembre.
		assertEquals("- En Marzo: | - Directa | - Pude ser sembrado como:  Semillas o planta ya nacida | "
				+ "- En Septiembre: | - Directa | - Pude ser sembrado como:  Semillas o planta ya nacida | ",
				Pantalla.textos(detalles.findViewById(R.id.linearNombreDetalle)));

		detalles.findViewById(R.id.botonMarcarSiembra).performClick();
		// Spinner position 1 is the second month, Septiembre, so the record is saved with mes 9,
		// as asserted below.
		guardarMes(1);
		assertEquals("¡Has marcado Lechuga como sembrado!", ShadowToast.getTextOfLatestToast());
		// Marking the same plant again only shows the already-marked toast, and the store still
		// holds a single record.
		detalles.findViewById(R.id.botonMarcarSiembra).performClick();
		guardarMes(1);
		assertEquals("¡Ya tienes Lechuga marcado como sembrado!", ShadowToast.getTextOfLatestToast());
		List<DatosDeSiembras> guardadas = misSiembras(detalles);
		assertEquals(1, guardadas.size());
		assertEquals(7, guardadas.get(0).id);
		assertEquals(9, guardadas.get(0).mes);

		detalles.findViewById(R.id.fotoo).performClick();
		FullScreenImage foto = Pantalla.siguiente(detalles, FullScreenImage.class).get();
		// The photo URL reaches FullScreenImage in the laFoto extra.
		assertEquals("http://datos-siembra.example/fotos/lechuga.png", foto.getIntent().getStringExtra("laFoto"));
		final ImageView imagen = (ImageView) foto.findViewById(R.id.fullImage);
		// Waits until the full-screen view has a drawable, that is, until the picture at that URL
		// has been loaded.
		Pantalla.esperarHasta(() -> imagen.getDrawable() != null);
	}

	@Test
	public void anadirAMiListaDesdeLaListaGuardaElMesElegido() throws Exception {
		buscar("Pimiento");
		// Picks aMiLista from row 0's context menu, which opens the same sowing dialog as the
		// detail button.
		Pantalla.contextual(inicio, 0, R.id.aMiLista);
		guardarMes(1);
		assertEquals("¡Has marcado Pimiento como sembrado!", ShadowToast.getTextOfLatestToast());
		List<DatosDeSiembras> guardadas = misSiembras(inicio);
		assertEquals(1, guardadas.size());
		// For Pimiento, spinner position 1 stores mes 5 with modo Trasplante.
		assertEquals(5, guardadas.get(0).mes);
		assertEquals("Trasplante", guardadas.get(0).modo);
	}
}
