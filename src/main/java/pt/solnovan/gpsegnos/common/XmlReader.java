package pt.solnovan.gpsegnos.common;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.map.WmsLayersClass;

/**
 * Parse and Read Xml files.
 * 
 */
public class XmlReader {

      private XmlPullParser parser;
      private InputStream inputFile;

      /**
       * After construction the parser sits on the root start tag. The read methods then require
       * that tag to be "theme" or "ui_list".
       */
      public XmlReader(InputStream inputFile) throws IOException, XmlPullParserException {
            this.inputFile = inputFile;
            parser = Xml.newPullParser();
            init();
      }

      private void init() throws IOException, XmlPullParserException {
        // With namespaces off, names are compared raw, so a prefixed root such as "x:theme" would
        // not match.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

       // A null encoding lets the parser detect it from the document.
       parser.setInput(inputFile, null);
       // Skips the prolog and whitespace to reach the root element. It throws if text comes first.
       parser.nextTag();
      }


      /**
       * Reads all the tags in a xml file.
       * 
       * @return theme
       * @throws XmlPullParserException wrong format in file
       * @throws IOException input/output error
       */
     public Theme readXmlTheme() throws XmlPullParserException, IOException {


        Theme theme = new Theme();


        parser.require(XmlPullParser.START_TAG, null, "theme");


        // Null when the root has no "name" attribute.
        theme.setName(readThemeName(parser));

        // Children are fully consumed by readTag or skip. The first END_TAG reached here is
        // therefore the closing root tag.
        while (parser.next() != XmlPullParser.END_TAG) {


              // Whitespace and other text between children are ignored.
              if (parser.getEventType() != XmlPullParser.START_TAG) {

                continue;

              }


              if ( parser.getName().equals("tag")) {

                    theme.addTagValue(readTag(parser));

              } else {

                   skip(parser);

              }



          }


       return theme;

      }

     private String readThemeName(XmlPullParser parser) {

           return parser.getAttributeValue(null, "name");

     }


     private String readTag(XmlPullParser parser) throws IOException, XmlPullParserException {

        // On return the parser must be on the matching end tag. The enclosing loop relies on that.
        parser.require(XmlPullParser.START_TAG, null,  "tag");


        String tag = readTagName(parser);

        parser.require(XmlPullParser.END_TAG, null,  "tag");


        return tag;

      }


     /***
      * Reads the tags in the file.
      *
      * Filters can be in any format so its necessary to assure compatibility with old style filters
      *
      * <p>
      * In a new style filter a tag can be like
      *
      * &lt;tag&gt;&lt;name&gt;agent_city&lt;/name&gt; &lt;/tag&gt;
      *
      * in a older style filter it was
      *
      * &lt;tag name="amenity" /&gt;
      * @param p xml parser
      * @throws IOException input/output error xml
      * @throws XmlPullParserException wrong format xml
      * @return string with the name of the tag
      */
     private String readTagName(XmlPullParser p) throws IOException, XmlPullParserException {

         // With no "name" attribute, the element's text is used. For example, "<tag>amenity</tag>"
         // gives "amenity".
         boolean isLegacyTag = p.getAttributeValue(null, "name") == null;
         if (isLegacyTag) {
               String text = readText(p);
               // A nested "name" child, such as "<tag><name>amenity</name></tag>", gives its text.
               if (p.getEventType() == XmlPullParser.START_TAG && "name".equals(p.getName())) {
                     text = readText(p);
                     p.nextTag();
               }
               return text;
         }

         String tagname = p.getAttributeValue(null, "name");
         // For the attribute form, such as "<tag name="amenity"/>", this moves to the end tag,
         // past any text inside the element, which is discarded.
         readText(p);

         return tagname;

     }



     /**
      * Reads the tag name of the legacy style of filters in the filename.
      *
      * @param parser xml parser
      * @return string
      * @throws IOException input/output error xml
      * @throws XmlPullParserException wrong format xml
      */
     private String readTagNameLegacy(XmlPullParser parser) throws IOException, XmlPullParserException {

           return parser.getAttributeValue(null, "name");

     }


