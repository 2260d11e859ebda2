/*
 * Maps an address to and from SOAP as nine string fields read and written by index through ksoap2.
 * On a reply, the envelope's get creates the object and calls loadFromSoap, which walks the
 * element's children and hands each one to loadProperty to match by name. On a request, the
 * serializer reads getPropertyCount, then calls getPropertyInfo for each index to get the element
 * name, type and namespace, and getProperty for the value. An index must name the same field in
 * getProperty and getPropertyInfo. A new field needs a branch in all three methods, a higher count
 * and a branch in loadProperty. __source keeps the raw reply element for getOriginalXmlSource.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Address of the emisor (DomicilioFiscal, LugarExpedicion) and of the receptor (Domicilio), filled
 * by ManagerFacturarv3.getDomicilioFiscal.
 */
public class GBRDomicilioFiscal extends AttributeContainer implements KvmSerializable
{
    /**
     * Callers assign these public fields directly; a field left null is not written to the
     * request.
     */
    public String Calle;
    public String Ciudad;
    public String CodigoPostal;
    public String Colonia;
    public String EntidadFederativa;
    public String Localidad;
    public String NumeroExterior;
    public String NumeroInterior;
    public String Pais;
    /**
     * Transient, so Java serialization skips it; it holds whatever loadFromSoap last received and
     * nothing else sets it.
     */
    private transient Object __source;

    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope)
    {
        // A null input changes nothing: the fields and __source keep their earlier values.
        if (paramObj == null)
            return;
        // A SoapPrimitive also passes this cast, because it is an AttributeContainer. It then
        // fails the SoapObject test below, so only __source is stored. Any other type throws
        // ClassCastException.
        AttributeContainer inObj = (AttributeContainer)paramObj;
        __source = inObj;

        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
            // Children are read in document order. If a name repeats, each copy is loaded in turn,
            // so the last one wins. The result of loadProperty is not checked, so unknown names
            // are skipped.
            int size = soapObject.getPropertyCount();
            for (int i0 = 0; i0 < size; i0++)
            {
                PropertyInfo info = soapObject.getPropertyInfo(i0);
                loadProperty(info, soapObject, envelope);
            }
        }
    }

    /**
     * Known element names return true even when the value is null and the field stays as it was.
     */
    protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope envelope)
    {
        // A value is taken only if it is a SoapPrimitive, which carries the parsed text, or a
        // String; any other type leaves the field unchanged.
        Object j0 = info.getValue();
        if (info.name.equals("Calle"))
        {
            if (j0 != null)
            {
                // This is an exact class test, so a subclass of SoapPrimitive does not match here.
                // It then fails the String test as well and is ignored.
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    // If the primitive has no text, the field keeps its earlier value instead of
                    // becoming null; for example, a Calle already set to "Hidalgo" stays
                    // "Hidalgo".
                    if (j1.toString() != null)
                        this.Calle = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Calle = (String)j0;
                }
            }
            // Returning true only marks the name as known; loadFromSoap does not look at the
            // result.
            return true;
        }
        else if (info.name.equals("Ciudad"))
        {
            // The Ciudad branch and every branch after it repeat the Calle pattern; only the
            // element name and the target field change.
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Ciudad = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Ciudad = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("CodigoPostal"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.CodigoPostal = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.CodigoPostal = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Colonia"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Colonia = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Colonia = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("EntidadFederativa"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.EntidadFederativa = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.EntidadFederativa = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Localidad"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Localidad = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Localidad = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("NumeroExterior"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.NumeroExterior = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.NumeroExterior = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("NumeroInterior"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.NumeroInterior = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.NumeroInterior = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Pais"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Pais = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Pais = (String)j0;
                }
            }
            return true;
        }
        // Any name that is not one of the nine reaches this line, and nothing is changed.
        return false;
    }

    /**
     * Returns the object passed to the last non-null loadFromSoap call, or null if none was made.
     */
    public Object getOriginalXmlSource()
    {
        return __source;
    }

    /**
     * Unset values (null, or 0 for a double) return NullSkip and are left out of the request.
     */
    @Override
    public Object getProperty(int propertyIndex)
    {
        // If Calle is "Av. Juarez", that string is written. If Calle is null, NullSkip leaves the
        // element out. An empty string is not null, so it is written as an empty element.
        if (propertyIndex == 0)
            return this.Calle != null ? this.Calle : SoapPrimitive.NullSkip;
        if (propertyIndex == 1)
            return this.Ciudad != null ? this.Ciudad : SoapPrimitive.NullSkip;
        if (propertyIndex == 2)
            return this.CodigoPostal != null ? this.CodigoPostal : SoapPrimitive.NullSkip;
        if (propertyIndex == 3)
            return this.Colonia != null ? this.Colonia : SoapPrimitive.NullSkip;
        if (propertyIndex == 4)
            return this.EntidadFederativa != null ? this.EntidadFederativa : SoapPrimitive.NullSkip;
        if (propertyIndex == 5)
            return this.Localidad != null ? this.Localidad : SoapPrimitive.NullSkip;
        if (propertyIndex == 6)
            return this.NumeroExterior != null ? this.NumeroExterior : SoapPrimitive.NullSkip;
        if (propertyIndex == 7)
            return this.NumeroInterior != null ? this.NumeroInterior : SoapPrimitive.NullSkip;
        if (propertyIndex == 8)
            return this.Pais != null ? this.Pais : SoapPrimitive.NullSkip;
        // An index outside 0 to 8 gives null; the serializer asks only for indices below
        // getPropertyCount.
        return null;
    }

    /**
     * The count of 9 covers indices 0 to 8. It must match the branches in getProperty and
     * getPropertyInfo, or fields will be dropped or read as null.
     */
    @Override
    public int getPropertyCount()
    {
        return 9;
    }

    /**
     * Index order is the alphabetical element order of the data contract.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
        // Each branch fills the type, name and namespace of info. An index outside 0 to 8 leaves
        // info unchanged.
        if (propertyIndex == 0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Calle";
            // All nine elements share this namespace; a name written in any other namespace would
            // not match this contract.
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Ciudad";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CodigoPostal";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Colonia";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "EntidadFederativa";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Localidad";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 6)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NumeroExterior";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 7)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NumeroInterior";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Pais";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
    }

    /**
     * This does nothing, so a value set through the KvmSerializable interface is lost; the fields
     * are filled only by loadFromSoap or by direct assignment.
     */
    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
