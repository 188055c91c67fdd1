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
import com.belrobex.calendariosiembras.R;

/**
 * Fragment listing the tasks for the chosen month. It builds its list the same way as
 * Labores_Huerto, without the ad.
 */
public class Labores_Jardin extends Fragment {

	//Declaración de atributos.
	private Spinner spinnerJardin;
	private Button enviar;
	private TextView laboresYmes;
	private LinearLayout ll;
	private Tracker tracker;
	
	public Labores_Jardin() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflamos la plantilla activity_labores__jardin.xml
		View rootView = inflater.inflate(R.layout.activity_labores__jardin, container, false);
		// Obtenemos el Tracker para enviar los datos en el onStart o onStop.
		tracker = EasyTracker.getInstance(getActivity());
		return rootView;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Cada vez que se muestre la actividad de Labores_Jardin se enviará a Google Analytics.
		tracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
		
		//Enlazo los objetos de la clase con los objetos del la plantilla.
		laboresYmes = (TextView)getActivity().findViewById(R.id.tVlaboresMasMesHuerto);
		spinnerJardin = (Spinner)getActivity().findViewById(R.id.SpinnerJardin);
		enviar = (Button)getActivity().findViewById(R.id.enviarJardin);
		ll = (LinearLayout)getActivity().findViewById(R.id.LayoutJardin);
		
		// Registered again on every onStart, replacing the earlier listener on the same button.
		enviar.setOnClickListener(new View.OnClickListener(){

			// Previous entries are removed before new ones are added, so repeated presses don't
			// pile up lists.
			@Override
			public void onClick(View v) {
				// Limpiamos el layout y rellenamos secuencialmente sus vistas al pulsar en el botón Enviar.
				ll.removeAllViews();
				String mesElegido = spinnerJardin.getSelectedItem().toString();
				laboresYmes.setText("Labores en el jardín en "+ mesElegido);
				labores(mesElegido);
			}
			
		});
	}
		//Método labores.
		// En función del mes elegido en el spinner, se muestra un string-vet u otro, donde tendremos las labores de cada mes.
		//Por último con un bucle mostramos una vista para cada labor del array.	
			public void labores(String mes){
	
				// Only the twelve Spanish month names select an array. The loop reads
				// laboresJardin.length, so the spinner's items must match these names exactly.
				String[] laboresJardin = null;
				if(mes.equals("Enero")){
					laboresJardin = getResources().getStringArray(R.array.jardinEnero);
				}
				else 
					if(mes.equals("Febrero")){
					laboresJardin = getResources().getStringArray(R.array.jardinFebrero);
				}
				else 
					if(mes.equals("Marzo")){
					laboresJardin = getResources().getStringArray(R.array.jardinMarzo);
				}
				else 
					if(mes.equals("Abril")){
					laboresJardin = getResources().getStringArray(R.array.jardinAbril);
				}
				else 
					if(mes.equals("Mayo")){
					laboresJardin = getResources().getStringArray(R.array.jardinMayo);
				}
				else 
					if(mes.equals("Junio")){
					laboresJardin = getResources().getStringArray(R.array.jardinJunio);
				}
				else 
					if(mes.equals("Julio")){
					laboresJardin = getResources().getStringArray(R.array.jardinJulio);
				}
				else 
					if(mes.equals("Agosto")){
					laboresJardin = getResources().getStringArray(R.array.jardinAgosto);
				}
				else 
					if(mes.equals("Septiembre")){
					laboresJardin = getResources().getStringArray(R.array.jardinSeptiembre);
				}
				else 
					if(mes.equals("Octubre")){
					laboresJardin = getResources().getStringArray(R.array.jardinOctubre);
				}
				else 
					if(mes.equals("Noviembre")){
					laboresJardin = getResources().getStringArray(R.array.jardinNoviembre);
				}
				else 
					if(mes.equals("Diciembre")){
					laboresJardin = getResources().getStringArray(R.array.jardinDiciembre);
				}

				// One TextView is added per task. The 20sp text and 20px bottom padding separate
				// the entries.
				for(int i=0;i<laboresJardin.length;i++){
					TextView tv = new TextView(getActivity());
					tv.setText(laboresJardin[i]);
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
					// Closes the analytics session for the host activity, matching the app view
					// sent in onStart.
					EasyTracker.getInstance(getActivity()).activityStop(getActivity());
				}
}
