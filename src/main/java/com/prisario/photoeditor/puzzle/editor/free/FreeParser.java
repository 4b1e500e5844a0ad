package com.prisario.photoeditor.puzzle.editor.free;

import android.content.Context;
import android.util.Xml;

import com.lb.library.IoUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the free layouts and names the skins, both assets. A layout holds one sticker element per
 * photo, with the attributes of StickerParams: {@code <sticker x="0.5" y="0.3" size="0.5"
 * degrees="-8"/>}.
 */
public class FreeParser {
    public static final int SKIN_COUNT = 2;

    public static String getXmlPath(int photoCount) {
        return "puzzle/free/xml/free_" + photoCount + ".xml";
    }

    public static String getIconPath(int index) {
        return "puzzle/free/skin/skin_" + index + ".png";
    }

    /**
     * The stickers in document order; an empty list when the asset is missing or unreadable.
     */
    public static List<StickerParams> parseXml(Context context, String path) {
        List<StickerParams> list = new ArrayList<>();
        InputStream stream = null;
        try {
            stream = context.getAssets().open(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG && "sticker".equals(parser.getName())) {
                    StickerParams params = new StickerParams();
                    params.x = Float.parseFloat(parser.getAttributeValue(null, "x"));
                    params.y = Float.parseFloat(parser.getAttributeValue(null, "y"));
                    params.size = Float.parseFloat(parser.getAttributeValue(null, "size"));
                    params.degrees = Float.parseFloat(parser.getAttributeValue(null, "degrees"));
                    list.add(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(stream);
        }
        return list;
    }
}
