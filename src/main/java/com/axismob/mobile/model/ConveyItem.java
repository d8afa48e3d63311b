/*
 * Plain holder of a conversation text that mirrors a CONVEY row, with its translations kept as a
 * raw list of ConveyPart. AppDb stores those translations in TRANSTO, and ConveyAdapter shows them
 * as child rows.
 */
package com.axismob.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One source text of the conversation screen. Its translations are the parts to translate until
 * the task fills their text.
 */
public class ConveyItem {
	private int id;
	private int sessionId;
	private String language;
	private String text;
	private String date;
	/**
	 * Starts as an empty list. Elements are cast to ConveyPart when read, so only ConveyPart
	 * objects may be added.
	 */
	private List translations = new ArrayList();

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getSessionId() { return sessionId; }
	public void setSessionId(int sessionId) { this.sessionId = sessionId; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public List getTranslations() { return translations; }
	public void setTranslations(List translations) { this.translations = translations; }
}
