/*
 * Holds one plant's data as parallel lists, where each index of id, mes, modo and modoPlantacion
 * describes one sowing entry, while nombre, tipo and url are shared by all entries. The lists are
 * filled one element at a time with the añadir methods, or replaced whole by the list setters. The
 * getters return the lists themselves, not copies.
 */
package com.belrobex.calendariosiembras.DatosRecibidos;

import java.util.ArrayList;

//COMO SE GUARDAN LOS DATOS DE LA BBDD CUANDO NOS DAMOS EL NOMBRE DE LA PLANTA

public class DatosPorNombre {
	/**
	 * DetallesPorNombre reads id, mes, modo and modoPlantacion at the same index, so these four
	 * lists must keep the same length and order.
	 */
	private ArrayList<Integer> id = new ArrayList<Integer>();
	private ArrayList<Integer> mes = new ArrayList<Integer>();
	private String nombre = "";
	private String tipo = "";
	private ArrayList<String> modo = new ArrayList<String>();
	private String url = "";
	private ArrayList<String> modoPlantacion = new ArrayList<String>();


	public String getNombre(){
		return nombre;
	}
	public String getTipo(){
		return tipo;
	}

	public String getUrl(){
		return url;
	}
	public ArrayList<Integer> getMes(){
		return mes;
	}
	public ArrayList<String> getModo(){
		return modo;
	}
	public ArrayList<String> getModoPlantacion(){
		return modoPlantacion;
	}
	public ArrayList<Integer> getId(){
		return id;
	}



	public void setNombre(String n){
		nombre = n;
	}


	public void añadirMes(int mesNuevo){
		mes.add(mesNuevo);
	}
	public void añadirModo(String nuevoModo){
		modo.add(nuevoModo);
	}


	public void setTipo(String t){
		tipo = t;
	}



	public void setUrl(String u){
		url = u;
	}
	public void añadirModoPlantacion(String modoPlantacion){
		this.modoPlantacion.add(modoPlantacion);
	}
	public void añadirId(int id){
		this.id.add(id);
	}

	/**
	 * Stores the given reference, so later changes made through either reference are shared.
	 */
	public void setId(ArrayList<Integer> id){
		this.id = id;
	}
	public void setMes(ArrayList<Integer> mes){
		this.mes = mes;
	}
	public void setModo(ArrayList<String> modo){
		this.modo = modo;
	}
	public void setMPlantacion(ArrayList<String> mp){
		modoPlantacion = mp;
	}
}
