package pacific.soft.epsmobile;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses the XML texts that the web services answer.
 */
public class MetodosDOM {

    public MetodosDOM() {
    }

    /** The parsed document, or null when the text is not XML. */
    public Document xmlDOM(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }
}
