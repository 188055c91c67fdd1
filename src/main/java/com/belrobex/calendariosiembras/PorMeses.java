/*
 * Lets the user pick a month, a crop type and a sowing mode in a dialog, then downloads the
 * matching sowings as XML in a background task and lists them. The Buscar button copies the
 * spinner choices into fields, and the task later turns them into query values through mesElegido
 * or mesElegidoHSur, tipoElegido, modoElegido and modoPlantacionElegido, so the dialog must run
 * before ejecutarTarea. Tapping an item opens its detail screen, and the long-press menu either
 * opens the details or records the sowing in the local database. A failed download is retried once
 * before an error toast is shown.
 */
package com.belrobex.calendariosiembras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosDeSiembras;
import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.Detalles.VistaFlor;
import com.belrobex.calendariosiembras.Listas.CustomListAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fragment para mostrar una lista con las siembras para cada mes. Se obtienen
 * los registros de la BBDD externa y se crea una lista con ellos.
 * 
 */
public class PorMeses extends Fragment {

	/**
	 * Raw spinner texts from the last search: modoSpinner keeps the mode exactly as shown, modo a
	 * mapped form, and hemisferio the stored preference.
	 */
	private String mes, tipo, modo, modoSpinner, hemisferio;
	/**
	 * Static toggle shared by all instances, read by metodoAyudaMes to alternate between the first
	 * and the last month.
	 */
	private static int vecesMes = 0;

	// elementos del layout correspondiente
	private ListView lv1;
	private Button filtro;
	private Spinner eligeMes, eligeTipo;
	private TextView mesElegido, tipoElegido, modoElegido;

	// Google Analytics
	private Tracker tracker;

	// Base de datos
	private DatosSiembrasUsuarios dsu;

	/**
	 * Id returned by the local database check for the long-pressed sowing, which aMiLista compares
	 * against the sowing's own id.
	 */
	private int idBBDD;

	// Constructor vacio
	public PorMeses() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// para que aparezca un menu desplegable que cree onCreateOptionsMenu()
		setHasOptionsMenu(true);

		View rootView = inflater.inflate(R.layout.por_mes, container, false);

		// The EasyTracker instance is kept for onStart, which sets the screen name and sends an
		// app view each time the fragment starts.
		tracker = EasyTracker.getInstance(getActivity());

