package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * List of strings (RegimenesFiscales of the emisor, NotaDeVentas of the request).
 * Each item is written as one <string> element, in list order.
 */
public class GBRArrayOfstring extends Vector<String> implements KvmSerializable
{
    private transient Object __source;

    /**
     * Adds one item per child element to what the list already holds. A null input is ignored.
     */
    public void loadFromSoap(Object inObj, GBRExtendedSoapSerializationEnvelope envelope)
    {
        if (inObj == null)
            return;
        __source = inObj;
        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
            int size = soapObject.getPropertyCount();
            for (int i0 = 0; i0 < size; i0++)
            {
                Object obj = soapObject.getPropertyInfo(i0).getValue();
                if (obj != null)
                {
                    if (obj.getClass().equals(SoapPrimitive.class))
                        add(obj.toString());
                    else if (obj instanceof String)
                        add((String)obj);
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
        info.name = "string";
        info.type = PropertyInfo.STRING_CLASS;
        info.namespace = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";
    }

    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
