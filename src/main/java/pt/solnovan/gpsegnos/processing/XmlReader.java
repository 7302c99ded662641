/*
 * Parses the app's XML formats with an Android pull parser: theme files, WMS server lists,
 * search/sort preferences and map filter preferences. The constructor binds the parser to one
 * input stream and moves it to the root start tag, so one public read method is meant per
 * instance. Each read method requires its own root element name and then walks the root's direct
 * children. Known children go to a private reader; anything else is passed to skip. Values come
 * from a "name"-style attribute, with readText as the fallback for an older format that keeps the
 * value in the element body.
 */
package pt.solnovan.gpsegnos.processing;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.map.WmsServiceInfo;
import pt.solnovan.gpsegnos.util.Util;

public class XmlReader {

    /**
     * Shared cursor for all read methods. Every helper advances this same parser, so the order of
     * calls decides which element is read next.
     */
    private XmlPullParser parser;
    private InputStream inputFile;

    public XmlReader(InputStream is) throws IOException, XmlPullParserException {
        this.inputFile = is;
        parser = Xml.newPullParser();
        init();
    }

    /**
     * Namespaces are turned off so element names compare as plain strings, and a null encoding
     * lets the parser detect it from the stream. nextTag then moves past the prolog and whitespace
     * onto the root start tag.
     */
    private void init() throws IOException, XmlPullParserException {
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(inputFile, null);
        parser.nextTag();
    }

