/*
 * Adapts the shopping-cart product list for a ListView, reusing the store row layout to show each
 * product's name and its tax-inclusive price formatted by Metodos.formato. Row views are recycled
 * through a ViewHolder kept in each view's tag, so findViewById runs only when a row is first
 * inflated. No background is set here, so rows keep whatever the layout defines.
 */
package pacific.soft.epsmobile.adapter;

import android.content.Context;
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

public class AdapterCarritoCompras extends BaseAdapter {
    Context mContext;
    private List<Producto> lstCarrito;
    private int lastPosition = -1;

    Metodos met = new Metodos();


    /**
     * The cart list is stored by reference; edits made by the caller are seen on the next getCount
     * or getView.
     */
    public AdapterCarritoCompras(ArrayList<Producto> lstCarrito, Context context){
        this.lstCarrito = lstCarrito;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return getListaCarrito().size();
    }

    @Override
    public Producto getItem(int position) {
        return getListaCarrito().get(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(getItem(position).getId());
    }

    public List<Producto> getListaCarrito() {
        return lstCarrito;
    }

    /**
     * Replaces the backing cart list only; the ListView redraws after notifyDataSetChanged is
     * called.
     */
    public void setListaArticulo(List<Producto> lstCarrito) {
        this.lstCarrito = lstCarrito;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        Producto carritoCompras = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_item_lv_tienda, parent, false);

            viewHolder.txtDescripcionArticulo = convertView.findViewById(R.id.producto);
            viewHolder.txtPrecioArticulo = convertView.findViewById(R.id.precio);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the ViewHolder put in its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();

        }


        viewHolder.txtDescripcionArticulo.setText(carritoCompras.getNombreProducto());
        viewHolder.txtPrecioArticulo.setText(met.formato(carritoCompras.getPrecioConImpuesto().doubleValue()));


        return convertView;
    }

    private static class ViewHolder {
        TextView txtDescripcionArticulo;
        TextView txtPrecioArticulo;

    }
}
