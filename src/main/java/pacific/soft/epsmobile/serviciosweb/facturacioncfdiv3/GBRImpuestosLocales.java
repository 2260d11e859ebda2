/*
 * Maps a local-taxes CFDI complement to and from ksoap2 SOAP objects, adding five properties after
 * those of GBRComplementoCfdiBase. When reading, loadProperty matches each incoming property by
 * name and stores it in a field; names it does not know are passed to the base class. When
 * writing, getPropertyCount, getProperty and getPropertyInfo share one index layout: base
 * properties come first, then five local slots in a fixed order. All three must change together if
 * a property is added, removed or reordered.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRImpuestosLocales extends GBRComplementoCfdiBase implements KvmSerializable
{
    public GBRImpuestosLocales() {
    }

    /**
     * Starts at zero rather than null, so unless a value is loaded or assigned it is written as
     * the string "0" and not skipped.
     */
    public BigDecimal TotaldeRetenciones = BigDecimal.ZERO;

    public BigDecimal TotaldeTraslados = BigDecimal.ZERO;

    public GBRArrayOfImpuestosLocalesRetencionesLocales RetencionesLocales;
    public GBRArrayOfImpuestosLocalesTrasladosLocales TrasladosLocales;
    public String version;

    @Override
    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope __envelope) {
        if (paramObj == null){
            return;
        }
        super.loadFromSoap(paramObj, __envelope);
    }

    @Override
    protected boolean loadProperty(PropertyInfo inInfo, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope) {
        // Each matched name returns true even when the value is null, so that property is consumed
        // and keeps its previous value rather than reaching the base class.
        Object j = inInfo.getValue();

        if (inInfo.name.equals("RetencionesLocales"))
        {
            if (j!=null){
                this.RetencionesLocales = (GBRArrayOfImpuestosLocalesRetencionesLocales)__envelope.get(j, GBRArrayOfImpuestosLocalesRetencionesLocales.class, false);
            }
            return true;
        }


        if (inInfo.name.equals("TotaldeRetenciones"))
        {
            if (j!=null){
                // This is an exact class comparison, so a SoapPrimitive subclass falls through to
                // the instanceof branch. It matches only if the object is a BigDecimal; otherwise
                // the total is left unchanged.
                if (j.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j1 = (SoapPrimitive) j;
                    if (j1.toString() != null) {
                        // The primitive's text is parsed directly, so text that is not a decimal
                        // number makes the BigDecimal constructor throw NumberFormatException.
                        this.TotaldeRetenciones = new BigDecimal(j1.toString());
                    }
                }
                else if (j instanceof BigDecimal){
                    this.TotaldeRetenciones =(BigDecimal)j;
                }
            }
            return true;
        }

        if (inInfo.name.equals("TotaldeTraslados"))
        {
            if (j!=null){
                if (j.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j1 = (SoapPrimitive) j;
                    if (j1.toString() != null) {
                        this.TotaldeTraslados = new BigDecimal(j1.toString());
                    }
                }
                else if (j instanceof BigDecimal){
                    this.TotaldeTraslados = (BigDecimal)j;
                }
            }
            return true;
        }

        if (inInfo.name.equals("TrasladosLocales"))
        {
            if (j!=null){
                this.TrasladosLocales = (GBRArrayOfImpuestosLocalesTrasladosLocales)__envelope.get(j, GBRArrayOfImpuestosLocalesTrasladosLocales.class, false);
            }
            return true;
        }

        if (inInfo.name.equals("version"))
        {
            if (j!=null){
                if (j.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j1 = (SoapPrimitive) j;
                    if (j1.toString() != null) {
                        this.version = j1.toString();
                    }
                }
                else if (j instanceof String){
                    this.version = (String)j;
                }
            }
            return true;
        }

        // Only names not handled above reach the base class.
        return super.loadProperty(inInfo, soapObject, __envelope);

    }

    @Override
    public Object getProperty(int inPosicionPropiedad) {
        // Own properties are indexed after those of the base class
        int idx = super.getPropertyCount();

        // For example, if the base class reports 3 properties, RetencionesLocales is index 3,
        // version is index 7, and indexes 0 to 2 fall through to the base class.
        int posicion =idx + 0;
        if (inPosicionPropiedad == posicion) {
            if (this.RetencionesLocales != null){
                return this.RetencionesLocales;
            }
            else{
                // A null array is returned as NullSkip, so the element is omitted from the
                // request.
                return SoapPrimitive.NullSkip;
            }
        }


        posicion =idx + 1;
        if (inPosicionPropiedad == posicion) {
            if (this.TotaldeRetenciones != null){
                // Totals are sent as their BigDecimal string form, which matches the STRING_CLASS
                // type declared for them in getPropertyInfo.
                return this.TotaldeRetenciones.toString();
            }
            else{
                return SoapPrimitive.NullSkip;
            }
        }

        posicion =idx + 2;
        if (inPosicionPropiedad == posicion) {
            if (this.TotaldeTraslados != null){
                return this.TotaldeTraslados.toString();
            }
            else{
                return SoapPrimitive.NullSkip;
            }
        }

        posicion =idx + 3;
        if (inPosicionPropiedad == posicion) {
            if (this.TrasladosLocales != null){
                return this.TrasladosLocales;
            }
            else{
                return SoapPrimitive.NullSkip;
            }
        }
        posicion =idx + 4;
        if ( inPosicionPropiedad == posicion )
        {
            if (this.version != null){
                return this.version;
            }
            else{
                // Unlike the other four slots, a null version is returned as NullNilElement
                // instead of being skipped.
                return SoapPrimitive.NullNilElement;
            }

        }

        return super.getProperty(inPosicionPropiedad);
    }

    @Override
    public int getPropertyCount() {
        int count = super.getPropertyCount();
        // The 5 must equal the number of local slots handled in getProperty and getPropertyInfo.
        return count + 5;
    }

    @Override
    public void getPropertyInfo(int indiceProp, Hashtable ht, PropertyInfo inInfo) {
        int idx = super.getPropertyCount();

        int posicion = idx + 0;
        if (indiceProp == posicion) {
            // The two tax arrays are declared as vectors, and the totals and version are declared
            // as strings.
            inInfo.type = PropertyInfo.VECTOR_CLASS;
            inInfo.name = "RetencionesLocales";
            inInfo.namespace = "http://services.vendor.example/cfdi/v1/";
        }

        posicion = idx + 1;
        if (indiceProp == posicion) {
            inInfo.type = PropertyInfo.STRING_CLASS;
            inInfo.name = "TotaldeRetenciones";
            inInfo.namespace = "http://services.vendor.example/cfdi/v1/";
        }

        posicion = idx + 2;
        if (indiceProp == posicion) {
            inInfo.type = PropertyInfo.STRING_CLASS;
            inInfo.name = "TotaldeTraslados";
            inInfo.namespace = "http://services.vendor.example/cfdi/v1/";
        }

        posicion = idx + 3;
        if (indiceProp == posicion) {
            inInfo.type = PropertyInfo.VECTOR_CLASS;
            inInfo.name = "TrasladosLocales";
            inInfo.namespace = "http://services.vendor.example/cfdi/v1/";
        }

        posicion = idx + 4;
        if (indiceProp == posicion) {
            inInfo.type = PropertyInfo.STRING_CLASS;
            inInfo.name = "version";
            inInfo.namespace = "http://services.vendor.example/cfdi/v1/";
        }

        // The base class is called for every index, including the five local ones filled in above.
        super.getPropertyInfo(indiceProp, ht, inInfo);
    }


    @Override
    public void setProperty(int paramInt, Object paramObject) {

    }

}
