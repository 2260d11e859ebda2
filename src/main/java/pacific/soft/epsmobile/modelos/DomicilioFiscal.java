/*
 * Holds a postal address as eight string properties for kSOAP2 serialization; Emisor uses this
 * type for both its fiscal address and its place of issue. getProperty, setProperty and
 * getPropertyInfo share one index order, from calle at index 0 to entidadFederativa at index 7,
 * and getPropertyCount returns 8. Each element name matches its field name, and every type is
 * string.
 */
package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DomicilioFiscal implements KvmSerializable {
    public String calle;
    public String codigoPostal;
    public String colonia;
    public String localidad;
    public String ciudad;
    public String pais;
    public String numeroExterior;
    public String entidadFederativa;

    @Override
    public Object getProperty(int indx) {
        // Any index outside 0..7 returns null.
        switch(indx){
            case 0: return calle;
            case 1: return codigoPostal;
            case 2: return colonia;
            case 3: return localidad;
            case 4: return ciudad;
            case 5: return pais;
            case 6: return numeroExterior;
            case 7: return entidadFederativa;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of switch cases, since the serializer walks indexes from 0 up to
        // this count.
        return 8;
    }

    @Override
    public void setProperty(int indx, Object obj) {
        // A null obj throws NullPointerException through toString, and an unknown index is
        // ignored. For example, setProperty(1, 12345) stores codigoPostal as "12345".
        switch(indx){
            case 0:
                calle = obj.toString();
                break;
            case 1:
                codigoPostal = obj.toString();
                break;
            case 2:
                colonia = obj.toString();
                break;
            case 3:
                localidad = obj.toString();
                break;
            case 4:
                ciudad = obj.toString();
                break;
            case 5:
                pais = obj.toString();
                break;
            case 6:
                numeroExterior = obj.toString();
                break;
            case 7:
                entidadFederativa = obj.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int indx, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Element names are literal strings, so renaming a field does not change the XML element
        // name unless this string is changed too.
        switch(indx){
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "calle";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codigoPostal";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "colonia";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "localidad";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ciudad";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "pais";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numeroExterior";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "entidadFederativa";
                break;
        }
    }
}
