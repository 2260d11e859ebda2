/*
 * Feeds a ListView with product rows, each showing the product's name and its tax-inclusive price
 * formatted by Metodos.formato. getView inflates a row once, caches its two TextViews in a
 * ViewHolder stored as the view's tag, and reads them back from that tag when a row is recycled.
 * Rows alternate between two background colors by position parity.
 */
package pacific.soft.epsmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pacific.soft.epsmobile.Metodos;
import pacific.soft.epsmobile.R;
import pacific.soft.epsmobile.modelos.Producto;

public class AdapterArticulos extends BaseAdapter {
    Context mContext;
    private List<Producto> lstArticulos;

    Metodos met = new Metodos();


    /**
     * Keeps the caller's list itself, so later changes to that list show up in getCount and
     * getItem.
     */
    public AdapterArticulos(ArrayList<Producto> lstArticulos, Context context){
        this.lstArticulos = lstArticulos;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return getListaArticulos().size();
    }

    @Override
    public Producto getItem(int position) {
        return getListaArticulos().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The product's own id, converted by Long.valueOf, becomes the row id.
        return Long.valueOf(getItem(position).getId());
    }

    public List<Producto> getListaArticulos() {
        return lstArticulos;
    }

    /**
     * Swaps the backing list without notifying the ListView; a caller needs notifyDataSetChanged
     * for it to redraw.
     */
    public void setListaArticulo(List<Producto> lstArticulos) {
        this.lstArticulos = lstArticulos;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // Parity of the position picks the color: position 4 gives 0 and the light grey, position
        // 7 gives 1 and the light blue.
        int res = position % 2;
        Producto articulo = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_item_lv_tienda, parent, false);

            viewHolder.txtDescripcionArticulo = convertView.findViewById(R.id.producto);
            viewHolder.txtPrecioArticulo = convertView.findViewById(R.id.precio);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Alternating row colors, applied also to recycled views
        if (res == 0) {
            convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        } else convertView.setBackgroundColor(Color.parseColor("#e8f0fd"));


        viewHolder.txtDescripcionArticulo.setText(articulo.getNombreProducto());
        viewHolder.txtPrecioArticulo.setText(met.formato(articulo.getPrecioConImpuesto().doubleValue()));


        return convertView;
    }

    private static class ViewHolder {
        TextView txtDescripcionArticulo;
        TextView txtPrecioArticulo;

    }

}
