package com.kk.studio.locksmith.entity;

import com.kk.studio.locksmith.resource.GlobalConstants;

import org.jivesoftware.smack.packet.IQ;

/**
 * 服务器推送的消息(attendance:iq:message)，由MessageIQProvider解析
 */
public class MessageIQ extends IQ {

	private String id;              // 消息编号(不是包编号)
	private String apiKey;
	private String content;
	private String messageType;     // 消息类型
	private String creator;
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<message xmlns=\"").append(GlobalConstants.XMPP_MESSAGE_XMLNS).append("\">");
		append(buf, "id", id);
		append(buf, "apiKey", apiKey);
		append(buf, "content", content);
		append(buf, "messageType", messageType);
		append(buf, "creator", creator);
		append(buf, "createTime", createTime);
		buf.append("</message>");
		return buf.toString();
	}

	private static void append(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append("<").append(name).append(">").append(escape(value)).append("</").append(name).append(">");
		}
	}
}
