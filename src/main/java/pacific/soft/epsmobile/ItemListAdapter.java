package pacific.soft.epsmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adaptador de filas ItemList: cada fila se infla con su layout y cada TextInfo pone su texto en
 * el TextView de su id. Solo las filas marcadas como clicables responden al toque.
 */
public class ItemListAdapter extends ArrayAdapter<ItemList> {

    public ItemListAdapter(Context context, List<ItemList> lista) {
        super(context, 0, lista);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemList item = getItem(position);
        View vista = LayoutInflater.from(getContext()).inflate(item.getLayoutResourceID(), parent, false);
        for (TextInfo texto : item.getTextList()) {
            TextView textView = (TextView) vista.findViewById(texto.getTextResourceID());
            if (textView != null)
                textView.setText(texto.getText());
        }
        return vista;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isClickable();
    }
}
