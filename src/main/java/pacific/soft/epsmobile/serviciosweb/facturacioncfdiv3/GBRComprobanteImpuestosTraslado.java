/*
 * Moves one transferred-tax entry between the app and the CFDI web service through ksoap2's
 * KvmSerializable contract. On reading, loadFromSoap walks the child elements of a SoapObject and
 * passes each to loadProperty, which matches it by element name. On writing, getPropertyCount
 * gives four slots, and getProperty and getPropertyInfo are paired by index to give each slot its
 * value, name and namespace. equals and hashCode use the same three fields, so instances can serve
 * as hash keys when amounts per tax are combined.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * One transferred tax of the whole invoice. Two entries with the same Impuesto, TipoFactor and
 * Tasa are the same Traslado (equals), so ManagerFacturarv3 adds their Importe together.
 */
public class GBRComprobanteImpuestosTraslado extends AttributeContainer implements KvmSerializable
{
    /**
     * Parsed with Double.parseDouble, so no scale survives: element text "16.00" becomes 16.0.
     */
    public double Importe;
    public GBREnums.ComprobanteImpuestosTrasladoImpuesto Impuesto;
    public double Tasa;
    public String TipoFactor;
    /**
     * Element last passed to loadFromSoap, kept as given. Transient, so Java serialization of this
     * object drops it.
     */
    private transient Object __source;

    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope)
    {
        if (paramObj == null)
            return;
        // The cast comes before the SoapObject test. Input that is not an AttributeContainer
        // throws ClassCastException instead of being ignored, and an AttributeContainer that is
        // not a SoapObject is only stored as the source.
        AttributeContainer inObj = (AttributeContainer)paramObj;
        __source = inObj;

        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
            int size = soapObject.getPropertyCount();
            // Children are read in document order, so a repeated element name overwrites the
            // earlier value. Names loadProperty does not know are skipped, because its result is
            // not checked.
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
        if (info.name.equals("Importe"))
        {
            if (j0 != null)
            {
                // Only an exact SoapPrimitive is parsed as text. Double.parseDouble throws
                // NumberFormatException on non-numeric text, and that exception leaves
                // loadFromSoap with the remaining elements unread.
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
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
        else if (info.name.equals("Impuesto"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Impuesto = GBREnums.ComprobanteImpuestosTrasladoImpuesto.fromString(j1.toString());
                }
                else if (j0 instanceof GBREnums.ComprobanteImpuestosTrasladoImpuesto)
                {
                    this.Impuesto = (GBREnums.ComprobanteImpuestosTrasladoImpuesto)j0;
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
        // A real 0 is also skipped. An entry with Importe 0 and Tasa 0 is written with only
        // Impuesto and TipoFactor.
        if (propertyIndex == 0)
            return this.Importe != 0 ? this.Importe : SoapPrimitive.NullSkip;
        if (propertyIndex == 1)
            return this.Impuesto != null ? this.Impuesto.toString() : SoapPrimitive.NullSkip;
        if (propertyIndex == 2)
            return this.Tasa != 0 ? this.Tasa : SoapPrimitive.NullSkip;
        if (propertyIndex == 3)
            return this.TipoFactor != null ? this.TipoFactor : SoapPrimitive.NullSkip;
        // Indices outside 0..3 give null; getPropertyCount keeps callers inside that range.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 4;
    }

    /**
     * Index order is the alphabetical element order of the data contract.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
        if (propertyIndex == 0)
        {
            // All four slots, including the doubles, are declared with the string type, so each
            // value is written as plain text.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Importe";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Impuesto";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Tasa";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoFactor";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
    }

    /**
     * Does nothing. Fields are filled only by loadFromSoap or by direct assignment.
     */
    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }

    /**
     * Equal when Impuesto, TipoFactor and Tasa are; Importe is left out.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof GBRComprobanteImpuestosTraslado))
            return false;
        GBRComprobanteImpuestosTraslado t = (GBRComprobanteImpuestosTraslado)o;
        // The enum Impuesto is compared by identity. Double.compare treats NaN as equal to itself
        // and 0.0 as different from -0.0, which agrees with the Double hash used below. Example:
        // two entries with the same Impuesto and TipoFactor, Tasa 0.16 and Importes 16.0 and 8.0
        // are equal.
        return Impuesto == t.Impuesto && Double.compare(Tasa, t.Tasa) == 0
                && (TipoFactor == null ? t.TipoFactor == null : TipoFactor.equals(t.TipoFactor));
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal entries share a hash. These fields
        // are public, so changing one while the object sits in a hash-based collection leaves it
        // under the wrong bucket.
        int h = Impuesto != null ? Impuesto.hashCode() : 0;
        h = 31 * h + Double.valueOf(Tasa).hashCode();
        return 31 * h + (TipoFactor != null ? TipoFactor.hashCode() : 0);
    }
}
