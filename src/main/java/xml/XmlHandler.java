package xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base that hands each element on by name, with the text it holds at its end.
 */
public class XmlHandler extends DefaultHandler {

    private final StringBuilder text = new StringBuilder();

    protected void startElement(String name, Attributes atts) {
    }

    protected void endElement(String name, String text) {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        text.setLength(0);
        startElement(qName, atts);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        endElement(qName, text.toString());
        text.setLength(0);
    }

    @Override
    public void endDocument() {
    }
}
