/*
 * Maps a payment-reception record to and from SOAP messages handled by ksoap2, adding fourteen
 * properties after those that GBRComplementoCfdiBase already defines. Reading goes through
 * loadFromSoap, which hands off to the base class, and through loadProperty, which claims each
 * known property name and converts its raw value into the matching field; any other name goes up
 * to the base class. Writing is index based: getPropertyCount, getPropertyInfo and getProperty all
 * number this class's properties from the base count upward. Those three methods must therefore
 * list the same fourteen entries in the same order. Nested structures are built and written as
 * their own serializable types, not parsed here.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRRecepcionPagos extends GBRComplementoCfdiBase implements KvmSerializable {

    public GBRCertificacionDePago CertificacionDePago;

    public String CuentaBeneficiario;

    public String CuentaOrdenante;

    public GBRArrayOfDocumentoRelacionadoPago DocumentoRelacionado;

    /**
     * Read through GBRHelper.ConvertFromWebService and written back through
     * GBRHelper.getDateTimeFormat, so the two helpers must agree on the text format for a value to
     * survive a round trip.
     */
    public Date FechaPago;

    public String FormaPago;

    public GBRArrayOfImpuestos Impuestos;

    public String Moneda;

    /**
     * Starts at zero rather than null, so unless a caller sets it to null, getProperty always
     * emits a Monto element; a fresh object sends "0".
     */
    public BigDecimal Monto = BigDecimal.ZERO;;

    public String NombreBancoOrdenante;

    public String NumeroOperacion;

    public String RfcEmisorCtaOrdenante;

    public String RfcEmisorCuentaBeneficiario;

    /**
     * Unlike Monto it has no default, so an exchange rate that was never set or loaded is left out
     * of the outgoing message.
     */
    public BigDecimal TipoDeCambio;

    public void loadFromSoap(Object mapel, GBRExtendedSoapSerializationEnvelope __envelope)
    {
        // A null map returns at once, leaving every field as it was; the base loading runs only
        // for a real object.
        if (mapel == null) return;
        super.loadFromSoap(mapel, __envelope);
    }

    protected boolean loadProperty(PropertyInfo pi, SoapObject mapel, GBRExtendedSoapSerializationEnvelope __envelope)
    {
        Object val = pi.getValue();
        // Each recognised name returns true even when its value is null, which keeps that name
        // from reaching the base class; a null value simply leaves the field unchanged.
        if(pi.name.equals("CertificacionDePago")==true)
        {
            if(val!=null)
            {
                // The envelope turns the raw value into a GBRCertificacionDePago, so the nested
                // object's own parsing stays in that class.
                GBRCertificacionDePago __inst=(GBRCertificacionDePago)__envelope.get(val,GBRCertificacionDePago.class,false);
                CertificacionDePago=__inst;
            }
            return true;
        }
        if(pi.name.equals("CuentaBeneficiario")==true)
        {
            if(val!=null)
            {
                // The exact-class test sends only a plain SoapPrimitive down this branch; a value
                // that is neither that nor a String is dropped without error and the field keeps
                // its old content. The other text fields below follow the same pattern.
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { CuentaBeneficiario=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    CuentaBeneficiario=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("CuentaOrdenante")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { CuentaOrdenante=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    CuentaOrdenante=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("DocumentoRelacionado")==true)
        {
            if(val!=null)
            {
                GBRArrayOfDocumentoRelacionadoPago __inst=(GBRArrayOfDocumentoRelacionadoPago)__envelope.get(val,GBRArrayOfDocumentoRelacionadoPago.class,false);
                DocumentoRelacionado=__inst;
            }
            return true;
        }
        if(pi.name.equals("FechaPago")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    // The primitive's text is converted to a Date by GBRHelper; a value that is
                    // already a Date is taken as it is.
                    if(__primitive.toString()!=null) { FechaPago= GBRHelper.ConvertFromWebService(__primitive.toString()); }
                }
                else if(val instanceof Date)
                {
                    FechaPago=(Date)val;
                }
            }
            return true;
        }
        if(pi.name.equals("FormaPago")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { FormaPago=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    FormaPago=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("Impuestos")==true)
        {
            if(val!=null)
            {
                GBRArrayOfImpuestos __inst=(GBRArrayOfImpuestos)__envelope.get(val,GBRArrayOfImpuestos.class,false);
                Impuestos=__inst;
            }
            return true;
        }
        if(pi.name.equals("Moneda")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { Moneda=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    Moneda=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("Monto")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    // Text is parsed with the BigDecimal string constructor, so "1250.50" keeps
                    // scale 2, and text that is not a number throws NumberFormatException out of
                    // the load.
                    if(__primitive.toString()!=null) { Monto=new BigDecimal(__primitive.toString()); }
                }
                else if(val instanceof BigDecimal)
                {
                    Monto=(BigDecimal)val;
                }
            }
            return true;
        }
        if(pi.name.equals("NombreBancoOrdenante")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { NombreBancoOrdenante=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    NombreBancoOrdenante=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("NumeroOperacion")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { NumeroOperacion=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    NumeroOperacion=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("RfcEmisorCtaOrdenante")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { RfcEmisorCtaOrdenante=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    RfcEmisorCtaOrdenante=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("RfcEmisorCuentaBeneficiario")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    if(__primitive.toString()!=null) { RfcEmisorCuentaBeneficiario=__primitive.toString(); }
                }
                else if(val instanceof String)
                {
                    RfcEmisorCuentaBeneficiario=(String)val;
                }
            }
            return true;
        }
        if(pi.name.equals("TipoDeCambio")==true)
        {
            if(val!=null)
            {
                if(val.getClass().equals(SoapPrimitive.class)==true)
                {
                    SoapPrimitive __primitive=(SoapPrimitive)val;
                    // Parsed the same way as Monto, so a malformed exchange rate also throws
                    // instead of being skipped.
                    if(__primitive.toString()!=null) { TipoDeCambio=new BigDecimal(__primitive.toString()); }
                }
                else if(val instanceof BigDecimal)
                {
                    TipoDeCambio=(BigDecimal)val;
                }
            }
            return true;
        }
        // Names not listed above belong to the base class, which decides whether it recognises
        // them.
        return super.loadProperty(pi, mapel, __envelope);
    }

    public Object getProperty(int index)
    {
        // Indexes below count belong to the base class. For example, if the base reports 3
        // properties, index 3 is CertificacionDePago, index 16 is TipoDeCambio, and indexes 0 to 2
        // fall through to super.getProperty.
        int count = super.getPropertyCount();

        if (index == count + 0)
        {
            // NullSkip makes ksoap2 leave the element out of the message entirely when the field
            // is null.
            return (CertificacionDePago!=null)?CertificacionDePago:SoapPrimitive.NullSkip;
        }
        else if (index == count + 1)
        {
            return (CuentaBeneficiario!=null)?CuentaBeneficiario:SoapPrimitive.NullSkip;
        }
        else if (index == count + 2)
        {
            return (CuentaOrdenante!=null)?CuentaOrdenante:SoapPrimitive.NullSkip;
        }
        else if (index == count + 3)
        {
            // DocumentoRelacionado, FormaPago and Impuestos use NullNilElement instead, so when
            // null they are still written, as an element marked nil, rather than omitted.
            return (DocumentoRelacionado!=null)?DocumentoRelacionado:SoapPrimitive.NullNilElement;
        }
        else if (index == count + 4)
        {
            // The date goes out as formatted text, which is why getPropertyInfo declares this
            // property as a string.
            return (FechaPago!=null)? GBRHelper.getDateTimeFormat().format(FechaPago):SoapPrimitive.NullSkip;
        }
        else if (index == count + 5)
        {
            return (FormaPago!=null)?FormaPago:SoapPrimitive.NullNilElement;
        }
        else if (index == count + 6)
        {
            return (Impuestos!=null)?Impuestos:SoapPrimitive.NullNilElement;
        }
        else if (index == count + 7)
        {
            return (Moneda!=null)?Moneda:SoapPrimitive.NullSkip;
        }
        else if (index == count + 8)
        {
            // BigDecimal.toString can use exponent notation, so a value parsed from "1E+3" is
            // written back as "1E+3", not "1000".
            return (Monto!=null)?Monto.toString():SoapPrimitive.NullSkip;
        }
        else if (index == count + 9)
        {
            return (NombreBancoOrdenante!=null)?NombreBancoOrdenante:SoapPrimitive.NullSkip;
        }
        else if (index == count + 10)
        {
            return (NumeroOperacion!=null)?NumeroOperacion:SoapPrimitive.NullSkip;
        }
        else if (index == count + 11)
        {
            return (RfcEmisorCtaOrdenante!=null)?RfcEmisorCtaOrdenante:SoapPrimitive.NullSkip;
        }
        else if (index == count + 12)
        {
            return (RfcEmisorCuentaBeneficiario!=null)?RfcEmisorCuentaBeneficiario:SoapPrimitive.NullSkip;
        }
        else if (index == count + 13)
        {
            return (TipoDeCambio!=null)?TipoDeCambio.toString():SoapPrimitive.NullSkip;
        }
        return super.getProperty(index);
    }
    public int getPropertyCount()
    {
        // The 14 must equal the number of branches in getProperty and getPropertyInfo. Adding a
        // property means raising this count and appending a matching branch at the next offset in
        // both methods.
        return super.getPropertyCount()+14;
    }
    public void getPropertyInfo(int index,@SuppressWarnings("rawtypes") Hashtable hash, PropertyInfo info)
    {
        // Separate if blocks are used rather than else-if, and at most one of them matches a given
        // index.
        int count = super.getPropertyCount();
        if (index == count + 0)
        {
            info.type = GBRCertificacionDePago.class;
            info.name = "CertificacionDePago";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CuentaBeneficiario";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CuentaOrdenante";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 3)
        {
            // The two collection properties are declared as vectors, matching the array wrapper
            // types that getProperty returns for them.
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "DocumentoRelacionado";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 4)
        {
            // The date and both decimal amounts are declared as strings because getProperty hands
            // them out as text, not as Date or BigDecimal.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FechaPago";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FormaPago";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 6)
        {
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "Impuestos";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 7)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Moneda";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Monto";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 9)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NombreBancoOrdenante";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 10)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NumeroOperacion";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 11)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "RfcEmisorCtaOrdenante";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 12)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "RfcEmisorCuentaBeneficiario";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        if (index == count + 13)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoDeCambio";
            info.namespace= "http://services.pacificsoft.com.mx/cfdi/v1/";
        }
        // The base class is called for every index, including those just filled in above, so
        // whatever it does runs after this class's settings.
        super.getPropertyInfo(index,hash,info);
    }
    /**
     * Writes by index are discarded; fields change only through loadProperty or direct assignment
     * to the public fields.
     */
    public void setProperty(int arg0, Object arg1) { }
}
