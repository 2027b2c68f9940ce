package com.kk.studio.locksmith.xmpp.provider;

import com.kk.studio.locksmith.entity.MessageIQ;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageIQProvider implements IQProvider {

	@Override
	public MessageIQ parseIQ(XmlPullParser parser) throws Exception {

		MessageIQ messageIQ = new MessageIQ();

		System.out.println("MessageIQProvider:" + parser.getName());

		boolean done = false;

		// Reads child elements until the closing message tag. Unknown tags are skipped, and a
		// repeated tag overwrites the earlier value.
		while (!done) {

			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {

				if ("id".equals(parser.getName())) {
					// nextText() moves past this element's end tag, so that end tag never reaches
					// the END_TAG branch.
					messageIQ.setId(parser.nextText());
				}

				if ("apiKey".equals(parser.getName())) {
					messageIQ.setApiKey(parser.nextText());
				}

				if ("content".equals(parser.getName())) {
					messageIQ.setContent(parser.nextText());
				}

				if ("messageType".equals(parser.getName())) {
					messageIQ.setMessageType(parser.nextText());
				}

				if ("creator".equals(parser.getName())) {
					messageIQ.setCreator(parser.nextText());
				}

				if ("createTime".equals(parser.getName())) {
					messageIQ.setCreateTime(parser.nextText());
				}

			} else if (eventType == XmlPullParser.END_TAG) {

				if ("message".equals(parser.getName())) {
					done = true;
				}
			}
		}

		return messageIQ;
	}

}
