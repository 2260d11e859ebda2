/*
 * Maps one XML element with eighteen child values between a SOAP response or request and plain
 * Java fields. On input, loadFromSoap walks each child of an incoming SoapObject and hands it to
 * loadProperty, which matches the child by element name and converts its text into a String, Date,
 * BigDecimal or enum field. On output, ksoap2 asks getPropertyCount for the number of children,
 * then calls getPropertyInfo and getProperty with each index from 0 to 17 to learn each child's
 * name and text value. The names and index order in getPropertyInfo and getProperty must stay in
 * step, and loadProperty must accept the same names, or values are dropped or mislabeled. The only
 * state besides the fields is the raw source object kept by loadFromSoap.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Extending AttributeContainer lets the object carry XML attributes alongside its fields, and
 * implementing KvmSerializable lets the ksoap2 envelope write it through the index-based accessors
 * below.
 */
public class GBRNominaReceptor extends org.ksoap2.serialization.AttributeContainer
implements KvmSerializable
{

    /**
     * Public fields are filled by loadProperty and read by getProperty. A field left null is
     * written as SoapPrimitive.NullSkip, so its element is left out of the output rather than sent
     * empty.
     */
    public String Antigüedad;
    public String Banco;
    public String ClaveEntFed;
    public String CuentaBancaria;
    public String Curp;
    public String Departamento;
    /**
     * Parsed from the element text by GBRHelper.ConvertFromWebService on load, and formatted back
     * to text with GBRHelper.getDateTimeFormat on output.
     */
    public java.util.Date FechaInicioRelLaboral;
    public String NumEmpleado;
    public String NumSeguridadSocial;
    public String PeriodicidadPago;
    public String Puesto;
    public String RiesgoPuesto;
    /**
     * Built with new BigDecimal on the raw element text. Text that is not a decimal number throws
     * NumberFormatException and stops the whole load partway, leaving the earlier fields already
     * set.
     */
    public java.math.BigDecimal SalarioBaseCotApor;
    public java.math.BigDecimal SalarioDiarioIntegrado;
    /**
     * Set through GBREnums.NominaReceptorSindicalizado.fromString on load, and written back using
     * the enum's toString.
     */
    public GBREnums.NominaReceptorSindicalizado Sindicalizado;
    public String TipoContrato;
    public String TipoJornada;
    public String TipoRegimen;
    /**
     * Holds whatever object was last passed to loadFromSoap, exposed by getOriginalXmlSource.
     * Being transient, it is skipped by Java serialization of this object.
     */
    private transient Object __source;

    public GBRNominaReceptor ()
    {
    }

    /**
     * A null argument returns at once and leaves every field as it was. Any non-null argument is
     * cast to AttributeContainer, so any other type throws ClassCastException. Only a SoapObject
     * has its children read, in document order. If a name repeats, the later child overwrites the
     * earlier value. A bare AttributeContainer is only stored as the source.
     */
    public void loadFromSoap (Object paramObject,GBRExtendedSoapSerializationEnvelope __envelope)
    {
        if (paramObject == null)
            return;
        AttributeContainer inObj = (AttributeContainer)paramObject;
        __source = inObj;
        if (inObj instanceof SoapObject)
        {
            SoapObject soapObject= (SoapObject)inObj;
            // Each child's PropertyInfo carries both its name and value, which is all loadProperty
            // needs to dispatch.
            int size = soapObject.getPropertyCount();
            for (int i = 0; i < size; i++)
            {
                PropertyInfo info = soapObject.getPropertyInfo(i);
                loadProperty(info, soapObject, __envelope);
            }
        }
    }

    /**
     * Compares info.name case-sensitively against the eighteen element names and assigns the
     * matching field. It returns true for a known name even when the value is null or of an
     * unexpected type; in that case the field keeps its old value instead of being cleared.
     * Unknown names fall through to false. For example, a SoapPrimitive with text 123 under
     * NumEmpleado sets NumEmpleado to "123" and returns true.
     */
    protected boolean loadProperty (PropertyInfo info, SoapObject soapObject,GBRExtendedSoapSerializationEnvelope  __envelope) {
        Object obj = info.getValue();
        // The literal must match the element name exactly, non-ASCII character included, so a
        // change in text encoding along the way would make this branch never match.
        if (info.name.equals("Antigüedad")) {
            if (obj!= null) {
                // The exact-class test means a subclass of SoapPrimitive does not take this
                // branch. It is then assigned only if it also passes the instanceof check in the
                // else branch.
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        Antigüedad = j.toString();
                    }
                }else if (obj instanceof String){
                    Antigüedad = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("Banco")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        Banco = j.toString();
                    }
                }else if (obj instanceof String){
                    Banco = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("ClaveEntFed")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        ClaveEntFed = j.toString();
                    }
                }else if (obj instanceof String){
                    ClaveEntFed = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("CuentaBancaria")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        CuentaBancaria = j.toString();
                    }
                }else if (obj instanceof String){
                    CuentaBancaria = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("Curp")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        Curp = j.toString();
                    }
                }else if (obj instanceof String){
                    Curp = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("Departamento")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        Departamento = j.toString();
                    }
                }else if (obj instanceof String){
                    Departamento = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("FechaInicioRelLaboral")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        // Dates arrive as text and need GBRHelper to parse them. How a malformed
                        // date is handled depends on that helper.
                        FechaInicioRelLaboral = GBRHelper.ConvertFromWebService(j.toString());
                    }
                }else if (obj instanceof java.util.Date){
                    FechaInicioRelLaboral = (java.util.Date)obj;
                }
            }
            return true;
        }else if (info.name.equals("NumEmpleado")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        NumEmpleado = j.toString();
                    }
                }else if (obj instanceof String){
                    NumEmpleado = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("NumSeguridadSocial")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        NumSeguridadSocial = j.toString();
                    }
                }else if (obj instanceof String){
                    NumSeguridadSocial = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("PeriodicidadPago")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        PeriodicidadPago = j.toString();
                    }
                }else if (obj instanceof String){
                    PeriodicidadPago = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("Puesto")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        Puesto = j.toString();
                    }
                }else if (obj instanceof String){
                    Puesto = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("RiesgoPuesto")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        RiesgoPuesto = j.toString();
                    }
                }else if (obj instanceof String){
                    RiesgoPuesto = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("SalarioBaseCotApor")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        // The scale of the text is kept. For example, "1500.50" becomes a
                        // BigDecimal with scale 2, which getProperty writes back as "1500.50".
                        SalarioBaseCotApor = new BigDecimal(j.toString());
                    }
                }else if (obj instanceof BigDecimal){
                    SalarioBaseCotApor = (BigDecimal)obj;
                }
            }
            return true;
        }else if (info.name.equals("SalarioDiarioIntegrado")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        SalarioDiarioIntegrado = new BigDecimal(j.toString());
                    }
                }else if (obj instanceof BigDecimal){
                    SalarioDiarioIntegrado = (BigDecimal)obj;
                }
            }
            return true;
        }else if (info.name.equals("Sindicalizado")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        // Which texts fromString accepts is decided by GBREnums. An unrecognized
                        // text yields whatever that method returns for it.
                        Sindicalizado = GBREnums.NominaReceptorSindicalizado.fromString(j.toString());
                    }
                }else if (obj instanceof GBREnums.NominaReceptorSindicalizado){
                    Sindicalizado = (GBREnums.NominaReceptorSindicalizado)obj;
                }
            }
            return true;
        }else if (info.name.equals("TipoContrato")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        TipoContrato = j.toString();
                    }
                }else if (obj instanceof String){
                    TipoContrato = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("TipoJornada")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        TipoJornada = j.toString();
                    }
                }else if (obj instanceof String){
                    TipoJornada = (String)obj;
                }
            }
            return true;
        }else if (info.name.equals("TipoRegimen")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)){
                    SoapPrimitive j =(SoapPrimitive) obj;
                    if(j.toString() != null){
                        TipoRegimen = j.toString();
                    }
                }else if (obj instanceof String){
                    TipoRegimen = (String)obj;
                }
            }
            return true;
        }
        // Returning false lets a caller or subclass handle names this class does not know, instead
        // of them being silently consumed.
        return false;
    }

    /**
     * Returns null until loadFromSoap has received a non-null object. This lets callers reach
     * attributes or children that were not mapped to fields.
     */
    public Object getOriginalXmlSource() {
        return __source;
    }

    /**
     * Index order is alphabetical by element name and must match getPropertyInfo. Every branch
     * returns text or NullSkip, so the serializer only ever sees strings here. Indexes outside 0
     * to 17 return null.
     */
    @Override
    public Object getProperty(int propertyIndex) {
        if(propertyIndex==0){
            return this.Antigüedad != null ? this.Antigüedad : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==1){
            return this.Banco != null ? this.Banco : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==2){
            return this.ClaveEntFed != null ? this.ClaveEntFed : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==3){
            return this.CuentaBancaria != null ? this.CuentaBancaria : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==4){
            return this.Curp != null ? this.Curp : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==5){
            return this.Departamento != null ? this.Departamento : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==6){
            // Formats with GBRHelper's date-time format so the written text round-trips through
            // ConvertFromWebService on the next load.
            return this.FechaInicioRelLaboral != null ? GBRHelper.getDateTimeFormat().format(this.FechaInicioRelLaboral) : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==7){
            return this.NumEmpleado != null ? this.NumEmpleado : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==8){
            return this.NumSeguridadSocial != null ? this.NumSeguridadSocial : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==9){
            return this.PeriodicidadPago != null ? this.PeriodicidadPago : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==10){
            return this.Puesto != null ? this.Puesto : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==11){
            return this.RiesgoPuesto != null ? this.RiesgoPuesto : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==12){
            // BigDecimal.toString keeps the scale but uses exponent form for some values. For
            // example, new BigDecimal("1E+3") is written as "1E+3", not "1000".
            return this.SalarioBaseCotApor != null ? this.SalarioBaseCotApor.toString() : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==13){
            return this.SalarioDiarioIntegrado != null ? this.SalarioDiarioIntegrado.toString() : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==14){
            // Emits the enum's toString, the counterpart of the fromString used when loading.
            return this.Sindicalizado != null ? this.Sindicalizado.toString() : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==15){
            return this.TipoContrato != null ? this.TipoContrato : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==16){
            return this.TipoJornada != null ? this.TipoJornada : SoapPrimitive.NullSkip;
        }
        if(propertyIndex==17){
            return this.TipoRegimen != null ? this.TipoRegimen : SoapPrimitive.NullSkip;
        }
        // Returned only for an index outside 0 to 17, which ksoap2 does not request as long as
        // getPropertyCount stays at 18.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of index branches in getProperty and getPropertyInfo. A higher
        // count would ask for indexes that return null, and a lower one would drop the last
        // children.
        return 18;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if(propertyIndex==0){
            info.type = PropertyInfo.STRING_CLASS;
            // Written with the same non-ASCII name that loadProperty matches, so the output
            // element and the input element agree.
            info.name = "Antigüedad";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==1){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Banco";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==2){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ClaveEntFed";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==3){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CuentaBancaria";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==4){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Curp";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==5){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Departamento";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        // Declared as a string because getProperty sends the pre-formatted date text, not a Date
        // object.
        if(propertyIndex==6){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FechaInicioRelLaboral";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==7){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NumEmpleado";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==8){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NumSeguridadSocial";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==9){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PeriodicidadPago";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==10){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Puesto";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==11){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "RiesgoPuesto";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        // Declared as a string since the decimal is written as its toString text. The same holds
        // for index 13.
        if(propertyIndex==12){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "SalarioBaseCotApor";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==13){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "SalarioDiarioIntegrado";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        // The enum travels as text, so a string type here matches what getProperty returns for
        // index 14.
        if(propertyIndex==14){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Sindicalizado";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==15){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoContrato";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==16){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoJornada";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if(propertyIndex==17){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoRegimen";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
    }

}
