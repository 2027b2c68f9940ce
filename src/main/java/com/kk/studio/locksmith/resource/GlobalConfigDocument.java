/*
 * Reads one of two bundled XML assets, picked on each call by a stored main-or-backup server flag,
 * and pulls attribute values out of it with an XmlPullParser. The static getSQLStatements gathers
 * the sqlstatement attribute of every enabled TableParam element. The instance method
 * getRequestUrl finds the url attribute of an element matched by tag and name attribute. Both
 * reopen and rescan the whole asset on every call and close the stream on every path through
 * closeQuietly.
 */
package com.kk.studio.locksmith.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Xml;

import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GlobalConfigDocument {
    private static final String CONFIG_XML_PATH        = "data_config.xml";
    private static final String CONFIG_XML_PATH_BACKUP = "data_config_backup.xml";

    private AssetManager mAssetManager = null;
    private Context mContext           = null;

    /**
     * The context must be non-null, because its AssetManager is fetched at once and kept for
     * getRequestUrl.
     */
    public GlobalConfigDocument(Context context) {
        mContext = context;
        mAssetManager = mContext.getAssets();
    }

    /**
     * Statements come back in document order. An asset that cannot be opened yields an empty list,
     * and a parse error partway returns the statements gathered so far.
     */
    public static List<String> getSQLStatements(Context context) {
        List<String> result = new ArrayList<>();

        AssetManager assetManager = context.getAssets();
        String xmlPath = getXmlPath();
        XmlPullParser pullParser;
        InputStream is = null;
        try {
            is = assetManager.open(xmlPath);
            pullParser = Xml.newPullParser();
            pullParser.setInput(is, "UTF-8");
        } catch (XmlPullParserException e) {
            Debugger.printException(e);
            closeQuietly(is);
            return result;
        } catch (IOException e) {
            Debugger.printException(e);
            closeQuietly(is);
            return result;
        }

        try {
            // Zero is START_DOCUMENT, so the loop runs at least once; next() advances the parser,
            // and the loop stops after it reports END_DOCUMENT.
            int type = 0;
            while (type != XmlPullParser.END_DOCUMENT) {
                type = pullParser.getEventType();
                if (type == XmlPullParser.START_TAG) {
                    if (pullParser.getName().equals("TableParam")) {
                        String tableName = null;
                        String sqlType = null;
                        // parseBoolean is true only for "true" in any letter case, so a missing or
                        // different enable value skips the element.
                        boolean tableSql = Boolean.parseBoolean(pullParser.getAttributeValue(null, "enable"));
                        if (tableSql) {
                            tableName = pullParser.getAttributeValue(null, "tablename");
                            sqlType = pullParser.getAttributeValue(null, "sqlstatement");
                            if (sqlType != null) {
                                result.add(sqlType);
                            }

                            Debugger.printConsoleLog(tableName);
                            Debugger.printConsoleLog(sqlType);
                        }
                    }
                }

                type = pullParser.next();
            }
        } catch (IOException e) {
            Debugger.printException(e);
        } catch (XmlPullParserException e) {
            // malformed content ends parsing without logging
        } finally {
            closeQuietly(is);
        }

        return result;
    }

    /**
     * The flag is read on every call, so flipping it changes which asset the next parse opens.
     */
    public static String getXmlPath() {
        return LocalDataStroage.getInstance().isServerUrlIsMain()
                ? CONFIG_XML_PATH
                : CONFIG_XML_PATH_BACKUP;
    }

    /**
     * Scans the whole document without stopping, so the last match wins: matches with url "a" then
     * "b" return "b". Returns "" when nothing matches, and null if a matching element has no url
     * attribute.
     */
    public String getRequestUrl(String tag, String name) {
        String result = "";

        String xmlPath = getXmlPath();
        InputStream is = null;
        try {
            is = mAssetManager.open(xmlPath);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(is, "UTF-8");

            int type = 0;
            while (type != XmlPullParser.END_DOCUMENT) {
                type = pullParser.getEventType();
                if (type == XmlPullParser.START_TAG) {
                    String node = pullParser.getName();

                    if (node.equals(tag)) {
                        String tagName = pullParser.getAttributeValue(null, "name");
                        // TextUtils.equals treats two nulls as equal, so a null name matches
                        // elements that have no name attribute.
                        if (TextUtils.equals(name, tagName)) {
                            result = pullParser.getAttributeValue(null, "url");
                        }
                    }
                }

                type = pullParser.next();
            }
        } catch (IOException e) {
            Debugger.printException(e);
        } catch (XmlPullParserException e) {
            Debugger.printException(e);
        } finally {
            closeQuietly(is);
        }

        return result;
    }

    /**
     * Handles the null stream left when open failed; a failing close is only logged.
     */
    private static void closeQuietly(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException e) {
            Debugger.printException(e);
        }
    }
}
