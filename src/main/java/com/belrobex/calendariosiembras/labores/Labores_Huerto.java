package com.belrobex.calendariosiembras.labores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belrobex.calendariosiembras.R;

/**
 * Fragment listing the tasks for the month chosen in the spinner, with a banner ad above them.
 */
public class Labores_Huerto extends Fragment {

	//Declaración de atributos.
	private Spinner spinnerHuerto;
	private Button enviar;
	private TextView laboresYmes;
	private LinearLayout ll;
	private Tracker tracker;
	private AdView adView;
	
	public Labores_Huerto() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflamos la plantilla activity_labores__huerto.xml
		View rootView = inflater.inflate(R.layout.activity_labores__huerto, container, false);
		// Obtenemos el Tracker para enviar los datos en el onStart o onStop.
		tracker = EasyTracker.getInstance(getActivity());
		return rootView;
	}

	@Override
	public void onStart(){
		super.onStart();
		// Cremos el anuncio, le configuramos el id y el tipo de anuncio y lo añadimos al layout por ID de recurso.
		adView = new AdView(getActivity());
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);
	 
		// The ad container and the views below are found through the host activity. The fragment's
		// layout must already be attached, which holds by onStart.
		LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.anuncioLaboresHuerto);
		layout.addView(adView);
	 
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Cada vez que se muestre la actividad de Labores_Huerto se enviará a Google Analytics.
		tracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
		
		//Enlazo los objetos de la clase con los objetos del la plantilla.
		laboresYmes = (TextView)getActivity().findViewById(R.id.tVlaboresMasMesHuerto);
		spinnerHuerto = (Spinner)getActivity().findViewById(R.id.SpinnerHuerto);
		enviar = (Button)getActivity().findViewById(R.id.enviarHuerto);
		ll = (LinearLayout)getActivity().findViewById(R.id.LayoutHuerto);
		
		// The listener is registered again on every onStart, replacing the earlier one on the same
		// button.
		enviar.setOnClickListener(new View.OnClickListener(){

			// Old entries are removed before the new ones are added, so repeated presses don't
			// pile up lists.
			@Override
			public void onClick(View v) {
				// Limpiamos el layout y rellenamos secuencialmente sus vistas al pulsar en el botón Enviar.
				ll.removeAllViews();
				String mesElegido = spinnerHuerto.getSelectedItem().toString();
				laboresYmes.setText("Labores en el Huerto en "+ mesElegido);
				labores(mesElegido);
			}
			
		});

	}
	
	//Método labores.
	// En función del mes elegido en el spinner, se muestra un string-vet u otro, donde tendremos las labores de cada mes.
	//Por último con un bucle mostramos una vista para cada labor del array.	
		public void labores(String mes){

			// Only the twelve Spanish month names select an array. The loop reads
			// laboresHuerto.length, so the spinner's items must match these names exactly.
			String[] laboresHuerto = null;
			if(mes.equals("Enero")){
				laboresHuerto = getResources().getStringArray(R.array.huertoEnero);
			}
			else 
				if(mes.equals("Febrero")){
				laboresHuerto = getResources().getStringArray(R.array.huertoFebrero);
			}
			else 
				if(mes.equals("Marzo")){
				laboresHuerto = getResources().getStringArray(R.array.huertoMarzo);
			}
			else 
				if(mes.equals("Abril")){
				laboresHuerto = getResources().getStringArray(R.array.huertoAbril);
			}
			else 
				if(mes.equals("Mayo")){
				laboresHuerto = getResources().getStringArray(R.array.huertoMayo);
			}
			else 
				if(mes.equals("Junio")){
				laboresHuerto = getResources().getStringArray(R.array.huertoJunio);
			}
			else 
				if(mes.equals("Julio")){
				laboresHuerto = getResources().getStringArray(R.array.huertoJulio);
			}
			else 
				if(mes.equals("Agosto")){
				laboresHuerto = getResources().getStringArray(R.array.huertoAgosto);
			}
			else 
				if(mes.equals("Septiembre")){
				laboresHuerto = getResources().getStringArray(R.array.huertoSeptiembre);
			}
			else 
				if(mes.equals("Octubre")){
				laboresHuerto = getResources().getStringArray(R.array.huertoOctubre);
			}
			else 
				if(mes.equals("Noviembre")){
				laboresHuerto = getResources().getStringArray(R.array.huertoNoviembre);
			}
			else 
				if(mes.equals("Diciembre")){
				laboresHuerto = getResources().getStringArray(R.array.huertoDiciembre);
			}

			// One TextView is added per task. The 20sp text and 20px bottom padding separate the
			// entries.
			for(int i=0;i<laboresHuerto.length;i++){
				TextView tv = new TextView(getActivity());
				tv.setText(laboresHuerto[i]);
				tv.setTextSize(20);
				tv.setPadding(0,0,0,20);
				ll.addView(tv);
			}
		}
	// FIN labores
	
	// Metodo onStop para informar a Google Analytics de la salida de la actividad.
	@Override
	public void onStop(){
		super.onStop();
		// Quitamos el anuncio puesto en onStart, que pondrá otro al volver.
		((LinearLayout)adView.getParent()).removeView(adView);
		adView.destroy();
		// Closes the analytics session for the host activity, matching the app view sent in
		// onStart.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