		return rootView;
	}

	@Override
	public void onStart() {
		// On each start a new database helper named "Siembras" at version 2 is built and the
		// hemisphere preference is read, defaulting to "norte". Any other stored value makes
		// searches use the southern month mapping.
		super.onStart();

		// Abrir base de datos
		dsu = new DatosSiembrasUsuarios(getActivity(), "Siembras", null, 2);

		// Preferencia de Hemisferio
		hemisferio = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE).getString("hemisferio", "norte");

		tracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());

		// modo is cleared on each start, so a mode mapped by an earlier search does not carry
		// over.
		modo = "";

		// These views belong to this fragment's layout but are found through the activity, which
		// works once the view is attached at onStart.
		filtro = (Button) getActivity().findViewById(R.id.filtro);
		mesElegido = (TextView) getActivity().findViewById(R.id.mesElegido);
		tipoElegido = (TextView) getActivity().findViewById(R.id.tipoElegido);
		modoElegido = (TextView) getActivity().findViewById(R.id.modoElegido);

		// Boton Filtrar: despliega un cuadro de dialogo para elegir los
		// parametros
		filtro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertaParametros();
			}
		});

	}

	// metodo para acceder a la base de datos y obtener los datos necesarios
	public void ejecutarTarea() {
		// A fresh task is built on every call, since an AsyncTask instance can only be executed
		// once.
		ConsultaParametros tarea = new ConsultaParametros(getActivity(),
				"http://servidor-uno.example/AccesoSiembras.asmx");
		tarea.execute();
	}

	// numero del mes elegido por el usuario, segun nombre del mes
	private int mesElegido() {
		// Maps the Spanish month name to 1–12, e.g. "Marzo" gives 3, and an unrecognised name
		// returns 0.
		int mes = 0;
		String mesElegido = this.mes;

		if (mesElegido.equals("Enero")) {
			mes = 1;
		} else if (mesElegido.equals("Febrero")) {
			mes = 2;
		} else if (mesElegido.equals("Marzo")) {
			mes = 3;
		} else if (mesElegido.equals("Abril")) {
			mes = 4;
		} else if (mesElegido.equals("Mayo")) {
			mes = 5;
		} else if (mesElegido.equals("Junio")) {
			mes = 6;
		} else if (mesElegido.equals("Julio")) {
			mes = 7;
		} else if (mesElegido.equals("Agosto")) {
			mes = 8;
		} else if (mesElegido.equals("Septiembre")) {
			mes = 9;
		} else if (mesElegido.equals("Octubre")) {
			mes = 10;
		} else if (mesElegido.equals("Noviembre")) {
			mes = 11;
		} else if (mesElegido.equals("Diciembre")) {
			mes = 12;
		} else if (mesElegido.equals("Todos")) {
			return metodoAyudaMes();
		}
		return mes;
	}

	// Ayuda al metodo mesElegido, si selecciona "Todos": elige mes inicial
	// y final, correspondientes al hemisferio norte
	private int metodoAyudaMes() {
		int mes = 0;
		// vecesMes flips from 0 to 1 and returns 1, then from 1 back to 0 and returns 12, so calls
		// must come in pairs for each search to get 1 then 12.
		if (vecesMes == 0) {
			vecesMes++;
			mes = 1;
		} else {
			vecesMes = 0;
			mes = 12;
		}
		return mes;
	}

	// Obtiene el tipo seleccionado por el usuario
	public String tipoElegido() {
		// Precondition: tipo and modoSpinner must already have been set by the Buscar button,
		// otherwise the equals calls run on null.
		String tipo = this.tipo;
		if (this.modoSpinner.equals("Semillas")) {
			tipo = "H";
		} else if (this.modoSpinner.equals("Plantas")) {
			tipo = "H";
		} else if (tipo.equals("Todos")) {
			tipo = "S";
		}
		return tipo;
	}

	// Obtiene el modo seleccionado por el usuario
	public String modoElegido() {
		String modo = "";
		if (this.modoSpinner.equals("Semillas")
				|| this.modoSpinner.equals("Plantas")) {
			return "";
		} else if (tipo.equals("Flores") && this.modoSpinner.equals("Todos")) {
			return "";
		} else if (this.modoSpinner.equals("Todos")) {
			return "";
		} else {
			modo = this.modoSpinner;
		}

		return modo;
	}

	// El modoPlantacion se calcula del modo elegido en el spinner
	public String modoPlantacionElegido() {
		String modoPlant = "";

		// Complements modoElegido: the two planting modes travel in their own parameter, and every
		// other choice leaves it empty.
		if (this.modoSpinner.equals("Semillas")) {
			modoPlant = "Semillas";
		} else if (this.modoSpinner.equals("Plantas")) {
			modoPlant = "Plantas";
		} else {
			modoPlant = "";
		}

		return modoPlant;
	}

	// Menu contextual (pulsar y mantener)
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu is registered on the list only in onPostExecute, so it appears only over loaded
		// results.
		MenuInflater inflater = getActivity().getMenuInflater();
		menu.setHeaderTitle("Selecciona una opción");
		inflater.inflate(R.menu.menu_lista, menu);
	}

	public boolean onContextItemSelected(MenuItem item) {
		boolean consumido = true;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// lv1 is assigned in onPostExecute before the context menu is registered on it, so it is
		// set whenever this runs.
		DatosDeSiembras siembra = (DatosDeSiembras) lv1.getItemAtPosition(info.position);

		switch (item.getItemId()) {
		case R.id.verDetalles:
			enviarDetalles(siembra);
			break;
		case R.id.aMiLista:
			// idBBDD must be refreshed here, right before aMiLista reads it, so that the duplicate
			// check concerns this sowing.
			idBBDD = dsu.comprobarLoTengo(siembra.id);
			aMiLista(siembra);
			break;

		default:
			consumido = super.onContextItemSelected(item);
		}
		return consumido;
	}

	public void aMiLista(DatosDeSiembras siembra) {
		// An id equal to the one found by comprobarLoTengo means the sowing is already stored, so
		// nothing is inserted. Otherwise a row is added with an empty last value.
		if (idBBDD != siembra.id) {
			dsu.insertarRegistro(siembra.id, siembra.mes, siembra.nombre,
					siembra.tipo, siembra.modo, siembra.url,
					siembra.modoPlantacion, "");
			Toast.makeText(getActivity(),
					"¡Has marcado " + siembra.nombre + " como sembrado!",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(),
					"¡Ya tienes " + siembra.nombre + " marcado como sembrado!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Metodo para enviar los datos necesarios a la VistaFlor para mostrar los
	 * detalles de la siembra seleccionada
	 * 
	 * @param siembra
	 */
	public void enviarDetalles(DatosDeSiembras siembra) {
		// Every field of the sowing goes into one Bundle, which is sent to VistaFlor as the
		// "valores" extra.
		Bundle datosEnGrande = new Bundle();
		datosEnGrande.putInt("id", siembra.id);
		datosEnGrande.putInt("mes", siembra.mes);
		datosEnGrande.putString("nombre", siembra.nombre);
		datosEnGrande.putString("tipo", siembra.tipo);
		datosEnGrande.putString("modo", siembra.modo);
		datosEnGrande.putString("url", siembra.url);
		datosEnGrande.putString("modoPlantacion", siembra.modoPlantacion);

		Intent i = new Intent(getActivity(), VistaFlor.class);
		i.putExtra("valores", datosEnGrande);
		startActivity(i);
	}

	// Clase que contendra la lista de las siembras y recogera los datos de la
	// consulta
	private class ConsultaParametros extends AsyncTask<String, Integer, Boolean>
			implements DialogInterface.OnDismissListener {

		/**
		 * The activity passed at construction, used to show the progress dialog in onPreExecute.
		 */
		Context context;
		/**
		 * Allocated in doInBackground and read in onPostExecute only when the result is true,
		 * which requires that parsing reached the allocation.
		 */
		private DatosDeSiembras[] listaSiembras;
		ProgressDialog myDialog;

		private String URL;

		public ConsultaParametros(Context context, String url) {
			this.context = context;
			myDialog = new ProgressDialog(context);
			myDialog.setCancelable(true);
			myDialog.setOnDismissListener(this);
			URL = url;
		}

		@Override
		protected void onPreExecute() {

			// Replaces the dialog built in the constructor with a shown, cancelable one.
			// Cancelling it calls cancel(true), after which AsyncTask runs onCancelled instead of
			// onPostExecute.
			myDialog = ProgressDialog.show(context, "Cargando Datos",
					"Espera por favor...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							ConsultaParametros.this.cancel(true);
							Toast.makeText(getActivity(), "Búsqueda cancelada",
									Toast.LENGTH_SHORT).show();
						}
					});
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean resul = true;
			try {
				int mes1 = hemisferio.equals("norte") ? mesElegido() : mesElegidoHSur();
				int mes2 = hemisferio.equals("norte") ? mesElegido() : mesElegidoHSur();

				String tipo = tipoElegido();
				String modo = modoElegido();
				String modoPlantacion = modoPlantacionElegido();

				// All five values are sent as query parameters, and empty strings still appear as
				// keys with no value.
				URL url = new URL(
						"http://datos-siembra.example/buscarSiembras.php?busqueda=parametros&mes1="
								+ mes1 + "&mes2=" + mes2 + "&modo=" + modo
								+ "&tipo=" + tipo + "&modoPlantacion="
								+ modoPlantacion);
				
				Log.v("TAG", url.toString());
				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// No expandir entidades del XML recibido
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				// The response is parsed straight from the connection stream. Any network, parse
				// or number error is caught below and turns the result into false, as is a missing
				// child tag, where item(0) is null.
				Document doc = db.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();
				NodeList nodeList1 = doc.getElementsByTagName("siembra");
				// The array is sized to the number of siembra elements, so an empty response gives
				// length 0, which onPostExecute reports as no results.
				listaSiembras = new DatosDeSiembras[nodeList1.getLength()];
				for (int itr = 0; itr < nodeList1.getLength(); itr++) { 
					Node node = nodeList1.item(itr); 
					DatosDeSiembras siembra = new DatosDeSiembras();
					if (node.getNodeType() == Node.ELEMENT_NODE) 
					{ 
					   Element eElement = (Element) node; 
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

			} catch (Exception e) {

				// A single failing entry discards the whole list, because the false branch never
				// reads listaSiembras.
				resul = false;
			}
			return resul;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Si el usuario ya ha salido de la pantalla no queda donde mostrar nada
			if (getActivity() == null) return;
			// Success resets the retry counter, so the next failure again gets one retry.
			if (result == true) {
				intentosConexion = 0;

				myDialog.dismiss();
				
				// The no-results alert is shown but execution continues, so the list is still
				// replaced by an empty adapter.
				if (listaSiembras.length==0){
					AlertDialog.Builder sinResultados = new AlertDialog.Builder(
							getActivity());
					sinResultados
							.setMessage("No se han encontrado resultados");
					sinResultados.setPositiveButton("OK",
							null);
					sinResultados.create();
					sinResultados.show();
				}
				// añadir la lista al adaptador personalizado para que se
				// guarde en sección navegacion
				ArrayList<DatosDeSiembras> siembras = new ArrayList<DatosDeSiembras>(
						Arrays.asList(listaSiembras));

				// The adapter is rebuilt on every successful search, replacing the earlier
				// results.
				lv1 = (ListView) getActivity()
						.findViewById(R.id.ListView_listado);
				lv1.setAdapter(new CustomListAdapter(getActivity(),
						siembras));
				
				// Menu contextual (pulsar y mantener)
				registerForContextMenu(lv1);

				// Listener de cada item (para que aparezca la vista de
				// detalles)
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> array, View view,
							int position, long id) {

						DatosDeSiembras siembra = (DatosDeSiembras) lv1.getItemAtPosition(position);
						enviarDetalles(siembra);

					}
				});

			} else {
				// Retry trace: the first failure raises intentosConexion to 1 and starts one more
				// task, built with the second address, then raises it to 2. If that task also
				// fails the counter reaches 3 and fails the "< 2" test, so the error toast shows
				// and the counter resets to 0.
				intentosConexion++;
				myDialog.dismiss();
				if (intentosConexion < 2) {
					ConsultaParametros tarea = new ConsultaParametros(
							getActivity(),
							"http://servidor-dos.example/AccesoSiembras.asmx");
					tarea.execute();
					intentosConexion++;
				} else {

					Toast.makeText(getActivity(), "Error de conexión",
							Toast.LENGTH_SHORT).show();
					intentosConexion = 0;

				}
			}
		}

		public void onDismiss(DialogInterface dialog) {
		}
	}

	// metodo para mostrar en un cuadro de dialogo los parametros necesarios
	// para buscar las siembras
	public void alertaParametros() {

		// The dialog is built anew on each press of Filtrar, with its spinners preselected from
		// the previous search's fields.
		AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
		dialogo.setTitle("Afina tu búsqueda"); 

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.parametros_busqueda, null);
		dialogo.setView(dialogView);

		eligeMes = (Spinner) dialogView.findViewById(R.id.SpinnerMesInsertar);
		eligeTipo = (Spinner) dialogView
				.findViewById(R.id.SpinnerTipoInsertar);
		// eligeModo is a final local because the anonymous listeners below read it, while the
		// other two spinners are fields.
		final Spinner eligeModo = (Spinner) dialogView
				.findViewById(R.id.SpinnerSiembraInsertar);

		// Seleccionar el mes elegido en la busqueda anterior
		eligeMes.setSelection(((ArrayAdapter) eligeMes.getAdapter()).getPosition(this.mes));

		// Seleccionar el tipo elegido en la busqueda anterior
		eligeTipo.setSelection(((ArrayAdapter) eligeTipo.getAdapter()).getPosition(this.tipo));

		// Cambia el adapter dependiendo del tipo seleccionado
		eligeTipo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Runs whenever a type is selected, including the initial selection, and fills
					// the mode spinner with the modes for that type. A type not listed here keeps
					// the previous adapter.
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						String seleccion = eligeTipo.getSelectedItem()
								.toString();

						if (seleccion.equals("Todos")) {
							eligeModo.setAdapter(new ArrayAdapter<String>(getActivity(),
									android.R.layout.simple_list_item_1,
									getResources().getStringArray(
											R.array.modosTodos)));
						} else if (seleccion.equals("Hortícolas")) {
							eligeModo.setAdapter(new ArrayAdapter<String>(getActivity(),
									android.R.layout.simple_list_item_1,
									getResources().getStringArray(
											R.array.modosHorticola)));
						} else if (seleccion.equals("Flores")) {
							eligeModo.setAdapter(new ArrayAdapter<String>(getActivity(),
									android.R.layout.simple_list_item_1,
									getResources().getStringArray(
											R.array.modosFlores)));
						}

					}

					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});

		// Boton Buscar: parsea los valores elegidos y los pasa a las variables
		// correspondientes, muestra los valores
		// en la captura de datos y pasa al metodo que obtiene los datos de la
		// BBDD
		dialogo.setPositiveButton("Buscar",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						// The spinner texts are copied into fields here, and the task's helper
						// methods read them later, so this must happen before ejecutarTarea.
						mes = eligeMes.getSelectedItem().toString();
						tipo = eligeTipo.getSelectedItem().toString();
						modoSpinner = eligeModo.getSelectedItem().toString();

						// Pasa valor de modoSpinner a modo; "Semillas" y
						// "Todos" quedan como string vacio
						if (eligeModo.getSelectedItem().toString()
								.equals("Semillas")
								|| eligeModo.getSelectedItem().toString()
										.equals("Todos")) {
							modo = "";
						} else {
							if (eligeModo.getSelectedItem().toString()
									.equals("Plantas")) {
								// "Plantas" is shortened to "Plant" in modo, while modoSpinner
								// keeps the full text that the query helpers test.
								modo = "Plant";
							} else {
								modo = eligeModo.getSelectedItem().toString();
							}
						}

						// Shows the raw choices as a summary of the current search.
						mesElegido.setText(mes);
						tipoElegido.setText(tipo);
						modoElegido.setText(modoSpinner);

						ejecutarTarea();

					}
				});

		// Boton Cancelar
		dialogo.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		dialogo.show();

	}

	private int mesElegidoHSur() {
		int mes = 0;
		String mesElegido = this.mes;

		if (mesElegido.equals("Enero")) {
			mes = 6;
		} else if (mesElegido.equals("Febrero")) {
			mes = 7;
		} else if (mesElegido.equals("Marzo")) {
			mes = 8;
		} else if (mesElegido.equals("Abril")) {
			mes = 9;
		} else if (mesElegido.equals("Mayo")) {
			mes = 10;
		} else if (mesElegido.equals("Junio")) {
			mes = 11;
		} else if (mesElegido.equals("Julio")) {
			mes = 12;
		} else if (mesElegido.equals("Agosto")) {
			mes = 1;
		} else if (mesElegido.equals("Septiembre")) {
			mes = 2;
		} else if (mesElegido.equals("Octubre")) {
			mes = 3;
		} else if (mesElegido.equals("Noviembre")) {
			mes = 4;
		} else if (mesElegido.equals("Diciembre")) {
			mes = 5;
		} else if (mesElegido.equals("Todos")) {
			return metodoAyudaMes();
		}
		return mes;

	}
	
	/**
	 * Static retry counter shared by all instances and tasks, so its value survives leaving and
	 * reopening the fragment.
	 */
	private static int intentosConexion = 0;

	@Override
	public void onStop() {
		super.onStop();
		// Stops EasyTracker's activity tracking for the hosting activity when this fragment stops.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
