/*
 * Maps one tax line of a concept to and from SOAP: three double amounts, two strings and a Tipo
 * enum. It follows the same flow as the other generated classes: the envelope's get calls
 * loadFromSoap, which passes each child to loadProperty by name, and the serializer reads
 * getPropertyCount, getPropertyInfo and getProperty by index. Numbers are parsed from text with
 * Double.parseDouble. Tipo is read through GBREnums.TipoImpuestos.fromString and written as its
 * toString text. A double equal to 0 counts as unset and is left out of the request, so a zero
 * amount or rate is never sent.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Tax of one concept (ImpuestoConcepto): base, rate and amount, filled by
 * ManagerFacturarv3.getImpuestoConceptos. Tipo is written as its enum text.
 */
public class GBRImpuestoConcepto extends AttributeContainer implements KvmSerializable
{
    /**
     * Base, Importe and Tasa keep Java's default of 0.0 until set, and 0.0 is the value that
     * getProperty leaves out.
     */
    public double Base;
    public String ClaveImpuesto;
    public double Importe;
    public double Tasa;
    /**
     * Tipo is null until set. A null Tipo is left out of the request.
     */
    public GBREnums.TipoImpuestos Tipo;
    public String TipoFactor;
    /**
     * Transient and set only by loadFromSoap; getOriginalXmlSource returns it.
     */
    private transient Object __source;

    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope)
    {
        // A null input leaves every field and __source as they were.
        if (paramObj == null)
            return;
        AttributeContainer inObj = (AttributeContainer)paramObj;
        __source = inObj;

        // A SoapPrimitive passes the cast above but is not a SoapObject, so only __source is kept.
        // A type that is not an AttributeContainer throws ClassCastException.
        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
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
        // A double field accepts a SoapPrimitive, parsing its text, or a value that is already a
        // Double; any other value type is ignored.
        Object j0 = info.getValue();
        if (info.name.equals("Base"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    // Text such as "16.00" parses to 16.0. Text that is not a number, including
                    // "", makes parseDouble throw NumberFormatException. Through the envelope's
                    // get, that exception comes back to the caller unwrapped.
                    if (j1.toString() != null)
                        this.Base = Double.parseDouble(j1.toString());
                }
                else if (j0 instanceof Double)
                {
                    // The Double is unboxed into the primitive field.
                    this.Base = (Double)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("ClaveImpuesto"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    // A primitive with no text leaves ClaveImpuesto unchanged.
                    if (j1.toString() != null)
                        this.ClaveImpuesto = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.ClaveImpuesto = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Importe"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    // This branch parses the same way as Base, and bad text fails the same way.
                    if (j1.toString() != null)
                        this.Importe = Double.parseDouble(j1.toString());
                }
                else if (j0 instanceof Double)
                {
                    this.Importe = (Double)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Tasa"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    // For example, "0.160000" gives 0.16. A reply of "0" sets 0.0, and getProperty
                    // treats that as unset.
                    if (j1.toString() != null)
                        this.Tasa = Double.parseDouble(j1.toString());
                }
                else if (j0 instanceof Double)
                {
                    this.Tasa = (Double)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Tipo"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    // The result of fromString is stored as it is, with no further check here.
                    if (j1.toString() != null)
                        this.Tipo = GBREnums.TipoImpuestos.fromString(j1.toString());
                }
                else if (j0 instanceof GBREnums.TipoImpuestos)
                {
                    this.Tipo = (GBREnums.TipoImpuestos)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("TipoFactor"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.TipoFactor = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.TipoFactor = (String)j0;
                }
            }
            return true;
        }
        // A name other than the six reaches this line, and no field changes.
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
        // A Base of 100.0 is returned as a boxed Double. A Base of 0.0 returns NullSkip, so the
        // element is not written.
        if (propertyIndex == 0)
            return this.Base != 0 ? this.Base : SoapPrimitive.NullSkip;
        if (propertyIndex == 1)
            return this.ClaveImpuesto != null ? this.ClaveImpuesto : SoapPrimitive.NullSkip;
        if (propertyIndex == 2)
            return this.Importe != 0 ? this.Importe : SoapPrimitive.NullSkip;
        if (propertyIndex == 3)
            return this.Tasa != 0 ? this.Tasa : SoapPrimitive.NullSkip;
        // The enum is written as text through toString, which matches how loadProperty reads it
        // back.
        if (propertyIndex == 4)
            return this.Tipo != null ? this.Tipo.toString() : SoapPrimitive.NullSkip;
        if (propertyIndex == 5)
            return this.TipoFactor != null ? this.TipoFactor : SoapPrimitive.NullSkip;
        return null;
    }

    /**
     * The count of 6 covers indices 0 to 5 in both getProperty and getPropertyInfo.
     */
    @Override
    public int getPropertyCount()
    {
        return 6;
    }

    /**
     * Index order is the alphabetical element order of the data contract.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
        if (propertyIndex == 0)
        {
            // All six indices declare STRING_CLASS, including the three doubles and Tipo, which
            // getProperty hands over as a Double and a String.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Base";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ClaveImpuesto";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Importe";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Tasa";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Tipo";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoFactor";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
    }

    /**
     * This does nothing, so values set through the KvmSerializable interface are lost.
     */
    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
