/*
 * Describes the issuing party of an invoice for kSOAP2 serialization: five string properties
 * followed by two nested DomicilioFiscal addresses. The indexed methods share one order: the
 * strings at indexes 0 to 4, domicilioFiscal at 5 and lugarExpedicion at 6. getPropertyCount
 * returns 7 to match. Because both addresses have the same type, a single DomicilioFiscal class
 * serves as both the fiscal address and the place of issue.
 */
package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Emisor implements KvmSerializable {
    public String razonSocial;
    public String rfc;
    public String sucursal;
    public String claveSucursal;
    public String certificadoDigital;
    /**
     * Both addresses start null and must be set before serialization, because getPropertyInfo
     * calls getClass on them.
     */
    public DomicilioFiscal domicilioFiscal;
    public DomicilioFiscal lugarExpedicion;

    @Override
    public Object getProperty(int indx) {
        switch(indx){
            case 0: return razonSocial;
            case 1: return rfc;
            case 2: return sucursal;
            case 3: return claveSucursal;
            case 4: return certificadoDigital;
            case 5: return domicilioFiscal;
            case 6: return lugarExpedicion;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    @Override
    public void setProperty(int indx, Object obj) {
        // Strings are stored via toString. The address slots cast, so anything other than a
        // DomicilioFiscal throws ClassCastException. Unknown indexes are ignored.
        switch(indx){
            case 0:
                razonSocial = obj.toString();
                break;
            case 1:
                rfc = obj.toString();
                break;
            case 2:
                sucursal = obj.toString();
                break;
            case 3:
                claveSucursal = obj.toString();
                break;
            case 4:
                certificadoDigital = obj.toString();
                break;
            case 5:
                domicilioFiscal = (DomicilioFiscal) obj;
                break;
            case 6:
                lugarExpedicion = (DomicilioFiscal) obj;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int indx, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch(indx){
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
                propertyInfo.name = "sucursal";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "claveSucursal";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "certificadoDigital";
                break;
            case 5:
                // The declared type is the runtime class of the current address object, so a null
                // address throws NullPointerException here and in the next case.
                propertyInfo.type = domicilioFiscal.getClass();
                propertyInfo.name = "domicilioFiscal";
                break;
            case 6:
                propertyInfo.type = lugarExpedicion.getClass();
                propertyInfo.name = "lugarExpedicion";
                break;
        }
    }
}
