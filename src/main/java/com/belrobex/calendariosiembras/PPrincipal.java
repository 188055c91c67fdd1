/*
 * Shows today's date on the opening screen: when the fragment starts it fills the month and day
 * labels from the device calendar and sets a custom font on the app title. Screen views go to
 * Google Analytics, with tracking started in onStart and stopped in onStop.
 */
package com.belrobex.calendariosiembras;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.belrobex.calendariosiembras.auxiliares.AyudaMeses;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Fragment para mostrar solo el mes actual, al abrir la aplicacion
 *
 */
public class PPrincipal extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//para que aparezca un menu desplegable que cree onCreateOptionsMenu()
		setHasOptionsMenu(true);
		
		View rootView = inflater.inflate(
				R.layout.activity_principal, container, false);
		// Envio pantalla a Google Analytics
		Tracker tracker = GoogleAnalytics.getInstance(getActivity()).getTracker("UA-XXXXXXXX-X");
		// The hit is sent as a raw parameter map, where "&t" is the hit-type field and the
		// screen-name field identifies this fragment.
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "AppVista");
		hitParameters.put(Fields.SCREEN_NAME, "PPrincipal");
		tracker.send(hitParameters);
		
		
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
		// These views are looked up through the activity, so the fragment's view must already be
		// attached, which holds by onStart.
		TextView nombreApp = (TextView)getActivity().findViewById(R.id.nombreApp);
		TextView textoMes = (TextView)getActivity().findViewById(R.id.textoMes);
		TextView textoDia = (TextView)getActivity().findViewById(R.id.textoDia);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so March reads as 2 and the helper receives 3.
		textoMes.setText(AyudaMeses.mesIntAString(c.get(Calendar.MONTH) + 1));
		// Pads the day to two digits, e.g. 5 becomes "05".
		textoDia.setText(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)));
		Typeface wolf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Wolfganger.otf");
		nombreApp.setTypeface(wolf);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	
	
}
