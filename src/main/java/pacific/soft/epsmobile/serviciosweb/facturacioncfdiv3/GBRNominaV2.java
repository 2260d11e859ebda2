package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * SOAP payload for payroll data. Its 16 own properties come after the superclass's properties.
 * Each own index is super.getPropertyCount() plus a fixed offset from 0 to 15, so the field order
 * here has to stay the same in getProperty and getPropertyInfo.
 */
public class GBRNominaV2 extends GBRComplementoCfdiBase implements KvmSerializable {

	public GBRNominaDeducciones_v33 Deducciones;
	public GBRNominaEmisor Emisor;
	public Date FechaFinalPago;
	public Date FechaInicialPago;
	public Date FechaPago;
	public GBRArrayOfNominaIncapacidad_v33 Incapacidades;
	public BigDecimal NumDiasPagados;
	public GBRArrayOfNominaOtroPago OtrosPagos;
	public GBRNominaPercepciones_v33 Percepciones;
	public String PeriodoNomina;
	public GBRNominaReceptor Receptor;
	public String TipoNomina;
	public BigDecimal TotalDeducciones;
	public BigDecimal TotalOtrosPagos;
	public BigDecimal TotalPercepciones;
	public String Version;

	public GBRNominaV2() { }

	/**
	 * A null input returns at once and leaves every field as it was. Otherwise all loading is left
	 * to the superclass.
	 */
	@Override
	public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope __envelope) {
		if (paramObj == null) return;

		super.loadFromSoap(paramObj, __envelope);
	}

	/**
	 * Matches one incoming property by its exact, case-sensitive element name. Every known name
	 * returns true even when its value is null, so an absent value leaves the field unchanged.
	 * Unknown names go on to the superclass.
	 */
	@Override
	protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope)
	{
		Object obj = info.getValue();
		if (info.name.equals("Deducciones")) {
			if (obj != null) {
				// Cast to value from SoapObject.
				Object value2 = obj;
				// Set the complex object property.
				this.Deducciones = (GBRNominaDeducciones_v33)__envelope.get(value2, GBRNominaDeducciones_v33.class, false);
			}
			return true;
		}
		if (info.name.equals("Emisor")) {
			if (obj != null) {
				// Cast to value from SoapObject.
				Object value2 = obj;
				// Set the complex object property.
				this.Emisor = (GBRNominaEmisor)__envelope.get(value2, GBRNominaEmisor.class, false);
			}
			return true;
		}
		if (info.name.equals("FechaFinalPago")) {
			if (obj != null) {

				// Simple values arrive either as a SoapPrimitive holding text or as an object that
				// already has the field's type. Any other type is ignored and the field keeps its
				// old value. The class test is exact, so a subclass of SoapPrimitive is not read
				// as text.
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					    // The date text is parsed by GBRHelper.ConvertFromWebService, not here.
					    this.FechaFinalPago = GBRHelper.ConvertFromWebService(j.toString());
				    }
				} else if (obj instanceof java.util.Date) {
					this.FechaFinalPago = (java.util.Date) obj;
				}
			}
			return true;
		}
		if (info.name.equals("FechaInicialPago")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.FechaInicialPago = GBRHelper.ConvertFromWebService(j.toString());
				}
				} else if (obj instanceof java.util.Date) {
					this.FechaInicialPago = (java.util.Date) obj;
				}
			}
			return true;
		}
		if (info.name.equals("FechaPago")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.FechaPago = GBRHelper.ConvertFromWebService(j.toString());
				}
				} else if (obj instanceof java.util.Date) {
					this.FechaPago = (java.util.Date) obj;
				}
			}
			return true;
		}
		if (info.name.equals("Incapacidades")) {
			if (obj != null) {
				// Cast to value from SoapObject.
				Object value2 = obj;
				// Set the complex object property.
				this.Incapacidades = (GBRArrayOfNominaIncapacidad_v33)__envelope.get(value2, GBRArrayOfNominaIncapacidad_v33.class, false);
			}
			return true;
		}
		if (info.name.equals("NumDiasPagados")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					// Text that is not a decimal number makes the BigDecimal constructor throw
					// NumberFormatException, and the load stops there. The scale is kept, so
					// "7.500" loads as 7.500, not 7.5.
					this.NumDiasPagados = new BigDecimal(j.toString());
				}
				} else if (obj instanceof java.math.BigDecimal) {
					this.NumDiasPagados = (java.math.BigDecimal) obj;
				}
			}
			return true;
		}
		if (info.name.equals("OtrosPagos")) {
			if (obj != null) {
				// Cast to value from SoapObject.
				Object value2 = obj;
				// Set the complex object property.
				this.OtrosPagos = (GBRArrayOfNominaOtroPago)__envelope.get(value2, GBRArrayOfNominaOtroPago.class, false);
			}
			return true;
		}
		if (info.name.equals("Percepciones")) {
			if (obj != null) {
				// Cast to value from SoapObject.
				Object value2 = obj;
				// Set the complex object property.
				this.Percepciones = (GBRNominaPercepciones_v33)__envelope.get(value2, GBRNominaPercepciones_v33.class, false);
			}
			return true;
		}
		if (info.name.equals("PeriodoNomina")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.PeriodoNomina = j.toString();
				}
				} else if (obj instanceof java.lang.String) {
					this.PeriodoNomina = (java.lang.String) obj;
				}
			}
			return true;
		}
		if (info.name.equals("Receptor")) {
			if (obj != null) {
				// Cast to value from SoapObject.
				Object value2 = obj;
				// Set the complex object property.
				this.Receptor = (GBRNominaReceptor)__envelope.get(value2, GBRNominaReceptor.class, false);
			}
			return true;
		}
		if (info.name.equals("TipoNomina")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.TipoNomina = j.toString();
				}
				} else if (obj instanceof java.lang.String) {
					this.TipoNomina = (java.lang.String) obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalDeducciones")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.TotalDeducciones = new BigDecimal(j.toString());
				}
				} else if (obj instanceof java.math.BigDecimal) {
					this.TotalDeducciones = (java.math.BigDecimal) obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalOtrosPagos")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.TotalOtrosPagos = new BigDecimal(j.toString());
				}
				} else if (obj instanceof java.math.BigDecimal) {
					this.TotalOtrosPagos = (java.math.BigDecimal) obj;
				}
			}
			return true;
		}
		if (info.name.equals("TotalPercepciones")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.TotalPercepciones = new BigDecimal(j.toString());
				}
				} else if (obj instanceof java.math.BigDecimal) {
					this.TotalPercepciones = (java.math.BigDecimal) obj;
				}
			}
			return true;
		}
		if (info.name.equals("Version")) {
			if (obj != null) {

				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) obj;
					if (j.toString() != null){
					this.Version = j.toString();
				}
				} else if (obj instanceof java.lang.String) {
					this.Version = (java.lang.String) obj;
				}
			}
			return true;
		}
		return super.loadProperty(info, soapObject, __envelope);
	}

	/**
	 * Maps an index to the value to send. The offsets must line up with getPropertyInfo, or values
	 * go out under the wrong element names.
	 */
	@Override
	public Object getProperty(int propertyIndex) {

		int count = super.getPropertyCount();
		//Define the calculated offset into the superclass's properties.
		if (propertyIndex == (count+0)){
			// A null nested object returns NullSkip, so its element is left out of the message.
			return this.Deducciones!=null? this.Deducciones :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+1)){
			return this.Emisor!=null? this.Emisor :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+2)){
			// Return the helper formated property.
			return this.FechaFinalPago != null ? GBRHelper.getDateTimeFormat().format(this.FechaFinalPago) : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+3)){
			// Return the helper formated property.
			return this.FechaInicialPago != null ? GBRHelper.getDateTimeFormat().format(this.FechaInicialPago) : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+4)){
			// Return the helper formated property.
			return this.FechaPago != null ? GBRHelper.getDateTimeFormat().format(this.FechaPago) : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+5)){
			return this.Incapacidades!=null? this.Incapacidades :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+6)){
			// Decimals go out through toString, which keeps the scale and can use exponent form.
			// 7.500 is sent as "7.500", and new BigDecimal("1E+3") is sent as "1E+3".
			return this.NumDiasPagados != null? this.NumDiasPagados.toString() :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+7)){
			return this.OtrosPagos!=null? this.OtrosPagos :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+8)){
			return this.Percepciones!=null? this.Percepciones :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+9)){
			return this.PeriodoNomina!=null? this.PeriodoNomina :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+10)){
			return this.Receptor!=null? this.Receptor :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+11)){
			return this.TipoNomina!=null? this.TipoNomina :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+12)){
			return this.TotalDeducciones != null? this.TotalDeducciones.toString() :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+13)){
			return this.TotalOtrosPagos != null? this.TotalOtrosPagos.toString() :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+14)){
			return this.TotalPercepciones != null? this.TotalPercepciones.toString() :SoapPrimitive.NullSkip;
		}
		if (propertyIndex == (count+15)){
			// Only Version uses NullNilElement. A null Version is therefore written as a nil
			// element instead of being dropped like the other null fields.
			return this.Version!=null? this.Version :SoapPrimitive.NullNilElement;
		}
		// Indexes outside this class's range go to the superclass.
		return super.getProperty(propertyIndex);
	}

	@Override
	public int getPropertyCount() {
		// The 16 must equal the number of own offsets handled in getProperty and getPropertyInfo.
		// Adding a field means updating all three methods plus loadProperty.
		return super.getPropertyCount() + 16;
	}

	/**
	 * Gives the type, name and namespace for an index, using the same offsets as getProperty. Each
	 * name has to match the string tested in loadProperty, or the value is written but never read
	 * back.
	 */
	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		// Own properties follow the superclass's properties.
		int count = super.getPropertyCount();
		if (propertyIndex == (count+0)) {
			info.type = GBRNominaDeducciones_v33.class;
			// Set the property's name to be returned from the soap object.
			info.name = "Deducciones";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+1)) {
			info.type = GBRNominaEmisor.class;
			// Set the property's name to be returned from the soap object.
			info.name = "Emisor";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+2)) {
			// Dates are sent as formatted strings.
			info.type = PropertyInfo.STRING_CLASS;
			// Set the name of the property of the soap object to be returned and set by the serialised object.
			info.name = "FechaFinalPago";
			// Namespace for this property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+3)) {
			// Dates are sent as formatted strings.
			info.type = PropertyInfo.STRING_CLASS;
			// Set the name of the property of the soap object to be returned and set by the serialised object.
			info.name = "FechaInicialPago";
			// Namespace for this property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+4)) {
			// Dates are sent as formatted strings.
			info.type = PropertyInfo.STRING_CLASS;
			// Set the name of the property of the soap object to be returned and set by the serialised object.
			info.name = "FechaPago";
			// Namespace for this property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+5)) {
			// Incapacidades and OtrosPagos are declared as VECTOR_CLASS even though the fields
			// hold array wrapper types.
			info.type = PropertyInfo.VECTOR_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "Incapacidades";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+6)) {
			info.type = PropertyInfo.STRING_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "NumDiasPagados";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+7)) {
			info.type = PropertyInfo.VECTOR_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "OtrosPagos";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+8)) {
			info.type = GBRNominaPercepciones_v33.class;
			// Set the property's name to be returned from the soap object.
			info.name = "Percepciones";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+9)) {
			info.type = PropertyInfo.STRING_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "PeriodoNomina";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+10)) {
			info.type = GBRNominaReceptor.class;
			// Set the property's name to be returned from the soap object.
			info.name = "Receptor";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+11)) {
			info.type = PropertyInfo.STRING_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "TipoNomina";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+12)) {
			info.type = PropertyInfo.STRING_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "TotalDeducciones";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+13)) {
			info.type = PropertyInfo.STRING_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "TotalOtrosPagos";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+14)) {
			info.type = PropertyInfo.STRING_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "TotalPercepciones";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if (propertyIndex == (count+15)) {
			info.type = PropertyInfo.STRING_CLASS;
			// Set the property's name to be returned from the soap object.
			info.name = "Version";
			// Name space for the property.
			info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		// The superclass is called for every index, own ones included, after any own fields on
		// info have been set.
		super.getPropertyInfo(propertyIndex, properties, info);
	}

	@Override
	public void setProperty(int arg0, Object arg1) {

    }

}
