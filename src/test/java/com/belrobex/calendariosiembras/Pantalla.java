package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import servidores.Servidores;

/** Lo que hace el usuario en las pruebas: abrir la aplicacion, elegir en los menus, esperar. */
final class Pantalla {

	private Pantalla() {
	}

	/** Arranca los servidores de stubs/ con un Picasso nuevo. */
	static void arrancarServidores() throws Exception {
		// Robolectric ends the background threads of earlier tests, Picasso's dispatcher among them
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
		Servidores.arrancar();
	}

	static Inicio abrir() {
		return Robolectric.buildActivity(Inicio.class).setup().get();
	}

	/** Elige una entrada del menu de opciones tal como lo construyen la actividad y sus fragments. */
	static void elegir(Activity actividad, int id) {
		RoboMenu menu = new RoboMenu(actividad);
		actividad.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		actividad.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		esperar();
	}

	/** Elige una entrada del menu contextual de la fila de la lista. */
	static void contextual(Activity actividad, int fila, int id) {
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, fila, fila);
		actividad.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		esperar();
	}

	/** Abre la actividad que la anterior ha pedido abrir, encima de ella en la misma tarea. */
	static <T extends Activity> ActivityController<T> siguiente(Activity actividad, Class<T> clase) {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		ActivityController<T> abierta = Robolectric.buildActivity(clase, intent).setup();
		shadowOf(abierta.get()).setIsTaskRoot(false);
		return abierta;
	}

	static void esperar() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void esperarHasta(BooleanSupplier condicion) throws InterruptedException {
		long limite = System.currentTimeMillis() + 15000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) throw new AssertionError("la pantalla no cambia");
			esperar();
			Thread.sleep(20);
		}
	}

	/** Los textos de una vista y de las que contiene, separados por " | ". */
	static String textos(View vista) {
		StringBuilder textos = new StringBuilder();
		if (vista instanceof TextView) textos.append(((TextView) vista).getText()).append(" | ");
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) textos.append(textos(((ViewGroup) vista).getChildAt(i)));
		}
		return textos.toString();
	}

	/** Los textos de la fila de la lista, como los pinta su adaptador. */
	static String fila(ListView lista, int fila) {
		return textos(lista.getAdapter().getView(fila, null, lista));
	}
}
