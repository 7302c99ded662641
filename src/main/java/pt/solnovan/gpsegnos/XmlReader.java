package pt.solnovan.gpsegnos;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.Data.Theme;

/**
 * Reads an Xml file and extracts its data.
 */
public class XmlReader {

    private InputStream inputFile;
    private XmlPullParser parser;

    /**
     * Parsing starts here. The stream is positioned on the root start tag, and non-XML input fails
     * with an exception.
     */
    XmlReader(InputStream inputStreamFile) throws IOException,
            XmlPullParserException {
        this.inputFile = inputStreamFile;
        this.parser = Xml.newPullParser();

        init();
    }

    /**
     * Performs initial xml parser configuration.
     *
     * @throws IOException
     * @throws XmlPullParserException
     */

    private void init() throws IOException, XmlPullParserException {
        // With namespaces off, getName returns the raw names, and require with a null namespace
        // matches them.
        this.parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                false);
        // A null encoding lets the parser detect the encoding from the stream.
        this.parser.setInput(this.inputFile, null);
        // Moves to the root start tag, which readXmlTheme requires to be "theme".
        this.parser.nextTag();
    }

    /**
     * Reads file and extracts theme name and tags information.
     *
     * @return Theme object with attributes set.
     * @throws XmlPullParserException
     * @throws IOException
     */
    Theme readXmlTheme() throws XmlPullParserException, IOException {
        Theme result = new Theme();
        // Theme attributes
        String tag = "theme";
        // Throws XmlPullParserException if the root element is not theme.
        this.parser.require(XmlPullParser.START_TAG, null, tag);
        result.setName(readThemeName(parser));
        // Theme tags
        int _tagEvent = parser.next();
        // Nested elements are fully consumed by readTag or skip, so the first END_TAG met here is
        // the theme's own end tag. Text between children is ignored.
        while (_tagEvent != XmlPullParser.END_TAG) {
            if (this.parser.getEventType() == XmlPullParser.START_TAG) {
                String name = this.parser.getName();
                if (name.equals("tag")) {
                    result.addTagValue(readTag(parser));
                } else {
                    skip(parser);
                }
            }
            _tagEvent = this.parser.next();
        }

        return result;
    }

    /**
     * Extracts theme name.
     *
     * @param _parser XmlPullParser object.
     * @return String containing the theme name.
     */
    private String readThemeName(XmlPullParser _parser) {
        return _parser.getAttributeValue(null, "name");
    }

    /**
     * Extracts tag information.
     *
     * @param _parser XmlPullParser object
     * @return String containing the tag information.
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String readTag(XmlPullParser _parser) throws IOException,
            XmlPullParserException {
        // readTag is entered on a tag start and must leave the parser on the matching tag end.
        this.parser.require(XmlPullParser.START_TAG, null, "tag");
        String tag = readTagName(_parser);
        this.parser.require(XmlPullParser.END_TAG, null, "tag");

        return tag;
    }

    /**
     * Extracts tag information, from the "name" attribute or else from the tag text.
     *
     * @param _parser XmlPullParser object
     * @return String containing the tag information.
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String readTagName(XmlPullParser _parser) throws IOException,
            XmlPullParserException {
        String tag = "";
        // Accepts both a name attribute and element text. The attribute wins when both are
        // present.
        if (_parser.getAttributeValue(null, "name") == null)
            tag = readText(_parser);
        else {
            tag = _parser.getAttributeValue(null, "name");
            // Moves past any element text to the end tag. The text itself is discarded.
            readText(_parser);
        }
        return tag;
    }

    /**
     * Extracts tag information from the "name" attribute.
     *
     * @param _parser XmlPullParser object
     * @return String containing the tag information.
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String readTagNameLegacy(XmlPullParser _parser) throws IOException,
            XmlPullParserException {
        return _parser.getAttributeValue(null, "name");
    }

    /**
     * Extracts text information contained in a tag.
     *
     * @param _parser XmlPullParser object
     * @return Tag text information
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String readText(XmlPullParser _parser) throws IOException,
            XmlPullParserException {
        String result = "";
        // For an empty element the first event is END_TAG, so the result stays "" and the parser
        // is already on the end tag.
        if (_parser.next() == XmlPullParser.TEXT) {
            result = _parser.getText();
            _parser.nextTag();
        }
        return result;
    }

    /**
     * Skips current XML tag.
     *
     * @param _parser XmlPullParser object
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void skip(XmlPullParser _parser) throws XmlPullParserException,
            IOException {
        if (_parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements. For <a><b/></a> it goes 1, 2, 1, 0 and stops on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (_parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
