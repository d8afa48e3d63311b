/*
 * Plain holder of a SESSION row's id, title and creation text, filled by ChatDao.loadSessions and
 * shown by SessionListAdapter.
 */
package com.axismob.mobile.model;

/**
 * A saved translation session as the session list shows it.
 */
public class SessionItem {
	private int id;
	private String title;
	/**
	 * Text as it was stored, for example in the pattern produced by ResourceUtils.getTimestamp.
	 */
	private String created;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
}
