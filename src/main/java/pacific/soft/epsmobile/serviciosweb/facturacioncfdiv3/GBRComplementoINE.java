/*
 * Adds seven fields to GBRComplementoCfdiBase: an entity array, an integer id, two strings and a
 * third string, plus two Boolean companion flags. It converts them between ksoap2 SOAP structures
 * and Java values. loadProperty takes these seven names and passes any other name to the parent.
 * getProperty and getPropertyInfo place the fields at the indices right after the parent's, in the
 * same order, and getPropertyCount adds seven. When null, the array, the integer and both flags
 * are written as NullSkip, and TipoComite, TipoProceso and Version as NullNilElement.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRComplementoINE extends GBRComplementoCfdiBase implements KvmSerializable {
    public GBRArrayOfINEEntidad Entidad;
    public Integer IdContabilidad;
    /**
     * Read and written on its own like any other field; no code in this class sets or checks it
     * when IdContabilidad changes.
     */
    public Boolean IdContabilidadSpecified;
    public String TipoComite;
    public Boolean TipoComiteSpecified;
    public String TipoProceso;
    public String Version;

    @Override
    public void loadFromSoap(Object paramObj, GBRExtendedSoapSerializationEnvelope envelope) {
        // A null payload returns before the parent runs, leaving every field, inherited ones too,
        // unchanged.
        if (paramObj == null)
            return;

        super.loadFromSoap(paramObj, envelope);
    }

    @Override
    protected boolean loadProperty(PropertyInfo propInfo, SoapObject soap, GBRExtendedSoapSerializationEnvelope envelope) {
        Object obj = propInfo.getValue();

        if (propInfo.name.equals("Entidad")) {
            if (obj != null) {
                Object j = obj;
                // The raw child value is resolved through the envelope into the typed array
                // wrapper. A null value keeps the old field but still reports the name as handled.
                Entidad = (GBRArrayOfINEEntidad)
                        envelope.get(j, GBRArrayOfINEEntidad.class, false);
            }

            return true;
        } else if (propInfo.name.equals("IdContabilidad")) {
            if (obj != null) {
                // Matches the exact class SoapPrimitive only, so a subclass falls through to the
                // Integer test.
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        // Integer.parseInt throws NumberFormatException on text such as "" or
                        // "12.0". Text "42" gives 42.
                        IdContabilidad = Integer.parseInt(j.toString());
                    }
                } else if (obj instanceof Integer) {
                    IdContabilidad = (Integer) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("IdContabilidadSpecified")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        // Boolean.parseBoolean never throws. "true" in any letter case gives true,
                        // and any other text, including "1", gives false.
                        IdContabilidadSpecified = Boolean.parseBoolean(j.toString());
                    }
                } else if (obj instanceof Boolean) {
                    IdContabilidadSpecified = (Boolean) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("TipoComite")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        TipoComite = j.toString();
                    }
                } else if (obj instanceof String) {
                    TipoComite = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("TipoComiteSpecified")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        TipoComiteSpecified = Boolean.parseBoolean(j.toString());
                    }
                } else if (obj instanceof Boolean) {
                    TipoComiteSpecified = (Boolean) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("TipoProceso")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        TipoProceso = j.toString();
                    }
                } else if (obj instanceof String) {
                    TipoProceso = (String) obj;
                }
            }

            return true;
        } else if (propInfo.name.equals("Version")) {
            if (obj != null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;

                    if (j.toString() != null) {
                        Version = j.toString();
                    }
                } else if (obj instanceof String) {
                    Version = (String) obj;
                }
            }

            return true;
        } else
            return super.loadProperty(propInfo, soap, envelope);
    }


    @Override
    public Object getProperty(int propertyIndex) {
        // For example, if the parent reports 5 properties, Entidad is index 5, TipoComite is 8 and
        // Version is 11, and index 4 goes to the parent.
        int baseIndex = super.getPropertyCount();
        if (propertyIndex == baseIndex + 0) {
            return (this.Entidad != null) ? this.Entidad : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 1) {
            // Returned as the boxed Integer itself, which matches the INTEGER_CLASS type declared
            // for this index.
            return (this.IdContabilidad != null) ? this.IdContabilidad : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 2) {
            return (this.IdContabilidadSpecified != null) ? this.IdContabilidadSpecified : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 3) {
            // TipoComite, TipoProceso and Version use NullNilElement when null, unlike the array,
            // the integer and the flags.
            return (this.TipoComite != null) ? this.TipoComite : SoapPrimitive.NullNilElement;
        }
        if (propertyIndex == baseIndex + 4) {
            return (this.TipoComiteSpecified != null) ? this.TipoComiteSpecified : SoapPrimitive.NullSkip;
        }
        if (propertyIndex == baseIndex + 5) {
            return (this.TipoProceso != null) ? this.TipoProceso : SoapPrimitive.NullNilElement;
        }
        if (propertyIndex == baseIndex + 6) {
            return (this.Version != null) ? this.Version : SoapPrimitive.NullNilElement;
        }
        // Indices outside baseIndex to baseIndex + 6 are the parent's.
        return super.getProperty(propertyIndex);
    }

    @Override
    public int getPropertyCount() {
        // The 7 must equal the number of index branches in getProperty and getPropertyInfo, in the
        // same order.
        return super.getPropertyCount() + 7;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        int baseIndex = super.getPropertyCount();
        if (propertyIndex == baseIndex + 0) {
            // VECTOR_CLASS because getProperty hands back the GBRArrayOfINEEntidad wrapper for
            // this index.
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "Entidad";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 1) {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "IdContabilidad";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 2) {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "IdContabilidadSpecified";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 3) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoComite";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 4) {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "TipoComiteSpecified";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 5) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TipoProceso";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }
        if (propertyIndex == baseIndex + 6) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Version";
            info.namespace= "http://services.vendor.example/cfdi/v1/";
        }

        // Runs for every index after the branches above, so for this class's seven indices the
        // parent must leave info as it is.
        super.getPropertyInfo(propertyIndex, arg1, info);
    }

    @Override
    public void setProperty(int i, Object o) {
    }

}
