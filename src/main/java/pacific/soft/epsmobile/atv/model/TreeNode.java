/*
 * Node of an in-memory tree: each node keeps its value, its parent, its children in insertion
 * order, an expanded flag, the holder that draws it and an optional click listener.
 * AndroidTreeView reads these fields to build and toggle the views.
 */
package pacific.soft.epsmobile.atv.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nodo del árbol que muestra AndroidTreeView: un valor, sus hijos, si está desplegado, el holder
 * que dibuja su renglón y, opcionalmente, qué hacer al tocarlo.
 */
public class TreeNode {

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /** Dibuja el renglón de un nodo a partir de su valor. */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);
    }

    /**
     * Null for the node made by root(), which is never drawn.
     */
    private final Object value;
    private final List<TreeNode> children = new ArrayList<TreeNode>();
    private TreeNode parent;
    /**
     * Starts false, so a node's children start hidden until it is tapped or set expanded.
     */
    private boolean expanded;
    /**
     * Every node below the root needs one before AndroidTreeView.getView, which calls
     * createNodeView on it.
     */
    private BaseNodeViewHolder viewHolder;
    private TreeNodeClickListener clickListener;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    /**
     * Returns this node, not the child, so calls chain to add siblings:
     * root.addChild(a).addChild(b).
     */
    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    /**
     * Returns the live list, so changes made through it change the tree.
     */
    public List<TreeNode> getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setClickListener(TreeNodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TreeNodeClickListener getClickListener() {
        return clickListener;
    }
}
