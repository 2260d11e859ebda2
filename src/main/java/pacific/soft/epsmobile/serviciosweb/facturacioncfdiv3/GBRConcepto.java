/*
 * Maps a record of ten named values to and from a ksoap2 SOAP object, in both directions. Incoming
 * data enters through loadFromSoap, which keeps the raw object and passes each child property to
 * loadProperty. In loadProperty the property name picks the field, and the value is either
 * converted from text or taken as already typed. Outgoing, ksoap2 reads getPropertyCount and then
 * calls getPropertyInfo and getProperty with the same index, so the index-to-name mapping in those
 * two methods must stay aligned. The two nested fields are resolved through the envelope rather
 * than parsed here.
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
 * Extends AttributeContainer so XML attributes can be kept with the element, and implements
 * KvmSerializable so ksoap2 can write it index by index.
 */
public class GBRConcepto extends AttributeContainer implements KvmSerializable
{
    /**
     * On output a value of exactly 0 counts as unset, for this field and the other double fields.
     * So 0 is left out of the request rather than sent.
     */
    public double Cantidad;
    public String Clave;
    public GBRComprobanteConceptoCuentaPredial CuentaPredial;
    public String Descripcion;
    public double Descuento;
    public double Importe;
    public GBRArrayOfInformacionAduanal InformacionDeAduana;
    public String Unidad;
    /**
     * Kept as BigDecimal so the exact digits and scale of the incoming text survive. For example,
     * "12.50" stays 12.50 and is written back as "12.50".
     */
    public BigDecimal ValorUnitario;
    public BigDecimal ValorUnitarioConImpuesto;
    
