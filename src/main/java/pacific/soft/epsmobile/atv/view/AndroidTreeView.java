/*
 * Builds one scrolling view for a whole TreeNode tree at once. Each node adds its holder's row and
 * then a vertical container with its children's views, built recursively, to its parent's
 * container. The node's expanded flag sets the container's first visibility, and a tap either
 * calls the node's listener or toggles that flag and the visibility together.
 */
package pacific.soft.epsmobile.atv.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pacific.soft.epsmobile.atv.model.TreeNode;

/**
 * Arma la vista de un árbol de TreeNode: cada nodo muestra el renglón de su holder y, debajo,
 * sus hijos. Tocar un nodo con listener lo avisa; tocar uno sin listener pliega o despliega sus
 * hijos. La raíz no se dibuja.
 */
public class AndroidTreeView {

    private final Context context;
    private final TreeNode root;
    /**
     * Read each time a container is created, so it must be set before getView to have any effect.
     */
    private boolean animacion;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultAnimation(boolean animacion) {
        this.animacion = animacion;
    }

    /**
     * Builds a new view tree on every call; the root's children form the top level.
     */
    public View getView() {
        ScrollView scroll = new ScrollView(context);
        LinearLayout contenedor = nuevoContenedor();
        for (TreeNode hijo : root.getChildren()) {
            agregarNodo(contenedor, hijo);
        }
        scroll.addView(contenedor);
        return scroll;
    }

    private LinearLayout nuevoContenedor() {
        LinearLayout contenedor = new LinearLayout(context);
        contenedor.setOrientation(LinearLayout.VERTICAL);
        contenedor.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (animacion) {
            contenedor.setLayoutTransition(new LayoutTransition());
        }
        return contenedor;
    }

    @SuppressWarnings("unchecked")
    private void agregarNodo(ViewGroup padre, final TreeNode nodo) {
        // Unchecked call: the holder's type parameter must match the node's value class, or
        // createNodeView fails with a ClassCastException.
        View renglon = nodo.getViewHolder().createNodeView(nodo, nodo.getValue());
        final LinearLayout hijos = nuevoContenedor();
        for (TreeNode hijo : nodo.getChildren()) {
            agregarNodo(hijos, hijo);
        }
        // Children are built even when hidden, so toggling only changes visibility and never
        // rebuilds.
        hijos.setVisibility(nodo.isExpanded() ? View.VISIBLE : View.GONE);
        renglon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes precedence, so a node with one never folds or unfolds on a tap.
                if (nodo.getClickListener() != null) {
                    nodo.getClickListener().onClick(nodo, nodo.getValue());
                } else {
                    nodo.setExpanded(!nodo.isExpanded());
                    hijos.setVisibility(nodo.isExpanded() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // The row goes first and its children's container right after it, so children appear below
        // their row. The containers add no indentation; any indent comes from the holder's row, as
        // with MyHolder's sangria.
        padre.addView(renglon);
        padre.addView(hijos);
    }
}
