/*
 * Gives each catalogue table a fixed integer code and looks up a table from its name, so a name
 * string can become the enum and then its number through getCode.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3;

public class VSHEnums {
    /**
     * Enumeración con tablas disponibles para ser obtenidas.
     */
    public enum Tablas {
        /**
         * Codes run 0 to 11 in declaration order, so here each code equals the constant's
         * ordinal().
         */
        Monedas(0), Pais(1), FormaPago(2), UsoCFDi(3), ClaveUnidad(4),
        RegimenFiscal (5), TipoFactor(6), TipoRelacion(7), TipoComprobante(8),
        MetodoPago(9), Aduana(10), Estados(11);
        private int code;

        Tablas(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * El método recibe la description de la tabla y devuelve la tabla, null si no existe.
         */
        public static Tablas fromString(String name) {

            // Matching is exact and case-sensitive, so "monedas" gives null. A null name throws
            // NullPointerException because equals is called on it. Each accepted string equals its
            // constant's name, so the result matches valueOf, except that unknown names give null
            // instead of an exception.
            if (name.equals("Monedas")) {
                return Tablas.Monedas;
            }
            if (name.equals("Pais")) {
                return Tablas.Pais;
            }
            if (name.equals("FormaPago")) {
                return Tablas.FormaPago;
            }
            if (name.equals("UsoCFDi")) {
                return Tablas.UsoCFDi;
            }
            if (name.equals("ClaveUnidad")) {
                return Tablas.ClaveUnidad;
            }
            if (name.equals("RegimenFiscal")) {
                return Tablas.RegimenFiscal;
            }
            if (name.equals("TipoFactor")) {
                return Tablas.TipoFactor;
            }
            if (name.equals("TipoRelacion")) {
                return Tablas.TipoRelacion;
            }
            if (name.equals("TipoComprobante")) {
                return Tablas.TipoComprobante;
            }
            if (name.equals("MetodoPago")) {
                return Tablas.MetodoPago;
            }
            if (name.equals("Aduana")) {
                return Tablas.Aduana;
            }
            if (name.equals("Estados")) {
                return Tablas.Estados;
            }

            // Reached for any string outside the twelve names, e.g. "Moneda" or "".
            return null;
        }
    }
}