    /**
     * Called on a start tag. For <tag>Church</tag> it returns "Church" and nextTag leaves the
     * parser on </tag>. For <tag/> the next event is already the end tag, so it returns "" and the
     * parser stays there.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Skips the current element together with all of its nested elements.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // depth counts open elements. Starting on <a> in <a><b/></a>, it goes 1, then 2 at <b>, 1
        // at </b> and 0 at </a>, leaving the parser on the skipped element's end tag; text events
        // do not change it.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }


    private String getFileName(XmlPullParser parser) {
        return parser.getAttributeValue(null, "name");
    }

    /**
     * The theme name comes from the root's name attribute and is passed through
     * Util.getValidFilename. Each child tag element adds one tag value, and the loop stops at the
     * root's end tag because each child reader leaves the parser on its own end tag.
     */
    public Theme readXmlTheme() throws XmlPullParserException, IOException {
        Theme theme = new Theme();
        parser.require(XmlPullParser.START_TAG, null, "theme");
        theme.setName(Util.getValidFilename(readThemeName(parser)));

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("tag")) {
                theme.addTagValue(readThemeTag(parser));
            } else {
                skip(parser);
            }
        }

        return theme;
    }

    private String readThemeName(XmlPullParser parser) {
        return parser.getAttributeValue(null, "name");
    }

    /**
     * Reads a single tag from a single .xml file containing a theme.
     */
    private String readThemeTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "tag");
        String tag = readTagName(parser);
        parser.require(XmlPullParser.END_TAG, null, "tag");
        return tag;
    }

    /**
     * Reads the tag name from either of two .xml dialects. New style: <pre>
     *   &lt;tag name="Church" /&gt;
     * </pre>
     * Old style: <pre>
     *   &lt;tag&gt;Church&lt;/tag&gt;
     * </pre>
     */
    private String readTagName(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tagName = "";
        // The presence of the name attribute picks the dialect: <tag name="Church"/> yields the
        // attribute value, <tag>Church</tag> yields the body. Either way the parser ends on the
        // end tag that readThemeTag requires.
        if (parser.getAttributeValue(null, "name") == null) {
            tagName = readText(parser);//old xml dialect support
        } else {
            // Moves past any element text to the end tag. The text itself is discarded.
            tagName = readTagNameLegacy(parser);
            readText(parser);
        }
        return tagName;
    }

    private String readTagNameLegacy(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parser.getAttributeValue(null, "name");
    }

    /**
     * Requires the root ui_list and collects one entry per wmsserver child, in document order.
     * Other children are skipped together with their nested content.
     */
    public List<WmsServiceInfo> readXmlFile() throws XmlPullParserException, IOException {
        List<WmsServiceInfo> wmsServiceInfoList = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, "ui_list");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("wmsserver")) {
                Log.d("xml", "Entrei");
                wmsServiceInfoList.add(readWmsServer(parser));
            } else {
                skip(parser);
            }
        }
        return wmsServiceInfoList;
    }

    private WmsServiceInfo readWmsServer(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Both values are read while the parser still sits on the wmsserver start tag, and only
        // the second call advances. So for <wmsserver name="A" baseurl="B"/> the single next()
        // lands on the end tag that the final require checks.
        WmsServiceInfo wmsServiceInfo = new WmsServiceInfo("", "");
        parser.require(XmlPullParser.START_TAG, null, "wmsserver");
        wmsServiceInfo.setServiceTitle(readWmsServerName(parser, "name", false));
        wmsServiceInfo.setUrlLayer(readWmsServerName(parser, "baseurl", true));
        parser.require(XmlPullParser.END_TAG, null, "wmsserver");
        return wmsServiceInfo;
    }

    /**
     * When the attribute is present, result decides whether the parser moves one event forward.
     * When it is absent, the element body is read with readText instead, which also moves the
     * parser.
     */
    private String readWmsServerName(XmlPullParser parser, String type, boolean result) throws IOException, XmlPullParserException {

        String name = "";
        if (parser.getAttributeValue(null, type) == null) {
            name = readText(parser);//old xml dialect support
        } else {
            name = parser.getAttributeValue(null, type);
            if (result) {
                parser.next();
            }
        }
        return name;
    }

    /**
     * Requires the root ui_config and builds one PreferencesConfig per ui_search child, in
     * document order.
     */
    public List<PreferencesConfig> readXmlFileSearchFilter() throws XmlPullParserException, IOException {
        List<PreferencesConfig> preferencesConfigList = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, "ui_config");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("ui_search")) {
                Log.d("xml", "Entrei");
                preferencesConfigList.add(readPreferences(parser));
            } else {
                skip(parser);
            }
        }
        return preferencesConfigList;
    }

    private PreferencesConfig readPreferences(XmlPullParser parser) throws IOException, XmlPullParserException {
        PreferencesConfig preferencesConfig = new PreferencesConfig();
        Log.d("TAG", "parserUI_Search" + parser.getName());
        parser.require(XmlPullParser.START_TAG, null, "ui_search");
        // The ui_search name becomes idFrag. Reading it moves the parser one event past the start
        // tag, and the loop's next() carries on from there.
        preferencesConfig.setIdFrag(readAttributeValue(parser, "name", false));
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            Log.d("TAG", "parserSearch" + parser.getName());
            String name = parser.getName();
            // search, sorttype and sortorder are read in their self-closing attribute form. There,
            // readAttributeValue's single step lands on the end tag that the second require
            // checks; any other child is skipped.
            if (name.equals("search")) {
                parser.require(XmlPullParser.START_TAG, null, "search");
                preferencesConfig.setNameSearch(readAttributeValue(parser, "name", false));
                parser.require(XmlPullParser.END_TAG, null, "search");
            } else if (name.equals("sorttype")) {
                Log.d("TAG", "parserSortType" + parser.getName());
                parser.require(XmlPullParser.START_TAG, null, "sorttype");
                preferencesConfig.setSortType(readAttributeValue(parser, "name", false));
                parser.require(XmlPullParser.END_TAG, null, "sorttype");
            } else if (name.equals("sortorder")) {
                Log.d("TAG", "parserSortOrder" + parser.getName());
                parser.require(XmlPullParser.START_TAG, null, "sortorder");
                preferencesConfig.setSortOrder(readAttributeValue(parser, "name", false));
                parser.require(XmlPullParser.END_TAG, null, "sortorder");
            } else {
                skip(parser);
            }
        }
        return preferencesConfig;
    }

    /**
     * When the attribute exists, its value is returned and the parser moves exactly one event
     * forward, whatever result is. Otherwise the element body is read with readText.
     */
    private String readAttributeValue(XmlPullParser parser, String type, boolean result) throws IOException, XmlPullParserException {
        String name = "";
        if (parser.getAttributeValue(null, type) == null) {
            name = readText(parser);//old xml dialect support
        } else {
            name = parser.getAttributeValue(null, type);
            parser.next();
        }
        return name;
    }

    /**
     * Requires the root ui_mapconfig. Both ui_filter and workspace children become
     * PreferencesConfig entries in document order, the layout XmlWriter.buildXmlFilterMap
     * produces.
     */
    public List<PreferencesConfig> readXmlFilerMaps() throws XmlPullParserException, IOException {
        List<PreferencesConfig> preferencesConfigList = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, "ui_mapconfig");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("ui_filter")) {
                Log.d("xml", "Entrei");
                preferencesConfigList.add(readPreferencesMaps(parser));
            } else if (name.equals("workspace")) {
                preferencesConfigList.add(readWorkspaceMaps(parser));
            } else {
                skip(parser);
            }
        }
        return preferencesConfigList;
    }

    /**
     * idFrag is fixed to "workspace" so XmlWriter.buildXmlFilterMap can tell this entry from
     * filter entries. On <workspace name="w"/>, the one step taken by readAttributeValue lands on
     * its end tag, and the caller's loop continues from there.
     */
    private PreferencesConfig readWorkspaceMaps(XmlPullParser parser) throws XmlPullParserException, IOException {
        PreferencesConfig preferencesConfig = new PreferencesConfig();
        parser.require(XmlPullParser.START_TAG, null, "workspace");
        preferencesConfig.setIdFrag("workspace");
        preferencesConfig.setWorkspace(readAttributeValue(parser, "name", false));
        return preferencesConfig;
    }

    private PreferencesConfig readPreferencesMaps(XmlPullParser parser) throws IOException, XmlPullParserException {
        PreferencesConfig preferencesConfig = new PreferencesConfig();
        Log.d("TAG", "parserUI_Search" + parser.getName());
        parser.require(XmlPullParser.START_TAG, null, "ui_filter");
        // The ui_filter name becomes idFrag, show and coloring children fill their fields, and
        // other children are skipped. On a self-closing child, the single step of
        // readAttributeValue reaches the end tag each second require checks.
        preferencesConfig.setIdFrag(readAttributeValue(parser, "name", false));
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            Log.d("TAG", "parserSearch" + parser.getName());
            String name = parser.getName();
            if (name.equals("show")) {
                parser.require(XmlPullParser.START_TAG, null, "show");
                preferencesConfig.setShow(readAttributeValue(parser, "name", false));
                parser.require(XmlPullParser.END_TAG, null, "show");
            } else if (name.equals("coloring")) {
                Log.d("TAG", "parserSortType" + parser.getName());
                parser.require(XmlPullParser.START_TAG, null, "coloring");
                preferencesConfig.setColoring(readAttributeValue(parser, "name", false));
                parser.require(XmlPullParser.END_TAG, null, "coloring");
            } else {
                skip(parser);
            }
        }
        return preferencesConfig;
    }
}
