package pacific.soft.epsmobile;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pacific.soft.epsmobile.atv.model.TreeNode;

/**
 * Renglón del árbol de claves de producto CFDI (BuscadorProducto): ícono y texto, con sangría
 * por nivel. Con layout 0 (las divisiones) el renglón se arma en código y en negritas; si no, se
 * infla el layout dado, cuya raíz es un TextView.
 */
public class MyHolder extends TreeNode.BaseNodeViewHolder<MyHolder.IconTreeItem> {

    private final boolean division;
    private final int layout;
    private final int sangria;

    public MyHolder(Context context, boolean division, int layout, int sangria) {
        super(context);
        this.division = division;
        this.layout = layout;
        this.sangria = sangria;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        TextView texto;
        if (layout == 0) {
            texto = new TextView(context);
            texto.setPadding(0, 10, 0, 10);
        } else {
            texto = (TextView) LayoutInflater.from(context).inflate(layout, null, false);
        }
        if (division) {
            texto.setTypeface(null, Typeface.BOLD);
        }
        float densidad = context.getResources().getDisplayMetrics().density;
        texto.setPadding((int) (sangria * densidad), texto.getPaddingTop(), texto.getPaddingRight(), texto.getPaddingBottom());
        texto.setCompoundDrawablesWithIntrinsicBounds(value.icon, 0, 0, 0);
        texto.setText(value.text);
        return texto;
    }

    public static class IconTreeItem {
        public int icon;
        public String text;
        public String clave;

        public IconTreeItem(int icon, String text, String clave) {
            this.icon = icon;
            this.text = text;
            this.clave = clave;
        }
    }
}
