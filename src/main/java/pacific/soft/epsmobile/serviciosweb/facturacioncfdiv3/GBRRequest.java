package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Base of the invoicing requests (GBRCFDiRequest, GBRCFDiRequestV33). It has no elements of its own:
 * subclasses append their slots after getPropertyCount() and fall back to loadProperty here.
 */
public class GBRRequest extends AttributeContainer implements KvmSerializable
{
    private transient Object __source;

    /**
     * Reads every child element through loadProperty, which subclasses override. A null input is
     * ignored.
     */
    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope __envelope)
    {
        if (paramObj == null)
            return;
        AttributeContainer inObj = (AttributeContainer)paramObj;
        __source = inObj;

        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject)inObj;
            int size = soapObject.getPropertyCount();
            for (int i0 = 0; i0 < size; i0++)
            {
                PropertyInfo info = soapObject.getPropertyInfo(i0);
                loadProperty(info, soapObject, __envelope);
            }
        }
    }

    /**
     * No element belongs to the base, so every name is unknown here.
     */
    protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope)
    {
        return false;
    }

    public Object getOriginalXmlSource()
    {
        return __source;
    }

    @Override
    public Object getProperty(int propertyIndex)
    {
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 0;
    }

    /**
     * Leaves info untouched: the indices are all the subclass's.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
    }

    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
