// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (the SOAP client library is not served
// here). An element with named child properties: the operation element of a request, or a reply
// element that has child elements (or none at all).
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Unlike ksoap2's SoapObject, this stub does not override equals or hashCode, so two objects with
 * the same name, namespace and properties compare unequal.
 */
public class SoapObject extends AttributeContainer implements KvmSerializable {

    protected String namespace;
    protected String name;
    protected Vector<PropertyInfo> properties = new Vector<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.setValue(value);
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.addElement(info);
        return this;
    }

    /** Value of the first property with that name; a RuntimeException when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.name)) {
                return p.getValue();
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getProperty(int index) {
        return properties.elementAt(index).getValue();
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.elementAt(index);
    }

    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo p = properties.elementAt(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.elementType = p.elementType;
        info.setValue(p.getValue());
    }

    @Override
    public void setProperty(int index, Object value) {
        properties.elementAt(index).setValue(value);
    }

    @Override
    public String toString() {
        // A null name gives an empty prefix here, where ksoap2 prints "null{".
        StringBuilder sb = new StringBuilder(name == null ? "" : name).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}
