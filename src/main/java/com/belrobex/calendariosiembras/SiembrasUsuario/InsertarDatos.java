package com.belrobex.calendariosiembras.SiembrasUsuario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.belrobex.calendariosiembras.DatosRecibidos.DatosSiembrasUsuarios;
import com.belrobex.calendariosiembras.R;

public class InsertarDatos extends Activity implements View.OnClickListener{
	
	//Definición de elementos del layout
	private Button enviar;
	private Spinner mes;
	private Spinner tipo;
	private Spinner siembra;
	private EditText modo;
	private EditText notas;
	private EditText nombre;
	private DatosSiembrasUsuarios dsu;
	
	//ID para guardar en BD
	private static int IDNUEVO=1000;
	/**
	 * Every user entry gets this image, since the form has no image field. IDNUEVO above is
	 * static: it is shared by all instances and lasts only as long as the process.
	 */
	private final static String URLDEFECTO="https://lh5.ggpht.com/X-ezNikgszBVSIu76M23IddnipxHvdisiyylfrTJuOWfeIF0dQ2b_kcVkXOBsiiA8D8=w300";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insertar_datos);
		
		//Instanciar elementos
		enviar=(Button) findViewById(R.id.botonGuardarInsertar);
		mes=(Spinner) findViewById(R.id.SpinnerMesInsertar);
		tipo=(Spinner) findViewById(R.id.SpinnerTipoInsertar);
		siembra=(Spinner) findViewById(R.id.SpinnerSiembraInsertar);
		modo=(EditText) findViewById(R.id.ModoInsertar);
		notas=(EditText) findViewById(R.id.NotasInsertar);
		nombre=(EditText) findViewById(R.id.nombreInsertar);
		
		
		//Abrir o crear BD
		dsu = new DatosSiembrasUsuarios(this, "Siembras", null,2);
		
		//Escuchador de botón
		enviar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		//Parseo (el mes es la posición en el spinner, empezando en 1)
		int mesInt=mes.getSelectedItemPosition()+1;
		String nombreString=nombre.getText().toString();
		// The tipo and siembra spinners need a selected item; with none, getSelectedItem is null
		// and this line throws.
		String tipoString=tipo.getSelectedItem().toString();
		String modoString=modo.getText().toString();
		String url=URLDEFECTO; //La ponemos por defecto
		String modoPString=siembra.getSelectedItem().toString();
		String notaString=notas.getText().toString();
		
		// With no month selected, the position is -1 and mesInt is 0, so that case is rejected.
		// The name is only checked for being non-empty.
		if(mesInt>0 && nombreString.length()!=0){
			//Salta los id que ya tiene la BD (IDNUEVO vuelve a empezar con cada proceso)
			while(dsu.comprobarLoTengo(IDNUEVO)==IDNUEVO) IDNUEVO++;
			//Crea una nueva entrada en la BD
			dsu.insertarRegistro(IDNUEVO, mesInt, nombreString, tipoString,
							modoPString, url, modoString, "");
			
			//Guarda las notas
			dsu.actualizarElemento(IDNUEVO, notaString);
			
			//Aumentar id para el Nuevo que se añada
			IDNUEVO++;

			Toast.makeText(this, "¡Has introducido "+nombreString+" correctamente!", Toast.LENGTH_SHORT).show();
			// Going back makes SiembrasUsuario run onResume, which reloads the list with the new
			// entry.
			onBackPressed();
		}
		else Toast.makeText(this, "Introduce al menos un mes y un nombre", Toast.LENGTH_SHORT).show();
		
	}

}
