/*
 * Reads an XML resource into a SparseArray of strings: the text of the structure tag goes to key 0
 * and the text of each index tag goes to keys 1, 2, 3 in document order.
 */
package com.zentetra.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import com.zentetra.toolbox.dgt.core.ApplicationCore;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlStructureParser {

    /**
     * Example: <structure>S</structure><index>a</index><index>b</index> gives {0="S", 1="a",
     * 2="b"}. On a parse or I/O error, the entries read so far are returned, and the parser is
     * closed in every case.
     */
    public static SparseArray parseStructure(int structureResId) {
        SparseArray structure = new SparseArray();
        Resources resources = ApplicationCore.getInstance().getResources();
        XmlResourceParser parser = resources.getXml(structureResId);

        if (parser == null) {
            return structure;
        }

        try {
            int idx = 1;
            // The event type is read again after each next, so the loop stops at END_DOCUMENT.
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.getEventType()) {
                int type = parser.getEventType();
                String name = parser.getName();

                if (type == XmlResourceParser.START_TAG) {
                    if (name.equals("structure")) {
                        structure.put(0, readText(parser));
                    } else if (name.equals("index")) {
                        structure.put(idx++, readText(parser));
                    }
                }

                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }

        return structure;
    }

    /**
     * nextText returns the element's text and leaves the parser on its END_TAG; the outer loop's
     * next then moves past that tag.
     */
    protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = parser.nextText();

        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }

        return result;
    }
}
