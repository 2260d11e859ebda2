/*
 * Maps one SOAP element of perception totals and nested groups to typed Java fields and back
 * again, for the ksoap2 serializer. Reading runs through loadFromSoap, which passes each child
 * property to loadProperty; that method matches it by name and converts it into a nested object, a
 * BigDecimal or a Boolean. Writing runs the other way: the serializer asks getPropertyCount for
 * the number of slots, then getPropertyInfo and getProperty for each index. The three methods must
 * share the same eleven index positions, or names and values will be paired wrongly on output.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRNominaPercepciones_v33 extends AttributeContainer implements KvmSerializable
{
	/**
	 * The three nested groups are built by the envelope in loadProperty; on output a null group
	 * becomes NullSkip, so its element is left out.
	 */
	public GBRNominaPercepcionesJubilacionPensionRetiro JubilacionPensionRetiro;
	public GBRArrayOfNominaPercepcionesPercepcion_v33 Percepcion;
	public GBRNominaPercepcionesSeparacionIndemnizacion SeparacionIndemnizacion;
	/**
	 * Amounts are kept as BigDecimal, so decimal text read from XML is stored exactly rather than
	 * rounded as a double would be.
	 */
	public BigDecimal TotalExento;
	public BigDecimal TotalGravado;
	public BigDecimal TotalJubilacionPensionRetiro;
	/**
	 * Each Specified flag is read and written as its own element; no method here sets it from its
	 * total or checks one against the other.
	 */
	public Boolean TotalJubilacionPensionRetiroSpecified;
	public BigDecimal TotalSeparacionIndemnizacion;
	public Boolean TotalSeparacionIndemnizacionSpecified;
	public BigDecimal TotalSueldos;
	public Boolean TotalSueldosSpecified;

	/**
	 * Transient, so it is not written by Java serialization; it holds whatever object loadFromSoap
	 * last received, for getOriginalXmlSource.
	 */
	private transient Object __source;

	public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope __envelope)
	{
		// A null input returns at once and leaves every field and the stored source as they were.
		if (paramObj == null)
			return;
		AttributeContainer inObj=(AttributeContainer)paramObj;
		__source = inObj;

		// Any other AttributeContainer is still kept as the source, but no fields are filled from
		// it.
		if(inObj instanceof SoapObject)
		{
			SoapObject soapObject=(SoapObject)inObj;
			int size = soapObject.getPropertyCount();
			// Properties are handled in document order, so if a name appears twice the later value
			// overwrites the earlier one.
			for (int i0=0;i0< size; i0++)
			{
				PropertyInfo info=soapObject.getPropertyInfo(i0);
				loadProperty(info, soapObject, __envelope);
			}
		}
	}

	protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope)
	{

		// Returns true for each of the eleven known names, even when the value is null and nothing
		// is assigned; false means the name was not handled here.
		Object obj = null;
		obj = info.getValue();
		if (info.name.equals("JubilacionPensionRetiro")) {
			if (obj!=null) {
				Object j0=obj;
				// The envelope turns the raw value into the nested type; the final false argument
				// is passed through unchanged to the envelope.
				JubilacionPensionRetiro = (GBRNominaPercepcionesJubilacionPensionRetiro)__envelope.get(j0,GBRNominaPercepcionesJubilacionPensionRetiro.class,false);
			}
			return true;
		}
		if (info.name.equals("Percepcion")) {
			if (obj!=null) {
				Object j0=obj;
				Percepcion = (GBRArrayOfNominaPercepcionesPercepcion_v33)__envelope.get(j0,GBRArrayOfNominaPercepcionesPercepcion_v33.class,false);
			}
			return true;
		}
		if (info.name.equals("SeparacionIndemnizacion")) {
			if (obj!=null) {
				Object j0=obj;
				SeparacionIndemnizacion = (GBRNominaPercepcionesSeparacionIndemnizacion)__envelope.get(j0,GBRNominaPercepcionesSeparacionIndemnizacion.class,false);
			}
			return true;
		}
		if (info.name.equals("TotalExento")) {
			if (obj!=null) {
				// An exact class match is used, so only a plain SoapPrimitive takes this path; a
				// value that is already a BigDecimal is stored as it is, and any other type is
				// ignored.
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalExento = new BigDecimal(j0.toString());
				}
				else if (obj instanceof BigDecimal){
					TotalExento = (BigDecimal)obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalGravado")) {
			if (obj!=null) {
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalGravado = new BigDecimal(j0.toString());
				}
				else if (obj instanceof BigDecimal){
					TotalGravado = (BigDecimal)obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalJubilacionPensionRetiro")) {
			if (obj!=null) {
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalJubilacionPensionRetiro = new BigDecimal(j0.toString());
				}
				else if (obj instanceof BigDecimal){
					TotalJubilacionPensionRetiro = (BigDecimal)obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalJubilacionPensionRetiroSpecified")) {
			if (obj!=null) {
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalJubilacionPensionRetiroSpecified = new Boolean(j0.toString());
				}
				else if (obj instanceof Boolean){
					TotalJubilacionPensionRetiroSpecified = (Boolean)obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalSeparacionIndemnizacion")) {
			if (obj!=null) {
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalSeparacionIndemnizacion = new BigDecimal(j0.toString());
				}
				else if (obj instanceof BigDecimal){
					TotalSeparacionIndemnizacion = (BigDecimal)obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalSeparacionIndemnizacionSpecified")) {
			if (obj!=null) {
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalSeparacionIndemnizacionSpecified = new Boolean(j0.toString());
				}
				else if (obj instanceof Boolean){
					TotalSeparacionIndemnizacionSpecified = (Boolean)obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalSueldos")) {
			if (obj!=null) {
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalSueldos = new BigDecimal(j0.toString());
				}
				else if (obj instanceof BigDecimal){
					TotalSueldos = (BigDecimal)obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalSueldosSpecified")) {
			if (obj!=null) {
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j0 =(SoapPrimitive) obj;
					if(j0.toString()!=null)
						TotalSueldosSpecified = new Boolean(j0.toString());
				}
				else if (obj instanceof Boolean){
					TotalSueldosSpecified = (Boolean)obj;
				}
			}
			return true;
		}
		// Unknown names fall through to false, and the field values stay untouched.
		return false;
	}

	public Object getOriginalXmlSource()
	{
		return __source;
	}

	@Override
	public Object getProperty(int propertyIndex) {
		if(propertyIndex==0) {
			// NullSkip marks a missing value, so the serializer writes no element for a null field
			// instead of an empty one.
			return JubilacionPensionRetiro!=null?JubilacionPensionRetiro:SoapPrimitive.NullSkip;
		}
		if(propertyIndex==1) {
			return Percepcion!=null?Percepcion:SoapPrimitive.NullSkip;
		}
		if(propertyIndex==2) {
			return SeparacionIndemnizacion!=null?SeparacionIndemnizacion:SoapPrimitive.NullSkip;
		}
		if(propertyIndex==3) {
			// Amounts go out as BigDecimal.toString text, to match the STRING_CLASS type that
			// getPropertyInfo declares for this index.
			return TotalExento!=null?TotalExento.toString():SoapPrimitive.NullSkip;
		}
		if(propertyIndex==4) {
			return TotalGravado!=null?TotalGravado.toString():SoapPrimitive.NullSkip;
		}
		if(propertyIndex==5) {
			return TotalJubilacionPensionRetiro!=null?TotalJubilacionPensionRetiro.toString():SoapPrimitive.NullSkip;
		}
		if(propertyIndex==6) {
			return TotalJubilacionPensionRetiroSpecified!=null?TotalJubilacionPensionRetiroSpecified:SoapPrimitive.NullSkip;
		}
		if(propertyIndex==7) {
			return TotalSeparacionIndemnizacion!=null?TotalSeparacionIndemnizacion.toString():SoapPrimitive.NullSkip;
		}
		if(propertyIndex==8) {
			return TotalSeparacionIndemnizacionSpecified!=null?TotalSeparacionIndemnizacionSpecified:SoapPrimitive.NullSkip;
		}
		if(propertyIndex==9) {
			return TotalSueldos!=null?TotalSueldos.toString():SoapPrimitive.NullSkip;
		}
		if(propertyIndex==10) {
			return TotalSueldosSpecified!=null?TotalSueldosSpecified:SoapPrimitive.NullSkip;
		}
		// Indexes outside 0 to 10 return null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexes handled in getProperty and getPropertyInfo; the
		// serializer asks only for indexes below this count.
		return 11;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info)
	{
		if (propertyIndex==0)
		{
			// Each block fills the type, element name and namespace for one slot, in the same
			// order as getProperty; an index with no block leaves info unchanged.
			info.type = GBRNominaPercepcionesJubilacionPensionRetiro.class;
			info.name = "JubilacionPensionRetiro";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==1)
		{
			// The repeated Percepcion items are declared as a vector, while getProperty returns
			// the array object.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "Percepcion";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==2)
		{
			info.type = GBRNominaPercepcionesSeparacionIndemnizacion.class;
			info.name = "SeparacionIndemnizacion";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==3)
		{
			// Decimal totals are declared as strings because getProperty hands them over as text.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TotalExento";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==4)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TotalGravado";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==5)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TotalJubilacionPensionRetiro";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==6)
		{
			// Flags keep the Boolean type, and getProperty returns the Boolean object itself.
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "TotalJubilacionPensionRetiroSpecified";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==7)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TotalSeparacionIndemnizacion";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==8)
		{
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "TotalSeparacionIndemnizacionSpecified";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==9)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TotalSueldos";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
		if (propertyIndex==10)
		{
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "TotalSueldosSpecified";
			info.namespace= "http://services.vendor.example/cfdi/v1/";
		}
	}

	@Override
	public void setProperty(int propertyIndex, Object value) {
	}

}
