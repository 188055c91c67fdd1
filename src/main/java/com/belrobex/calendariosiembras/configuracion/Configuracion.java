package com.belrobex.calendariosiembras.configuracion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.belrobex.calendariosiembras.R;

import org.json.JSONObject;

/**
 * Lets the user pick a hemisphere and a place name. All values live in the "config" preferences
 * and are written back in onStop.
 */
public class Configuracion extends Activity implements View.OnClickListener, LocationListener{

	private RadioGroup hemisferios;
	private String hemisferio;
	private SharedPreferences sp;
	private LocationManager localizacion;
	private double latitud, longitud;
	private EditText ubicacion;
	private ImageView actualizarGPS;
	private String nombreUbic;
	private Tracker tracker;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracion);
		
		tracker = EasyTracker.getInstance(this);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getActionBar().setHomeButtonEnabled(true);
		
		//Referencio el SharePreferences.
		sp = getSharedPreferences("config",Context.MODE_PRIVATE);
		hemisferio = sp.getString("hemisferio", "norte");
		nombreUbic = sp.getString("nombreCiudad", "");
		
		//Enlazo los objetos con los atributos.
		hemisferios = (RadioGroup)findViewById(R.id.radioHemisferios);
		ubicacion = (EditText)findViewById(R.id.ubicacion);
		actualizarGPS = (ImageView)findViewById(R.id.actualizarGPS);
		
		localizacion = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		actualizarGPS.setOnClickListener(this);
		
		//Muestro directamente el campo de hemisferios y ubicacion.
		if(hemisferio.equals("norte"))
			hemisferios.check(R.id.hNorte);
		else
			hemisferios.check(R.id.hSur);
		
		// With no saved place name, the GPS lookup starts as soon as the screen opens.
		if(nombreUbic.equals(""))
			iniciarUbicacion();
		ubicacion.setText(nombreUbic);
		
		// Coordinates are stored as strings (see onStop) and default to "0", so a first run starts
		// at 0,0.
		latitud = Double.parseDouble(sp.getString("latitud", "0"));
		longitud = Double.parseDouble(sp.getString("longitud", "0"));
	}
	
	// Si hemos pulsado en actualizar posicion, llamamos al metodo iniciarUbicacion.
	// Y mostramos un Toast informando al usuario.
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.actualizarGPS){
			iniciarUbicacion();
			Toast.makeText(this, "Buscando posición GPS, no cierre la configuración", Toast.LENGTH_SHORT).show();
		}
	}
	// FIN onClick
	
	//Método para iniciar la solicitud del GPS.
	public void iniciarUbicacion(){
		// minTime is 0 and minDistance is 1000 metres. onLocationChanged removes the listener
		// after the first fix, and onDestroy if the screen closes before one.
		localizacion.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 1000, this);
	}
	// FIN iniciarUbicacion
	
	//Metodo para buscar una ciudad a través de un lugar concreto, ahora mismo uso LatLng de Google.
	public void buscarCiudad(){
		// The result is read in onPostExecute, on this thread once the task has finished, so the
		// screen is not held while it waits. Both coordinates travel as one "lat,lng" string.
		new HiloSecundario(){
			@Override
			protected void onPostExecute(JSONObject resultado){
				try{
					// Null means the task found no result or hit an error. In that case nombreUbic keeps
					// its previous value.
					if (resultado == null)
						Toast.makeText(Configuracion.this, "ERROR", Toast.LENGTH_SHORT).show();
					else {
					// Extraemos los datos de la dirección que nos llega.
						String ubic = resultado.getString("formatted_address");
						ubicacion.setText(ubic);
						nombreUbic = ubic;
					}
				}catch(Exception e){
					// This also covers a result without "formatted_address", because getString throws for
					// a missing key.
					Toast.makeText(Configuracion.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(latitud+","+longitud);
	}
	//FIN buscarCiudad.
	
	//Cuando se detiene la configuración, se guarda todo.
	@Override
	public void onStop(){
		super.onStop();

		//Primero el hemisferio
		int hElegido = hemisferios.getCheckedRadioButtonId();
		// If no radio button is checked, the stored hemisphere is left as it was.
		if(hElegido == R.id.hNorte){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("hemisferio", "norte");
			editor.commit();
		}
		else if(hElegido == R.id.hSur){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("hemisferio", "sur");
			editor.commit();
		}
		
		//Después el nombre de la ciudad y la latitud y longitud.
		SharedPreferences.Editor editor = sp.edit();
		// Saved as text through string concatenation. onCreate reads the values back with
		// Double.parseDouble.
		editor.putString("latitud", latitud+"");
		editor.putString("longitud", longitud+"");
		editor.putString("nombreCiudad",ubicacion.getText().toString());
		editor.commit();
		
		//Mostramos en un Toast que se ha guardado la configuración.
		Toast.makeText(this, "Configuración guardada correctamente", Toast.LENGTH_SHORT).show();
		
	}
	//FIN onStop
	
	//Al cerrar la configuración se deja de pedir la posición si aún no ha llegado.
	@Override
	public void onDestroy(){
		localizacion.removeUpdates(this);
		super.onDestroy();
	}
	
	//Comienzo de la actividad.
	@Override
	public void onStart() {
		super.onStart();
		// Enviamos los datos a Google Analytics para hacer un seguimiento del uso de la configuración.
		tracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
	}
	//FIN onStart
	
	/******************************************************************************************/
	/************************ MÉTODOS QUE IMPLEMENTAN LocationListener ************************/
	/******************************************************************************************/
	
	@Override
	public void onLocationChanged(Location loc) {
		//Obtenemos la latitud y longitud del lugar donde estamos.
		latitud = loc.getLatitude();
		longitud = loc.getLongitude();
		
		//Paramos la solicitud de actualización de posición.
		localizacion.removeUpdates(this);
		//Llamamos al método buscarCiudad, que usa la latitud y longitud obtenidas.
		buscarCiudad();
		
		Toast.makeText(this, "Posición encontrada correctamente", Toast.LENGTH_SHORT).show();
	}

	/**
	 * LocationListener requires these bodies, and provider state changes are ignored.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
}
