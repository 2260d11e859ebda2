// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (the SOAP client library is not
// served here). A reply element holding only text; toString() gives the text. NullSkip and
// NullNilElement are the markers a property value uses to be left out or written as nil.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {

    /** A property with this value is not written at all. */
    public static final Object NullSkip = new Object();
    /** A property with this value is written as an empty element with xsi:nil="true". */
    public static final Object NullNilElement = new Object();

    protected String namespace;
    protected String name;
    protected String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SoapPrimitive)) return false;
        SoapPrimitive p = (SoapPrimitive) o;
        return eq(name, p.name) && eq(namespace, p.namespace) && eq(value, p.value);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return value;
    }
}
