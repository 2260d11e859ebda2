package pacific.soft.epsmobile.Enum;

/**
 * Marcas de impresora que la app sabe usar. El id es el que se guarda como texto en la
 * preferencia "CE.I.marcaImpresora"; el id 0 (el valor por omision) es "Sin impresora".
 */
public enum EnumMarcaImpresora {
    SIN_IMPRESORA(0, "Sin impresora"),
    IMPRESORAS_STAR(1, "Star Micronics (Bluetooth)"),
    UNITECH_FC99(2, "Unitech FC99 (USB)");

    private final int id;
    private final String descripcion;

    EnumMarcaImpresora(int id, String descripcion) {
        this.id = id;
        this.descripcion = descripcion;
    }

    public int getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
