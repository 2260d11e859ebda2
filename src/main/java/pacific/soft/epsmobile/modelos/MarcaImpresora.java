/*
 * Plain bean carrying one description string through a getter and setter.
 */
package pacific.soft.epsmobile.modelos;

public class MarcaImpresora {
    private String Descripcion;

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }
}
