package com.belrobex.calendariosiembras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosDeSiembras;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosPorNombre;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Detalles.DetallesPorNombre;
import com.belrobex.calendariosiembras.Listas.CustomListAdapterNombre;
import com.belrobex.calendariosiembras.auxiliares.AyudaMeses;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PorNombre extends Fragment{

	//Intentos de conexion compartidos entre todas las consultas
	private static int intentosConexion = 0;

	private DatosSiembrasUsuarios dsu;
	private SharedPreferences sp;
	private EditText texto;
	private Button enviar;
	private ListView lv1;

	private int mes, id;
	private String hemisferio;

	private Tracker tracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_por_nombre, container, false);
		//Google Analytics
		tracker = EasyTracker.getInstance(getActivity());

		return rootView;
	}


	@Override
	public void onStart() {
		super.onStart();
		//Google Analytics//
		this.tracker.set(Fields.SCREEN_NAME, getClass().getSimpleName());
		this.tracker.send(MapBuilder.createAppView().build());

		//Configuracion de base de datos
		//All sowings
		dsu = new DatosSiembrasUsuarios(getActivity(), "Siembras", null, 2);

		//SharedPreferences
		sp=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		hemisferio = sp.getString("hemisferio", "norte");

		//Lista principal vista
		texto = (EditText) getActivity().findViewById(R.id.textoBuscar);

		enviar = (Button) getActivity().findViewById(R.id.enviar);
		//En este caso si no tiene nada y le dan a "enviar" le dice que debe introducir una busqueda
		enviar.setOnClickListener(new View.OnClickListener() {  
		    public void onClick(View v) {
		    	if(texto.getText().toString().length()==0){
		    		Toast.makeText(getActivity(), "Debes introducir una búsqueda", Toast.LENGTH_LONG).show();
		    	}else{
		    		ConsultaPorNombre tarea = new ConsultaPorNombre(getActivity(), "http://servicio-uno.example/AccesoSiembras.asmx");
		    		tarea.execute();
		    	}
		    } 
		});


		//Vista de pantalla con parametros propios
		Tracker myTracker = GoogleAnalytics.getInstance(getActivity()).getTracker("UA-00000000-0");
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "AppVista");
		hitParameters.put(Fields.SCREEN_NAME, "PorNombre");

		myTracker.send(hitParameters);

	}

	//Menu contextual clases
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		// asigno como titulo del menu el titulo que quiero//
		menu.setHeaderTitle("Selecciona una opción"); 
		//Inflo(mostrar) el contenido de la clase 
		inflater.inflate(R.menu.menu_lista, menu);
	}

	//Lo que hace cuando pinchamos en uno de los elementos del menu//
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean resultado = true;
		//Informacion de los menus
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		DatosPorNombre siembra = (DatosPorNombre) lv1.getItemAtPosition(acmi.position);
		
		switch (item.getItemId()){
		//Detalles//
		case R.id.verDetalles:
			//Envio la informacion y redirijo a la vista de detalles
			enviarDetalles(siembra);
			break;
			//Añadir a mi lista//
		case R.id.aMiLista:
			//Le DOY PARAMETROS
			alertaParametros(siembra);
			break;
		default:
			resultado = super.onContextItemSelected(item);
			break;
		}

		return resultado;
	}

	//Funcion para enviar la info al detalle
	public void enviarDetalles (DatosPorNombre siembra){
		//ID//
		Bundle datosEnGrande = new Bundle();
		datosEnGrande.putIntegerArrayList("id", siembra.getId());
		//Meses
		datosEnGrande.putIntegerArrayList("mes", siembra.getMes());
		//Nombre
		datosEnGrande.putString("nombre", siembra.getNombre());
		//Tipo
		datosEnGrande.putString("tipo", siembra.getTipo());
		//Modo
		datosEnGrande.putStringArrayList("modo", siembra.getModo());
		//Url
		datosEnGrande.putString("url", siembra.getUrl());
		//modoPlantacion
		datosEnGrande.putStringArrayList("modoPlantacion", siembra.getModoPlantacion());
		Intent i = new Intent(getActivity(), DetallesPorNombre.class);
		i.putExtra("valores", datosEnGrande);
		startActivity(i);
	}

	public void alertaParametros(final DatosPorNombre siembra){
		//Creo un AlertDialog
		AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
		//Titulo al dialog
		dialogo.setTitle("Añadir a tus siembras");
		//Inflo el layout al AlertDialog
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View dialogView = inflater.inflate(R.layout.anadir_lista_nombre, null);
	    dialogo.setView(dialogView);

	    final Spinner mesNombre = (Spinner)dialogView.findViewById(R.id.spinnerXNombre);
	    final EditText nombre =  (EditText)dialogView.findViewById (R.id.nombreXNombre);
	    final EditText tipo =  (EditText)dialogView.findViewById (R.id.tipoXNombre);
	    final EditText modo =  (EditText)dialogView.findViewById (R.id.modoXNombre);
	    final EditText modoPlantacion =  (EditText)dialogView.findViewById (R.id.modoPlantacionXNombre);

	    ArrayList<String> mesesEnString = new ArrayList<String>();
	    for (int elMes:siembra.getMes()){
	    	if(hemisferio.equals("norte")){
	    		mesesEnString.add(AyudaMeses.mesIntAString(elMes));
	    	}else{
	    		mesesEnString.add(AyudaMeses.mesIntAStringHSur(elMes));
	    	}
	    }

	    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mesesEnString);
		mesNombre.setAdapter(adapter1);
		mesNombre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int posicion, long arg3) {
				//Paso el id
				id = siembra.getId().get(posicion);

				//paso el nombre
				nombre.setText(siembra.getNombre());

				//paso el mes
			    if(hemisferio.equals("norte")){
			    	mes = AyudaMeses.mesIntAString(mesNombre.getSelectedItem().toString());
			    }else{
					mes = AyudaMeses.mesIntAStringHSur(mesNombre.getSelectedItem().toString());
			    }
			    
				//paso el tipo
				tipo.setText(siembra.getTipo());
				//Paso el modo
				modo.setText(siembra.getModo().get(posicion));
				//Paso el modoPlantacion
				modoPlantacion.setText(siembra.getModoPlantacion().get(posicion));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    dialogo.setPositiveButton("Guardar", new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int whichButton)
	        {
			    //Envio los datos si no esta ya guardado!
				if(dsu.comprobarLoTengo(id)!=id){
					//Intento insertar el registro
					dsu.insertarRegistro(id, mes, siembra.getNombre(), siembra.getTipo(), modo.getText().toString(), siembra.getUrl(), modoPlantacion.getText().toString(),"");
    				Toast.makeText(getActivity(), "¡Has marcado "+siembra.getNombre() +" como sembrado!", Toast.LENGTH_SHORT).show();

				}else{
    				//Toast
    				Toast.makeText(getActivity(), "¡Ya tienes "+siembra.getNombre() +" marcado como sembrado!", Toast.LENGTH_SHORT).show();
				}
	        }
	    });

	    dialogo.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int whichButton)
	        {
	        }
	    });


	    dialogo.show();
	    
	}

	//Lanzador al parar
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity()); 
	}

	//Clase consulta por nombre//
	private class ConsultaPorNombre extends AsyncTask<String, Integer, Boolean> implements DialogInterface.OnDismissListener {
		private DatosDeSiembras listaSiembras[];
		Context context;
		ProgressDialog myDialog;
		//Nombre de la pagina web
		private String URL;
		//URL
		public ConsultaPorNombre(Context context, String url){
			this.context = context;
			myDialog = new ProgressDialog(context);
			//Permito que el usuario pueda cancelar el dialogo
			myDialog.setCancelable(true);
			//Damos un listener
			myDialog.setOnDismissListener(this);
			URL = url;
		}

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			myDialog = ProgressDialog.show(context, "Cargando Datos", "Espera por favor...", true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ConsultaPorNombre.this.cancel(true);
					Toast.makeText(getActivity(), "Búsqueda cancelada", Toast.LENGTH_LONG).show();
				}
			});
		}



		@Override
		protected Boolean doInBackground(String... params) {
			boolean resul = true;
			try{
				String nomBuscar = texto.getText().toString();
				URL url = new URL("http://datos-huerto.example/buscarSiembras.php?busqueda=porNombre&nombre="+URLEncoder.encode(nomBuscar, "UTF-8"));

				//Obtenemos la generacion dle parseador de DOM
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//Obtenemos un parseador
				DocumentBuilder db = dbf.newDocumentBuilder();
				//Le damos un source
				InputSource source = new InputSource(url.openStream());
				//Obtenemos un Document
				Document doc = db.parse(source);
				//Normalizamos el XML
				doc.getDocumentElement().normalize();
				NodeList nodeList = doc.getElementsByTagName("siembra");
				listaSiembras = new DatosDeSiembras[nodeList.getLength()];
				//Hacemos un for con todos los elementos "siembra"
				for (int itr = 0; itr < nodeList.getLength(); itr++) {
					//Cada vez voy a ir obteniendo un nodo siembra
					Node node = nodeList.item(itr);
					DatosDeSiembras siembra = new DatosDeSiembras();
					if(node.getNodeType()==Node.ELEMENT_NODE){
						//Metemos los datos del nodo en un elemento
						Element eElement = (Element)node;
						//Y vamos poco a poco pillando los datos que queremos
						siembra.id = Integer.parseInt(eElement.getElementsByTagName("id").item(0).getTextContent());
						siembra.mes = Integer.parseInt(eElement.getElementsByTagName("mes").item(0).getTextContent());
						siembra.nombre = eElement.getElementsByTagName("nombre").item(0).getTextContent();
						siembra.tipo = eElement.getElementsByTagName("tipo").item(0).getTextContent();
						siembra.modo = eElement.getElementsByTagName("modo").item(0).getTextContent();
						siembra.url = eElement.getElementsByTagName("url").item(0).getTextContent();
						siembra.modoPlantacion = eElement.getElementsByTagName("modoPlantacion").item(0).getTextContent();
						listaSiembras[itr] = siembra;
					}
				}
			}catch(Exception e){
				resul = false;
			}

			return resul;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			//Si el usuario ya ha salido de la pantalla no queda donde mostrar nada
			if(getActivity() == null) return;
			if(result == true){
				intentosConexion = 0;
				//Cuando acabe de hacer cosas se cierra el dialogo
				myDialog.dismiss();
				//Si no hay resultados salta un aviso poniendo que no se han encontrado resultados y se muestra.
				if (listaSiembras.length == 0) {
					AlertDialog.Builder sinResultados = new AlertDialog.Builder(getActivity());
					sinResultados.setTitle("No se han encontrado resultados");
					sinResultados.setMessage("Prueba a buscar otra cosa");
					sinResultados.setPositiveButton("OK", null);
					sinResultados.create();
					sinResultados.show();
				}
				// Load data into List
				ArrayList<DatosPorNombre> siembras = optimizarNombre();
				lv1 = (ListView)getActivity().findViewById(R.id.ListView_listado);
				//Enviamos toda la info al adaptador de nombre
				lv1.setAdapter(new CustomListAdapterNombre(getActivity(), siembras));
				//Asigno menu contextual con ese ID
				registerForContextMenu(lv1);
				//Le añado un click
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				    @Override  
				    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
						DatosPorNombre siembra = (DatosPorNombre) lv1.getItemAtPosition(position);
						//Meto toda la info en el Bundle
						enviarDetalles(siembra);
				    } 
				}); 
				//Si no se ha recibido el resultado correcto
			}else{
				intentosConexion=intentosConexion+1;
				//Cuando acabe de hacer cosas se cierra el dialogo
				myDialog.dismiss();
				//Si no ha intentado todavia le deja intentarlo otra vez
				if(intentosConexion<2){
					ConsultaPorNombre tarea = new ConsultaPorNombre(getActivity(), "http://servicio-dos.example/AccesoSiembras.asmx");
					tarea.execute();
					intentosConexion=intentosConexion+1;
				}else{
					Toast.makeText(getActivity(), "Error de conexión", Toast.LENGTH_SHORT).show();
					intentosConexion = 0;
				}
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			//Metodo por si queremos que haga algo al terminar la carga medidante uno de sus metodos (cancel/postExecute)
		}

		//Optimizo la busqueda para que salga más bonito y no me salgan resultado repetidos
		private ArrayList<DatosPorNombre> optimizarNombre(){
			ArrayList<DatosPorNombre> dpnombre = new ArrayList<DatosPorNombre>();
			//Creo un hash de Datos de NOMBRE para guardar ahi por el nombre del hash
			HashMap<String, DatosPorNombre> datosN = new HashMap<String, DatosPorNombre>();
			
			//Recorro el listadoSiembras y guardo en el hash si la siembra (no esta asi se crea sino se añade valores modo y mes)
			for(int i=0; i<listaSiembras.length;i++){
				if(!datosN.containsKey(listaSiembras[i].nombre)){
					DatosPorNombre dpn = new DatosPorNombre();
					dpn.añadirId(listaSiembras[i].id);
					dpn.añadirMes(listaSiembras[i].mes);
					dpn.setNombre(listaSiembras[i].nombre);
					dpn.setTipo(listaSiembras[i].tipo);
					dpn.añadirModo(listaSiembras[i].modo);
					dpn.setUrl(listaSiembras[i].url);
					dpn.añadirModoPlantacion(listaSiembras[i].modoPlantacion);
					datosN.put(listaSiembras[i].nombre, dpn);
				//else-si la tengo(ya la he guardado) me modifico los datos y ya termino
				}else{
					DatosPorNombre siembraGuardada = datosN.get(listaSiembras[i].nombre);
					siembraGuardada.añadirId(listaSiembras[i].id);
					siembraGuardada.añadirMes(listaSiembras[i].mes);
					siembraGuardada.añadirModo(listaSiembras[i].modo);
					siembraGuardada.añadirModoPlantacion(listaSiembras[i].modoPlantacion);
				}
			}
			
			//Ya tengo el hash, ahora lo coje y lo pasa a un Arraylist
			for(DatosPorNombre value:datosN.values()){
				dpnombre.add(value);
			}
			return dpnombre;
		}

	}

}
