/*
 * Supplies printer-brand enum values to a spinner, showing each value's getDescripcion text in a
 * generic spinner row. The item id is simply the position, and getView inflates a new row on every
 * call instead of reading convertView. The first entry is shown with its container's padding
 * cleared.
 */
package pacific.soft.epsmobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pacific.soft.epsmobile.Enum.EnumMarcaImpresora;
import pacific.soft.epsmobile.R;

public class AdapterMarcaImpresora extends BaseAdapter {

    private Context context;
    private List<EnumMarcaImpresora> listMarcaImpresora;


    public AdapterMarcaImpresora(List<EnumMarcaImpresora> listMarcaImpresora, Context context) {
        this.listMarcaImpresora = listMarcaImpresora;
        this.context = context;
    }

    public List<EnumMarcaImpresora> getListMarcaImpresora() {
        return listMarcaImpresora;
    }

    public void setListImpresora(List<EnumMarcaImpresora> listMarcaImpresora) {
        this.listMarcaImpresora = listMarcaImpresora;
    }

    @Override
    public int getCount() {
        return getListMarcaImpresora().size();
    }

    @Override
    public EnumMarcaImpresora getItem(int i) {
        return getListMarcaImpresora().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Enum entries carry no id of their own here, so the position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vista = LayoutInflater.from(context).inflate(R.layout.row_item_spinner_generico, parent, false);
        TextView spinnerLblDescripcion = vista.findViewById(R.id.spinnerLblDescripcion);
        LinearLayout lyItemGenerico = vista.findViewById(R.id.lyItemGenerico);

        // Only position 0 loses padding; every other row keeps the padding from
        // row_item_spinner_generico, while both branches set the same description text.
        if (position == 0) {
            spinnerLblDescripcion.setText(listMarcaImpresora.get(position).getDescripcion());
            lyItemGenerico.setPadding(0, 0, 0, 0);

        } else {
            spinnerLblDescripcion.setText(listMarcaImpresora.get(position).getDescripcion());
        }

        return vista;
    }

    /**
     * Builds a Typeface from the bundled font asset on each call; nothing is cached.
     */
    public Typeface getFontIcon(){
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        return font;
    }
}
