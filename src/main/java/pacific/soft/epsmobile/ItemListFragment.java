package pacific.soft.epsmobile;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import java.util.ArrayList;

/**
 * Lista de filas ItemList con su adaptador; las subclases agregan filas con adapter.add(...).
 */
public class ItemListFragment extends ListFragment {

    protected ItemListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ItemListAdapter(getActivity(), new ArrayList<ItemList>());
        setListAdapter(adapter);
    }

    /** Pone el titulo de la lista en la pantalla que la contiene. */
    protected void addTitle(String titulo) {
        getActivity().setTitle(titulo);
    }
}
