package pacific.soft.epsmobile.Buscador;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Envelope of BDLBasicHttpBinding_IPSValidacionesCFDi: .NET style (operation element in its own
 * namespace, parameters in theirs) without xsi:type attributes, and the conversion of a reply
 * value to the type a result expects.
 */
public class BDLExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public BDLExtendedSoapSerializationEnvelope(int soapVersion) {
        super(soapVersion);
        dotNet = true;
        implicitTypes = true;
    }

    /**
     * Converts a reply value to cls: the text of a SoapPrimitive or String for String, Integer and
     * Boolean; an empty element gives null; any other target gets the value unchanged.
     */
    public Object get(Object source, Class cls, boolean typeFromClass) {
        if (source == null) {
            return null;
        }
        if (source instanceof SoapObject && ((SoapObject) source).getPropertyCount() == 0
                && cls != SoapObject.class) {
            return null;
        }
        if (source instanceof SoapPrimitive || source instanceof String) {
            String texto = source.toString();
            if (cls == String.class) {
                return texto;
            }
            if (cls == Integer.class || cls == int.class) {
                return Integer.valueOf(texto.trim());
            }
            if (cls == Boolean.class || cls == boolean.class) {
                return Boolean.valueOf(texto.trim());
            }
        }
        return source;
    }
}
