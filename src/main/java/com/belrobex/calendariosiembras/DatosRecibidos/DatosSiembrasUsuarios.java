package com.belrobex.calendariosiembras.DatosRecibidos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

//LOS DATOS SE GUARDAN EN LA BASE DE DATOS MANUALMENTE PORQUE EL USUARIO HA DICHO SEMBRARLO

public class DatosSiembrasUsuarios extends SQLiteOpenHelper {


	public DatosSiembrasUsuarios(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		    super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		    // leerBaseDatos reads columns by position (ID at 0 through MODOPLANTACION at 6), so
		    // this column order must stay as it is. NOTAS is last.
		    db.execSQL("CREATE TABLE HESEMBRADO (ID NUMERIC, MES NUMERIC, NOMBRE TEXT, TIPO TEXT, MODO TEXT, URL TEXT, MODOPLANTACION TEXT, NOTAS TEXT);");
	}
	/**
	 * Runs on any version change and adds NOTAS, bringing an older table up to the onCreate
	 * layout.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//SE AÑADE LA COLUMNA DE LAS NOTAS
		db.execSQL("ALTER TABLE HESEMBRADO ADD COLUMN NOTAS TEXT");
	}

	//MÉTODO PARA RELLENAR LA BASE DE DATOS CON LAS SIEMBRAS QUE TE HE METIDO TU, USUARIO.
	public boolean insertarRegistro(int id,int mes, String nombre, String tipo, String modo, String url, String modoPlantacion, String notas){
		// Returns true only when insert gives back a row id. A result of -1 means nothing was
		// stored.
		boolean valor = false;
		SQLiteDatabase sql = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("mes",mes);
		cv.put("nombre", nombre);
		cv.put("tipo", tipo);
		cv.put("modo",modo);
		cv.put("url", url);
		cv.put("modoPlantacion", modoPlantacion);
		cv.put("notas", notas);
		long insertar = sql.insert("HESEMBRADO",null,cv);
		if(insertar!=-1){
			valor=true;
			sql.close();
		}

		return valor;
	}
	//DEJAMOS TODOS LOS DATOS LEÍDOS DE LA TABLA EN UN ARRAY DE PLANTAS
	public ArrayList<DatosDeSiembras> leerBaseDatos(){
		// NOTAS is not copied into DatosDeSiembras; notes are read with obtenerNota. An empty
		// table gives an empty list.
		SQLiteDatabase sql = this.getReadableDatabase();
		Cursor c = sql.rawQuery("SELECT * FROM HESEMBRADO",null);
		ArrayList<DatosDeSiembras> listaSembrados = new ArrayList<DatosDeSiembras>();
		if (c.moveToFirst()) {
			do {
				DatosDeSiembras datos = new DatosDeSiembras();
				datos.id = c.getInt(0);
				datos.mes = c.getInt(1);
				datos.nombre = c.getString(2);
				datos.tipo = c.getString(3);
				datos.modo = c.getString(4);
				datos.url = c.getString(5);
				datos.modoPlantacion = c.getString(6);
				listaSembrados.add(datos);
			} while(c.moveToNext());
		}
		sql.close();
		c.close();
		return listaSembrados;
	}
	//PARA BORRAR LAS FILAS CON ESE ID
	public boolean borrarElemento(int id){
		SQLiteDatabase sql = this.getWritableDatabase();
		// Removes every row with this id and returns true whether or not any row matched.
		sql.delete("HESEMBRADO", "id="+id,null);
		sql.close();
		return true;
	}
	//PARA ACTUALIZAR LA NOTA DEL ELEMENTO CON ESE ID
	public void actualizarElemento(int id, String nota){
		SQLiteDatabase sql = this.getWritableDatabase();
		String consulta = "UPDATE HESEMBRADO SET NOTAS=? WHERE id="+id;
		sql.execSQL(consulta, new Object[]{nota});
		sql.close();
	}

	public String obtenerNota(int id){
		SQLiteDatabase sql = this.getWritableDatabase();
		Cursor c = sql.rawQuery("SELECT NOTAS FROM HESEMBRADO where id="+id,null);
		
		// Only the first row's note is returned. With no matching row the result is "" rather than
		// null.
		String nota = "";
		if (c.moveToFirst()) {
			nota = c.getString(0);
		}
		c.close();
		sql.close();
		return nota;
		
		
	}
	/**
	 * Returns the id itself when a row holds it, and -1 otherwise. Callers compare the result with
	 * the id they passed.
	 */
	public int comprobarLoTengo(int id){
		int respuesta;
		SQLiteDatabase sql = this.getReadableDatabase();
		Cursor c = sql.rawQuery("SELECT id FROM HESEMBRADO where id="+id,null);
		if (c.moveToFirst()){
			respuesta=c.getInt(0);
			c.close();
		}
		else{
			respuesta=-1;
			c.close();
		}
		sql.close();
		return respuesta;
	}
}
