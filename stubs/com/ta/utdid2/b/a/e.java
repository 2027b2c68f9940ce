/* Stand-in for the UTDID library's XML helper com.ta.utdid2.b.a.e (no registry serves it): reads and writes the map
   file of the first commit's d, as <map><string name="k">v</string><long name="k" value="1" /></map>. */
package com.ta.utdid2.b.a;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class e {

    public static Map a(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        Map<String, Object> map = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) continue;
            String tag = parser.getName();
            if ("map".equals(tag)) {
                map = new HashMap<>();
            } else if (map == null) {
                throw new XmlPullParserException("Expected <map>, got <" + tag + ">", parser, null);
            } else if ("string".equals(tag)) {
                String name = parser.getAttributeValue(null, "name");
                map.put(name, parser.nextText());
            } else if ("long".equals(tag)) {
                String name = parser.getAttributeValue(null, "name");
                map.put(name, Long.valueOf(parser.getAttributeValue(null, "value")));
            } else {
                throw new XmlPullParserException("Unknown tag <" + tag + ">", parser, null);
            }
        }
        if (map == null) {
            throw new XmlPullParserException("No <map> in file");
        }
        return map;
    }

    public static void a(Map map, OutputStream out) throws XmlPullParserException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "utf-8");
        serializer.startDocument(null, true);
        serializer.startTag(null, "map");
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Long) {
                serializer.startTag(null, "long");
                serializer.attribute(null, "name", name);
                serializer.attribute(null, "value", value.toString());
                serializer.endTag(null, "long");
            } else {
                serializer.startTag(null, "string");
                serializer.attribute(null, "name", name);
                serializer.text(String.valueOf(value));
                serializer.endTag(null, "string");
            }
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
        out.flush();
    }
}
