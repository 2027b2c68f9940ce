package com.kk.studio.locksmith.entity;

import com.kk.studio.locksmith.resource.GlobalConstants;

import org.jivesoftware.smack.packet.IQ;

/**
 * 收到推送消息后发给服务器的回执(attendance:iq:reply)
 */
public class ReplyIQ extends IQ {

	private String id;          // 所回复的消息编号
	private String message;

	public void setId(String id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<reply xmlns=\"").append(GlobalConstants.XMPP_REPLY_XMLNS).append("\">");
		if (id != null) {
			buf.append("<id>").append(escape(id)).append("</id>");
		}
		if (message != null) {
			buf.append("<message>").append(escape(message)).append("</message>");
		}
		buf.append("</reply>");
		return buf.toString();
	}
}
