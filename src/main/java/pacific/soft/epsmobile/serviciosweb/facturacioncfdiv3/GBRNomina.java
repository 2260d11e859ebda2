/*
 * Holds 27 values of a complement record in public fields and maps them to and from ksoap2 SOAP
 * properties, stacked after the properties that GBRComplementoCfdiBase defines. Incoming data
 * enters through loadFromSoap, which hands off to the base class; the loadProperty override
 * matches each property by name and turns its raw value into an Integer, String, Date, BigDecimal
 * or nested object. Outgoing data goes through getPropertyCount, getProperty and getPropertyInfo.
 * These three treat indices below the base count as the base's and indices count+0 to count+26 as
 * this class's, in one shared alphabetical order. All three must be edited together when a field
 * is added, removed or reordered, or names, types and values will pair up wrongly.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each public field has exactly one index slot in getProperty and getPropertyInfo. The slots run
 * alphabetically by field name, so a new field means shifting every later offset and raising the
 * count in getPropertyCount.
 */
public class GBRNomina extends GBRComplementoCfdiBase implements KvmSerializable{
	/**
	 * Integer fields start at 0, not null, so a value absent from a response is still written back
	 * out as 0. getProperty returns these fields with no null substitute.
	 */
	public Integer  Antiguedad = 0;
	public Integer  Banco = 0;
	/**
	 * String fields start as null, which getProperty sends as SoapPrimitive.NullNilElement instead
	 * of omitting them.
	 */
	public String  CLABE = null;
	public String  CURP = null;
	/**
	 * Nested object fields start as null, which getProperty turns into SoapPrimitive.NullSkip.
	 */
	public GBRNominaDeducciones Deducciones = null;
	public String  Departamento = null;
	/**
	 * Date fields start as null and are skipped on output while null. When set, they are sent as
	 * text formatted by GBRHelper.getDateTimeFormat().
	 */
	public Date FechaFinalPago = null;
	public Date FechaInicialPago = null;
	public Date FechaInicioRelLaboral = null;
	public Date FechaPago = null;
	public GBRArrayOfNominaHorasExtra HorasExtras = null;
	public GBRArrayOfNominaIncapacidad Incapacidades = null;
	/**
	 * BigDecimal fields start at BigDecimal.ZERO, so unless they are set to null they are sent as
	 * the string "0" rather than skipped.
	 */
	public  BigDecimal NumDiasPagados = BigDecimal.ZERO;
	public String  NumEmpleado = null;
	public String  NumSeguridadSocial = null;
	public GBRNominaPercepciones Percepciones = null;
	public String  PeriodicidadPago = null;
	public String  PeriodoNomina = null;
	public String  Puesto = null;
	public String  RegistroPatronal = null;
	public Integer  RiesgoPuesto = 0;
	public  BigDecimal SalarioBaseCotApor = BigDecimal.ZERO;
	public  BigDecimal SalarioDiarioIntegrado = BigDecimal.ZERO;
	public String  TipoContrato = null;
	public String  TipoJornada = null;
	public Integer  TipoRegimen = 0;
	public String  Version = null;
/**
 * A null soapObject returns at once and leaves every field at its current value. Otherwise the
 * base class runs the load, and the per-name conversion for this class's fields lives in the
 * loadProperty override below.
 */
public void loadFromSoap(Object soapObject, GBRExtendedSoapSerializationEnvelope __envelope ) {

	if (soapObject == null){
		return;
	}

	super.loadFromSoap(soapObject, __envelope);
}
@Override
protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope){
	// obj is the raw value for one property. In every branch a null obj leaves the matching field
	// untouched, so it keeps its default or earlier value.
	Object obj = propertyInfo.getValue();
	// The names are compared exactly and case-sensitively in one else-if chain, so at most one
	// branch runs per property.
	if (propertyInfo.name.equals("Antiguedad")){
		if (obj!=null){

		// getClass().equals tests the exact class, so a subclass of SoapPrimitive would not enter
		// this branch. Such a value would then fall through to the instanceof test and be ignored
		// unless it is an Integer.
		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			// The text is parsed as a base-10 int; "3" gives 3. Text that isn't a valid integer,
			// such as "3.5", throws NumberFormatException, which propagates out of loadProperty.
			Antiguedad = Integer.parseInt(j.toString());
			}
		}
		else if (obj instanceof Integer){
			 // This branch covers a value the envelope has already converted. A value of any other
			 // type matches no branch and is dropped silently, yet the method still returns true.
			 Antiguedad =(Integer) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("Banco")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			Banco = Integer.parseInt(j.toString());
			}
		}
		else if (obj instanceof Integer){
			 Banco =(Integer) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("CLABE")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			// String properties copy the primitive's text unchanged, with no trimming or
			// validation.
			CLABE = j.toString();
			}
		}
		else if (obj instanceof String){
			 CLABE =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("CURP")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			CURP = j.toString();
			}
		}
		else if (obj instanceof String){
			 CURP =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("Deducciones")){
			if (obj!=null){

			Object j =obj;
			// Nested values are converted by the envelope into the requested class. The false
			// argument is passed through as given, and the result is cast, so the envelope must
			// return that type.
			Deducciones = (GBRNominaDeducciones) __envelope.get(j, GBRNominaDeducciones.class, false);

			}
		}

	else	if (propertyInfo.name.equals("Departamento")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			Departamento = j.toString();
			}
		}
		else if (obj instanceof String){
			 Departamento =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("FechaFinalPago")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			// Date text is converted by GBRHelper.ConvertFromWebService. getProperty writes it
			// back out with GBRHelper.getDateTimeFormat(), so the two helpers together decide
			// whether a date survives a round trip.
			FechaFinalPago = GBRHelper.ConvertFromWebService( j.toString());
			}
		}
		else if (obj instanceof Date){
			 FechaFinalPago =(Date) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("FechaInicialPago")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			FechaInicialPago = GBRHelper.ConvertFromWebService( j.toString());
			}
		}
		else if (obj instanceof Date){
			 FechaInicialPago =(Date) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("FechaInicioRelLaboral")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			FechaInicioRelLaboral = GBRHelper.ConvertFromWebService( j.toString());
			}
		}
		else if (obj instanceof Date){
			 FechaInicioRelLaboral =(Date) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("FechaPago")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			FechaPago = GBRHelper.ConvertFromWebService( j.toString());
			}
		}
		else if (obj instanceof Date){
			 FechaPago =(Date) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("HorasExtras")){
			if (obj!=null){

			Object j =obj;
			// The extra-hours list is built the same way as the nested objects above, through the
			// envelope with its array class.
			HorasExtras = (GBRArrayOfNominaHorasExtra) __envelope.get(j, GBRArrayOfNominaHorasExtra.class, false);

			}
		}

	else	if (propertyInfo.name.equals("Incapacidades")){
			if (obj!=null){

			Object j =obj;
			Incapacidades = (GBRArrayOfNominaIncapacidad) __envelope.get(j, GBRArrayOfNominaIncapacidad.class, false);

			}
		}

	else	if (propertyInfo.name.equals("NumDiasPagados")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			// The BigDecimal keeps the scale of the text: "15.50" gives scale 2, and toString in
			// getProperty writes "15.50" back out. Text that isn't a valid number throws
			// NumberFormatException.
			NumDiasPagados = new BigDecimal(j.toString());
			}
		}
		else if (obj instanceof BigDecimal){
			 NumDiasPagados =(BigDecimal) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("NumEmpleado")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			NumEmpleado = j.toString();
			}
		}
		else if (obj instanceof String){
			 NumEmpleado =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("NumSeguridadSocial")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			NumSeguridadSocial = j.toString();
			}
		}
		else if (obj instanceof String){
			 NumSeguridadSocial =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("Percepciones")){
			if (obj!=null){

			Object j =obj;
			Percepciones = (GBRNominaPercepciones) __envelope.get(j, GBRNominaPercepciones.class, false);

			}
		}

	else	if (propertyInfo.name.equals("PeriodicidadPago")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			PeriodicidadPago = j.toString();
			}
		}
		else if (obj instanceof String){
			 PeriodicidadPago =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("PeriodoNomina")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			PeriodoNomina = j.toString();
			}
		}
		else if (obj instanceof String){
			 PeriodoNomina =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("Puesto")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			Puesto = j.toString();
			}
		}
		else if (obj instanceof String){
			 Puesto =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("RegistroPatronal")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			RegistroPatronal = j.toString();
			}
		}
		else if (obj instanceof String){
			 RegistroPatronal =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("RiesgoPuesto")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			// The risk value follows the same integer rule as Antiguedad, so non-numeric text
			// throws instead of leaving 0.
			RiesgoPuesto = Integer.parseInt(j.toString());
			}
		}
		else if (obj instanceof Integer){
			 RiesgoPuesto =(Integer) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("SalarioBaseCotApor")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			SalarioBaseCotApor = new BigDecimal(j.toString());
			}
		}
		else if (obj instanceof BigDecimal){
			 SalarioBaseCotApor =(BigDecimal) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("SalarioDiarioIntegrado")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			SalarioDiarioIntegrado = new BigDecimal(j.toString());
			}
		}
		else if (obj instanceof BigDecimal){
			 SalarioDiarioIntegrado =(BigDecimal) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("TipoContrato")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			TipoContrato = j.toString();
			}
		}
		else if (obj instanceof String){
			 TipoContrato =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("TipoJornada")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			TipoJornada = j.toString();
			}
		}
		else if (obj instanceof String){
			 TipoJornada =(String) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("TipoRegimen")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			TipoRegimen = Integer.parseInt(j.toString());
			}
		}
		else if (obj instanceof Integer){
			 TipoRegimen =(Integer) obj;
		}
		}
	}
	else	if (propertyInfo.name.equals("Version")){
		if (obj!=null){

		if (obj.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j =(SoapPrimitive) obj;
			if(j.toString() != null){
			Version = j.toString();
			}
		}
		else if (obj instanceof String){
			 Version =(String) obj;
		}
		}
	}
