/*
 * Holds a party's razonSocial, rfc and email as text, plus a nested DomicilioFiscal. These are
 * exposed to the ksoap2 serializer as positions 0 to 3, and each position must mean the same field
 * in all three switch statements.
 */
package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * No constructor is declared, so every field starts null, including domicilio.
 */
public class Receptor implements KvmSerializable {

    public String razonSocial;
    public String rfc;
    public String email;
    public DomicilioFiscal domicilio;


    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return razonSocial;
            case 1:
                return rfc;
            case 2:
                return email;
            case 3:
                return domicilio;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Four properties, matching cases 0 to 3; other indices return null or are ignored.
        return 4;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // String fields are filled through toString, so a non-string value such as a
                // ksoap2 primitive is stored as its text, while a null value throws.
                razonSocial = o.toString();
                break;
            case 1:
                rfc = o.toString();
                break;
            case 2:
                email = o.toString();
                break;
            case 3:
                domicilio = (DomicilioFiscal) o;
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "razonSocial";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "rfc";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "email";
                break;
            case 3:
                // The type is read from the live object, so domicilio must be set before
                // serialization reaches index 3, or getClass throws.
                propertyInfo.type = domicilio.getClass();
                propertyInfo.name = "domicilio";
                break;
            default:
                break;
        }
    }
}
