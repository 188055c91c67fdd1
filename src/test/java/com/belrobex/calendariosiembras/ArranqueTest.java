/*
 * Starts Inicio under Robolectric with native graphics and checks the first screen. It verifies
 * the month name and the zero-padded day of the device clock, and checks the app name's font by
 * comparing measured text widths. It then draws the whole window into a bitmap saved as PNG and
 * prints every visible text.
 */
package com.belrobex.calendariosiembras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrobex.calendariosiembras.auxiliares.AyudaMeses;

import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * El arranque de la aplicacion (la orden de inicio del README): la actividad de inicio muestra
 * PPrincipal; guarda la captura en target/pantalla-inicio.png e imprime los textos de la pantalla.
 */
@RunWith(EjecutorConHttpClient.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueTest {

	@Test
	public void muestraElMesYElDiaDeHoyConElNombreEnWolfganger() throws Exception {
		// setup runs create, start, resume and makes the activity visible, so the PPrincipal views
		// can be looked up directly.
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		Calendar hoy = Calendar.getInstance();
		TextView nombreApp = (TextView) inicio.findViewById(R.id.nombreApp);
		// Calendar.MONTH is zero-based while AyudaMeses takes the month counted from one, hence
		// the + 1.
		assertEquals(AyudaMeses.mesIntAString(hoy.get(Calendar.MONTH) + 1),
				((TextView) inicio.findViewById(R.id.textoMes)).getText().toString());
		// Zero-padded to two digits, so the 5th must read "05".
		assertEquals(String.format("%02d", hoy.get(Calendar.DAY_OF_MONTH)),
				((TextView) inicio.findViewById(R.id.textoDia)).getText().toString());
		// Both paints copy the TextView's own paint, so size and style match and only the typeface
		// can change the measured width.
		Paint wolfganger = new Paint(nombreApp.getPaint());
		wolfganger.setTypeface(Typeface.createFromAsset(inicio.getAssets(), "fonts/Wolfganger.otf"));
		Paint normal = new Paint(nombreApp.getPaint());
		normal.setTypeface(Typeface.DEFAULT);
		String nombre = nombreApp.getText().toString();
		assertEquals(wolfganger.measureText(nombre), nombreApp.getPaint().measureText(nombre), 0.01f);
		// Guards the first check: if both typefaces measured the same, the equality above would
		// also hold with the default font.
		assertNotEquals(normal.measureText(nombre), nombreApp.getPaint().measureText(nombre), 0.01f);

		View pantalla = inicio.getWindow().getDecorView();
		// The decor view must already be laid out; a zero width or height would make createBitmap
		// throw.
		Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(captura));
		// The path is relative to the working directory, so the target folder must exist or the
		// stream cannot be opened.
		try (FileOutputStream png = new FileOutputStream("target/pantalla-inicio.png")) {
			captura.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		imprimirTextos(pantalla);
	}

	private static void imprimirTextos(View vista) {
		// isShown also rejects views under a hidden parent; texts print depth-first in layout
		// order.
		if (vista instanceof TextView && vista.isShown()) System.out.println(((TextView) vista).getText());
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) imprimirTextos(((ViewGroup) vista).getChildAt(i));
		}
	}
}
