/*
 * A ConveyPart that also carries an engine name, of the kind held in the LANGUAGE table's ENGINE
 * column.
 */
package com.axismob.mobile.model;

/**
 * A translation still to be made, with the engine listed for its language.
 */
public class LangPart extends ConveyPart {
	private String engine;

	public String getEngine() { return engine; }
	public void setEngine(String engine) { this.engine = engine; }
}
