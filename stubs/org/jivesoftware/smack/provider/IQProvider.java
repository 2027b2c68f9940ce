/* Stand-in for Smack 3's IQProvider (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;

/** Parses an IQ child element; the parser stands on its start tag and is left on its end tag. */
public interface IQProvider {

    IQ parseIQ(XmlPullParser parser) throws Exception;
}