    /**
     * Null input leaves the object untouched. Any other input must be an AttributeContainer, or
     * the cast throws ClassCastException. The raw object is stored even when it is not a
     * SoapObject, and in that case no field is loaded. Fields absent from the input keep whatever
     * value they already had.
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
            // Walks child properties in document order. If a name appears twice, the later value
            // overwrites the earlier one. Names loadProperty does not know are skipped, because
            // its false result is ignored here.
            for (int i0=0;i0< size;i0++)
            {
                PropertyInfo info=soapObject.getPropertyInfo(i0);
                loadProperty(info,soapObject,envelope);
            }
        }
    }
    /**
     * Returns true when the name matched one of the ten fields, even if the value was null and
     * nothing was set, and false otherwise. A SoapPrimitive is converted from its text, and a
     * value already of the field's Java type is used as is. Any other value type is ignored and
     * leaves the field unchanged.
     */
    protected boolean loadProperty(PropertyInfo info,SoapObject soapObject, GBRExtendedSoapSerializationEnvelope envelope)
    {
        Object j0 = info.getValue();
        if (info.name.equals("Cantidad"))
        {
            if (j0!= null)
            {
                // This is an exact class check, so a subclass of SoapPrimitive falls through to
                // the instanceof test below and is not parsed.
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        // Text such as "2.5" parses to 2.5. Text that is not a number throws
                        // NumberFormatException, which ends loadFromSoap early and leaves later
                        // properties unloaded.
                        this.Cantidad = Double.parseDouble(j2.toString());
                    }
                }
                else if (j0 instanceof Double){
                    this.Cantidad = (Double)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("Clave"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Clave = j2.toString();
                    }
                }
                else if (j0 instanceof String){
                    this.Clave = (String)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("CuentaPredial"))
        {
            if (j0!= null)
            {
                Object j1 = j0;
                // For a complex child, the envelope's get receives the raw value and the target
                // class. Its result is cast, so it must be a GBRComprobanteConceptoCuentaPredial
                // or null.
                Object j2 =envelope.get(j1, GBRComprobanteConceptoCuentaPredial.class,false);
                this.CuentaPredial = (GBRComprobanteConceptoCuentaPredial)j2;
            }
            return true;
        }
        else if  (info.name.equals("Descripcion"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Descripcion = j2.toString();
                    }
                }
                else if (j0 instanceof String){
                    this.Descripcion = (String)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("Descuento"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Descuento = Double.parseDouble(j2.toString());
                    }
                }
                else if (j0 instanceof Double){
                    this.Descuento = (Double)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("Importe"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Importe = Double.parseDouble(j2.toString());
                    }
                }
                else if (j0 instanceof Double){
                    this.Importe = (Double)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("InformacionDeAduana"))
        {
            if (j0!= null)
            {
                Object j1 = j0;
                // Same route as CuentaPredial. Whatever the envelope returns must be a
                // GBRArrayOfInformacionAduanal or null, or the cast throws.
                Object j2 =envelope.get(j1, GBRArrayOfInformacionAduanal.class,false);
                this.InformacionDeAduana = (GBRArrayOfInformacionAduanal)j2;
            }
            return true;
        }
        else if  (info.name.equals("Unidad"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.Unidad = j2.toString();
                    }
                }
                else if (j0 instanceof String){
                    this.Unidad = (String)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("ValorUnitario"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        // new BigDecimal keeps the scale written in the text. Malformed text
                        // throws NumberFormatException, the same as the double fields.
                        this.ValorUnitario = new BigDecimal(j2.toString());
                    }
                }
                else if (j0 instanceof BigDecimal){
                    this.ValorUnitario = (BigDecimal)j0;
                }
            }
            return true;
        }
        else if  (info.name.equals("ValorUnitarioConImpuesto"))
        {
            if (j0!= null)
            {
                if (j0.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j1 =(SoapPrimitive) j0;
                    if (j1.toString() != null)
                    {
                        Object j2 =(Object)j1.toString();
                        this.ValorUnitarioConImpuesto = new BigDecimal(j2.toString());
                    }
                }
                else if (j0 instanceof BigDecimal){
                    this.ValorUnitarioConImpuesto = (BigDecimal)j0;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Set by every non-null loadFromSoap call and returned unchanged by getOriginalXmlSource. It
     * is null until the first load.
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
        	// A Cantidad of 3.5 is returned boxed as the Double 3.5. Both 0.0 and -0.0 compare
        	// equal to 0, so both are skipped.
        	return this.Cantidad != 0 ? this.Cantidad : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==1)
        {
        	return this.Clave != null ? this.Clave : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==2)
        {
        	return this.CuentaPredial != null ? this.CuentaPredial : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==3)
        {
        	return this.Descripcion != null ? this.Descripcion : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==4)
        {
        	return this.Descuento != 0 ? this.Descuento : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==5)
        {
        	return this.Importe != 0 ? this.Importe : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==6)
        {
        	return this.InformacionDeAduana != null ? this.InformacionDeAduana : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==7)
        {
        	return this.Unidad != null ? this.Unidad : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==8)
        {
        	// BigDecimal values go out as their toString text, which matches the STRING_CLASS type
        	// declared for index 8.
        	return this.ValorUnitario != null ? this.ValorUnitario.toString() : SoapPrimitive.NullSkip;
        }
        if (propertyIndex==9)
        {
        	return this.ValorUnitarioConImpuesto != null ? this.ValorUnitarioConImpuesto.toString() : SoapPrimitive.NullSkip;
        }
        // Indexes outside 0..9 return null. ksoap2 asks for indexes 0 through
        // getPropertyCount()-1.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        // Must equal the number of index branches in getProperty and getPropertyInfo. Adding a
        // field means raising this count and adding the same index to both methods.
        return 10;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
    {
        // Each index sets the element name and namespace written for the value returned at the
        // same index by getProperty. The doubles and BigDecimals here are typed STRING_CLASS.
        if(propertyIndex==0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Cantidad";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Clave";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==2)
        {
            info.type = GBRComprobanteConceptoCuentaPredial.class;
            info.name = "CuentaPredial";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Descripcion";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Descuento";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Importe";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==6)
        {
            // Declared VECTOR_CLASS, while getProperty returns the GBRArrayOfInformacionAduanal
            // object itself for this index.
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "InformacionDeAduana";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==7)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Unidad";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ValorUnitario";
            info.namespace= "http://services.example/cfdi/v1/";
        }
        if(propertyIndex==9)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ValorUnitarioConImpuesto";
            info.namespace= "http://services.example/cfdi/v1/";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1)
    {
        
    }
}
