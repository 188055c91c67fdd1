/*
 * Binds a list of DatosDeSiembras records to rows of the elemento layout for a ListView. The
 * constructor reads the hemisphere once from the "config" preferences, defaulting to "norte", and
 * getView uses it to pick how the month number is shown. Rows are recycled through a ViewHolder
 * kept in each view's tag, the text fields are filled from the record, and its url is loaded with
 * Picasso.
 */
package com.belrobex.calendariosiembras.Listas;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrobex.calendariosiembras.DatosRecibidos.DatosDeSiembras;
import com.belrobex.calendariosiembras.R;
import com.belrobex.calendariosiembras.auxiliares.AyudaMeses;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter{
	
	private ArrayList<DatosDeSiembras> listData;
	private LayoutInflater layoutInflater;
	private SharedPreferences sp;
	/**
	 * Fixed when the adapter is built; in getView any value other than "norte" is shown with the
	 * southern month helper.
	 */
	private String hemisferio;
	private Context mContext;

	public CustomListAdapter(Context context, ArrayList<DatosDeSiembras> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
		mContext=context;
		
		//SP
		sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		//Obtener Hemisferio
		hemisferio = sp.getString("hemisferio", "norte");
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		// The id is the row position, not the record's own id; callers wanting that read it from
		// getItem.
		return position;
	}
	
	public Context getContext() {
	    return mContext;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so the six findViewById lookups
		// run only when a row is first inflated.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.elemento, null);
			holder = new ViewHolder();
			holder.superior = (TextView) convertView.findViewById(R.id.textView_superior);
			holder.inferior = (TextView) convertView.findViewById(R.id.textView_inferior);
			holder.tipoElemento = (TextView) convertView.findViewById(R.id.tipoElemento); 
			holder.mesElemento = (TextView)convertView.findViewById(R.id.mesElemento);
			holder.modoPlantacion=(TextView)convertView.findViewById(R.id.TextView6);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_imagen);
			convertView.setTag(holder);
		} else 
			holder = (ViewHolder) convertView.getTag();
		
		//Cargar datos
		DatosDeSiembras siembra = listData.get(position);
		holder.superior.setText(siembra.nombre);
		holder.tipoElemento.setText(siembra.tipo);
		
		//Segun hemisferio
		if(hemisferio.equals("norte")) holder.mesElemento.setText(AyudaMeses.mesIntAString(siembra.mes));
		else holder.mesElemento.setText(AyudaMeses.mesIntAStringHSur(siembra.mes));
		
		holder.inferior.setText(siembra.modo);
		holder.modoPlantacion.setText(modoPlantacionElegido(siembra.modoPlantacion));
		// Picasso is called only when the inflated layout supplied the image view.
		if (holder.imageView != null) { 
			Picasso.with(mContext).load(siembra.url)
			.fit()
			.centerCrop()
			.into(holder.imageView);
		}
				
		return convertView;	
	}
	
	//Texto cuando se ha elegido "ninguna" en el modo de plantación
	public String modoPlantacionElegido(String modo){
		String modoPlantacion;
		// "ninguna" shows as a single space; a null modo throws here, since equals is called on
		// it.
		if(modo.equals("ninguna")) modoPlantacion=" ";
		else modoPlantacion=modo;
		return modoPlantacion;
	}

	static class ViewHolder {
		TextView superior;
		TextView inferior;
		TextView tipoElemento;
		TextView mesElemento;
		TextView modoPlantacion;
		ImageView imageView;
	}
}
