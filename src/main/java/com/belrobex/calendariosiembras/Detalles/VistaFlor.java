/*
 * Shows one sowing entry, passed as the Bundle extra "valores" with a single id and mes, and lets
 * the user mark it as sown and keep a note for it. onCreate asks DatosSiembrasUsuarios whether the
 * id is already stored. If it is, estaSembrado disables the mark button, shows the note rows and
 * loads the saved note. Otherwise the mark button gets a listener that inserts the row, sets
 * idBBDD and then calls estaSembrado. Saving a note updates NOTAS for idBBDD, so that field links
 * the stored row to both the note display and the note edits.
 */
package com.belrobex.calendariosiembras.Detalles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Imagenes.FullScreenImage;
import com.belrobex.calendariosiembras.R;
import com.belrobex.calendariosiembras.auxiliares.AyudaMeses;
import com.squareup.picasso.Picasso;

public class VistaFlor extends Activity implements View.OnClickListener{

	private TextView nombre;
	private TextView mes;
	private TextView tipo;
	private TextView modo;
	private TextView modoPlantacionDetalles;
	private Button loSiembro;
	private Button botonGuardar;
	private ImageView imagen;
	private Bundle datos;
	//PARA LAS NOTAS
	private TableRow notas;
	private TableRow guardar;
	private EditText textoNota;
	//url de la foto, hemisferio e id en la BBDD
	private String urlFoto;
	private String hemisferio;
	/**
	 * Holds the stored id, or -1 when comprobarLoTengo finds no row. Notes are read and written
	 * under this value.
	 */
	private int idBBDD;
	//base datos
	private DatosSiembrasUsuarios dsu;
	//preferences -> cogemos el hemisferio
	private SharedPreferences sp;
	//anuncios
	private AdView adView;
	//para GA
	private Tracker tracker;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vista_flor);
		tracker =EasyTracker.getInstance(this);
		if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
			getActionBar().setHomeButtonEnabled(true);

		}
		//anuncios
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutAnuncioDetalles);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Uses the same database name and version as DetallesPorNombre, so rows marked there are
		// found here.
		dsu = new DatosSiembrasUsuarios(this, "Siembras", null, 2);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE); 
		hemisferio = sp.getString("hemisferio", "norte");
		datos = getIntent().getBundleExtra("valores");
		nombre = (TextView) findViewById(R.id.nombre);
		mes = (TextView) findViewById(R.id.nombreApp);
		tipo=(TextView) findViewById(R.id.tipo);
		modo=(TextView) findViewById(R.id.modo);
		loSiembro=(Button)findViewById(R.id.loSiembro);
		modoPlantacionDetalles = (TextView) findViewById(R.id.modoPlantacionDetalles);
		imagen = (ImageView)findViewById(R.id.foto);
		//PARA LAS NOTAS
		notas = (TableRow)findViewById(R.id.tablaNotas);
		guardar = (TableRow)findViewById(R.id.tablaGuardar);
		textoNota = (EditText)findViewById(R.id.editarNota);
		botonGuardar = (Button)findViewById(R.id.guardarNotas);
		// The note rows stay hidden until estaSembrado runs. INVISIBLE keeps their layout space,
		// whereas GONE would remove it.
		notas.setVisibility(View.INVISIBLE);
		guardar.setVisibility(View.INVISIBLE);
		//datos de la BBDD
		
		//SI EN LA BBDD NO ESTÁ ESTE ID, DEVUELVE -1 que nunca va a ser igual a datos.getInt("id")
		idBBDD = dsu.comprobarLoTengo(datos.getInt("id"));
		imagen.setOnClickListener(this);
		botonGuardar.setOnClickListener(this);

	
		// When the id is already stored, no click listener is set on loSiembro. estaSembrado also
		// makes the button unclickable.
		if(datos.getInt("id")!=idBBDD)
			loSiembro.setOnClickListener(this);
		else{
			estaSembrado();
		}
		nombre.setText(datos.getString("nombre"));
		if(hemisferio.equals("norte"))
			mes.setText(AyudaMeses.mesIntAString(datos.getInt("mes")));
		else
			mes.setText(AyudaMeses.mesIntAStringHSur(datos.getInt("mes")));
		tipo.setText(datos.getString("tipo"));
		modo.setText(datos.getString("modo"));
		urlFoto = datos.getString("url");
		// Must run after modo.setText, because for "ninguna" modoPlantacionElegido returns the
		// modo TextView's text. Called earlier, it would return an empty string.
		modoPlantacionDetalles.setText(modoPlantacionElegido(datos.getString("modoPlantacion")));
		//Ponemos la foto fit() ajusta pero hace scroom in al centro CenterCrop para que no se quede en blanco
		Picasso.with(this)
		.load(urlFoto)
		.fit().centerCrop()
		.into(imagen);
		
	
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.foto){
			Intent	i = new Intent(this,FullScreenImage.class);
			i.putExtra("laFoto", urlFoto);
			startActivity(i);
		}else if(v.getId()==R.id.loSiembro){
			// Inserts the entry with an empty note, so estaSembrado then loads "" into the note
			// field.
			dsu.insertarRegistro(datos.getInt("id"),datos.getInt("mes"), datos.getString("nombre"),
					datos.getString("tipo"), datos.getString("modo"), datos.getString("url"), datos.getString("modoPlantacion"), "");
			Toast.makeText(this, "¡Has marcado "+datos.getString("nombre")+" como sembrado!", Toast.LENGTH_SHORT).show();
			// Set before calling estaSembrado, which loads the note by idBBDD, and before any note
			// save, which updates by it.
			idBBDD = datos.getInt("id");
			estaSembrado();
		}else if(v.getId()==R.id.guardarNotas){
			// An empty note is refused, so this button cannot clear a saved note.
			if(textoNota.getText().toString().length()>0){
				dsu.actualizarElemento(idBBDD, textoNota.getText().toString());
				Toast.makeText(this, "Siembra editada correctamente", Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(this, "Escribe una nota antes de guardar", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public String modoPlantacionElegido(String modoPlant){
		if(modoPlant.equals("Mixtas"))
			modoPlant="Pueden ser semillas o planta ya nacida";
		else if(modoPlant.equals("ninguna"))
			modoPlant=modo.getText().toString();
		return modoPlant;
	}
	public void estaSembrado(){
		loSiembro.setText("✔Sembrado");
		// Keeps the button from inserting the same row again after marking.
		loSiembro.setClickable(false);
		notas.setVisibility(View.VISIBLE);
		guardar.setVisibility(View.VISIBLE);
		textoNota.setText(dsu.obtenerNota(idBBDD));
	}
	@Override
	public void onStart() {
		super.onStart();
		// set screen name so we can track screen views
		tracker.set(Fields.SCREEN_NAME, getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
	}
	@Override
	public void onDestroy() {
		// The AdView is built in code, so it is destroyed here before super.onDestroy.
		adView.destroy();
		super.onDestroy();
	}

}
