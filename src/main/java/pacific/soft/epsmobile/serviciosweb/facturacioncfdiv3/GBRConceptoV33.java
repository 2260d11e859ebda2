/*
 * Moves one invoice line between the app and the CFDI web service through ksoap2's KvmSerializable
 * contract. Reading runs loadFromSoap and then loadProperty for each child element. Scalar values
 * are parsed from SoapPrimitive text, while the nested Impuestos list is converted by the
 * envelope. Writing pairs getProperty with getPropertyInfo over ten fixed indices, and Impuestos
 * is the only slot written as a nested list instead of text. Doubles, strings and BigDecimals
 * follow the same rule: an unset value is left out of the request, and there is no separate flag
 * for "present".
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * One line of a CFDI 3.3 invoice (ConceptoV33), filled by ManagerFacturarv3 from the Productos row.
 * ValorUnitario and ValorUnitarioConImpuesto are written with their scale (e.g. 12.50).
 */
public class GBRConceptoV33 extends AttributeContainer implements KvmSerializable
{
    /**
     * A value of 0 counts as unset, so a line with quantity 0 is sent without this element.
     */
    public double Cantidad;
    public String Clave;
    public String ClaveDeUnidad;
    public String ClaveProdServ;
    public String Descripcion;
    public double Importe;
    /**
     * Nested tax list for this line. It is the only field whose element is converted by the
     * envelope and not parsed from text.
     */
    public GBRArrayOfImpuestoConcepto Impuestos;
    public String Unidad;
    /**
     * BigDecimal keeps the scale of the text it was parsed from: "7.250" stays 7.250, where a
     * double would hold 7.25.
     */
    public BigDecimal ValorUnitario;
    public BigDecimal ValorUnitarioConImpuesto;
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
        // throws ClassCastException, and a container that is not a SoapObject is only stored as
        // the source.
        AttributeContainer inObj = (AttributeContainer)paramObj;
        __source = inObj;

        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
            int size = soapObject.getPropertyCount();
            // Children are read in document order, so a repeated name overwrites the earlier
            // value. Unknown names are skipped because loadProperty's result is ignored.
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
        if (info.name.equals("Cantidad"))
        {
            if (j0 != null)
            {
                // Only an exact SoapPrimitive class is parsed. Non-numeric text throws
                // NumberFormatException out of loadFromSoap, and the remaining elements are left
                // unread.
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Cantidad = Double.parseDouble(j1.toString());
                }
                else if (j0 instanceof Double)
                {
                    this.Cantidad = (Double)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Clave"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Clave = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Clave = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("ClaveDeUnidad"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.ClaveDeUnidad = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.ClaveDeUnidad = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("ClaveProdServ"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.ClaveProdServ = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.ClaveProdServ = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("Descripcion"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Descripcion = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Descripcion = (String)j0;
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
        else if (info.name.equals("Impuestos"))
        {
            if (j0 != null)
            {
                // Unlike the scalar elements, the value gets no SoapPrimitive test here. It goes
                // straight to envelope.get, and the cast requires the result to be a
                // GBRArrayOfImpuestoConcepto.
                this.Impuestos = (GBRArrayOfImpuestoConcepto)envelope.get(j0, GBRArrayOfImpuestoConcepto.class, false);
            }
            return true;
        }
        else if (info.name.equals("Unidad"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.Unidad = j1.toString();
                }
                else if (j0 instanceof String)
                {
                    this.Unidad = (String)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("ValorUnitario"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    // new BigDecimal throws NumberFormatException on text that is not a decimal
                    // number, which stops the load like a bad double does.
                    if (j1.toString() != null)
                        this.ValorUnitario = new BigDecimal(j1.toString());
                }
                else if (j0 instanceof BigDecimal)
                {
                    this.ValorUnitario = (BigDecimal)j0;
                }
            }
            return true;
        }
        else if (info.name.equals("ValorUnitarioConImpuesto"))
        {
            if (j0 != null)
            {
                if (j0.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive)j0;
                    if (j1.toString() != null)
                        this.ValorUnitarioConImpuesto = new BigDecimal(j1.toString());
                }
                else if (j0 instanceof BigDecimal)
                {
                    this.ValorUnitarioConImpuesto = (BigDecimal)j0;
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
        // Doubles are compared with 0, so a line whose Cantidad and Importe are both 0 is written
        // with neither element.
        if (propertyIndex == 0)
            return this.Cantidad != 0 ? this.Cantidad : SoapPrimitive.NullSkip;
        if (propertyIndex == 1)
            return this.Clave != null ? this.Clave : SoapPrimitive.NullSkip;
        if (propertyIndex == 2)
            return this.ClaveDeUnidad != null ? this.ClaveDeUnidad : SoapPrimitive.NullSkip;
        if (propertyIndex == 3)
            return this.ClaveProdServ != null ? this.ClaveProdServ : SoapPrimitive.NullSkip;
        if (propertyIndex == 4)
            return this.Descripcion != null ? this.Descripcion : SoapPrimitive.NullSkip;
        if (propertyIndex == 5)
            return this.Importe != 0 ? this.Importe : SoapPrimitive.NullSkip;
        // Only null skips the element. A non-null list is written even when it holds no entries.
        if (propertyIndex == 6)
            return this.Impuestos != null ? this.Impuestos : SoapPrimitive.NullSkip;
        if (propertyIndex == 7)
            return this.Unidad != null ? this.Unidad : SoapPrimitive.NullSkip;
        // Sent as BigDecimal.toString. A value parsed from "12.500" goes out as "12.500". A
        // negative scale, as from "1E+3", goes out in exponent form "1E+3".
        if (propertyIndex == 8)
            return this.ValorUnitario != null ? this.ValorUnitario.toString() : SoapPrimitive.NullSkip;
        if (propertyIndex == 9)
            return this.ValorUnitarioConImpuesto != null ? this.ValorUnitarioConImpuesto.toString() : SoapPrimitive.NullSkip;
        // Indices outside 0..9 give null; getPropertyCount keeps callers inside that range.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        // Must match the index branches in getProperty and getPropertyInfo. Adding an element
        // means raising this count and adding the same index to both methods, keeping the
        // alphabetical order.
        return 10;
    }

    /**
     * Index order is the alphabetical element order of the data contract.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
        if (propertyIndex == 0)
        {
            // Doubles are declared with the string type too, so Cantidad and Importe are written
            // as plain text like the prices.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Cantidad";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Clave";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ClaveDeUnidad";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ClaveProdServ";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Descripcion";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Importe";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 6)
        {
            // VECTOR_CLASS marks this slot as a list. getProperty hands ksoap2 the
            // GBRArrayOfImpuestoConcepto object itself, not text.
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "Impuestos";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 7)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Unidad";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ValorUnitario";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (propertyIndex == 9)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ValorUnitarioConImpuesto";
            info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
    }

    /**
     * Does nothing. Fields are filled only by loadFromSoap or by direct assignment, as
     * ManagerFacturarv3 does.
     */
    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
