/*
 * Holds an issuer's data for the SOAP web service and converts it both ways through ksoap2.
 * loadFromSoap walks a received SoapObject and hands each child property to loadProperty.
 * loadProperty matches the child by element name and fills the matching public field, letting the
 * envelope build the nested addresses and the string array. On the way out, the serializer reads
 * getPropertyCount, then getPropertyInfo and getProperty by index 0 to 7, so both methods must
 * keep the same index-to-field order.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBREmisor  extends AttributeContainer implements KvmSerializable {
/**
 * Fields are public and filled by loadProperty; any left null are skipped when serializing.
 */
public  String CertificadoDigital;
public  String ClaveSucursal;
public  GBRDomicilioFiscal DomicilioFiscal;
public  GBRDomicilioFiscal LugarExpedicion;
public  String RFC;
public  String RazonSocial;
public  GBRArrayOfstring RegimenesFiscales;
public  String Sucursal;
/**
 * Last object passed to loadFromSoap, returned by getOriginalXmlSource; transient so Java
 * serialization leaves it out.
 */
private transient Object __source;

public void loadFromSoap(Object paramObj,GBRExtendedSoapSerializationEnvelope __envelope)
{
	if (paramObj == null) {return;} 
	// An argument that is not an AttributeContainer throws ClassCastException here; one that is
	// not a SoapObject is stored but nothing is loaded from it.
	AttributeContainer inObj = (AttributeContainer) paramObj;
	__source = (Object)inObj;
	if (inObj instanceof SoapObject)
	{
		SoapObject soapObject=(SoapObject)inObj;
		int size = soapObject.getPropertyCount();
		// Properties are applied in document order, so a repeated element name overwrites the
		// earlier value.
		for (int i0 = 0; i0 < size; i0++)
		{
			PropertyInfo info=soapObject.getPropertyInfo(i0);			
			loadProperty(info,soapObject,__envelope);
		}
	}
}

/**
 * Returns true when info.name is one of the eight known names, even when the value is null, and
 * false otherwise. A null value leaves the field unchanged.
 */
protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope)
{
	Object obj = info.getValue();
	boolean isSimpleProperty=false;
	if (info.name.equals("CertificadoDigital"))
	{
		if (obj != null) {
			isSimpleProperty=true;
			if (obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if (j.toString() != null) {
					this.CertificadoDigital = j.toString();
				} 
				
			}else {
				// Unlike the other string fields, any non-primitive value is stored through
				// toString rather than only String instances.
				this.CertificadoDigital = obj.toString(); 
				
			}
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("ClaveSucursal"))
	{
		if (obj != null) {
			isSimpleProperty=true;
			if (obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if (j.toString() != null) {
					this.ClaveSucursal = j.toString();
				} 
				
			}else if (obj instanceof String) {
				this.ClaveSucursal = (String)obj; 
				
			}
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("DomicilioFiscal"))
	{
		if (obj != null) {
			// The envelope builds the nested address from the raw value; LugarExpedicion below
			// follows the same path.
			this.DomicilioFiscal = (GBRDomicilioFiscal)__envelope.get(obj, (Class)GBRDomicilioFiscal.class,false); 
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("LugarExpedicion"))
	{
		if (obj != null) {
			this.LugarExpedicion = (GBRDomicilioFiscal)__envelope.get(obj, (Class)GBRDomicilioFiscal.class,false); 
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("RFC"))
	{
		if (obj != null) {
			isSimpleProperty=true;
			if (obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if (j.toString() != null) {
					this.RFC = j.toString();
				} 
				
			}else if (obj instanceof String) {
				this.RFC = (String)obj; 
				
			}
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("RazonSocial"))
	{
		if (obj != null) {
			isSimpleProperty=true;
			if (obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if (j.toString() != null) {
					this.RazonSocial = j.toString();
				} 
				
			}else if (obj instanceof String) {
				this.RazonSocial = (String)obj; 
				
			}
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("RegimenesFiscales"))
	{
		if (obj != null) {
			// The envelope converts the raw value into GBRArrayOfstring.
			this.RegimenesFiscales = (GBRArrayOfstring)__envelope.get(obj, (Class)GBRArrayOfstring.class,false); 
		} 
		isSimpleProperty=true;
	} 
	else
	if (info.name.equals("Sucursal"))
	{
		if (obj != null) {
			isSimpleProperty=true;
			if (obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				if (j.toString() != null) {
					this.Sucursal = j.toString();
				} 
				
			}else if (obj instanceof String) {
				this.Sucursal = (String)obj; 
				
			}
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
 * Index order matches getPropertyInfo. A null field yields NullSkip so its element is omitted, and
 * an index outside 0 to 7 returns null.
 */
public Object getProperty(int propertyIndex) {
	if(propertyIndex==0)
	{
		return this.CertificadoDigital!=null?this.CertificadoDigital:SoapPrimitive.NullSkip;
	}
	if(propertyIndex==1)
	{
		return this.ClaveSucursal!=null?this.ClaveSucursal:SoapPrimitive.NullSkip;
	}
	if(propertyIndex==2)
	{
		if (this.DomicilioFiscal!= null)
			return this.DomicilioFiscal;
		else return SoapPrimitive.NullSkip;
	}
	if(propertyIndex==3)
	{
		if (this.LugarExpedicion!= null)
			return this.LugarExpedicion;
		else return SoapPrimitive.NullSkip;
	}
	if(propertyIndex==4)
	{
		return this.RFC!=null?this.RFC:SoapPrimitive.NullSkip;
	}
	if(propertyIndex==5)
	{
		return this.RazonSocial!=null?this.RazonSocial:SoapPrimitive.NullSkip;
	}
	if(propertyIndex==6)
	{
			if (this.RegimenesFiscales!= null)
				return this.RegimenesFiscales;
			else return SoapPrimitive.NullSkip;
		}
	if(propertyIndex==7)
	{
		return this.Sucursal!=null?this.Sucursal:SoapPrimitive.NullSkip;
	}
	return null;
}

public int getPropertyCount() {
// Must equal the number of indexes handled in getProperty and getPropertyInfo.
return 8;
}

/**
 * Fills the caller's PropertyInfo with type, element name and namespace for the index. The
 * Hashtable argument is not read, and an out-of-range index leaves info untouched.
 */
public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
	if(propertyIndex==0)
	{
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "CertificadoDigital";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==1)
	{
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "ClaveSucursal";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==2)
	{
		info.type = GBRDomicilioFiscal.class;
		info.name = "DomicilioFiscal";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==3)
	{
		info.type = GBRDomicilioFiscal.class;
		info.name = "LugarExpedicion";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==4)
	{
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "RFC";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==5)
	{
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "RazonSocial";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==6)
	{
		// Declared as a vector type while getProperty returns the GBRArrayOfstring object itself.
		info.type = PropertyInfo.VECTOR_CLASS;
		info.name = "RegimenesFiscales";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
	if(propertyIndex==7)
	{
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "Sucursal";
		info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		
	}
}

/**
 * Empty, so values set by index are discarded; incoming data goes through loadFromSoap instead.
 */
public void setProperty(int arg0, Object arg1) {}

}
