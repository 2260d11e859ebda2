// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (the SOAP client
// library is not served here). Writes the request object (SoapObject or KvmSerializable) as the
// body: strings, numbers (Integer, Long, Double, Float, BigDecimal), booleans, nested SoapObjects,
// KvmSerializable objects and vectors; NullSkip values are left out, null ones written nil. Reads
// the reply body into a SoapObject tree with SoapPrimitive leaves, or a SoapFault.
package org.ksoap2.serialization;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: the operation element declares its namespace as the default one. */
    public boolean dotNet;
    /** No xsi:type attributes on written values. */
    public boolean implicitTypes;
    protected boolean addAdornments = true;
    protected Hashtable properties = new Hashtable();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** With adornments the operation element carries id="o0" and c:root="1". */
    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    /**
     * The value of the single child of the reply's first body element; a Vector of the values
     * when it has several, null when none. A fault in the body is thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        KvmSerializable ks = (KvmSerializable) bodyIn;
        if (ks.getPropertyCount() == 0) {
            return null;
        } else if (ks.getPropertyCount() == 1) {
            return ks.getProperty(0);
        } else {
            Vector<Object> ret = new Vector<Object>();
            for (int i = 0; i < ks.getPropertyCount(); i++) {
                ret.add(ks.getProperty(i));
            }
            return ret;
        }
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            String ns = ns(so.getNamespace());
            if (dotNet && ns != null) {
                writer.setPrefix("", ns);
            }
            writer.startTag(ns, so.getName());
            if (addAdornments) {
                writer.attribute(null, "id", "o0");
                writer.attribute(enc, "root", "1");
            }
            writeObjectBody(writer, so);
            writer.endTag(ns, so.getName());
        } else {
            super.writeBody(writer);
        }
    }

    /** One child element per property, in index order; NullSkip values are left out. */
    public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
        int cnt = obj.getPropertyCount();
        for (int i = 0; i < cnt; i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, properties, info);
            Object value = obj.getProperty(i);
            if (value == SoapPrimitive.NullSkip) {
                continue;
            }
            writeProperty(writer, value, info);
        }
    }

    protected void writeProperty(XmlSerializer writer, Object value, PropertyInfo info) throws IOException {
        String ns = ns(info.getNamespace());
        writer.startTag(ns, info.name);
        if (value == null || value == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
        } else {
            writeElement(writer, value, info);
        }
        writer.endTag(ns, info.name);
    }

    /** Writes the content (and the xsi:type of simple values) of one element. */
    protected void writeElement(XmlSerializer writer, Object value, PropertyInfo info) throws IOException {
        if (value instanceof String) {
            simple(writer, "string", (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            simple(writer, "int", value.toString());
        } else if (value instanceof Long) {
            simple(writer, "long", value.toString());
        } else if (value instanceof Boolean) {
            simple(writer, "boolean", value.toString());
        } else if (value instanceof Double) {
            simple(writer, "double", value.toString());
        } else if (value instanceof Float) {
            simple(writer, "float", value.toString());
        } else if (value instanceof BigDecimal) {
            simple(writer, "decimal", ((BigDecimal) value).toPlainString());
        } else if (value instanceof SoapPrimitive) {
            writer.text(value.toString() == null ? "" : value.toString());
        } else if (value instanceof KvmSerializable) {
            writeObjectBody(writer, (KvmSerializable) value);
        } else if (value instanceof Vector) {
            PropertyInfo item = info.elementType;
            String itemName = item != null && item.name != null ? item.name : "item";
            Object itemNs = item != null && item.namespace != null ? item.namespace : info.namespace;
            for (Object o : (Vector) value) {
                PropertyInfo p = new PropertyInfo();
                p.name = itemName;
                p.namespace = itemNs;
                if (o != SoapPrimitive.NullSkip) {
                    writeProperty(writer, o, p);
                }
            }
        } else if (value instanceof Enum) {
            writer.text(value.toString());
        } else {
            throw new RuntimeException("Cannot serialize: " + value);
        }
    }

    private void simple(XmlSerializer writer, String type, String text) throws IOException {
        if (!implicitTypes) {
            writer.attribute(xsi, "type", "d:" + type);
        }
        writer.text(text);
    }

    private static String ns(String namespace) {
        return namespace == null || namespace.length() == 0 ? null : namespace;
    }

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_TAG || !"Body".equals(parser.getName())) {
            int ev = parser.getEventType();
            if (ev == XmlPullParser.START_TAG) {
                if (bodyIn != null) {
                    skip(parser);
                } else if ("Fault".equals(parser.getName())
                        && (ENV.equals(parser.getNamespace()) || ENV2003.equals(parser.getNamespace()))) {
                    SoapFault fault = new SoapFault();
                    fault.parse(parser);
                    bodyIn = fault;
                } else {
                    bodyIn = read(parser);
                }
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Fin inesperado del documento");
            }
        }
    }

    /**
     * Parser on a START_TAG; leaves it on the matching END_TAG. An element with child elements
     * (or with nothing in it) becomes a SoapObject; one with text, a SoapPrimitive (or the Java
     * value of its xsd type when it has one); xsi:nil / xsi:null gives null.
     */
    protected Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        boolean nil = false;
        String xsdType = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String ans = parser.getAttributeNamespace(i);
            if (ans == null || !ans.endsWith("XMLSchema-instance")) {
                continue;
            }
            String an = parser.getAttributeName(i);
            String av = parser.getAttributeValue(i);
            if (("nil".equals(an) || "null".equals(an)) && ("true".equals(av) || "1".equals(av))) {
                nil = true;
            } else if ("type".equals(an) && av != null) {
                int c = av.indexOf(':');
                String tns = parser.getNamespace(c < 0 ? "" : av.substring(0, c));
                if (tns != null && tns.endsWith("XMLSchema")) {
                    xsdType = av.substring(c + 1);
                }
            }
        }
        SoapObject so = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            int ev = parser.getEventType();
            if (ev == XmlPullParser.START_TAG) {
                if (so == null) {
                    so = new SoapObject(ns, name);
                }
                PropertyInfo child = new PropertyInfo();
                child.name = parser.getName();
                child.namespace = parser.getNamespace();
                Object value = read(parser);
                child.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
                child.setValue(value);
                so.addProperty(child);
            } else if (ev == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Fin inesperado del documento");
            }
        }
        if (nil) {
            return null;
        }
        if (so != null || text.length() == 0) {
            return so != null ? so : new SoapObject(ns, name);
        }
        String t = text.toString();
        if (xsdType != null) {
            if ("string".equals(xsdType)) return t;
            if ("int".equals(xsdType)) return Integer.valueOf(t.trim());
            if ("long".equals(xsdType)) return Long.valueOf(t.trim());
            if ("boolean".equals(xsdType)) return Boolean.valueOf("true".equals(t.trim()) || "1".equals(t.trim()));
        }
        return new SoapPrimitive(ns, name, t);
    }
}
