/*
 * Fills a list with one row per DatosPorNombre. getView inflates or reuses an R.layout.elemento
 * row, keeps its views in a CustomListAdapter.ViewHolder tag, sets name, type, months, modes and
 * planting modes, and loads the picture with Picasso. Each month number goes through AyudaMeses,
 * northern or southern variant, according to the "hemisferio" preference. That preference is read
 * once in the constructor, so a change only shows with a new adapter. Months, modes and planting
 * modes are each reduced to distinct values joined by commas.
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

import com.belrobex.calendariosiembras.DatosRecibidos.DatosPorNombre;
import com.belrobex.calendariosiembras.R;
import com.belrobex.calendariosiembras.auxiliares.AyudaMeses;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds each DatosPorNombre to an R.layout.elemento row: one row per plant, with all its months,
 * modes and planting modes, the months named for the chosen hemisphere.
 */
public class CustomListAdapterNombre extends BaseAdapter{

	/**
	 * The caller's list is stored by reference, so later changes to it show up on the next
	 * getView.
	 */
	private ArrayList<DatosPorNombre> listData;
	private LayoutInflater layoutInflater;
	private String hemisferio;
	private Context mContext;

	public CustomListAdapterNombre(Context context, ArrayList<DatosPorNombre> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
		mContext=context;

		//Obtener Hemisferio
		SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Defaults to "norte" when nothing is saved; any other stored value makes getView use the
		// southern month names.
		hemisferio = sp.getString("hemisferio", "norte");
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CustomListAdapter.ViewHolder holder;
		if (convertView == null) {
			// Runs only when there is no recycled row; the holder built here is stored as the tag
			// so reused rows skip the findViewById lookups.
			convertView = layoutInflater.inflate(R.layout.elemento, null);
			holder = new CustomListAdapter.ViewHolder();
			holder.superior = (TextView) convertView.findViewById(R.id.textView_superior);
			holder.inferior = (TextView) convertView.findViewById(R.id.textView_inferior);
			holder.tipoElemento = (TextView) convertView.findViewById(R.id.tipoElemento);
			holder.mesElemento = (TextView)convertView.findViewById(R.id.mesElemento);
			holder.modoPlantacion=(TextView)convertView.findViewById(R.id.TextView6);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_imagen);
			convertView.setTag(holder);
		} else
			holder = (CustomListAdapter.ViewHolder) convertView.getTag();

		//Cargar datos
		DatosPorNombre siembra = listData.get(position);
		holder.superior.setText(siembra.getNombre());
		holder.tipoElemento.setText(siembra.getTipo());

		//Todos los meses, segun hemisferio
		ArrayList<String> meses = new ArrayList<String>();
		// Each month is converted before deduplication, so months [3, 3, 4] give two names joined
		// by ", ".
		for (int mes : siembra.getMes()) {
			if(hemisferio.equals("norte")) meses.add(AyudaMeses.mesIntAString(mes));
			else meses.add(AyudaMeses.mesIntAStringHSur(mes));
		}
		holder.mesElemento.setText(unir(meses));
		holder.inferior.setText(unir(siembra.getModo()));
		holder.modoPlantacion.setText(unir(siembra.getModoPlantacion()));
		// fit() waits until the ImageView is measured and centerCrop fills it; a new load into a
		// recycled ImageView supersedes the earlier request for that view.
		Picasso.with(mContext).load(siembra.getUrl())
		.fit()
		.centerCrop()
		.into(holder.imageView);

		return convertView;
	}

	//Valores distintos separados por comas
	private String unir(ArrayList<String> valores) {
		// Keeps first-appearance order, e.g. ["Semillero", "Directa", "Semillero"] gives
		// "Semillero, Directa"; an empty list gives an empty string.
		ArrayList<String> distintos = new ArrayList<String>();
		for (String valor : valores) {
			if (!distintos.contains(valor)) distintos.add(valor);
		}
		return android.text.TextUtils.join(", ", distintos);
	}
}
