// Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo (the SOAP client library is not
// served here). Name, namespace, type and value of one child element of a request or reply.
package org.ksoap2.serialization;

import java.util.Vector;

public class PropertyInfo {

    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;
    public static final Class VECTOR_CLASS = Vector.class;

    public String name;
    public Object namespace;
    public Object type = OBJECT_CLASS;
    /** Names the items when the value is a plain Vector. */
    public PropertyInfo elementType;
    protected Object value;

    public PropertyInfo() {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace == null ? null : namespace.toString();
    }

    public Object getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
