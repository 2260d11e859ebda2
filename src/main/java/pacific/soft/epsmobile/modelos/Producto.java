/*
 * Carries one product's name, tax-inclusive price, stock, id, unit, barcode and claveCFDI. The
 * seven-argument constructor sets all fields, and each field can later be replaced through its own
 * setter. No value is checked.
 */
package pacific.soft.epsmobile.modelos;

/**
 * Every field is a String or Double, and both are themselves serializable, so an instance can be
 * written whole with Java object serialization.
 */
public class Producto implements java.io.Serializable {
    String nombreProducto;
    /**
     * A boxed Double, so the price may be null; getPrecioConImpuesto then returns null, and
     * unboxing it into a double would throw.
     */
    Double precioConImpuesto;
    String existenciaActual;
    String id;
    String unidad;
    String codigoDeBarras;
    String claveCFDI;


    /**
     * Six of the seven parameters are Strings, so two swapped arguments still compile; call sites
     * must keep exactly this order.
     */
    public Producto(String nombreProducto, Double precioConImpuesto, String existenciaActual, String id,
                    String unidad, String codigoDeBarras, String claveCFDI) {
        this.nombreProducto = nombreProducto;
        this.precioConImpuesto = precioConImpuesto;
        this.existenciaActual = existenciaActual;
        this.id = id;
        this.unidad = unidad;
        this.codigoDeBarras = codigoDeBarras;
        this.claveCFDI = claveCFDI;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public Double getPrecioConImpuesto() {
        return precioConImpuesto;
    }

    public String getExistenciaActual() {
        return existenciaActual;
    }

    public String getId() {
        return id;
    }

    public String getUnidad() {
        return unidad;
    }

    public String getCodigoDeBarras() {
        return codigoDeBarras;
    }

    public String getClaveCFDI() {
        return claveCFDI;
    }


    public void setNombreProducto(String descripcionArticulo) {
        this.nombreProducto = descripcionArticulo;
    }

    public void setPrecioConImpuesto(Double precioArticulo) {
        this.precioConImpuesto = precioArticulo;
    }

    public void setExistenciaActual(String existenciaActual) {
        this.existenciaActual = existenciaActual;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public void setCodigoDeBarras(String codigoDeBarras) {
        this.codigoDeBarras = codigoDeBarras;
    }

    public void setClaveCFDI(String claveCFDI) {
        this.claveCFDI = claveCFDI;
    }
}
