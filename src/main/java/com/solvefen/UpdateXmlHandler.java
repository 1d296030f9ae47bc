/*
 * SAX handler that turns each update element into an UpdateInfo added to the caller's list.
 * startElement remembers the current tag and starts a new entry at an opening update tag,
 * characters stores text into the field named by that tag, and endElement appends the entry at the
 * closing update tag and clears the tag.
 */
package com.solvefen;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateXmlHandler extends DefaultHandler {
	private List updates = null;
	private UpdateInfo currentInfo = null; //当前正在解析的UpdateInfo对象
	private String currentTag = null; //当前的标签
	
	public UpdateXmlHandler(List updates){
		this.updates = updates;
	}
	
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		super.characters(ch, start, length);
		// After an end tag the tag is "", so whitespace between elements matches no field and is
		// ignored.
		if (currentTag.equals("version")) {
				currentInfo.setVersion(value);
			
		} else if (currentTag.equals("name")) {
				currentInfo.setName(value);
		
		} else if(currentTag.equals("url")){
			currentInfo.setUrl(value);
		
		} 
	}

	public void endDocument() throws SAXException {
		super.endDocument();		
	}

	public void endElement(String uri, String localName, String qName){
		if (qName.equals("update")) {
			updates.add(currentInfo); //使用完毕，添加到updates中，以便保存
		}
		currentTag = ""; //读取完毕标签设置为空
	}

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		currentTag = qName;
		// Example: <update><version>7</version><name>app.apk</name></update> yields one entry with
		// version "7", name "app.apk" and a null url.
		if (currentTag.equals("update")){
			currentInfo = new UpdateInfo();	
		} 
		super.startElement(uri, localName, qName, attributes);		
	}	
}
