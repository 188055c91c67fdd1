/*
 * Hosts the app's sections. On a fresh start it places PPrincipal in the content area. It builds
 * an options menu whose item ids are the positions in SECCIONES and maps each chosen id to an
 * action. Most ids swap a fragment into android.R.id.content, replacing whichever section was
 * there. Configuración and the add-sowing id start separate activities instead. Any other id goes
 * to the superclass.
 */
package com.belrobex.calendariosiembras;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.belrobex.calendariosiembras.SiembrasUsuario.InsertarDatos;
import com.belrobex.calendariosiembras.SiembrasUsuario.SiembrasUsuario;
import com.belrobex.calendariosiembras.configuracion.Configuracion;
import com.belrobex.calendariosiembras.labores.Labores_Huerto;
import com.belrobex.calendariosiembras.labores.Labores_Jardin;

/**
 * Actividad de inicio: muestra PPrincipal al abrir la aplicacion, y cada seccion desde el menu
 * de opciones (el id de cada entrada es su posicion en SECCIONES).
 */
public class Inicio extends FragmentActivity {

	/**
	 * Order is load-bearing: the id of each entry is its index, and both the switch below and the
	 * tests pick sections by that index, so inserting a title shifts every later section.
	 */
	private static final String[] SECCIONES = {"Inicio", "Por meses", "Por nombre", "Mis siembras",
			"Labores del huerto", "Labores del jardín", "Configuración"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start; after recreation the fragment manager restores the shown section,
		// and adding PPrincipal again would replace it.
		if (savedInstanceState == null) mostrar(new PPrincipal());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id and order both equal the index, so for example "Configuración" gets id 6 and is
		// listed last.
		for (int i = 0; i < SECCIONES.length; i++) menu.add(Menu.NONE, i, i, SECCIONES[i]);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: mostrar(new PPrincipal()); break;
		case 1: mostrar(new PorMeses()); break;
		case 2: mostrar(new PorNombre()); break;
		case 3: mostrar(new SiembrasUsuario()); break;
		case 4: mostrar(new Labores_Huerto()); break;
		case 5: mostrar(new Labores_Jardin()); break;
		case 6: startActivity(new Intent(this, Configuracion.class)); break;
		// This id is not added by the loop in onCreateOptionsMenu; it only arrives here when
		// something else that builds the same options menu adds it.
		case R.id.anadirSiembra: startActivity(new Intent(this, InsertarDatos.class)); break;
		default: return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * replace drops whatever fragment held the content container; commit only schedules the
	 * transaction, which is why the tests idle the main looper after choosing a section.
	 */
	private void mostrar(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
