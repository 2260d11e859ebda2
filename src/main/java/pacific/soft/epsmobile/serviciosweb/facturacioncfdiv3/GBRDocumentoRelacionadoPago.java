/*
 * Maps a ten-field record to and from a ksoap2 SOAP object, in both directions. Reading starts at
 * loadFromSoap, which stores the raw input and hands each child property to loadProperty.
 * loadProperty matches the property name to a field and parses text into a String, UUID,
 * BigDecimal or Integer. Writing runs through getPropertyCount, getPropertyInfo and getProperty,
 * which share one index order from 0 to 9 that must stay the same in all three. Every field is an
 * object type, so null alone means "not set" on output.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.UUID;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * AttributeContainer carries XML attributes alongside the element, and KvmSerializable lets ksoap2
 * write it by index.
 */
public class GBRDocumentoRelacionadoPago extends AttributeContainer implements KvmSerializable
{
    public String Folio;
    /**
     * Held as a UUID and parsed from its text form on input.
     */
    public UUID IdDocumento;
    public BigDecimal ImportePagado;
    public BigDecimal ImporteSaldoAnterior;
    public BigDecimal ImporteSaldoInsoluto;
    public String MetodoDePago;
    public String Moneda;
    /**
     * Integer rather than int, so getProperty can tell unset (null) from 0. A NumeroParcialidad of
     * 0 is therefore sent, unlike zero-valued doubles in a class that uses primitive fields.
     */
    public Integer NumeroParcialidad;
    public String Serie;
    public BigDecimal TipoCambio;
    
