/*
 * Maps one perception entry of a SOAP payload onto seven public fields and back, following the
 * ksoap2 KvmSerializable contract. loadFromSoap passes each child of an incoming SoapObject to
 * loadProperty, which dispatches by exact name. There, the two amounts are parsed to BigDecimal
 * and the three codes kept as text. The shares-or-titles object and the overtime array are built
 * by the envelope. For writing, getPropertyCount, getPropertyInfo and getProperty expose the
 * fields by index 0 to 6 in one order, and a change to one of them must be mirrored in the others.
 * Loading only assigns, so a null or absent child leaves the field unchanged.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRNominaPercepcionesPercepcion_v33 extends AttributeContainer implements KvmSerializable
{

		public GBRNominaPercepcionesPercepcionAccionesOTitulos AccionesOTitulos;
		public String Clave;
		public String Concepto;
		public GBRArrayOfNominaPercepcionesPercepcionHorasExtra HorasExtra;
		public java.math.BigDecimal ImporteExento;
		public java.math.BigDecimal ImporteGravado;
		public String TipoPercepcion;
	
		/**
		 * Stores the last object given to loadFromSoap, for getOriginalXmlSource; it is transient
		 * and so excluded from Java serialization, and null until a load.
		 */
		private transient Object source;

		public GBRNominaPercepcionesPercepcion_v33(){}
		
		public void loadFromSoap(Object ainObj, GBRExtendedSoapSerializationEnvelope envelope){
			if( ainObj == null ){
				return;
			}
			// The cast fails with ClassCastException for non-AttributeContainer input; only a
			// SoapObject has its children read, and any other container is just kept as source.
			AttributeContainer inObj = (AttributeContainer)ainObj;
			source = inObj;
			if (inObj instanceof SoapObject){
				SoapObject soapObject = (SoapObject) inObj;
				int cnt = soapObject.getPropertyCount();
				// Children are read in order, so a duplicate name ends with its last value;
				// loadProperty's result is not used here.
				for (int i = 0; i < cnt;i++){
					PropertyInfo info = soapObject.getPropertyInfo(i);
					loadProperty(info, soapObject, envelope);
				}
			}

		}
		
		/**
		 * Answers true for any of the seven known names, even if the value was null and nothing
		 * was set, and false for any other name, which is otherwise ignored.
		 */
		protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope envelope){
			Object obj = info.getValue();		
			
			if (info.name.equals("AccionesOTitulos")){
				if (obj!= null){
					Object j = obj;
					// The envelope converts the nested element, and the cast throws
					// ClassCastException if it returns another type.
					AccionesOTitulos  = (GBRNominaPercepcionesPercepcionAccionesOTitulos) envelope.get(j, GBRNominaPercepcionesPercepcionAccionesOTitulos.class, false);
				}
				return true;
			}
			
			if (info.name.equals("Clave")){
				if (obj!= null){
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
			
			if (info.name.equals("HorasExtra")){
				if (obj!= null){
					Object j = obj;
					HorasExtra  = (GBRArrayOfNominaPercepcionesPercepcionHorasExtra) envelope.get(j, GBRArrayOfNominaPercepcionesPercepcionHorasExtra.class, false);
				}
				return true;
			}
			
			if (info.name.equals("ImporteExento")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							// The text is parsed as a decimal, so "800.00" keeps scale 2, and a
							// malformed value throws NumberFormatException, stopping the rest of
							// the load.
							ImporteExento = new java.math.BigDecimal( j.toString());
						}
					}
					else if (obj instanceof java.math.BigDecimal){
						ImporteExento = (java.math.BigDecimal) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("ImporteGravado")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							ImporteGravado = new java.math.BigDecimal( j.toString());
						}
					}
					else if (obj instanceof java.math.BigDecimal){
						// Taken as-is when the incoming value is already a BigDecimal; any type
						// other than SoapPrimitive or BigDecimal leaves the field unchanged.
						ImporteGravado = (java.math.BigDecimal) obj;
					}
				}
				return true;
			}
			
			if (info.name.equals("TipoPercepcion")){
				if (obj!= null){
					if (obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j = (SoapPrimitive) obj;
						if(j.toString() != null){
							TipoPercepcion = j.toString();
						}
					}
					else if (obj instanceof String){
						TipoPercepcion = (String) obj;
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
		 * An unset field yields SoapPrimitive.NullSkip, and an index outside 0 to 6 returns null.
		 * Both amounts are sent as BigDecimal.toString text, which keeps their scale, so 800.00
		 * goes out as "800.00".
		 */
		public Object getProperty(int propertyIndex) {
		 	 if(propertyIndex==0){
			 return AccionesOTitulos!=null?AccionesOTitulos:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==1){
			 return Clave!=null?Clave:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==2){
			 return Concepto!=null?Concepto:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==3){
			 return HorasExtra!=null?HorasExtra:SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==4){
			 return ImporteExento!=null?ImporteExento.toString():SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==5){
			 return ImporteGravado!=null?ImporteGravado.toString():SoapPrimitive.NullSkip;
			 }
		 
		 	 if(propertyIndex==6){
			 return TipoPercepcion!=null?TipoPercepcion:SoapPrimitive.NullSkip;
			 }
		 
		 return null;
		 }
		 	public int getPropertyCount() {
		return 7;
		}
		 	/**
		 	 * Describes one index to the serializer and leaves info unchanged outside 0 to 6. The
		 	 * names must equal those in loadProperty so a written entry loads back.
		 	 */
		 	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		 
		 	 if (propertyIndex ==0){
			info.type = GBRNominaPercepcionesPercepcionAccionesOTitulos.class;
			info.name ="AccionesOTitulos";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==1){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="Clave";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==2){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="Concepto";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==3){
			// HorasExtra is declared as a vector type, while getProperty returns the array object
			// itself.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name ="HorasExtra";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==4){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="ImporteExento";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==5){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="ImporteGravado";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 
		 	 if (propertyIndex ==6){
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="TipoPercepcion";
			info.namespace = "http://services.invoicing.example/cfdi/v1/";
			}		 
		 }
		 	public void setProperty(int index, Object arg1){}

	 	

	}
