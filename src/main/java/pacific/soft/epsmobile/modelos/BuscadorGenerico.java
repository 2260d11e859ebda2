package pacific.soft.epsmobile.modelos;

/**
 * Un elemento de catálogo (Id y Nombre) de los buscadores y combos de CFDI.
 */
public class BuscadorGenerico {
    private String id;
    private String nombre;

    public BuscadorGenerico(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public BuscadorGenerico(BuscadorGenerico otro) {
        this(otro.getId(), otro.getNombre());
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    /** Lo que muestran los combos y lo que CatalogoProductos verifica del impuesto elegido. */
    @Override
    public String toString() {
        return nombre;
    }
}
