/*
 * Reads a template grid from an asset XML: a table element gives the row and column counts, and
 * each image element after it gives one cell's row, column and spans as a
 * TableLayout.LayoutParams. Asset and icon paths are built from the photo count and the template
 * index, and getTemplateCount says how many indexes exist for a count. parseXml returns null when
 * the asset cannot be opened or parsed.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;
import android.util.Xml;

import com.lb.library.IoUtils;
import com.prisario.photoeditor.puzzle.editor.template.TableLayout.LayoutParams;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class TableParser {
    private static final String TAG_TABLE = "table";
    private static final String ATTR_ROW_COUNT = "rowCount";
    private static final String ATTR_COLUMN_COUNT = "columnCount";
    private static final String TAG_IMAGE = "image";
    private static final String ATTR_ROW_SPAN = "rowSpan";
    private static final String ATTR_COLUMN_SPAN = "columnSpan";
    private static final String ATTR_ROW = "row";
    private static final String ATTR_COLUMN = "column";

    /**
     * Attributes not present keep the constructor defaults of row 0, column 0 and spans of 1;
     * attributes with other names are ignored.
     */
    private static LayoutParams createTableCellFromParser(XmlPullParser parser) {
        LayoutParams lp = new LayoutParams(0, 0);

        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if (ATTR_ROW_SPAN.equals(name)) {
                lp.setRowSpan(value);
            } else if (ATTR_COLUMN_SPAN.equals(name)) {
                lp.setColumnSpan(value);
            } else if (ATTR_ROW.equals(name)) {
                lp.setRow(value);
            } else if (ATTR_COLUMN.equals(name)) {
                lp.setColumn(value);
            }
        }

        return lp;
    }

    private static Table createTableFromParser(XmlPullParser parser) {
        Table table = new Table();

        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if (ATTR_ROW_COUNT.equals(name)) {
                table.setRowCount(value);
            } else if (ATTR_COLUMN_COUNT.equals(name)) {
                table.setColumnCount(value);
            }
        }

        return table;
    }

    public static String getIconPath(int size, int index) {
        // Example: size 3 and index 1 give puzzle/template/icon/table_3_1.png.
        return "puzzle/template/icon/table_" + size + "_" + index + ".png";
    }

    /**
     * Sizes 2 and 3 have 6 and 7 templates; every other size, including 0 or 1, gets 5.
     */
    public static int getTemplateCount(int size) {
        int count;
        switch (size) {
            case 2:
                count = 6;
                break;
            case 3:
                count = 7;
                break;
            case 4:
                count = 5;
                break;
            case 5:
                count = 5;
                break;
            case 6:
                count = 5;
                break;
            case 7:
                count = 5;
                break;
            case 8:
                count = 5;
                break;
            case 9:
                count = 5;
                break;
            default:
                count = 5;
        }

        return count;
    }

    public static String getXmlPath(int size, int index) {
        return "puzzle/template/xml/table_" + size + "_" + index + ".xml";
    }

    public static Table parseXml(Context context, String path) {
        InputStream stream = null;

        try {
            stream = context.getAssets().open(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            Table table = null;

            // All events other than START_TAG are skipped.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A second table tag replaces the table and drops the cells collected so
                        // far.
                        if (TAG_TABLE.equals(parser.getName())) {
                            table = createTableFromParser(parser);
                        } else if (TAG_IMAGE.equals(parser.getName())) {
                            LayoutParams lp = createTableCellFromParser(parser);
                            // An image tag that appears before any table tag is dropped.
                            if (table != null) {
                                table.addCell(lp);
                            }
                        }
                }
            }

            // Null if the document had no table tag.
            return table;
        } catch (Exception exception) {
            // Any failure, such as a missing asset, malformed XML or a number that does not parse,
            // ends in null.
            exception.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and the failure path; the stream is still null if opening
            // the asset failed.
            IoUtils.closeQuietly(stream);
        }
    }
}
