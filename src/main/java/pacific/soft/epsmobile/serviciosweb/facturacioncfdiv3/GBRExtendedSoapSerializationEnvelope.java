package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Envelope of the invoicing broker. It writes the generated classes as literal elements (dotNet,
 * implicit types) and turns reply elements back into them through get.
 */
public class GBRExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public GBRExtendedSoapSerializationEnvelope(int soapVersion) {
        super(soapVersion);
        implicitTypes = true;
        dotNet = true;
    }

    /**
     * Converts a reply value into cls. A class with loadFromSoap (the generated classes) is
     * created and loaded from the element; String gives the text. A null source gives null, and
     * anything else is returned as is.
     */
    public Object get(Object soap, Class cls, boolean typeFromClass) {
        if (soap == null)
            return null;
        Method load = null;
        try {
            load = cls.getMethod("loadFromSoap", Object.class, GBRExtendedSoapSerializationEnvelope.class);
        } catch (NoSuchMethodException e) {
        }
        if (load != null) {
            try {
                Object obj = cls.newInstance();
                load.invoke(obj, soap, this);
                return obj;
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (cls == String.class)
            return soap.toString();
        return soap;
    }
}
