/*
 * Holds two arrays and two numeric totals and converts them between ksoap2 SOAP objects and Java
 * fields with no parent class doing any part of the work. loadFromSoap keeps the incoming object
 * and, when it is a SoapObject, passes each child property to loadProperty. getProperty,
 * getPropertyInfo and getPropertyCount expose the same four fields at fixed indices 0 to 3. The
 * totals are primitive doubles, so an absent element leaves 0.0, and a 0.0 total is not written
 * back out.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRComprobanteImpuestos extends AttributeContainer implements KvmSerializable {
    public GBRArrayOfComprobanteImpuestosRetencion Retenciones;
    public double TotalImpuestosRetenidos;
    public double TotalImpuestosTrasladados;
    public GBRArrayOfComprobanteImpuestosTraslado Traslados;
    /**
     * Marked transient so Java serialization skips it. It holds the object last passed to a
     * non-null loadFromSoap, and getOriginalXmlSource returns it.
     */
    private transient Object source;

    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope) {
        if (paramObj == null)
            return;


        // The cast throws ClassCastException if the payload is not an AttributeContainer. source
        // is set before the SoapObject check, so a container of another kind is still kept even
        // though no field is loaded from it.
        AttributeContainer inObj = (AttributeContainer) paramObj;
        source = (Object) inObj;

        if (inObj instanceof SoapObject) {
            SoapObject soap = (SoapObject) inObj;
            int length = soap.getPropertyCount();

            // Calls loadProperty once per child, in document order. If a name repeats, the later
            // occurrence overwrites the earlier one.
            for (int i = 0; i < length; i++) {
                PropertyInfo info = soap.getPropertyInfo(i);
                loadProperty(info, soap, envelope);
            }
        }
    }

    protected boolean loadProperty(PropertyInfo propInfo, SoapObject soap, GBRExtendedSoapSerializationEnvelope envelope) {
        Object obj = propInfo.getValue();

        if (propInfo.name.equals("Retenciones")) {

            if (obj != null) {
                Object j = obj;
                Retenciones = (GBRArrayOfComprobanteImpuestosRetencion)
                        envelope.get(j, GBRArrayOfComprobanteImpuestosRetencion.class, false);
            }

            return true;
        } else if (propInfo.name.equals("TotalImpuestosRetenidos")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        // Double.parseDouble throws NumberFormatException on empty or non-numeric
                        // text. Text "16.00" gives 16.0.
                        TotalImpuestosRetenidos = Double.parseDouble(j.toString());
                    }
                } else if (obj instanceof Double) {
                    // A boxed Double is unboxed into the primitive field.
                    TotalImpuestosRetenidos = (Double) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("TotalImpuestosTrasladados")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        TotalImpuestosTrasladados = Double.parseDouble(j.toString());
                    }
                } else if (obj instanceof Double) {
                    TotalImpuestosTrasladados = (Double) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("Traslados")) {

            if (obj != null) {
                Object j = obj;
                Traslados = (GBRArrayOfComprobanteImpuestosTraslado)
                        envelope.get(j, GBRArrayOfComprobanteImpuestosTraslado.class, false);
            }

            return true;
        }
        // Unknown names return false. loadFromSoap ignores the result, so such children are
        // dropped without notice.
        return false;
    }

    public Object getOriginalXmlSource() {
        return source;
    }

    @Override
    public Object getProperty(int propertyIndex) {
        int baseIndex = 0;
        if (propertyIndex == baseIndex + 0) {
            return (this.Retenciones != null) ? this.Retenciones : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 1) {
            // Both 0.0 and -0.0 compare equal to 0 and are skipped. Any other value, for example
            // 160.0, is returned as a boxed Double.
            return (this.TotalImpuestosRetenidos != 0) ? this.TotalImpuestosRetenidos : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 2) {
            return (this.TotalImpuestosTrasladados != 0) ? this.TotalImpuestosTrasladados : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 3) {
            return (this.Traslados != null) ? this.Traslados : SoapPrimitive.NullSkip;
        }
        // Returns null for any index outside 0 to 3.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Fixed at 4 with no parent share, so it must match the four index branches in getProperty
        // and getPropertyInfo.
        return 4;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        int baseIndex = 0;
        if (propertyIndex == baseIndex + 0) {
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "Retenciones";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TotalImpuestosRetenidos";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 2) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TotalImpuestosTrasladados";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 3) {
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "Traslados";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
    }

}
