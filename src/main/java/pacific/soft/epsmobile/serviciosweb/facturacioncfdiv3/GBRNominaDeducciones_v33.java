/*
 * Maps one deductions element of a SOAP payload onto five public fields and back, following the
 * ksoap2 KvmSerializable contract. On load, loadFromSoap walks the children of an incoming
 * SoapObject and passes each to loadProperty. loadProperty matches the child by exact name and
 * converts its text to BigDecimal or Boolean, or has the envelope build the nested deduction
 * array. On write, getPropertyCount, getPropertyInfo and getProperty describe the same fields by
 * index 0 to 4, so the three must keep one order. Loading only overwrites fields and never clears
 * them, so an absent or null child keeps the earlier value.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRNominaDeducciones_v33 extends AttributeContainer implements KvmSerializable
{

		public GBRArrayOfNominaDeduccionesDeduccion_v33 Deduccion;
		public java.math.BigDecimal TotalImpuestosRetenidos;
		public Boolean TotalImpuestosRetenidosSpecified;
		public java.math.BigDecimal TotalOtrasDeducciones;
		public Boolean TotalOtrasDeduccionesSpecified;
	
		/**
		 * Holds the last object given to loadFromSoap, for getOriginalXmlSource; it is transient,
		 * so Java serialization skips it, and it stays null until a load happens.
		 */
		private transient Object source;

		public GBRNominaDeducciones_v33(){}
		
		public void loadFromSoap(Object ainObj, GBRExtendedSoapSerializationEnvelope envelope){
			if( ainObj == null ){
				return;
			}
			// Anything that is not an AttributeContainer makes this cast throw ClassCastException;
			// a container that is not a SoapObject is still stored as source, but no field is read
			// from it.
			AttributeContainer inObj = (AttributeContainer)ainObj;
			source = inObj;
			if (inObj instanceof SoapObject){
				SoapObject soapObject = (SoapObject) inObj;
				int cnt = soapObject.getPropertyCount();
				// Children are handled in document order, so a name that appears twice keeps its
				// later value; the result of loadProperty is ignored here.
				for (int i = 0; i < cnt;i++){
					PropertyInfo info = soapObject.getPropertyInfo(i);
					loadProperty(info, soapObject, envelope);
				}
			}

		}
		
		/**
		 * Returns true for the five known names even when the value was null and nothing changed,
		 * and false for any other name.
		 */
		protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope envelope){
			Object obj = info.getValue();		
			
			if (info.name.equals("Deduccion")){
				if (obj!= null){
					Object j = obj;
					Deduccion  = (GBRArrayOfNominaDeduccionesDeduccion_v33) envelope.get(j, GBRArrayOfNominaDeduccionesDeduccion_v33.class, false);
				}
				return true;
			}
			
			if (info.name.equals("TotalImpuestosRetenidos")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							// The text must be a plain decimal: "1250.40" gives scale 2, while
							// "abc" throws NumberFormatException out of loadFromSoap.
							TotalImpuestosRetenidos = new java.math.BigDecimal( j.toString());
						}
					}
					else if (obj instanceof java.math.BigDecimal){
						TotalImpuestosRetenidos = (java.math.BigDecimal) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("TotalImpuestosRetenidosSpecified")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							// Boolean(String) yields true only for "true" in any letter case, so
							// "TRUE" gives true and "1" gives false.
							TotalImpuestosRetenidosSpecified = new Boolean(( j.toString()));
						}
					}
					else if (obj instanceof Boolean){
						TotalImpuestosRetenidosSpecified = (Boolean) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("TotalOtrasDeducciones")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							TotalOtrasDeducciones = new java.math.BigDecimal( j.toString());
						}
					}
					else if (obj instanceof java.math.BigDecimal){
						TotalOtrasDeducciones = (java.math.BigDecimal) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("TotalOtrasDeduccionesSpecified")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							TotalOtrasDeduccionesSpecified = new Boolean(( j.toString()));
						}
					}
					else if (obj instanceof Boolean){
						TotalOtrasDeduccionesSpecified = (Boolean) obj;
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
		 * An unset field yields SoapPrimitive.NullSkip, and null is left for indices outside 0 to
		 * 4. Amounts go out as BigDecimal.toString text, which matches the STRING_CLASS type that
		 * getPropertyInfo declares for them.
		 */
		public Object getProperty(int propertyIndex) {
		 	 if(propertyIndex==0){
			 return Deduccion!=null?Deduccion:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==1){
			 return TotalImpuestosRetenidos!=null?TotalImpuestosRetenidos.toString():SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==2){
			 return TotalImpuestosRetenidosSpecified!=null?TotalImpuestosRetenidosSpecified:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==3){
			 return TotalOtrasDeducciones!=null?TotalOtrasDeducciones.toString():SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==4){
			 return TotalOtrasDeduccionesSpecified!=null?TotalOtrasDeduccionesSpecified:SoapPrimitive.NullSkip;
			 }
		 
		 return null;
		 }
		 	public int getPropertyCount() {
		return 5;
		}
		 	/**
		 	 * Fills the caller's PropertyInfo for one index and leaves it untouched outside 0 to
		 	 * 4. Each name here must equal the one loadProperty matches, or a written value would
		 	 * not load back.
		 	 */
		 	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		 
		 	 if (propertyIndex ==0){
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name ="Deduccion";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==1){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="TotalImpuestosRetenidos";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==2){
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="TotalImpuestosRetenidosSpecified";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==3){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="TotalOtrasDeducciones";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==4){
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="TotalOtrasDeduccionesSpecified";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 }
		 	public void setProperty(int index, Object arg1){}

	 	

	}
