package com.belrobex.calendariosiembras.configuracion;

import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/* Clase HiloSecundario, heredando del Asynctask.
  * protected JSONObject doInBackground(String... coordenadas):
  * Este método busca el nombre de la localización a partir de la latitud y longitud que se pasan como parámetro.
  * Para traer los datos uso la API de Google. Una vez obtenidos los datos, se convierten en JSONArray y JSONObject para extraer
  * el primer resultado, del que se saca el nombre de la ubicación.
  * Devuelve un JSONObject, o null si no hay resultado.
  */

public class HiloSecundario extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Only coordenadas[0] is read, and it must already be a "lat,lng" string for the latlng query
	 * parameter.
	 */
	@Override
	protected JSONObject doInBackground(String... coordenadas) {
		
		JSONObject objeto = null;
		
		try { 
		
			String url = "https://maps.googleapis.com/maps/api/geocode/json?";
			// se consulta como parametro la latitud y longitud 
			url += "latlng="+coordenadas[0]+"&";
			url += "sensor=true";
		
			HttpClient cliente = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			
			HttpResponse respuesta = cliente.execute(get);
			
			HttpEntity entidad = respuesta.getEntity();
			String cadenaRespuesta = EntityUtils.toString(entidad);
			
			JSONObject respJSON = new JSONObject(cadenaRespuesta);	
			
			String status = respJSON.getString("status");  
			
			// Any status other than "OK" leaves objeto null.
			if(status.equals("OK")){
		
				JSONArray resultados = respJSON.getJSONArray("results");	
				
				if((resultados!=null)&&(resultados.length()!=0)){	
					
					// Only the first result is returned; any others are dropped.
					objeto = resultados.getJSONObject(0);					
				}
			}
		} 
		catch (Exception ex) {
			 
		}
		
		// Network, HTTP and JSON failures are all swallowed above, so null stands for both an
		// error and an empty answer.
		return objeto;
		
	}
	
}
