/*
 * Enumerates eleven lookup catalogues, each tied to a fixed integer code from 0 to 10, and maps a
 * catalogue name back to its constant. The outer class holds nothing but the enum and implements
 * Serializable.
 */
package pacific.soft.epsmobile.Buscador;

import java.io.Serializable;

public class BDLEnums implements Serializable {
    public enum Tablas {
        Monedas(0), Pais(1), FormaPago(2), UsoCFDi(3), ClaveUnidad(4), RegimenFiscal(5), TipoFactor(6), TipoRelacion(7), TipoComprobante(8), MetodoPago(9), Aduana(10);


        /**
         * Set from the constant list and equal to each constant's declaration position, e.g.
         * Monedas is 0 and Aduana is 10.
         */
        private int code;

        private Tablas(int c)
        {
            code = c;
        }

        public int getCode()
        {
            return code;
        }

        /**
         * Compares name case-sensitively against each constant name in turn and returns null for
         * an unknown name instead of throwing as valueOf would; a null name throws
         * NullPointerException at the first equals call.
         */
        public static Tablas fromString(String name) {

            if (name.equals("Monedas")) {
                return Monedas;
            }

            if (name.equals("Pais")) {
                return Pais;
            }

            if (name.equals("FormaPago")) {
                return FormaPago;
            }

            if (name.equals("UsoCFDi")) {
                return UsoCFDi;
            }

            if (name.equals("ClaveUnidad")) {
                return ClaveUnidad;
            }

            if (name.equals("RegimenFiscal")) {
                return RegimenFiscal;
            }

            if (name.equals("TipoFactor")) {
                return TipoFactor;
            }

            if (name.equals("TipoRelacion")) {
                return TipoRelacion;
            }

            if (name.equals("TipoComprobante")) {
                return TipoComprobante;
            }

            if (name.equals("MetodoPago")) {
                return MetodoPago;
            }

            if (name.equals("Aduana")) {
                return Aduana;
            }

            return null;
        }

    }

}
