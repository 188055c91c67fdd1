/*
 * Shows one image filling the screen: reads the "laFoto" string extra from the launching intent
 * and has Picasso load it into the fullImage view, fitted and center-cropped.
 */
package com.belrobex.calendariosiembras.Imagenes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.belrobex.calendariosiembras.R;
import com.squareup.picasso.Picasso;

@SuppressWarnings("deprecation")
public class FullScreenImage extends Activity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Pone en modo pantalla completa
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // Window features must be requested before setContentView below, or Android throws;
            // the overlay feature lets the content draw under the action bar, which is then
            // hidden.
            getWindow().requestFeature( Window.FEATURE_ACTION_BAR_OVERLAY);
            getActionBar().hide();
    }
		
		setContentView(R.layout.full_screen_image);
		
		//Recibir intent
		Intent i = getIntent();
		
		//Obteer String imagen
		stringFoto = i.getStringExtra("laFoto");
		
		//Imagen
		imagenFull = (ImageView)findViewById(R.id.fullImage);
		
		//Poner la imagen
		Picasso.with(this).load(stringFoto)
		.fit()
		.centerCrop()
		.into(imagenFull);
		
	}
	
	private String stringFoto;
	private ImageView imagenFull;
}