else{
	// Any name not listed above is handed to the base class, and its boolean result is returned as
	// is. Base properties therefore load through the same call.
	return super.loadProperty(propertyInfo,soapObject,__envelope);
}
// This is reached for every name matched above, even when obj was null or of an unhandled type and
// no field changed.
return true;
}
/**
 * Own properties sit after the base ones. If super.getPropertyCount() returns 5, index 5 yields
 * Antiguedad, index 9 Deducciones and index 31 Version, while indices 0 to 4 reach the base. Every
 * own branch returns, so any index outside count+0 to count+26 falls to the final else.
 */
public Object getProperty(int propertyIndex) {
	int count =super.getPropertyCount();
	if(propertyIndex==count+0){
	// Integer fields are returned as the boxed object, matching INTEGER_CLASS in getPropertyInfo.
	return Antiguedad;
	}
	if(propertyIndex==count+1){
	return Banco;
	}
	if(propertyIndex==count+2){
	// A null string is sent as an explicit nil element, while null nested objects, dates and
	// decimals are left out. Changing which marker a field uses changes whether its element
	// appears at all.
	return CLABE != null ? CLABE : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+3){
	return CURP != null ? CURP : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+4){
	// Nested objects are returned as themselves for the serializer to walk; null means the element
	// is skipped.
	return Deducciones != null ? Deducciones : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+5){
	return Departamento  != null ? Departamento : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+6){
	// The date is returned as formatted text, not as a Date, which is why getPropertyInfo declares
	// it STRING_CLASS.
	return FechaFinalPago  != null ? GBRHelper.getDateTimeFormat().format(FechaFinalPago) : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+7){
	return FechaInicialPago  != null ? GBRHelper.getDateTimeFormat().format(FechaInicialPago) : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+8){
	return FechaInicioRelLaboral  != null ? GBRHelper.getDateTimeFormat().format(FechaInicioRelLaboral) : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+9){
	return FechaPago  != null ? GBRHelper.getDateTimeFormat().format(FechaPago) : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+10){
	return HorasExtras != null ? HorasExtras : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+11){
	return Incapacidades != null ? Incapacidades : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+12){
	// The decimal goes out as its toString text, declared STRING_CLASS to match. toString can
	// switch to exponent form for some scales, for example new BigDecimal("1E+3").
	return NumDiasPagados != null ? NumDiasPagados.toString() : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+13){
	return NumEmpleado != null ? NumEmpleado : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+14){
	return NumSeguridadSocial != null ? NumSeguridadSocial : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+15){
	return Percepciones != null ? Percepciones : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+16){
	return PeriodicidadPago != null ? PeriodicidadPago : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+17){
	return PeriodoNomina != null ? PeriodoNomina : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+18){
	return Puesto  != null ? Puesto : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+19){
	return RegistroPatronal != null ? RegistroPatronal : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+20){
	// The risk value is returned raw like the other Integer fields, so a field explicitly set to
	// null goes out as null with no skip marker.
	return RiesgoPuesto;
	}
	if(propertyIndex==count+21){
	return SalarioBaseCotApor  != null ? SalarioBaseCotApor.toString() : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+22){
	return SalarioDiarioIntegrado  != null ? SalarioDiarioIntegrado.toString() : SoapPrimitive.NullSkip;
	}
	if(propertyIndex==count+23){
	return TipoContrato != null ? TipoContrato : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+24){
	return TipoJornada != null ? TipoJornada : SoapPrimitive.NullNilElement;
	}
	if(propertyIndex==count+25){
	return TipoRegimen;
	}
	if(propertyIndex==count+26){
	return Version  != null ? Version : SoapPrimitive.NullNilElement;
	}
else{
	// This else covers every index below the base count and any index beyond count+26.
	return super.getProperty(propertyIndex);
}
}
public int getPropertyCount() {
// The value 27 must equal the number of own slots handled in getProperty and getPropertyInfo, or
// the serializer will ask for indices that no branch answers.
return super.getPropertyCount()+27;
}
/**
 * Each own index sets the type, element name and namespace that the serializer uses for the value
 * getProperty returns at that same index. The index order here must mirror getProperty exactly.
 */
