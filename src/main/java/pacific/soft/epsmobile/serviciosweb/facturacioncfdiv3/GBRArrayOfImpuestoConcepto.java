/*
 * Carries the tax list of one invoice line. loadFromSoap fills it from a response element, and
 * ksoap2 writes it out through getPropertyCount, getProperty and getPropertyInfo, one element per
 * item.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Taxes of one invoice line.
 * Each item is written as one <ImpuestoConcepto> element, in list order.
 */
public class GBRArrayOfImpuestoConcepto extends Vector<GBRImpuestoConcepto> implements KvmSerializable
{
    /**
     * Keeps the raw input of the last loadFromSoap call; transient keeps it out of Java
     * serialization.
     */
    private transient Object __source;

    /**
     * Adds one item per child element to what the list already holds. A null input is ignored.
     */
    public void loadFromSoap(Object inObj, GBRExtendedSoapSerializationEnvelope envelope)
    {
        if (inObj == null)
            return;
        __source = inObj;
        // Input that is not a SoapObject is still stored as the source but adds no items.
        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
            int size = soapObject.getPropertyCount();
            for (int i0 = 0; i0 < size; i0++)
            {
                Object obj = soapObject.getPropertyInfo(i0).getValue();
                // Null children are skipped, so the list can be shorter than the element: three
                // children with one null give two items.
                if (obj != null)
                {
                    GBRImpuestoConcepto item = (GBRImpuestoConcepto)envelope.get(obj, GBRImpuestoConcepto.class, false);
                    add(item);
                }
            }
        }
    }

    public Object getOriginalXmlSource()
    {
        return __source;
    }

    @Override
    public Object getProperty(int index)
    {
        return this.get(index);
    }

    @Override
    public int getPropertyCount()
    {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
        // Same name, type and namespace for every index, since all items share one element type.
        info.name = "ImpuestoConcepto";
        info.type = GBRImpuestoConcepto.class;
        info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
    }

    /**
     * Left empty, so this ksoap2 path adds nothing; items come only from loadFromSoap or direct
     * list calls.
     */
    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
