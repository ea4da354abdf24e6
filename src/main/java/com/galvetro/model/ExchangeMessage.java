/*
 * Plain bean for one exchange message; its accessors store and return values unchanged, with no
 * checks or conversion.
 */
package com.galvetro.model;

public class ExchangeMessage {
	//交流信息
	private int id;
	/**
	 * Kept apart from the int id, so setting one leaves the other untouched; id starts at 0.
	 */
	private String msgId;
	private String title;
	private String context;
	private String sender;
	/**
	 * senderid and sender are separate fields, and this class does not keep them in step.
	 */
	private String senderid;
	private String sendtime;
	private String type;
	/**
	 * typeid is likewise separate from type.
	 */
	private String typeid;
	/**
	 * deposit_type is a further String held without any check.
	 */
	private String deposit_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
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

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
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

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getDeposit_type() {
		return deposit_type;
	}

	public void setDeposit_type(String deposit_type) {
		this.deposit_type = deposit_type;
	}
}
