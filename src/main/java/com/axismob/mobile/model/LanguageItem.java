/*
 * Plain holder of one LANGUAGE row as AppDb.loadLanguages fills it, plus a selection flag that no
 * query sets.
 */
package com.axismob.mobile.model;

/**
 * A row of the LANGUAGE table; selected marks a ticked target language.
 */
public class LanguageItem {
	private String code;
	private String name;
	private String engine;
	/**
	 * Starts false, and nothing in the database stores it.
	 */
	private boolean selected;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getEngine() { return engine; }
	public void setEngine(String engine) { this.engine = engine; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }

	/** List adapters show the name. */
	@Override
	public String toString() { return name; }
}