    /**
     * Returns at once on null. Otherwise the input is cast to AttributeContainer, and a different
     * type throws ClassCastException. The raw input is saved before any field is touched, so
     * getOriginalXmlSource returns it even if a later parse fails. Nothing is cleared first, so a
     * field absent from this input keeps its earlier value.
     */
    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope)
    {
        if (paramObj == null)
            return;
        AttributeContainer inObj=(AttributeContainer)paramObj;
        source = inObj;
        
        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject=(SoapObject)inObj;
            int size = soapObject.getPropertyCount();
            // Loads properties in their order in the input, and a repeated name ends with its last
            // value. loadProperty's boolean is not checked, so unknown names are skipped.
            for (int i0=0;i0< size;i0++)
            {
                PropertyInfo info=soapObject.getPropertyInfo(i0);
                loadProperty(info,soapObject,envelope);
            }
        }
    }
    /**
     * True means the name belongs to this record, whether or not a value was set, and false means
     * an unknown name. A SoapPrimitive is parsed from its text, a value already of the field's
     * type is taken directly, and other value types leave the field unchanged.
     */
    protected boolean loadProperty(PropertyInfo info,SoapObject soapObject, GBRExtendedSoapSerializationEnvelope envelope)
    {
        Object j0 = info.getValue();
        if (info.name.equals("Folio"))
        {
            if (j0!= null)
            {
                // Compares classes exactly, so only a plain SoapPrimitive goes through text
                // conversion.
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Folio = j2.toString();
                    }
                }
                else if (j0 instanceof String){
                    this.Folio = (String)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("IdDocumento"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        // UUID.fromString needs the hyphenated five-group form. Other text throws
                        // IllegalArgumentException, which stops loadFromSoap and leaves the
                        // remaining properties unloaded.
                        this.IdDocumento = UUID.fromString(j2.toString());
                    }
                }
                else if (j0 instanceof UUID){
                    this.IdDocumento = (UUID)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("ImportePagado"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        // new BigDecimal keeps the exact text: "100.50" has scale 2 and is written
                        // back as "100.50". Non-numeric text throws NumberFormatException.
                        this.ImportePagado = new BigDecimal(j2.toString());
                    }
                }
                else if (j0 instanceof BigDecimal){
                    this.ImportePagado = (BigDecimal)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("ImporteSaldoAnterior"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.ImporteSaldoAnterior = new BigDecimal(j2.toString());
                    }
                }
                else if (j0 instanceof BigDecimal){
                    this.ImporteSaldoAnterior = (BigDecimal)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("ImporteSaldoInsoluto"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.ImporteSaldoInsoluto = new BigDecimal(j2.toString());
                    }
                }
                else if (j0 instanceof BigDecimal){
                    this.ImporteSaldoInsoluto = (BigDecimal)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("MetodoDePago"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.MetodoDePago = j2.toString();
                    }
                }
                else if (j0 instanceof String){
                    this.MetodoDePago = (String)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("Moneda"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Moneda = j2.toString();
                    }
                }
                else if (j0 instanceof String){
                    this.Moneda = (String)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("NumeroParcialidad"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        // Integer.parseInt accepts only whole numbers. For example, "3" gives 3,
                        // while "3.0" throws NumberFormatException and ends the load loop.
                        this.NumeroParcialidad = Integer.parseInt(j2.toString());
                    }
                }
                else if (j0 instanceof Integer){
                    this.NumeroParcialidad = (Integer)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("Serie"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Serie = j2.toString();
                    }
                }
                else if (j0 instanceof String){
                    this.Serie = (String)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("TipoCambio"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.TipoCambio = new BigDecimal(j2.toString());
                    }
                }
                else if (j0 instanceof BigDecimal){
                    this.TipoCambio = (BigDecimal)j0;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Filled by each non-null loadFromSoap call and exposed through getOriginalXmlSource. It stays
     * null before the first load.
     */
    transient private Object source;
    public Object getOriginalXmlSource(){
        return source;
    }

    @Override
    public Object getProperty(int propertyIndex)
    {
        // Unset values return NullSkip so they are left out of the request
        if (propertyIndex==0)
        {
        	return this.Folio != null ? this.Folio : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==1)
        {
        	// The UUID object itself is returned here, while getPropertyInfo declares index 1 as
        	// STRING_CLASS.
        	return this.IdDocumento != null ? this.IdDocumento : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==2)
        {
        	// BigDecimal amounts are sent as their toString text. For example, an ImportePagado of
        	// 250.00 is written as "250.00".
        	return this.ImportePagado != null ? this.ImportePagado.toString() : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==3)
        {
        	return this.ImporteSaldoAnterior != null ? this.ImporteSaldoAnterior.toString() : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==4)
        {
        	return this.ImporteSaldoInsoluto != null ? this.ImporteSaldoInsoluto.toString() : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==5)
        {
        	return this.MetodoDePago != null ? this.MetodoDePago : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==6)
        {
        	return this.Moneda != null ? this.Moneda : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==7)
        {
        	// The Integer is returned boxed, which matches the INTEGER_CLASS type set for index 7
        	// in getPropertyInfo.
        	return this.NumeroParcialidad != null ? this.NumeroParcialidad : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==8)
        {
        	return this.Serie != null ? this.Serie : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==9)
        {
        	return this.TipoCambio != null ? this.TipoCambio.toString() : SoapPrimitive.NullSkip;
        }
        // Any index other than 0..9 returns null. ksoap2 asks for indexes 0 through
        // getPropertyCount()-1.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        // Has to match the ten index branches of getProperty and getPropertyInfo. Changing the
        // field list means updating all three together.
        return 10;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
    {
        // Fills in the element name and namespace for the value at the same index in getProperty.
        // An unmatched index leaves info unchanged.
        if(propertyIndex==0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Folio";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "IdDocumento";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ImportePagado";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ImporteSaldoAnterior";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ImporteSaldoInsoluto";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "MetodoDePago";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==6)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Moneda";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==7)
        {
            // The only index typed INTEGER_CLASS. All other indexes, including the UUID and the
            // amounts, are typed STRING_CLASS.
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "NumeroParcialidad";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Serie";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==9)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoCambio";
            info.namespace= "http://services.example/cfdi/v1/";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1)
    {
        
    }
}
