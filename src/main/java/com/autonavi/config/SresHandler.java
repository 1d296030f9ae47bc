/*
 * SAX handler that collects the character data found inside an sres element and leaves it in the
 * public text field for the caller to read once parsing ends.
 */
package com.autonavi.config;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class SresHandler extends DefaultHandler {
	public String text = "";
	/**
	 * True between the start and end tags of an sres element, so text from any child elements
	 * nested inside it is collected as well.
	 */
	private boolean inSres = false;

	SresHandler(SresParser sresParser) {
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver the text in several chunks, so each one is appended.
		if (inSres) {
			text += new String(ch, start, length);
		}
		super.characters(ch, start, length);
	}

	@Override
	public final void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("sres")) {
			inSres = false;
		}
		super.endElement(uri, localName, name);
	}

	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		if (localName.equals("sres")) {
			inSres = true;
			// Clearing here means only the last sres element's text survives: two sres elements
			// holding "a" and then "b" leave text as "b".
			text = "";
		}
		super.startElement(namespaceURI, localName, qName, atts);
	}
}
