/*
 * Walks menu entries 1 to 5 and then 0, checking after each that the fragment in
 * android.R.id.content has the expected class. Entry 6 must start Configuracion as the next
 * activity.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertTrue;

import com.belrobex.calendariosiembras.SiembrasUsuario.SiembrasUsuario;
import com.belrobex.calendariosiembras.configuracion.Configuracion;
import com.belrobex.calendariosiembras.labores.Labores_Huerto;
import com.belrobex.calendariosiembras.labores.Labores_Jardin;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EjecutorConHttpClient.class)
public class NavegacionTest {

	@Test
	public void cadaEntradaDelMenuMuestraSuSeccion() {
		Inicio inicio = Pantalla.abrir();
		Class<?>[] secciones = {PorMeses.class, PorNombre.class, SiembrasUsuario.class, Labores_Huerto.class,
				Labores_Jardin.class, PPrincipal.class};
		// Ending on 0 checks that PPrincipal can replace another section, not only appear at
		// start.
		int[] entradas = {1, 2, 3, 4, 5, 0};
		for (int i = 0; i < secciones.length; i++) {
			Pantalla.elegir(inicio, entradas[i]);
			assertTrue(secciones[i].isInstance(inicio.getSupportFragmentManager().findFragmentById(android.R.id.content)));
		}
		Pantalla.elegir(inicio, 6);
		Pantalla.siguiente(inicio, Configuracion.class);
	}
}
