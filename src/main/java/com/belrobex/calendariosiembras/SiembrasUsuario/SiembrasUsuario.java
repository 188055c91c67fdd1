package com.belrobex.calendariosiembras.SiembrasUsuario;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosDeSiembras;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Detalles.VistaFlor;
import com.belrobex.calendariosiembras.Listas.CustomListAdapter;
import com.belrobex.calendariosiembras.R;

import java.util.ArrayList;

/**
 * Lists the user's entries from the "Siembras" database, version 2. This is the same name and
 * version InsertarDatos uses, so both open the same data.
 */
public class SiembrasUsuario extends Fragment{
	
	//Listas
	private ListView lv1;
	//Adaptador para la BD
	private DatosSiembrasUsuarios dsu;
	//Analytics
	private Tracker tracker;
	//Anuncio
	private AdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//Activar menu de opciones
		setHasOptionsMenu(true);

		//Inshanciar inflador
		View rootView = inflater.inflate(
				R.layout.activity_siembras_usuario, container, false);
		
		//Inshanci analytics
		tracker = EasyTracker.getInstance(getActivity());
		
		setHasOptionsMenu(true);
		
		return rootView;
	}
	
	/* Comienza la actividad */
	@Override
	public void onStart() {
		// The ad container and the list are found through the activity, so this needs the
		// fragment's view already attached; onStart runs after onCreateView.
		super.onStart();
		
		// Crear el anuncio
		adView = new AdView(getActivity());
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.BANNER);

	    // Incluir el AdView en el layout.
	    LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.AnuncioMisSiembras);
	    layout.addView(adView);
	    
	    // Iniciar la solicitud.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Cargar el anuncio.
	    adView.loadAd(adRequest);
		
		// For Analytics
		// Identificas pantalla
		tracker.set(Fields.SCREEN_NAME,getClass().getSimpleName());
		// The screen is reported under this class's simple name.
		tracker.send(MapBuilder.createAppView().build());
		
		//Abrir o crear BD
		dsu = new DatosSiembrasUsuarios(getActivity(), "Siembras", null,2);
				
		//Cargar mis siembras
		cargarMisSiembras();
	}

	/* Cargar mis siembras */
	public void cargarMisSiembras(){
		//Lista con la informacion
		ArrayList<DatosDeSiembras> siembras = dsu.leerBaseDatos();
		
		//Listview
		lv1=(ListView) getActivity().findViewById(R.id.lista_usuarios);

		//Lanzar el Adaptador
		lv1.setAdapter(new CustomListAdapter(getActivity(), siembras));
				
		//Context Menu
		registerForContextMenu(lv1);
				
		//On click en la lista
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				//Obtenemos el elemento
				// The cast holds because CustomListAdapter's getItem returns the DatosDeSiembras
				// at that position.
				DatosDeSiembras siembra = (DatosDeSiembras)lv1.getItemAtPosition(position);
										
				//Enviamos los datos a la vista de detalle
				enviarDetalles(siembra);										
			}
		});
	}
	
	//Menu contextual
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      MenuInflater inflater = getActivity().getMenuInflater();
      menu.setHeaderTitle("Selecciona una opción");
      inflater.inflate(R.menu.menu_ctx_mis_siembras, menu);
    }
  	
	// Cuando se presiona en el context menu
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	// The position is the long-pressed row; lv1 is the only view registered for this menu, so the
	// cast holds.
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	boolean ejecutado=true;
				
	//Obtenemos el elemento
	DatosDeSiembras siembra = (DatosDeSiembras)lv1.getItemAtPosition(info.position);
			  
    // Unknown items go to the superclass, whose result is returned as-is.
    switch (item.getItemId()) {
    	case R.id.verDetallesLista:
    		enviarDetalles(siembra);
    	break;
    	case R.id.borrarLista:
		  	//Borrar el elemento
		  	borrarDeLista(siembra.id);
    	break;
    	default:
    		ejecutado = super.onContextItemSelected(item);
    	break;
    }   
    	return ejecutado;
	}
	
	/**
	 * The id is the database id, not the list position; reloading builds a new adapter from the
	 * updated table.
	 */
	public void borrarDeLista(int id){
		//Borrar el elemento
		dsu.borrarElemento(id);
		
		//Recargar la lista
		cargarMisSiembras();
	}
	
	/**
	 * These keys and the "valores" wrapper must match what VistaFlor reads.
	 */
	public void enviarDetalles(DatosDeSiembras ds){
        //Capturamos los datos en un paquete
        Bundle datosEnGrande = new Bundle();
        datosEnGrande.putInt("id", ds.id);
        datosEnGrande.putInt("mes", ds.mes);
        datosEnGrande.putString("nombre", ds.nombre);
        datosEnGrande.putString("tipo", ds.tipo);
        datosEnGrande.putString("modo", ds.modo);
        datosEnGrande.putString("url", ds.url);
        datosEnGrande.putString("modoPlantacion", ds.modoPlantacion);
        
        //Creamos el paquete
        Intent i = new Intent(getActivity(),VistaFlor.class);
        i.putExtra("valores", datosEnGrande);
        
        //Lanzamos la actividad
        startActivity(i);
	}
	
	/*
	 * Destroy de analytics
	 */
	@Override
	public void onStop(){
		super.onStop();
		
		// Quitar el anuncio puesto en onStart, que pondrá otro al volver
		((LinearLayout) adView.getParent()).removeView(adView);
		adView.destroy();
		
		// Stop Google Analytics
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	//Anexar menu al Action Bar
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		super.onCreateOptionsMenu(menu,inflater);
		inflater.inflate(R.menu.menu_siembras, menu);
	}
	
	//Para refrescar el contenido
	@Override
	public void onResume(){
		super.onResume();
		// Reloads on every return, so entries added in InsertarDatos appear.
		cargarMisSiembras();
	}
}
