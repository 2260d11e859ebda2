/*
 * Holds four text fields, nombre, tasa, importe and tipoImpuesto, and exposes them to the ksoap2
 * serializer as positions 0 to 3. The same index must name the same field in getProperty,
 * setProperty and getPropertyInfo.
 */
package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * With no constructor, all four fields start null, and getProperty returns null for each until it
 * is set.
 */
public class Retenido implements KvmSerializable {

    public String nombre;
    public String tasa;
    public String importe;
    public String tipoImpuesto;


    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return nombre;
            case 1:
                return tasa;
            case 2:
                return importe;
            case 3:
                return tipoImpuesto;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Fixed at four to match cases 0 to 3; the serializer only asks for indices below this
        // count.
        return 4;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // Each value is kept as its toString text, so a rate such as 16.00 is stored
                // exactly as received, with no numeric parsing; a null value throws.
                nombre = o.toString();
                break;
            case 1:
                tasa = o.toString();
                break;
            case 2:
                importe = o.toString();
                break;
            case 3:
                tipoImpuesto = o.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                // Every index declares STRING_CLASS regardless of field state, so this method
                // works even while the fields are still null.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nombre";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tasa";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "importe";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tipoImpuesto";
                break;
            default:
                break;
        }
    }
}
