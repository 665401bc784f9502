/*
 * Holds no fields of its own, so binding it through JAXB gives an empty element.
 */
package com.jaltatia.acs.domain;


import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Photo element of a directory contact.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Photo implements Serializable {

    private static final long serialVersionUID = 1L;


}
