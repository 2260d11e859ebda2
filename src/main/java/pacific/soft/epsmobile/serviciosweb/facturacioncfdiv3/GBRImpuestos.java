/*
 * Holds tax totals and their retention and transfer lists for the SOAP service, mapped both ways
 * through ksoap2. loadFromSoap passes each child of a received SoapObject to loadProperty, which
 * fills fields by element name. It parses the two totals into BigDecimal and lets the envelope
 * build the two nested arrays. For sending, getPropertyCount, getPropertyInfo and getProperty
 * describe four properties by index 0 to 3 in one shared order, with the totals sent as strings.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRImpuestos  extends AttributeContainer implements KvmSerializable {
public  GBRArrayOfImpuestoRetencion Retenciones;
public  java.math.BigDecimal TotalImpuestosRetenidos;
public  java.math.BigDecimal TotalImpuestosTransladados;
public  GBRArrayOfImpuestoTranslado Transladados;
/**
 * Keeps the last object given to loadFromSoap for getOriginalXmlSource.
 */
private transient Object __source;

public void loadFromSoap(Object paramObj,GBRExtendedSoapSerializationEnvelope __envelope)
{
	if (paramObj == null) {return;} 
	// Throws ClassCastException for input that is not an AttributeContainer; other containers are
	// stored but not read.
	AttributeContainer inObj = (AttributeContainer) paramObj;
	__source = (Object)inObj;
	if (inObj instanceof SoapObject)
	{
		SoapObject soapObject=(SoapObject)inObj;
		int size = soapObject.getPropertyCount();
		for (int i0 = 0; i0 < size; i0++)
		{
			PropertyInfo info=soapObject.getPropertyInfo(i0);			
			loadProperty(info,soapObject,__envelope);
		}
	}
}

/**
 * Returns true for any of the four known names, even with a null value, and false for unknown
 * ones; null values leave fields as they were.
 */
protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope)
{
	Object obj = info.getValue();
	boolean isSimpleProperty=false;
	if (info.name.equals("Retenciones"))
	{
		if (obj != null) {
			this.Retenciones = (GBRArrayOfImpuestoRetencion)__envelope.get(obj, (Class)GBRArrayOfImpuestoRetencion.class,false); 
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("TotalImpuestosRetenidos"))
	{
		if (obj != null) {
			isSimpleProperty=true;
			if (obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if (j.toString() != null) {
					// Parses the element text, e.g. "16.00" becomes 16.00 with scale 2;
					// non-numeric text throws NumberFormatException out of loadFromSoap.
					this.TotalImpuestosRetenidos = new BigDecimal(j.toString());
				} 
				
			}else if (obj instanceof BigDecimal) {
				this.TotalImpuestosRetenidos = (BigDecimal)obj; 
				
			}
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("TotalImpuestosTransladados"))
	{
		if (obj != null) {
			isSimpleProperty=true;
			if (obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if (j.toString() != null) {
					this.TotalImpuestosTransladados = new BigDecimal(j.toString());
				} 
				
			}else if (obj instanceof BigDecimal) {
				this.TotalImpuestosTransladados = (BigDecimal)obj; 
				
			}
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("Transladados"))
	{
		if (obj != null) {
			this.Transladados = (GBRArrayOfImpuestoTranslado)__envelope.get(obj, (Class)GBRArrayOfImpuestoTranslado.class,false); 
		} 
		isSimpleProperty=true;
	} 
	return isSimpleProperty;		
}

public Object getOriginalXmlSource()
{
	return __source;
}
/**
 * Same index order as getPropertyInfo. Null fields become NullSkip so they are omitted, and
 * indexes past 3 return null.
 */
public Object getProperty(int propertyIndex) {
	if(propertyIndex==0)
	{
			if (this.Retenciones!= null)
				return this.Retenciones;
			else return SoapPrimitive.NullSkip;
		}
	if(propertyIndex==1)
	{
		// Sent as BigDecimal.toString(), which keeps the scale but can switch to exponent notation
		// for some values, e.g. 1E+3.
		return this.TotalImpuestosRetenidos!=null?this.TotalImpuestosRetenidos.toString():SoapPrimitive.NullSkip;
	}
	if(propertyIndex==2)
	{
		return this.TotalImpuestosTransladados!=null?this.TotalImpuestosTransladados.toString():SoapPrimitive.NullSkip;
	}
	if(propertyIndex==3)
	{
			if (this.Transladados!= null)
				return this.Transladados;
			else return SoapPrimitive.NullSkip;
		}
	return null;
}

public int getPropertyCount() {
// Must match the indexes handled by getProperty and getPropertyInfo.
return 4;
}

public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
	if(propertyIndex==0)
	{
		info.type = PropertyInfo.VECTOR_CLASS;
		info.name = "Retenciones";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==1)
	{
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "TotalImpuestosRetenidos";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==2)
	{
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "TotalImpuestosTransladados";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==3)
	{
		info.type = PropertyInfo.VECTOR_CLASS;
		info.name = "Transladados";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
}

public void setProperty(int arg0, Object arg1) {}

}