     /**
      * Read the text inside a xml tag.
      *
      * &lt;tag&gt;&lt;name&gt;agent_city&lt;/name&gt; &lt;/tag&gt;
      * @param p xml parser
      * @return tag name
      * @throws IOException input/output error xml
      * @throws XmlPullParserException wrong format xml
      */
     private String readText(XmlPullParser p) throws IOException, XmlPullParserException {

          String result = "";

          // Returns "" when the next event is not text. For example, "<tag></tag>" gives "" and
          // leaves the parser on the end tag.
          if (p.next() == XmlPullParser.TEXT) {

                result = p.getText();
                // Moves to the closing tag. It throws if anything other than whitespace or a tag
                // follows the text.
                p.nextTag();

          }

          return result;

    }

     /**
      * Skip tags not recognized.
      *
      * @param parser xml parser
      * @throws XmlPullParserException wrong format xml
      * @throws IOException input/output error xml
      */
     private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {

         // Must start on a start tag, or the depth count below would be off by one.
         if (parser.getEventType() != XmlPullParser.START_TAG) {
                 throw new IllegalStateException();
             }

         // Counts nesting until the matching end tag. For example, "<a><b/></a>" from "<a>" goes
         // 2, 1, 0 and ends on "</a>".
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


      /**
       * Reads all the layers in the xml wms file.
       *
       * @return list
       * @throws XmlPullParserException the xml pull parser exception
       * @throws IOException Signals that an I/O exception has occurred.
       */
      public List<WmsLayersClass> readXmlFile() throws XmlPullParserException, IOException {

            List<WmsLayersClass> name = new ArrayList<>();

            // The root must be "ui_list". Only its "wmsserver" children are read, and any other
            // element is skipped whole.
            parser.require(XmlPullParser.START_TAG, null, "ui_list");
            while (parser.next() != XmlPullParser.END_TAG) {

                  if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                  }

                  if (parser.getName().equals("wmsserver")) {

                        Log.d("xml", "Entrei");

                        name.add(readWmsServer(parser));

                  } else {
                        skip(parser);
                  }

            }

            return name;

      }

      /**
       * Reads a tag get the name attribute of the tag.
       *
       * @param parser xml parser
       * @return name String
       */
      @SuppressWarnings("unused")
      private String getFileName(XmlPullParser parser) {

            return parser.getAttributeValue(null, "name");

      }

      /**
       * Read a wms server an name of the layer from the xml.
       *
       * @param p            - the p
       * @return the string with name
       * @throws IOException                  Signals that an I/O exception has
       *                                      occurred.
       * @throws XmlPullParserException the xml pull parser exception
       */
      private WmsLayersClass readWmsServer(XmlPullParser p) throws IOException, XmlPullParserException {

            // Both fields start as "" and are replaced by the values read below.
            WmsLayersClass wms = new WmsLayersClass("", "");

            p.require(XmlPullParser.START_TAG, null, "wmsserver");

            // Order matters. "name" is read without advancing, so the parser is still on the start
            // tag when "baseurl" is read.
            wms.setNameLayer(readWmsServerName(p, "name", false));
            wms.setUrlLayer(readWmsServerName(p, "baseurl", true));

            // The second read must have advanced to this end tag, or require throws.
            p.require(XmlPullParser.END_TAG, null, "wmsserver");

            return wms;

      }

      /**
       * Read name of the layer from the xml.
       *
       * @param p                - the p
       * @param tag the tag
       * @param endTagPresence            - if after reading the tag value other tags are in the
       *                                  same line
       * @return the string with name
       * @throws IOException                  Signals that an I/O exception has
       *                                      occurred.
       * @throws XmlPullParserException the xml pull parser exception
       */
      private String readWmsServerName(XmlPullParser p, String tag,
             boolean endTagPresence) throws IOException, XmlPullParserException {

          String tagaux;

          // When the attribute is absent, the element's text is read instead. That moves the
          // parser to the end tag.
          boolean isLegacyTag = p.getAttributeValue(null, tag) == null;
          if (isLegacyTag) {
                tagaux = readText(p);
          } else {
                tagaux = p.getAttributeValue(null, tag);

                // In the attribute form, only the last read moves to the end tag, so earlier
                // attributes stay readable.
                if (endTagPresence) {
                      p.next();
                }
          }

            return tagaux;

      }


}
