/*
 * Maps fifteen named elements, from Conceptos to TotalFacturar, onto ksoap2 properties placed
 * after those of the GBRRequest base class. On the way out, getProperty and getPropertyInfo offset
 * each index by super.getPropertyCount(), and getPropertyCount adds fifteen, so all three must
 * keep the same order. On the way in, loadFromSoap hands the work to the base class. loadProperty
 * matches one element by name, converts text to String, BigDecimal, Boolean or an enum, and passes
 * nested objects to the envelope for decoding. Names it does not recognize go back to the base
 * class.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRCFDiRequest extends GBRRequest implements KvmSerializable {
    public GBRArrayOfConcepto Conceptos;       
    public String CondicionesDePago;       
    public GBREmisor Emisor;       
    public String Folio;       
    public GBREnums.FormaPago FormaDePago;       
    public GBRImpuestos Impuestos;       
    public GBRDescuento InformacionDeDescuento;       
    public String Moneda;       
    /**
     * Defaults to false, and getProperty returns it without a marker, so PreComprobante is sent
     * even when never set.
     */
    public Boolean PreComprobante = false;       
    public GBRReceptor Receptor;       
    public String Serie;       
    /**
     * SubTotal and TotalFacturar start at zero, so they are sent as "0" unless set; TipoDeCambio
     * has no default and yields NullSkip while null.
     */
    public BigDecimal SubTotal = BigDecimal.ZERO;       
    public BigDecimal TipoDeCambio;       
    /**
     * Requests carry Factura as their type unless this field is changed.
     */
    public GBREnums.TipoComprobante TipoDeComprobante = GBREnums.TipoComprobante.Factura;       
    public BigDecimal TotalFacturar = BigDecimal.ZERO;
    
    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope __envelope){
        
        // A null paramObj leaves every field at its current value, defaults included; otherwise
        // the base class does the loading.
        if (paramObj == null)
    		return;
		  
		super.loadFromSoap(paramObj, __envelope);
		}
		
		
		/**
		 * Returns true when info.name is one of this class's fifteen names, even if the value was
		 * null and the field kept its old value; other names defer to the base class. A simple
		 * element arrives either as a SoapPrimitive, whose text is converted, or as an already
		 * typed object. Any other type leaves the field unassigned.
		 */
		protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, GBRExtendedSoapSerializationEnvelope __envelope){
			Object obj = info.getValue();
			Object value;
			if (info.name.equals("Conceptos")){
				if (obj!=null){
					value = obj;
					// Nested elements are handed to the envelope together with their target class
					// for decoding; a null value leaves the field untouched.
					this.Conceptos =  (GBRArrayOfConcepto) __envelope.get(value,GBRArrayOfConcepto.class, false);
				}
				return true;
			}
			if (info.name.equals("CondicionesDePago")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							this.CondicionesDePago = j.toString();
						}
					}
					else if (obj instanceof String){
						this.CondicionesDePago = (String) obj;
					}
				}
				return true;
			}
			if (info.name.equals("Emisor")){
				if (obj!=null){
					value = obj;
					this.Emisor =  (GBREmisor) __envelope.get(value,GBREmisor.class, false);
				}
				return true;
			}
			if (info.name.equals("Folio")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							this.Folio = j.toString();
						}
					}
					else if (obj instanceof String){
						this.Folio = (String) obj;
					}
				}
				return true;
			}
			if (info.name.equals("FormaDePago")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							// Enum text is read with fromString, while getProperty sends the
							// enum's toString.
							this.FormaDePago = GBREnums.FormaPago.fromString( j.toString());
						}
					}
					else if (obj instanceof GBREnums.FormaPago){
						this.FormaDePago = (GBREnums.FormaPago) obj;
					}
				}
				return true;
			}
			if (info.name.equals("Impuestos")){
				if (obj!=null){
					value = obj;
					this.Impuestos =  (GBRImpuestos) __envelope.get(value,GBRImpuestos.class, false);
				}
				return true;
			}
			if (info.name.equals("InformacionDeDescuento")){
				if (obj!=null){
					value = obj;
					this.InformacionDeDescuento =  (GBRDescuento) __envelope.get(value,GBRDescuento.class, false);
				}
				return true;
			}
			if (info.name.equals("Moneda")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							this.Moneda = j.toString();
						}
					}
					else if (obj instanceof String){
						this.Moneda = (String) obj;
					}
				}
				return true;
			}
			if (info.name.equals("PreComprobante")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							// new Boolean(String) gives true only for the text "true" in any
							// letter case, so other text such as "1" sets false.
							this.PreComprobante = new Boolean(j.toString());
						}
					}
					else if (obj instanceof Boolean){
						this.PreComprobante =  (Boolean) obj;
					}
				}
				return true;
			}
			if (info.name.equals("Receptor")){
				if (obj!=null){
					value = obj;
					this.Receptor =  (GBRReceptor) __envelope.get(value,GBRReceptor.class, false);
				}
				return true;
			}
			if (info.name.equals("Serie")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							this.Serie = j.toString();
						}
					}
					else if (obj instanceof String){
						this.Serie = (String) obj;
					}
				}
				return true;
			}
			if (info.name.equals("SubTotal")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							// new BigDecimal keeps the text's exact scale, so "1250.50" has scale
							// 2; non-numeric text throws NumberFormatException out of this method.
							this.SubTotal = new BigDecimal(j.toString());
						}
					}
					else if (obj instanceof BigDecimal){
						this.SubTotal = (BigDecimal) obj;
					}
				}
				return true;
			}
			if (info.name.equals("TipoDeCambio")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							this.TipoDeCambio = new BigDecimal(j.toString());
						}
					}
					else if (obj instanceof BigDecimal){
						this.TipoDeCambio = (BigDecimal) obj;
					}
				}
				return true;
			}
			if (info.name.equals("TipoDeComprobante")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							this.TipoDeComprobante = GBREnums.TipoComprobante.fromString( j.toString());
						}
					}
					else if (obj instanceof GBREnums.TipoComprobante){
						this.TipoDeComprobante = (GBREnums.TipoComprobante) obj;
					}
				}
				return true;
			}
			if (info.name.equals("TotalFacturar")){
				if (obj!=null){
					if(obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						if(j.toString()!=null){
							this.TotalFacturar = new BigDecimal(j.toString());
						}
					}
					else if (obj instanceof BigDecimal){
						this.TotalFacturar = (BigDecimal) obj;
					}
				}
				return true;
			}
			return super.loadProperty(info, soapObject, __envelope);
		}
        public Object getProperty(int propertyIndex) {
			// Positions start after the base class. With a base count of 2, index 2 returns
			// Conceptos and index 16 returns TotalFacturar; indices outside that range go to
			// super.getProperty.
			int count = super.getPropertyCount();
			
			if (propertyIndex == count+0){ 
				// Null fields return a marker instead of null: NullSkip for most, and
				// NullNilElement for Emisor, Folio, Impuestos and Receptor. This lets the envelope
				// treat those four differently when they are missing.
				return this.Conceptos != null ? this.Conceptos : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+1){ 
				return this.CondicionesDePago != null ? this.CondicionesDePago : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+2){ 
				return this.Emisor != null ? this.Emisor : SoapPrimitive.NullNilElement;
			}
			 
			if (propertyIndex == count+3){ 
				return this.Folio != null ? this.Folio : SoapPrimitive.NullNilElement;
			}
			 
			if (propertyIndex == count+4){ 
				// Enums and numbers are sent as their toString text, which is why getPropertyInfo
				// declares them STRING_CLASS.
				return this.FormaDePago != null ? this.FormaDePago.toString() : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+5){ 
				return this.Impuestos != null ? this.Impuestos : SoapPrimitive.NullNilElement;
			}
			 
			if (propertyIndex == count+6){ 
				return this.InformacionDeDescuento != null ? this.InformacionDeDescuento : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+7){ 
				return this.Moneda != null ? this.Moneda : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+8){ 
				// Returned without a null check; the false default keeps it non-null unless a
				// caller assigns null.
				return this.PreComprobante;
			}
			 
			if (propertyIndex == count+9){ 
				return this.Receptor != null ? this.Receptor : SoapPrimitive.NullNilElement;
			}
			 
			if (propertyIndex == count+10){ 
				return this.Serie != null ? this.Serie : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+11){ 
				return this.SubTotal != null ? this.SubTotal.toString()  : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+12){ 
				return this.TipoDeCambio != null ? this.TipoDeCambio.toString() : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+13){ 
				return this.TipoDeComprobante != null ? this.TipoDeComprobante.toString() : SoapPrimitive.NullSkip;
			}
			 
			if (propertyIndex == count+14){ 
				return this.TotalFacturar != null ? this.TotalFacturar.toString() : SoapPrimitive.NullSkip;
			}
			 
			return super.getProperty(propertyIndex);  
		}	
		
		public int getPropertyCount() {
			// Fifteen own elements follow the base ones; with a base count of 2 this gives 17, the
			// bound on indices the serializer visits.
			return super.getPropertyCount() + 15; 
		}
		
		/**
		 * Does nothing, so values passed through this setter are dropped; incoming data is
		 * assigned only in loadProperty.
		 */
		public void setProperty(int index, Object param1){
			
		}
		
		
		/**
		 * Fills name, namespace and type for this class's own indices, using the same offsets as
		 * getProperty, then always calls the base version with the same index. Each check is a
		 * separate if, and at most one of them matches.
		 */
		public void getPropertyInfo(int propertyIndex, Hashtable hashtable, PropertyInfo info) {
			int count = super.getPropertyCount();				
			 
			if (propertyIndex == count+0){ 
				// Conceptos is declared VECTOR_CLASS, so the serializer treats it as a list of
				// items.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "Conceptos";
 
				// All fifteen elements share this namespace; a new element needs the same
				// assignment to serialize alongside them.
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+1){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CondicionesDePago";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+2){ 
				info.type = GBREmisor.class;
				info.name = "Emisor";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+3){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Folio";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+4){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "FormaDePago";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+5){ 
				info.type = GBRImpuestos.class;
				info.name = "Impuestos";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+6){ 
				info.type = GBRDescuento.class;
				info.name = "InformacionDeDescuento";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+7){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Moneda";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+8){ 
				// Only PreComprobante is declared BOOLEAN_CLASS, which matches the unconverted
				// Boolean that getProperty returns.
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "PreComprobante";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+9){ 
				info.type = GBRReceptor.class;
				info.name = "Receptor";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+10){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Serie";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+11){ 
				info.type = PropertyInfo.STRING_CLASS;
				// Declared as text because getProperty has already converted the BigDecimal.
				// BigDecimal.toString may use exponent form, so new BigDecimal("1E+3") is sent as
				// "1E+3", not "1000".
				info.name = "SubTotal";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+12){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TipoDeCambio";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+13){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TipoDeComprobante";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			 
			if (propertyIndex == count+14){ 
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TotalFacturar";
 
				info.namespace = "http://services.pacificsoft.com.mx/cfdi/v1/";
			} 
			// Runs for every index, including this class's own, after info may already have been
			// filled above.
			super.getPropertyInfo(propertyIndex, hashtable, info);
		}
}
