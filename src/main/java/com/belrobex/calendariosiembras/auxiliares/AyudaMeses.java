package com.belrobex.calendariosiembras.auxiliares;

/* Clase con métodos diversos que traducen int a String o viceversa.
 * La clase la uso por si quiero hacer algun cambio en los textos de los meses.
 * Asi solo lo haria en esta clase.
 */

public class AyudaMeses {
	
	// Metodo para hemisferio norte y formato FECHA
	public static String mesIntAString(int mes){
		// Maps calendar month 1-12 to its Spanish name. Any other value yields "Error" instead of
		// throwing.
		String mesString;
		switch(mes){
		case 1: mesString="Enero";
			break;
		case 2: mesString="Febrero";
			break;
		case 3: mesString="Marzo";
			break;
		case 4: mesString="Abril";
			break;
		case 5: mesString="Mayo";
			break;
		case 6: mesString="Junio";
			break;
		case 7: mesString="Julio";
			break;
		case 8: mesString="Agosto";
			break;
		case 9: mesString="Septiembre";
			break;
		case 10: mesString="Octubre";
			break;
		case 11: mesString="Noviembre";
			break;
		case 12: mesString="Diciembre";
			break;
		default:
			mesString="Error";
			break;
		}
		return mesString;
	}
	//FIN mesIntAString para hemisferio norte y formato FECHA
	
	//Metodo para hemisferio sur y formato FECHA
	public static String mesIntAStringHSur(int mes){
		// The index counts from August, so 1 gives "Agosto", 6 gives "Enero" and 12 gives "Julio".
		// Out-of-range input yields "Error".
		String mesString;
		switch(mes){
		case 1: mesString="Agosto";
			break;
		case 2: mesString="Septiembre";
			break;
		case 3: mesString="Octubre";
			break;
		case 4: mesString="Noviembre";
			break;
		case 5: mesString="Diciembre";
			break;
		case 6: mesString="Enero";
			break;
		case 7: mesString="Febrero";
			break;
		case 8: mesString="Marzo";
			break;
		case 9: mesString="Abril";
			break;
		case 10: mesString="Mayo";
			break;
		case 11: mesString="Junio";
			break;
		case 12: mesString="Julio";
			break;
		default:
			mesString="Error";
			break;
		}
		return mesString;
	}
	//FIN mesIntAStringHSur para hemisferio sur y formato FECHA
	
	//Metodo para hemisferio norte y formato MESINT
	public static int mesIntAString(String mesElegido){
		// The match is exact and case-sensitive, so "enero" gives 0. A null argument throws
		// NullPointerException on equals.
		if(mesElegido.equals("Enero")) return 1;
		else if(mesElegido.equals("Febrero")) return 2;
		else if(mesElegido.equals("Marzo")) return 3;
		else if(mesElegido.equals("Abril")) return 4;
		else if(mesElegido.equals("Mayo")) return 5;
		else if(mesElegido.equals("Junio")) return 6;
		else if(mesElegido.equals("Julio")) return 7;
		else if(mesElegido.equals("Agosto")) return 8;
		else if(mesElegido.equals("Septiembre")) return 9;
		else if(mesElegido.equals("Octubre")) return 10;
		else if(mesElegido.equals("Noviembre")) return 11;
		else if(mesElegido.equals("Diciembre")) return 12;
		return 0;
	}
	//FIN mesIntAString para hemisferio norte y formato MESINT
	
	//Metodo para hemisferio sur y formato MESINT
	public static int mesIntAStringHSur(String mesElegido){
		// Inverse of mesIntAStringHSur(int): "Agosto" gives 1 and "Enero" gives 6. Unmatched names
		// give 0.
		if(mesElegido.equals("Enero")) return 6;
		else if(mesElegido.equals("Febrero")) return 7;
		else if(mesElegido.equals("Marzo")) return 8;
		else if(mesElegido.equals("Abril")) return 9;
		else if(mesElegido.equals("Mayo")) return 10;
		else if(mesElegido.equals("Junio")) return 11;
		else if(mesElegido.equals("Julio")) return 12;
		else if(mesElegido.equals("Agosto")) return 1;
		else if(mesElegido.equals("Septiembre")) return 2;
		else if(mesElegido.equals("Octubre")) return 3;
		else if(mesElegido.equals("Noviembre")) return 4;
		else if(mesElegido.equals("Diciembre")) return 5;
		return 0;
	}
	//FIN mesIntAStringHSur para hemisferio sur y formato MESINT
	
	//Metodo para cambiar un valor en esInt correspondiente al mes actual a un int correspondiente a hemisferio sur
	public static int mesIntAInt(int mes){
		// Converts a calendar month to the August-based index, e.g. 8 gives 1 and 1 gives 6, so
		// mesIntAStringHSur(mesIntAInt(m)) equals mesIntAString(m) for 1-12.
		int mesInt;
		switch(mes){
		case 1: mesInt=6;
			break;
		case 2: mesInt=7;
			break;
		case 3: mesInt=8;
			break;
		case 4: mesInt=9;
			break;
		case 5: mesInt=10;
			break;
		case 6: mesInt=11;
			break;
		case 7: mesInt=12;
			break;
		case 8: mesInt=1;
			break;
		case 9: mesInt=2;
			break;
		case 10: mesInt=3;
			break;
		case 11: mesInt=4;
			break;
		case 12: mesInt=5;
			break;
		// Out-of-range input falls back to 1, not to 0 as the String lookups do.
		default:
			mesInt=1;
			break;
		}
		return mesInt;
	}
//FIN metodo para cambiar un valor en esInt correspondiente al mes actual a un int correspondiente a hemisferio sur
}
