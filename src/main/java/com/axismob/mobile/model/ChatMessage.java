/*
 * Plain holder of one chat message that mirrors a CHAT row. ChatDao.saveMessage and loadMessages
 * copy its fields to and from that table, and ChatListAdapter shows it.
 */
package com.axismob.mobile.model;

/**
 * One chat line: the source text and its translation. direction 0 translates from the session's
 * from-language, 1 from its to-language.
 */
public class ChatMessage {
	/**
	 * Row id, set by saveMessage after the insert; 0 before that.
	 */
	private int id;
	/**
	 * 0 means there is no session yet; saveMessage then creates one and writes its id back here.
	 */
	private int sessionId;
	private String sourceLang;
	private String sourceText;
	private String targetLang;
	/**
	 * Shown before the translation in the list row, in the form "name: text".
	 */
	private String targetLangName;
	private String translatedText;
	private int direction;
	/**
	 * Stored as given; saveMessage also uses it as the CREATED value of a new session.
	 */
	private String createdTime;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getSessionId() { return sessionId; }
	public void setSessionId(int sessionId) { this.sessionId = sessionId; }
	public String getSourceLang() { return sourceLang; }
	public void setSourceLang(String sourceLang) { this.sourceLang = sourceLang; }
	public String getSourceText() { return sourceText; }
	public void setSourceText(String sourceText) { this.sourceText = sourceText; }
	public String getTargetLang() { return targetLang; }
	public void setTargetLang(String targetLang) { this.targetLang = targetLang; }
	public String getTargetLangName() { return targetLangName; }
	public void setTargetLangName(String targetLangName) { this.targetLangName = targetLangName; }
	public String getTranslatedText() { return translatedText; }
	public void setTranslatedText(String translatedText) { this.translatedText = translatedText; }
	public int getDirection() { return direction; }
	public void setDirection(int direction) { this.direction = direction; }
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
}
