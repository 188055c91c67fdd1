/*
 * Covers the Mis siembras section (menu entry 3), whose rows live in the DatosSiembrasUsuarios
 * store. Each test starts with two rows written straight to the store: Tomate with id 3 and
 * Tulipán with id 16. The tests check row texts and opening a detail, and the context menu's
 * detail and delete actions. They check adding through InsertarDatos with its note and photo. They
 * check that ids stay distinct when the new-id counter is reset, and that nothing is saved without
 * a name.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrobex.calendariosiembras.DatosRecibidos.DatosDeSiembras;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Detalles.VistaFlor;
import com.belrobex.calendariosiembras.Imagenes.FullScreenImage;
import com.belrobex.calendariosiembras.SiembrasUsuario.InsertarDatos;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servidores.Servidores;

@RunWith(EjecutorConHttpClient.class)
public class MisSiembrasTest {

	private ActivityController<Inicio> controlador;
	private Inicio inicio;
	private DatosSiembrasUsuarios dsu;

	@Before
	public void conDosSiembras() throws Exception {
		// Starts the stubs with a fresh Picasso, since these tests load photos.
		Pantalla.arrancarServidores();
		controlador = Robolectric.buildActivity(Inicio.class).setup();
		inicio = controlador.get();
		dsu = new DatosSiembrasUsuarios(inicio, "Siembras", null, 2);
		// The first two arguments are the id (3, seen again in the detail bundle and
		// comprobarLoTengo) and the month (5, shown as Mayo).
		dsu.insertarRegistro(3, 5, "Tomate", "Hortícolas", "Trasplante", "http://datos-siembra.example/fotos/tomate.png", "Plantas", "");
		dsu.insertarRegistro(16, 10, "Tulipán", "Flores", "Bulbo", "http://datos-siembra.example/fotos/tulipan.png", "ninguna", "");
		// Rows are written before the section opens, so its first read already contains both.
		Pantalla.elegir(inicio, 3);
	}

	@After
	public void parar() {
		Servidores.parar();
	}

	@Test
	public void listaLasSiembrasYUnClicAbreSuDetalle() {
		ListView lista = (ListView) inicio.findViewById(R.id.lista_usuarios);
		assertEquals(2, lista.getCount());
		// Row texts come in layout order: name, type, month, mode, planting mode.
		assertEquals("Tomate | Hortícolas | Mayo | Trasplante | Plantas | ", Pantalla.fila(lista, 0));
		// Row 1 is Tulipán, so the detail screen receives id 16 in its "valores" bundle.
		lista.performItemClick(null, 1, 1);
		Bundle valores = Pantalla.siguiente(inicio, VistaFlor.class).get().getIntent().getBundleExtra("valores");
		assertEquals(16, valores.getInt("id"));
		assertEquals("Tulipán", valores.getString("nombre"));
	}

	@Test
	public void elMenuContextualVeDetallesYBorra() {
		// contextual hands the activity an AdapterContextMenuInfo for row 0, as a long press on
		// that row would.
		Pantalla.contextual(inicio, 0, R.id.verDetallesLista);
		assertEquals(3, Pantalla.siguiente(inicio, VistaFlor.class).get().getIntent().getBundleExtra("valores").getInt("id"));
		Pantalla.contextual(inicio, 0, R.id.borrarLista);
		ListView lista = (ListView) inicio.findViewById(R.id.lista_usuarios);
		assertEquals(1, lista.getCount());
		assertTrue(Pantalla.fila(lista, 0).startsWith("Tulipán"));
		// Deleting row 0 removes Tomate from the list and from the store, where comprobarLoTengo
		// now answers -1.
		assertEquals(-1, dsu.comprobarLoTengo(3));
	}

	/** Desde Mis siembras, "Añadir siembra": rellena el formulario, Guardar y vuelve a la lista. */
	private void anadir(String nombre, String nota) {
		// The id is chosen on the menu as the activity and its fragments build it; Inicio routes
		// it to InsertarDatos.
		Pantalla.elegir(inicio, R.id.anadirSiembra);
		// Inicio is paused and stopped as when a screen opens on top; the later restart and resume
		// let the section show the new row.
		controlador.pause().stop();
		InsertarDatos insertar = Pantalla.siguiente(inicio, InsertarDatos.class).get();
		((EditText) insertar.findViewById(R.id.nombreInsertar)).setText(nombre);
		((Spinner) insertar.findViewById(R.id.SpinnerMesInsertar)).setSelection(3);
		((EditText) insertar.findViewById(R.id.NotasInsertar)).setText(nota);
		insertar.findViewById(R.id.botonGuardarInsertar).performClick();
		// Finishing means the form saved and closed itself.
		assertTrue(insertar.isFinishing());
		assertEquals("¡Has introducido " + nombre + " correctamente!", ShadowToast.getTextOfLatestToast());
		controlador.restart().resume();
	}

	@Test
	public void anadirUnaSiembraLaGuardaConSuNotaYMuestraSuFoto() throws Exception {
		anadir("Albahaca", "En maceta al sol");
		ListView lista = (ListView) inicio.findViewById(R.id.lista_usuarios);
		assertEquals(3, lista.getCount());
		assertEquals(1, ((ViewGroup) inicio.findViewById(R.id.AnuncioMisSiembras)).getChildCount());
		// Type and mode were never chosen in the form, yet the new row reads Hortícolas and
		// Semillero.
		assertTrue(Pantalla.fila(lista, 2).contains("Albahaca | Hortícolas | Abril | Semillero"));
		// The note is looked up through the id of the third stored row, the one just added.
		assertEquals("En maceta al sol", dsu.obtenerNota(dsu.leerBaseDatos().get(2).id));

		lista.performItemClick(null, 2, 2);
		VistaFlor vista = Pantalla.siguiente(inicio, VistaFlor.class).get();
		final ImageView foto = (ImageView) vista.findViewById(R.id.foto);
		// The photo arrives asynchronously from the stub server, so the test waits for a drawable.
		Pantalla.esperarHasta(() -> foto.getDrawable() != null);
		foto.performClick();
		// Clicking the photo must open FullScreenImage, which loads the picture again.
		final ImageView grande = (ImageView) Pantalla.siguiente(vista, FullScreenImage.class).get().findViewById(R.id.fullImage);
		Pantalla.esperarHasta(() -> grande.getDrawable() != null);
	}

	@Test
	public void trasVolverAAbrirLaAplicacionUnaSiembraNuevaNoPisaLaAnterior() throws Exception {
		// IDNUEVO is private and static, so reflection resets it; setting 1000 before each add
		// makes the counter start over, as the test name describes.
		Field idNuevo = InsertarDatos.class.getDeclaredField("IDNUEVO");
		idNuevo.setAccessible(true);
		idNuevo.setInt(null, 1000);
		anadir("Albahaca", "En maceta al sol");
		idNuevo.setInt(null, 1000);
		anadir("Perejil", "Regar poco");
		List<DatosDeSiembras> guardadas = dsu.leerBaseDatos();
		// Two setup rows plus the two added.
		assertEquals(4, guardadas.size());
		// Distinct ids and separate notes show neither insert overwrote the other.
		assertNotEquals(guardadas.get(2).id, guardadas.get(3).id);
		assertEquals("En maceta al sol", dsu.obtenerNota(guardadas.get(2).id));
		assertEquals("Regar poco", dsu.obtenerNota(guardadas.get(3).id));
	}

	@Test
	public void sinNombreNoSeGuardaNada() {
		Pantalla.elegir(inicio, R.id.anadirSiembra);
		InsertarDatos insertar = Pantalla.siguiente(inicio, InsertarDatos.class).get();
		insertar.findViewById(R.id.botonGuardarInsertar).performClick();
		// The form stays open and shows a toast naming the missing fields.
		assertFalse(insertar.isFinishing());
		assertEquals("Introduce al menos un mes y un nombre", ShadowToast.getTextOfLatestToast());
		// Only the two setup rows remain.
		assertEquals(2, dsu.leerBaseDatos().size());
	}
}
