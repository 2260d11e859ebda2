package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Declared only as a type by GBRImpuestos.Retenciones. No job of the app fills
 * or reads its content, so it carries no elements: loading keeps the original element, and writing
 * it gives an empty element.
 */
public class GBRArrayOfImpuestoRetencion extends AttributeContainer implements KvmSerializable
{
    private transient Object __source;

    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope __envelope)
    {
        if (paramObj == null)
            return;
        __source = paramObj;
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

    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
    {
    }

    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
}
