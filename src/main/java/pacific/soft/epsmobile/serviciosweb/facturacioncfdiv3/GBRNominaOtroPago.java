/*
 * Maps one other-payment element of a SOAP payload onto six public fields and back, following the
 * ksoap2 KvmSerializable contract. loadFromSoap iterates the children of an incoming SoapObject
 * and routes each to loadProperty by exact name. Text fields are kept as-is, the amount is parsed
 * to BigDecimal, and the two nested objects are built through the envelope. For output,
 * getPropertyCount, getPropertyInfo and getProperty expose the same six fields by index 0 to 5 in
 * one shared order. A missing or null child never clears a field, so values from an earlier load
 * survive.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRNominaOtroPago extends AttributeContainer implements KvmSerializable
{

		public String Clave;
		public GBRNominaOtroPagoCompensacionSaldosAFavor CompensacionSaldosAFavor;
		public String Concepto;
		public java.math.BigDecimal Importe;
		public GBRNominaOtroPagoSubsidioAlEmpleo SubsidioAlEmpleo;
		public String TipoOtroPago;
	
		/**
		 * Keeps the last loaded object for getOriginalXmlSource; it is transient, so Java
		 * serialization drops it, and it is null before any load.
		 */
		private transient Object source;

		public GBRNominaOtroPago(){}
		
		public void loadFromSoap(Object ainObj, GBRExtendedSoapSerializationEnvelope envelope){
			if( ainObj == null ){
				return;
			}
			// A non-AttributeContainer argument throws ClassCastException here; a container that
			// is not a SoapObject is recorded as source but contributes no fields.
			AttributeContainer inObj = (AttributeContainer)ainObj;
			source = inObj;
			if (inObj instanceof SoapObject){
				SoapObject soapObject = (SoapObject) inObj;
				int cnt = soapObject.getPropertyCount();
				for (int i = 0; i < cnt;i++){
					PropertyInfo info = soapObject.getPropertyInfo(i);
					loadProperty(info, soapObject, envelope);
				}
			}

		}
		
		/**
		 * Unknown names return false and known ones true, whether or not a value was assigned; the
		 * caller in this class ignores the result.
		 */
		protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope envelope){
			Object obj = info.getValue();		
			
			if (info.name.equals("Clave")){
				if (obj!= null){
					// Exact class match: a SoapPrimitive's text is stored unchanged, an already
					// converted String is taken directly, and any other value type is skipped.
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							Clave = j.toString();
						}
					}
					else if (obj instanceof String){
						Clave = (String) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("CompensacionSaldosAFavor")){
				if (obj!= null){
					Object j = obj;
					// The envelope builds the nested object, and the cast throws
					// ClassCastException if the envelope returns another type.
					CompensacionSaldosAFavor  = (GBRNominaOtroPagoCompensacionSaldosAFavor) envelope.get(j, GBRNominaOtroPagoCompensacionSaldosAFavor.class, false);
				}
				return true;
			}
			
			if (info.name.equals("Concepto")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							Concepto = j.toString();
						}
					}
					else if (obj instanceof String){
						Concepto = (String) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("Importe")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							// A non-numeric text such as "12a" throws NumberFormatException, which
							// aborts the remaining children of this load.
							Importe = new java.math.BigDecimal( j.toString());
						}
					}
					else if (obj instanceof java.math.BigDecimal){
						Importe = (java.math.BigDecimal) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("SubsidioAlEmpleo")){
				if (obj!= null){
					Object j = obj;
					SubsidioAlEmpleo  = (GBRNominaOtroPagoSubsidioAlEmpleo) envelope.get(j, GBRNominaOtroPagoSubsidioAlEmpleo.class, false);
				}
				return true;
			}
			
			if (info.name.equals("TipoOtroPago")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							TipoOtroPago = j.toString();
						}
					}
					else if (obj instanceof String){
						TipoOtroPago = (String) obj;
					}
				}
				return true;
			}
			
			return false;

		}
		
		public Object getOriginalXmlSource(){
			return source;
		}


		/**
		 * The order of these branches must match getPropertyInfo. A null field becomes
		 * SoapPrimitive.NullSkip, an index outside 0 to 5 gives null, and Importe is sent as its
		 * BigDecimal.toString text.
		 */
		public Object getProperty(int propertyIndex) {
		 	 if(propertyIndex==0){
			 return Clave!=null?Clave:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==1){
			 return CompensacionSaldosAFavor!=null?CompensacionSaldosAFavor:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==2){
			 return Concepto!=null?Concepto:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==3){
			 return Importe!=null?Importe.toString():SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==4){
			 return SubsidioAlEmpleo!=null?SubsidioAlEmpleo:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==5){
			 return TipoOtroPago!=null?TipoOtroPago:SoapPrimitive.NullSkip;
			 }
		 
		 return null;
		 }
		 	public int getPropertyCount() {
		return 6;
		}
		 	/**
		 	 * The nested objects are declared by their own classes and Importe as a string; an
		 	 * index outside 0 to 5 leaves info unchanged.
		 	 */
		 	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		 
		 	 if (propertyIndex ==0){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="Clave";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==1){
			info.type = GBRNominaOtroPagoCompensacionSaldosAFavor.class;
			info.name ="CompensacionSaldosAFavor";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==2){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="Concepto";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==3){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="Importe";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==4){
			info.type = GBRNominaOtroPagoSubsidioAlEmpleo.class;
			info.name ="SubsidioAlEmpleo";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==5){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="TipoOtroPago";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 }
		 	public void setProperty(int index, Object arg1){}

	 	

	}
