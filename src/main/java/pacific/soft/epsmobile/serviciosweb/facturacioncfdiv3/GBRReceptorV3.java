/*
 * Maps the invoice customer element to seven fields and back for ksoap2. loadFromSoap walks each
 * child of the incoming SoapObject and passes it to loadProperty, which matches the element name
 * and either copies its text or, for Domicilio, converts it through the envelope. For writing,
 * getPropertyCount, getPropertyInfo and getProperty share one index scheme from 0 to 6: the
 * serializer asks each slot for its name, type and namespace, then for its value. The fields are
 * filled by loadFromSoap or by direct assignment; setProperty leaves them untouched.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Customer of a CFDI 3.3 invoice, filled by ManagerFacturarv3.getReceptor and CatalogoClientes.
 */
public class GBRReceptorV3 extends AttributeContainer implements KvmSerializable
{
    /**
     * Public fields are read by getProperty when the request is written, so whatever is assigned
     * before the call is what gets sent, and a field left null is omitted from the element.
     */
    public String ClaveTributariaExterior;
    /**
     * Nested address, loaded through the envelope's conversion and written as a child element
     * typed GBRDomicilioFiscal.
     */
    public GBRDomicilioFiscal Domicilio;
    public String Email;
    public String PaisResidencia;
    public String RFC;
    public String RazonSocial;
    public String UsoCFDi;
    /**
     * Element this object was loaded from, returned by getOriginalXmlSource; transient, so Java
     * serialization leaves it out.
     */
    private transient Object __source;

    /**
     * A null input returns at once and leaves the fields and the source as they were. A non-null
     * input must be an AttributeContainer, or the cast throws ClassCastException; one that is not
     * a SoapObject is only stored as the source, and no field is read.
     */
    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope)
    {
        if (paramObj == null)
            return;
        AttributeContainer inObj = (AttributeContainer)paramObj;
        __source = inObj;

        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
            // Children are read in document order, and each match assigns its field, so when a
            // name appears twice the later value wins. The boolean from loadProperty is ignored,
            // so unknown elements are skipped.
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
        Object j0 = info.getValue();
        if (info.name.equals("ClaveTributariaExterior"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.ClaveTributariaExterior = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.ClaveTributariaExterior = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Domicilio"))
        {
            if (j0 != null)
            {
                // Conversion is left to the envelope's get with typeFromClass false. The result is
                // cast, so a value that is neither null nor a GBRDomicilioFiscal throws
                // ClassCastException here.
                this.Domicilio = (GBRDomicilioFiscal)envelope.get(j0, GBRDomicilioFiscal.class, false);
            }
            return true;
        }
        else if (info.name.equals("Email"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Email = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Email = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("PaisResidencia"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.PaisResidencia = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.PaisResidencia = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("RFC"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.RFC = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.RFC = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("RazonSocial"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.RazonSocial = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.RazonSocial = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("UsoCFDi"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.UsoCFDi = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.UsoCFDi = (String)j0;
                }
            }
            return true;
        }
        // Names are compared case-sensitively, and any name outside the seven handled above falls
        // through to false.
        return false;
    }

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
        // This chain must match getPropertyInfo slot for slot. Index 1 returns the Domicilio
        // object itself so it is written as a nested element, and an index outside 0 to 6 returns
        // plain null instead of NullSkip.
        if (propertyIndex == 0)
            return this.ClaveTributariaExterior != null ? this.ClaveTributariaExterior : SoapPrimitive.NullSkip;
        if (propertyIndex == 1)
            return this.Domicilio != null ? this.Domicilio : SoapPrimitive.NullSkip;
        if (propertyIndex == 2)
            return this.Email != null ? this.Email : SoapPrimitive.NullSkip;
        if (propertyIndex == 3)
            return this.PaisResidencia != null ? this.PaisResidencia : SoapPrimitive.NullSkip;
        if (propertyIndex == 4)
            return this.RFC != null ? this.RFC : SoapPrimitive.NullSkip;
        if (propertyIndex == 5)
            return this.RazonSocial != null ? this.RazonSocial : SoapPrimitive.NullSkip;
        if (propertyIndex == 6)
            return this.UsoCFDi != null ? this.UsoCFDi : SoapPrimitive.NullSkip;
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        // The count must equal the highest index handled in getProperty and getPropertyInfo plus
        // one. Adding a field means raising this number and extending both chains at the same new
        // index.
        return 7;
    }

    /**
     * Index order is the alphabetical element order of the data contract.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
        // Each slot sets type, name and the shared namespace, and an index outside 0 to 6 leaves
        // info as the caller passed it. Strings are declared with STRING_CLASS, while Domicilio is
        // declared with its own class so that it is serialized as a complex child.
        if (propertyIndex == 0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ClaveTributariaExterior";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 1)
        {
            info.type = GBRDomicilioFiscal.class;
            info.name = "Domicilio";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Email";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PaisResidencia";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "RFC";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "RazonSocial";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 6)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "UsoCFDi";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
