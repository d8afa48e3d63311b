/*
 * Holds a session's stored languages as ChatDao.loadSessionLanguages reads them, with "" wherever
 * the column is null.
 */
package com.axismob.mobile.model;

/**
 * The languages stored on a session; each is "" until set.
 */
public class ConveySettings {
	/**
	 * Starting as "" means a session that is not found still reads as unset rather than null.
	 */
	private String fromLang = "";
	private String toLang = "";
	private String language = "";

	public String getFromLang() { return fromLang; }
	public void setFromLang(String fromLang) { this.fromLang = fromLang; }
	public String getToLang() { return toLang; }
	public void setToLang(String toLang) { this.toLang = toLang; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
}
