/*
 * Groups the fixed value sets used by the invoicing service as nested enums, each carrying an int
 * code and a static fromString lookup. fromString compares the input with exact, case-sensitive
 * equals and returns null for anything unmatched; a null input throws NullPointerException. Only
 * ComprobanteImpuestosTrasladoImpuesto overrides toString, so it round-trips through text like
 * "002". The other enums print and parse their constant names.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

public class GBREnums
{
	/**
	 * Codes run 0 and 1 in declaration order, matching ordinal().
	 */
	public enum c_MetodoPago
	{
		PUE(0),
		PPD(1);
		private int code;
		
		c_MetodoPago(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		/**
		 * For example fromString("PPD") gives PPD with code 1, while "ppd" gives null.
		 */
		public static c_MetodoPago fromString(String value){
			if(value.equals("PUE"))return c_MetodoPago.PUE;
	if(value.equals("PPD"))return c_MetodoPago.PPD;
			return null;
		}
	
	}
	/**
	 * Constant names carry a leading underscore because Java identifiers cannot start with a
	 * digit; the text form lives in xmlValue.
	 */
	public enum ComprobanteImpuestosTrasladoImpuesto
	{
		_001(1,"001"),
		_002(2,"002"),
		_003(3,"003");
		private int code;
		private String xmlValue;
		/**
		 * The code is the numeric value of xmlValue, e.g. _003 has code 3 and text "003".
		 */
		ComprobanteImpuestosTrasladoImpuesto(int _code,String _xmlValue){
			this.code=_code;
			this.xmlValue=_xmlValue;
		}
		
        public int getCode() { return code; }
        /**
         * Returns the text form rather than the constant name, so _001 prints as "001", which is
         * exactly what fromString accepts.
         */
        public String toString(){return this.xmlValue;}
		public static ComprobanteImpuestosTrasladoImpuesto fromString(String value){
			if(value.equals("001"))return ComprobanteImpuestosTrasladoImpuesto._001;
	if(value.equals("002"))return ComprobanteImpuestosTrasladoImpuesto._002;
	if(value.equals("003"))return ComprobanteImpuestosTrasladoImpuesto._003;
			return null;
		}
	
	}
	public enum ComprobanteImpuestosRetencionImpuesto
	{
		ISR(0),
		IVA(1);
		private int code;
		
		ComprobanteImpuestosRetencionImpuesto(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static ComprobanteImpuestosRetencionImpuesto fromString(String value){
			if(value.equals("ISR"))return ComprobanteImpuestosRetencionImpuesto.ISR;
	if(value.equals("IVA"))return ComprobanteImpuestosRetencionImpuesto.IVA;
			return null;
		}
	
	}
	/**
	 * fromString accepts only the declared spellings, e.g. "Transladados" exactly.
	 */
	public enum TipoImpuestos
	{
		Retenciones(0),
		Transladados(1);
		private int code;
		
		TipoImpuestos(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static TipoImpuestos fromString(String value){
			if(value.equals("Retenciones"))return TipoImpuestos.Retenciones;
	if(value.equals("Transladados"))return TipoImpuestos.Transladados;
			return null;
		}
	
	}
	/**
	 * Codes 0 to 5 follow declaration order; fromString needs the underscore forms such as
	 * "Nota_Credito".
	 */
	public enum TipoComprobante
	{
		Factura(0),
		Nota_Credito(1),
		Nota_Debito(2),
		Devolucion(3),
		Nomina(4),
		Pago(5);
		private int code;
		
		TipoComprobante(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static TipoComprobante fromString(String value){
			if(value.equals("Factura"))return TipoComprobante.Factura;
	if(value.equals("Nota_Credito"))return TipoComprobante.Nota_Credito;
	if(value.equals("Nota_Debito"))return TipoComprobante.Nota_Debito;
	if(value.equals("Devolucion"))return TipoComprobante.Devolucion;
	if(value.equals("Nomina"))return TipoComprobante.Nomina;
	if(value.equals("Pago"))return TipoComprobante.Pago;
			return null;
		}
	
	}
	/**
	 * The order differs from TipoImpRetenidos: here IVA is 0 and ISR is 1, so codes cannot be
	 * swapped between the two enums.
	 */
	public enum TipoImpTranslados
	{
		IVA(0),
		ISR(1),
		IEPS(2);
		private int code;
		
		TipoImpTranslados(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static TipoImpTranslados fromString(String value){
			if(value.equals("IVA"))return TipoImpTranslados.IVA;
	if(value.equals("ISR"))return TipoImpTranslados.ISR;
	if(value.equals("IEPS"))return TipoImpTranslados.IEPS;
			return null;
		}
	
	}
	public enum TipoImpRetenidos
	{
		ISR(0),
		IVA(1);
		private int code;
		
		TipoImpRetenidos(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static TipoImpRetenidos fromString(String value){
			if(value.equals("ISR"))return TipoImpRetenidos.ISR;
	if(value.equals("IVA"))return TipoImpRetenidos.IVA;
			return null;
		}
	
	}
	public enum FormaPago
	{
		Contado(0),
		Credito(1);
		private int code;
		
		FormaPago(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static FormaPago fromString(String value){
			if(value.equals("Contado"))return FormaPago.Contado;
	if(value.equals("Credito"))return FormaPago.Credito;
			return null;
		}
	
	}
	/**
	 * Unlike the other enums, codes start at 1, so getCode is ordinal() plus one.
	 */
	public enum TipoEmisor
	{
		PAC(1),
		TIMBRADO(2);
		private int code;
		
		TipoEmisor(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static TipoEmisor fromString(String value){
			if(value.equals("PAC"))return TipoEmisor.PAC;
	if(value.equals("TIMBRADO"))return TipoEmisor.TIMBRADO;
			return null;
		}
	
	}
	/**
	 * The accented constant name must be matched exactly, so "Si" without the accent returns null.
	 */
	public enum NominaReceptorSindicalizado
	{
		Sí(0),
		No(1);
		private int code;
		
		NominaReceptorSindicalizado(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static NominaReceptorSindicalizado fromString(String value){
			if(value.equals("Sí"))return NominaReceptorSindicalizado.Sí;
	if(value.equals("No"))return NominaReceptorSindicalizado.No;
			return null;
		}
	
	}
	public enum NominaHorasExtraTipoHoras
	{
		Dobles(0),
		Triples(1);
		private int code;
		
		NominaHorasExtraTipoHoras(int _code){
			this.code=_code;
		}
		
        public int getCode() { return code; }
		
		public static NominaHorasExtraTipoHoras fromString(String value){
			if(value.equals("Dobles"))return NominaHorasExtraTipoHoras.Dobles;
	if(value.equals("Triples"))return NominaHorasExtraTipoHoras.Triples;
			return null;
		}
	
	}
}
