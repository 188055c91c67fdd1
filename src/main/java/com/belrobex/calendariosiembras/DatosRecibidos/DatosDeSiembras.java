package com.belrobex.calendariosiembras.DatosRecibidos;

//COMO SE GUARDAN LOS DATOS DE UNA SIEMBRA, RECIBIDA DEL SERVIDOR O LEIDA DE LA BBDD

public class DatosDeSiembras {
	public int id;
	public int mes;
	public String nombre;
	public String tipo;
	public String modo;
	public String url;
	public String modoPlantacion;
}
