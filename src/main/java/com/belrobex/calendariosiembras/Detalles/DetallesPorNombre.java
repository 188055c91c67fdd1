/*
 * Shows every sowing month of one plant, which arrives as the Bundle extra "valores" holding
 * parallel lists. onCreate copies those lists into a DatosPorNombre, loads the photo with Picasso
 * and calls rellenar to add one block of rows per month. Tapping the photo opens FullScreenImage
 * with the photo URL. The mark button opens a dialog whose spinner writes the chosen entry's id
 * and mes into fields. The dialog's Guardar button then inserts that entry through
 * DatosSiembrasUsuarios, unless comprobarLoTengo already finds the id.
 */
package com.belrobex.calendariosiembras.Detalles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosPorNombre;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Imagenes.FullScreenImage;
import com.belrobex.calendariosiembras.R;
import com.belrobex.calendariosiembras.auxiliares.AyudaMeses;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DetallesPorNombre extends Activity implements View.OnClickListener{

	private DatosPorNombre dn;
	private ArrayList<Integer> meses;
	private ArrayList<String> modos;
	private ArrayList<String> modoPlantacion;
	private String urlFoto;
	private String hemisferio;
	private TextView nombre;
	private TextView tipo;
	private LinearLayout ll;
	private ImageView imagenNombre;
	private AdView adView;
	private Button marcar;


	/**
	 * The spinner listener writes these two fields and the Guardar button reads them. They stay 0
	 * until the spinner reports a selection.
	 */
	private int id;
	private int mes;

	private SharedPreferences sp; 
	private Tracker tracker;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalles_por_nombre);

		// getActionBar only exists from Honeycomb on, so the call is guarded by the SDK check.
		if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
			getActionBar().setHomeButtonEnabled(true);
		}

		//anuncio
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearAnuncioDetallesNombre);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		tracker = EasyTracker.getInstance(this);



		meses=new ArrayList<Integer>();
		modos = new ArrayList<String>();
		modoPlantacion = new ArrayList<String>();
		nombre = (TextView) findViewById(R.id.nombrePorNombre);
		tipo = (TextView) findViewById(R.id.tipoPorNombre);
		ll = (LinearLayout) findViewById(R.id.linearNombreDetalle);
		imagenNombre = (ImageView)findViewById(R.id.fotoo);
		marcar = (Button) findViewById(R.id.botonMarcarSiembra);
		imagenNombre.setOnClickListener(this);
		marcar.setOnClickListener(this);

		//datos recibidos
		Bundle datos = getIntent().getBundleExtra("valores");

		sp = getSharedPreferences("config", Context.MODE_PRIVATE); 
		// Any stored value other than exactly "norte" makes rellenar and the dialog use the
		// southern-hemisphere month names.
		hemisferio = sp.getString("hemisferio", "norte");
		//metemos todos los datos del nombre en un objeto que guardaremos en la BBDD
		dn=new DatosPorNombre();
		// The bundle must carry id, mes, modo and modoPlantacion lists of the same length.
		// rellenar and the spinner listener index them together, and a shorter list throws
		// IndexOutOfBoundsException at its first missing index.
		dn.setId(datos.getIntegerArrayList("id"));
		dn.setMes(datos.getIntegerArrayList("mes"));
		dn.setNombre(datos.getString("nombre"));
		dn.setTipo(datos.getString("tipo"));
		dn.setModo(datos.getStringArrayList("modo"));
		dn.setUrl(datos.getString("url"));
		dn.setMPlantacion(datos.getStringArrayList("modoPlantacion"));


		//Ponemos estos datos ==> nombre-tipo
		nombre.setText(datos.getString("nombre"));
		tipo.setText("Tipo: "+ datos.getString("tipo"));


		//recuperar los meses, modos y url de la foto.
		meses = datos.getIntegerArrayList("mes");
		modos = datos.getStringArrayList("modo");
		urlFoto = datos.getString("url");
		modoPlantacion = datos.getStringArrayList("modoPlantacion");

		//Cargamos la foto
		Picasso.with(this)
		.load(urlFoto)
		.fit().centerCrop()
		.into(imagenNombre);
		
		// Must run after meses, modos, modoPlantacion and hemisferio are assigned, because
		// rellenar reads all four.
		rellenar();

		
	}
	//RELLENAR LOS VIEWS DE LOS DETALLES.
	public void rellenar(){
		// For each index, appends three TextViews to ll: a red month heading, the modo text and
		// the planting mode. For example, meses [3, 9] produces six views.
		for( int i=0; i<meses.size(); i++){
			TextView tv = new TextView(this);
			if(hemisferio.equals("norte"))
				tv.setText("- En "+AyudaMeses.mesIntAString(meses.get(i))+":");
			else
				tv.setText("- En "+AyudaMeses.mesIntAStringHSur(meses.get(i))+":");
			tv.setTextSize(17);
			tv.setTextColor(Color.RED);
			tv.setPadding(3, 9, 3, 0);
			tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			ll.addView(tv);

			TextView tv3 = new TextView(this);
			tv3.setText("- "+modos.get(i));
			tv3.setTextSize(15);
			tv3.setPadding(3, 2, 3, 0);
			tv3.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			ll.addView(tv3);

			TextView tv4 = new TextView(this);
			// Every modoPlantacion entry must be non-null, because modoPlantacionElegido calls
			// equals on it.
			tv4.setText("- Pude ser sembrado como: "+modoPlantacionElegido(modoPlantacion.get(i)));
			tv4.setTextSize(15);
			tv4.setPadding(3, 2, 3, 0);
			tv4.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			ll.addView(tv4);

		}
	}
	//PARA PONER "semillas o planta ya nacida" o "planta" EN VEZ DE "mixtas" o "ninguna"
	public String modoPlantacionElegido(String modo){
		// The match is case-sensitive. "Mixtas" and "ninguna" are replaced, and any other value,
		// "mixtas" included, is returned unchanged.
		if(modo.equals("Mixtas"))
			modo=" Semillas o planta ya nacida";
		else if(modo.equals("ninguna"))
			modo="Planta";
		return modo;
	}

	@Override
	public void onClick(View v) {
		// Only the photo and the marcar button register this listener, so the else branch handles
		// the mark button.
		if(v.getId()==R.id.fotoo){
			//ABRIR LA FOTO A PANTALLA COMPLETA
			Intent	i = new Intent(this,FullScreenImage.class);
			i.putExtra("laFoto", urlFoto);
			startActivity(i);
		}else
			alertaParametros(dn);
	}

	//PARA QUE SALGA EL DIALOG DE AÑADIR A TUS SIEMBRAS
	//BBDD
	public void alertaParametros(final DatosPorNombre siembra){
		AlertDialog.Builder dialogo=new AlertDialog.Builder(this);
		dialogo.setTitle("Añadir a tus siembras");
		LayoutInflater inflater =(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.anadir_lista_nombre,null);
		dialogo.setView(dialogView);
		//datos del dialog
		final Spinner mesNombre = (Spinner) dialogView.findViewById(R.id.spinnerXNombre);
		final EditText nombre = (EditText)dialogView.findViewById(R.id.nombreXNombre);
		final EditText tipo = (EditText) dialogView.findViewById(R.id.tipoXNombre);
		final EditText modo = (EditText) dialogView.findViewById(R.id.modoXNombre);
		final EditText modoPlantacion = (EditText) dialogView.findViewById(R.id.modoPlantacionXNombre);
		//para los meses vamos a hacer una lista de meses en String en vez de Int que es como lo tenemos 
		ArrayList<String> mesesEnString = new ArrayList<String>();
		// The spinner follows the order of siembra.getMes(), so a spinner position indexes id, mes,
		// modo and modoPlantacion directly. Its labels name the months as rellenar does.
		for( int elMes : siembra.getMes())
		{
			if(hemisferio.equals("norte"))
				mesesEnString.add(AyudaMeses.mesIntAString(elMes));
			else
				mesesEnString.add(AyudaMeses.mesIntAStringHSur(elMes));
		}
		// The adapter's positions follow mesesEnString, so they line up with the indices of
		// siembra's lists.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,mesesEnString);
		mesNombre.setAdapter(adapter1);
		mesNombre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int posicion,
					long arg3) {
				// posicion indexes all of siembra's parallel lists. For example, with id [10, 11]
				// and mes [3, 9], selecting position 1 stores id 11 and mes 9.
				id = siembra.getId().get(posicion);
				// The name and type EditTexts are only shown here. Guardar saves siembra's own
				// name and type, but saves whatever text the modo and modoPlantacion fields hold,
				// so user edits to those two fields are kept.
				nombre.setText(siembra.getNombre());
				mes = siembra.getMes().get(posicion);
				tipo.setText(siembra.getTipo());
				modo.setText(siembra.getModo().get(posicion));
				modoPlantacion.setText(siembra.getModoPlantacion().get(posicion));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		dialogo.setPositiveButton("Guardar",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//NECESITAMOS LOS DATOS QUE HA ELEGIDO

				DatosSiembrasUsuarios dsu = new DatosSiembrasUsuarios(DetallesPorNombre.this, "Siembras", null, 2);
				//SE COMPRUEBA SI EN LA BBDD YA TENEMOS EL ID QUE AÑADIMOS AHORA. DE SER ASÍ, AVISAMOS DE QUE YA LO TENEMOS
				if(dsu.comprobarLoTengo(id)!=id){
					// The note is stored as an empty string, which VistaFlor later loads into its
					// note field.
					dsu.insertarRegistro(
							id, mes,
							siembra.getNombre(),
							siembra.getTipo(),
							modo.getText().toString(),
							siembra.getUrl(),
							modoPlantacion.getText().toString(),
							"");
					Toast.makeText(DetallesPorNombre.this, "¡Has marcado "+siembra.getNombre()+" como sembrado!", Toast.LENGTH_SHORT).show();

				}
				else
					Toast.makeText(DetallesPorNombre.this, "¡Ya tienes "+siembra.getNombre()+" marcado como sembrado!", Toast.LENGTH_SHORT).show();

			}});
		dialogo.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//NADA

			}
		});

		dialogo.show();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Tags the view with the class's simple name and sends one app-view hit on each start.
		tracker.set(Fields.SCREEN_NAME, getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
	}
	@Override
	public void onDestroy() {
		// The AdView is built in code rather than in the layout, so it is destroyed here before
		// the activity goes.
		adView.destroy();
		super.onDestroy();
	}

}
