package com.jaltatia.acs.webdeployment.data;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Each QName here must match the namespace and name of its XmlElementDecl below, or the
	 * declared element will not bind.
	 */
	private final static QName _Version_QNAME = new QName(
			"http://www.andymatuschak.org/xml-namespaces/sparkle", "version");
	/**
	 * An empty namespace URI means the element is in no namespace.
	 */
	private final static QName _Description_QNAME = new QName("",
			"description");
	private final static QName _ShortVersionString_QNAME = new QName(
			"http://www.andymatuschak.org/xml-namespaces/sparkle",
			"shortVersionString");
	private final static QName _Language_QNAME = new QName("", "language");
	private final static QName _Title_QNAME = new QName("", "title");
	private final static QName _MinimumSystemVersion_QNAME = new QName(
			"http://www.andymatuschak.org/xml-namespaces/sparkle",
			"minimumSystemVersion");
	private final static QName _PubDate_QNAME = new QName("", "pubDate");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package
	 * 
	 */
	public ObjectFactory() {
		// Nothing to initialize.
	}

	/**
	 * Create an instance of {@link Channel }
	 * 
	 */
	public Channel createChannel() {
		// The create methods return empty instances. The XmlRegistry annotation lets JAXB find
		// these classes through this factory.
		return new Channel();
	}

	/**
	 * Create an instance of {@link Enclosure }
	 * 
	 */
	public Enclosure createEnclosure() {
		return new Enclosure();
	}

	/**
	 * Create an instance of {@link Rss }
	 * 
	 */
	public Rss createRss() {
		return new Rss();
	}

	/**
	 * Create an instance of {@link Item }
	 * 
	 */
	public Item createItem() {
		return new Item();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle", name = "version")
	public JAXBElement<String> createVersion(String value) {
		// A null scope makes this a global element declaration rather than one local to a class.
		return new JAXBElement<String>(_Version_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "description")
	public JAXBElement<String> createDescription(String value) {
		return new JAXBElement<String>(_Description_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle", name = "shortVersionString")
	public JAXBElement<String> createShortVersionString(String value) {
		return new JAXBElement<String>(_ShortVersionString_QNAME, String.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "language")
	public JAXBElement<String> createLanguage(String value) {
		return new JAXBElement<String>(_Language_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "title")
	public JAXBElement<String> createTitle(String value) {
		return new JAXBElement<String>(_Title_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.andymatuschak.org/xml-namespaces/sparkle", name = "minimumSystemVersion")
	public JAXBElement<String> createMinimumSystemVersion(String value) {
		return new JAXBElement<String>(_MinimumSystemVersion_QNAME,
				String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "pubDate")
	public JAXBElement<String> createPubDate(String value) {
		return new JAXBElement<String>(_PubDate_QNAME, String.class, null,
				value);
	}

}
