/*
 * Plain bean for one important notice, with an int id and text fields for title, content, sender,
 * send time and type.
 */
package com.galvetro.model;

public class ImportantMessage {
	//重要通知
	private int id;
	private String title;
	private String context;
	private String sender;
	/**
	 * sendtime is kept as text, so ordering or parsing it is left to the caller.
	 */
	private String sendtime;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
