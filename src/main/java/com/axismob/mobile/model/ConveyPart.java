/*
 * Plain holder of one translation of a conversation text, mirroring a TRANSTO row.
 */
package com.axismob.mobile.model;

/**
 * One translation of a conversation text.
 */
public class ConveyPart {
	private int id;
	private String langCode;
	/**
	 * May be null before translation; ConveyAdapter shows null as empty.
	 */
	private String text;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getLangCode() { return langCode; }
	public void setLangCode(String langCode) { this.langCode = langCode; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