public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo propertyInfo) {
	int count =super.getPropertyCount();
	if(propertyIndex==count+0){
	propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	propertyInfo.name = "Antiguedad";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+1){
	propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	propertyInfo.name = "Banco";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+2){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "CLABE";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+3){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "CURP";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+4){
	// Nested properties declare their concrete class as the type, so the envelope knows which
	// class to build or walk for that element.
	propertyInfo.type = GBRNominaDeducciones.class;
	propertyInfo.name = "Deducciones";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+5){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "Departamento";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+6){
	// Dates are declared as strings because getProperty hands out preformatted text, not Date
	// objects.
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "FechaFinalPago";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+7){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "FechaInicialPago";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+8){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "FechaInicioRelLaboral";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+9){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "FechaPago";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+10){
	// Both list properties declare VECTOR_CLASS, not their own array classes.
	propertyInfo.type = PropertyInfo.VECTOR_CLASS;
	propertyInfo.name = "HorasExtras";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+11){
	propertyInfo.type = PropertyInfo.VECTOR_CLASS;
	propertyInfo.name = "Incapacidades";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+12){
	// Decimal properties are declared as strings to match the toString text that getProperty
	// returns.
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "NumDiasPagados";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+13){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "NumEmpleado";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+14){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "NumSeguridadSocial";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+15){
	propertyInfo.type = GBRNominaPercepciones.class;
	propertyInfo.name = "Percepciones";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+16){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "PeriodicidadPago";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+17){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "PeriodoNomina";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+18){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "Puesto";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+19){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "RegistroPatronal";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+20){
	propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	propertyInfo.name = "RiesgoPuesto";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+21){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "SalarioBaseCotApor";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+22){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "SalarioDiarioIntegrado";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+23){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "TipoContrato";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+24){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "TipoJornada";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+25){
	propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	propertyInfo.name = "TipoRegimen";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
	if(propertyIndex==count+26){
	propertyInfo.type = PropertyInfo.STRING_CLASS;
	propertyInfo.name = "Version";
	propertyInfo.namespace= "http://services.invoicing.example/cfdi/v1/";
	}
// The base method is called for every index after the branches above, including this class's own
// indices, so the result for an own index depends on what the base does with indices beyond its
// own range.
super.getPropertyInfo(propertyIndex, arg1,propertyInfo);
}
public void setProperty(int index, Object value){
}
}
