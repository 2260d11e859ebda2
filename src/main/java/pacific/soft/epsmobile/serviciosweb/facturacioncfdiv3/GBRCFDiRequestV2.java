/*
 * Adds eleven fields to the GBRCFDiRequest payload and converts them between these public fields
 * and ksoap2 SOAP structures in both directions. On input, loadFromSoap ignores a null payload and
 * otherwise hands the object to the parent. loadProperty takes the eleven names it knows and
 * passes every other name to the parent's loadProperty. On output, ksoap2 reads properties by
 * index from 0 to getPropertyCount() - 1. Indices below the parent's count still belong to the
 * parent, and the next eleven map to these fields in one fixed order that getProperty and
 * getPropertyInfo must share.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRCFDiRequestV2 extends GBRCFDiRequest implements KvmSerializable {
    public GBRComplemento Complemento;
    /**
     * Read from text through GBRHelper.ConvertFromWebService and written back as text through
     * GBRHelper.getDateTimeFormat(), so the two helpers must agree on the pattern for a value to
     * round-trip.
     */
    public Date FechaFolioFiscalOriginal;
    public String FolioFiscalOriginal;
    public String FormaDePagoFactura;
    public String LugarDeExpedicion;
    public String MetodoDePago;
    /**
     * Kept as BigDecimal so no precision is lost in the amount, and carried on the wire as its
     * toString() text.
     */
    public BigDecimal MontoFolioFiscalOriginal;
    public GBRArrayOfstring NotaDeVentas;
    public String NotaFactura;
    public String NumeroCuentaPago;
    public String TipoMonedaAbrev;


    @Override
    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope) {
        // A null payload returns before the parent runs, so every field, inherited ones included,
        // keeps its current value.
        if (paramObj == null)
            return;

        super.loadFromSoap(paramObj, envelope);
    }

    @Override
    protected boolean loadProperty(PropertyInfo propInfo, SoapObject soap, GBRExtendedSoapSerializationEnvelope envelope) {
        // The value arrives either as a SoapPrimitive holding text or as an object of the target
        // type. Each branch below tests the exact class SoapPrimitive with equals, so a subclass
        // of it skips to the instanceof test. A value of any other type is dropped, but the branch
        // still returns true.
        Object obj = propInfo.getValue();

        // A null value leaves the field unchanged, yet returning true still marks the name as
        // handled, so the parent never sees these eleven names.
        if (propInfo.name.equals("Complemento")) {
            if (obj != null) {
                Object j = obj;
                // The child is resolved through the envelope as GBRComplemento rather than cast
                // directly, so nested complex content becomes a typed object.
                Complemento = (GBRComplemento)
                        envelope.get(j, GBRComplemento.class, false);
            }

            return true;
        } else if (propInfo.name.equals("FechaFolioFiscalOriginal")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        FechaFolioFiscalOriginal = GBRHelper.ConvertFromWebService(j.toString());
                    }
                } else if (obj instanceof Date) {
                    FechaFolioFiscalOriginal = (Date) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("FolioFiscalOriginal")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        FolioFiscalOriginal = j.toString();
                    }
                } else if (obj instanceof String) {
                    FolioFiscalOriginal = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("FormaDePagoFactura")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        FormaDePagoFactura = j.toString();
                    }
                } else if (obj instanceof String) {
                    FormaDePagoFactura = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("LugarDeExpedicion")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        LugarDeExpedicion = j.toString();
                    }
                } else if (obj instanceof String) {
                    LugarDeExpedicion = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("MetodoDePago")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        MetodoDePago = j.toString();
                    }
                } else if (obj instanceof String) {
                    MetodoDePago = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("MontoFolioFiscalOriginal")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        // new BigDecimal throws NumberFormatException on text that is not a
                        // decimal number, for example an empty element. Text such as "1234.50"
                        // keeps scale 2, and toString() writes it out again as "1234.50".
                        MontoFolioFiscalOriginal = new BigDecimal(j.toString());
                    }
                } else if (obj instanceof BigDecimal) {
                    MontoFolioFiscalOriginal = (BigDecimal) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("NotaDeVentas")) {
            if (obj != null) {
                Object j = obj;
                // Like Complemento, the array wrapper is built through the envelope from the raw
                // child value.
                NotaDeVentas = (GBRArrayOfstring)
                        envelope.get(j, GBRArrayOfstring.class, false);
            }

            return true;
        } else if (propInfo.name.equals("NotaFactura")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        NotaFactura = j.toString();
                    }
                } else if (obj instanceof String) {
                    NotaFactura = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("NumeroCuentaPago")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        NumeroCuentaPago = j.toString();
                    }
                } else if (obj instanceof String) {
                    NumeroCuentaPago = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("TipoMonedaAbrev")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        TipoMonedaAbrev = j.toString();
                    }
                } else if (obj instanceof String) {
                    TipoMonedaAbrev = (String) obj;
                }
            }

            return true;
        } else
            return super.loadProperty(propInfo, soap, envelope);
    }


    @Override
    public Object getProperty(int propertyIndex) {
        // Own indices start right after the parent's. For example, if the parent reports 30, then
        // index 30 is Complemento, 35 is MetodoDePago and 40 is TipoMonedaAbrev, while index 29
        // falls through to the parent.
        int baseIndex = super.getPropertyCount();
        if (propertyIndex == baseIndex + 0) {
            return (this.Complemento != null) ? this.Complemento : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 1) {
            // The date is turned into a string here, which matches the STRING_CLASS type declared
            // for this index in getPropertyInfo.
            return (this.FechaFolioFiscalOriginal != null) ? GBRHelper.getDateTimeFormat().format(this.FechaFolioFiscalOriginal) : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 2) {
            return (this.FolioFiscalOriginal != null) ? this.FolioFiscalOriginal : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 3) {
            // FormaDePagoFactura, LugarDeExpedicion and MetodoDePago return NullNilElement when
            // null, while every other field in this class returns NullSkip. Changing a field's
            // marker changes how a missing value appears in the outgoing request.
            return (this.FormaDePagoFactura != null) ? this.FormaDePagoFactura : SoapPrimitive.NullNilElement;
        }
        if (propertyIndex == baseIndex + 4) {
            return (this.LugarDeExpedicion != null) ? this.LugarDeExpedicion : SoapPrimitive.NullNilElement;
        }
        if (propertyIndex == baseIndex + 5) {
            return (this.MetodoDePago != null) ? this.MetodoDePago : SoapPrimitive.NullNilElement;
        }
        if (propertyIndex == baseIndex + 6) {
            // Sent as BigDecimal.toString(), which can produce exponent notation for some values.
            // For example, new BigDecimal("1E+3") prints "1E+3", not "1000".
            return (this.MontoFolioFiscalOriginal != null) ? this.MontoFolioFiscalOriginal.toString() : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 7) {
            return (this.NotaDeVentas != null) ? this.NotaDeVentas : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 8) {
            return (this.NotaFactura != null) ? this.NotaFactura : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 9) {
            return (this.NumeroCuentaPago != null) ? this.NumeroCuentaPago : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 10) {
            return (this.TipoMonedaAbrev != null) ? this.TipoMonedaAbrev : SoapPrimitive.NullSkip;
        }
        // Any index outside baseIndex to baseIndex + 10 belongs to the parent.
        return super.getProperty(propertyIndex);
    }

    @Override
    public int getPropertyCount() {
        // The 11 must equal the number of index branches in getProperty and getPropertyInfo.
        // Adding a field means updating all three methods and loadProperty together, keeping the
        // same order.
        return super.getPropertyCount() + 11;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        int baseIndex = super.getPropertyCount();
        if (propertyIndex == baseIndex + 0) {
            info.type = GBRComplemento.class;
            info.name = "Complemento";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FechaFolioFiscalOriginal";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 2) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FolioFiscalOriginal";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 3) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FormaDePagoFactura";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 4) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LugarDeExpedicion";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 5) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "MetodoDePago";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 6) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "MontoFolioFiscalOriginal";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 7) {
            // Declared as VECTOR_CLASS because the value returned by getProperty is the
            // GBRArrayOfstring wrapper itself.
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "NotaDeVentas";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 8) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NotaFactura";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 9) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NumeroCuentaPago";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 10) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoMonedaAbrev";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }

        // The parent is called for every index, including the eleven handled above, and after
        // those branches. For this class's own indices it must leave info as it is, or it would
        // overwrite the name, type and namespace set here.
        super.getPropertyInfo(propertyIndex, arg1, info);
    }

    @Override
    public void setProperty(int i, Object o) {
    }
}
