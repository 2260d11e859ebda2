package pacific.soft.epsmobile.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import pacific.soft.epsmobile.modelos.BuscadorGenerico;

/**
 * Adaptador de elementos de catálogo para listas y combos; cada renglón muestra el nombre.
 */
public class AdapterBuscador extends ArrayAdapter<BuscadorGenerico> {

    public AdapterBuscador(List<BuscadorGenerico> lista, Context context) {
        super(context, android.R.layout.simple_list_item_1, lista);
        setDropDownViewResource(android.R.layout.simple_list_item_1);
    }

    @Override
    public BuscadorGenerico getItem(int position) {
        return super.getItem(position);
    }
}
