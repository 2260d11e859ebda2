package pacific.soft.epsmobile.Enum;

/**
 * Busca marcas y modelos de impresora por el id guardado en las preferencias.
 */
public class EnumArray {

    /** Un id que no es de ninguna marca se trata como "Sin impresora": no se imprime nada. */
    public EnumMarcaImpresora getMarcaImpresoraById(int id) {
        for (EnumMarcaImpresora marca : EnumMarcaImpresora.values()) {
            if (marca.getId() == id)
                return marca;
        }
        return EnumMarcaImpresora.SIN_IMPRESORA;
    }

    /** Nombre del modelo Star guardado en "CE.I.modeloImpresora". */
    public String getModeloImpresoraById(int id) {
        return ModelCapability.getModelTitle(id);
    }
}
