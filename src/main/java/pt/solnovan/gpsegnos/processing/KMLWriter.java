/*
 * Builds KML text for waypoints and recorded paths and saves it to a file path or, through a
 * ContentResolver, to Downloads. For waypoints, buildKmlWaypointsString sorts the list and writes
 * the header and style blocks, then gets its placemarks from buildKmlPointsString. Each
 * placemark's styleUrl must name an id defined by buildKmlStyleDefault,
 * buildKmlStyleWaypointsPerTag or buildKmlStyleWaypointsPerAccuracy, so the same flags must reach
 * both sides. For paths, buildKmlPathsString sorts paths and delegates to buildKmlLinePolyString
 * and buildKmlPathPoint, and can append a waypoint folder. The save methods write the text and
 * report through a Toast; when the target file already exists, they ask first and write only on
 * Yes.
 */
package pt.solnovan.gpsegnos.processing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Stateless utility: every member is static, and the only shared state is the constant strings and
 * the two SimpleDateFormat instances, which all calls reuse.
 */
public class KMLWriter {

    //XML CABECALHO
    protected static final String KML_XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    //SCHEMA HEADER
    protected static final String KML_SCHEMAS = "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n";
    //WAYPOINTS ICONES
    protected static final String WPT_PIN_FLAG_URL = "http://maps.google.com/mapfiles/kml/pal4/icon61.png";
    /**
     * Pushpin icon referenced only by the style block in buildKmlStylePaths_legacy.
     */
    private static final String WPT_PIN_PUSH_URL = "http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png";
    /**
     * Day stamp for document names and default file names; it sets no time zone, so it formats in
     * the JVM default zone.
     */
    public static final SimpleDateFormat EXPORT_DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Timestamp for KML <when> elements; the quoted 'Z' is literal text, so it is only correct
     * because the static block below switches this formatter to UTC.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static {
        // Must run before any format call; without it, local time would be written with a 'Z'
        // suffix that claims UTC.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Shared prefix of document names and default file names; path documents append "-paths" to
     * the name.
     */
    private static final String PREFIX_GPSWPTS = "GPSWpts-";

    /**
     * Blank white pin; the per-tag and per-accuracy styles tint it with a color, while the
     * "waypoint" style shows it untinted.
     */
    private static final String WPT_PIN_WHITE_URL = "http://maps.google.com/mapfiles/kml/paddle/wht-blank.png"; //pin branco

    /**
     * Sorts the caller's list in place, so the caller sees the new order. If both style flags are
     * true, only the tag mode applies, because the flags are tested in the same order here and in
     * buildKmlPointsString.
     */
    public static StringBuilder buildKmlWaypointsString(List<Waypoint> wpts, boolean withPhotoLinks, boolean waypointsPerTag, boolean waypointsPerAccuracy) {

        //classificação por hora (hh:mm - hh:mm)
        Collections.sort(wpts, new Comparator<Waypoint>() {
            // Waypoints without a location sort first by taking Long.MIN_VALUE;
            // buildKmlPointsString then skips them.
            @Override
            public int compare(Waypoint wpt0, Waypoint wpt1) {
                //ordenação crescente de hora
                long t0 = wpt0.getLocation() == null ? Long.MIN_VALUE : wpt0.getLocation().getTime();
                long t1 = wpt1.getLocation() == null ? Long.MIN_VALUE : wpt1.getLocation().getTime();
                // Long.compare avoids the overflow of subtracting times: 0 - Long.MIN_VALUE wraps
                // to Long.MIN_VALUE, which would look negative and invert the order.
                return Long.compare(t0, t1);
            }
        });

        StringBuilder buf = new StringBuilder();

        //topo
        buf.append(KML_XML_HEADER + "\n" + KML_SCHEMAS + "\n");

        //abrir o document (name)
        buf.append("<Document>\n");
        // The name carries the export day from the device clock, not the waypoint times.
        buf.append("\t<name>" + PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + "</name>\n");

        //estilos
        buf.append(buildKmlStyleDefault());
        // The per-tag builder returns null when no waypoint has a tag, and appending null to a
        // StringBuilder would insert the text "null", hence the check; untagged placemarks then
        // fall back to the #waypoint style from buildKmlStyleDefault.
        if(waypointsPerTag == true){
            if(buildKmlStyleWaypointsPerTag(wpts) != null)
                buf.append(buildKmlStyleWaypointsPerTag(wpts));

        }else if(waypointsPerAccuracy == true){
            // All five accuracy styles are written whatever the data, so every id
            // buildKmlPointsString can emit is defined.
            buf.append(buildKmlStyleWaypointsPerAccuracy());
        }

        //folder + name
        buf.append("\t<Folder>\n");
        buf.append("\t\t<name>Waypoints</name>\n");
        // An open value of 1 asks viewers to show the folder expanded.
        buf.append("\t\t<open>1</open>\n"); //enabled

        //pontos de marcação
        buf.append(buildKmlPointsString(wpts, withPhotoLinks, waypointsPerTag, waypointsPerAccuracy));

        //closing tags
        buf.append("\t</Folder>\n");

        // Closes the Document and the root kml element opened by KML_SCHEMAS; the Folder was
        // closed just before.
        buf.append("</Document>\n</kml>\n");

        return buf;
    }

    /**
     * Defines the three ids other builders reference: pathline and polygonline for
     * buildKmlLinePolyString, and waypoint as the fallback pin for buildKmlPointsString. Colors
     * follow KML's aabbggrr hex order, so the 7f alpha on the polygon fill makes it half
     * transparent.
     */
    public static StringBuilder buildKmlStyleDefault() {

        StringBuilder buf = new StringBuilder();

        buf.append("\t<Style id=\"pathline\">\n" +
                "\t\t<LineStyle>\n" +
                "\t\t\t<color>FF9FFF60</color>\n" +
                "\t\t\t<width>3</width>\n" +
                "\t\t</LineStyle>\n" +
                "\t</Style>\n" +
                "\t<Style id=\"polygonline\">\n" +
                "\t\t<LineStyle>\n" +
                "\t\t\t<color>ff0000aa</color>\n" +
                "\t\t\t<width>2</width>\n" +
                "\t\t</LineStyle>\n" +
                "\t\t<PolyStyle>\n" +
                "\t\t\t<color>7f00ffff</color>\n" +
                "\t\t\t<fill>1</fill>\n" +
                "\t\t</PolyStyle>\n" +
                "\t</Style>\n");

        // The fallback pin for placemarks that get no tag- or accuracy-based style.
        buf.append("\t<Style id=\"waypoint\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<Icon><href>"+ WPT_PIN_WHITE_URL + "</href></Icon>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n");

        return buf;
    }
    /**
     * Returns a self-contained pushpin style set. Each of the two StyleMaps pairs a normal style
     * at scale 1.1 with a highlight style at scale 1.3, all using the same icon and hot spot.
     */
    public static StringBuilder buildKmlStylePaths_legacy() {
        StringBuilder buf = new StringBuilder();

        // Every '#' reference in these StyleMaps names a Style defined later in this same string:
        // m_ylw-pushpin uses s_ylw-pushpin0 and s_ylw-pushpin_hl, and m_ylw-pushpin0 uses
        // s_ylw-pushpin and s_ylw-pushpin_hl0.
        buf.append("\t<StyleMap id=\"m_ylw-pushpin\">\n" +
                "\t\t<Pair>\n" +
                "\t\t\t<key>normal</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin0</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t\t<Pair>\n" +
                "\t\t<key>highlight</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin_hl</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t</StyleMap>\n" +
                "\t<Style id=\"s_ylw-pushpin_hl\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.3</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>"+ WPT_PIN_PUSH_URL + "</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<Style id=\"s_ylw-pushpin\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.1</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>"+ WPT_PIN_PUSH_URL + "</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<Style id=\"s_ylw-pushpin0\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.1</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>"+ WPT_PIN_PUSH_URL + "</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<Style id=\"s_ylw-pushpin_hl0\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.3</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>"+ WPT_PIN_PUSH_URL + "</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<StyleMap id=\"m_ylw-pushpin0\">\n" +
                "\t\t<Pair>\n" +
                "\t\t\t<key>normal</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t\t<Pair>\n" +
                "\t\t\t<key>highlight</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin_hl0</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t</StyleMap>\n");

        return buf;
    }

    /**
     * Writes one Style per distinct tag, using an id derived from the tag text.
     */
    public static StringBuilder buildKmlStyleWaypointsPerTag(List<Waypoint> wpts){
        // Returns null rather than an empty builder when there are no tags, so callers must test
        // the result.
        StringBuilder buf = new StringBuilder();

        List<String> tags = new ArrayList<>();
        // Ten fixed aabbggrr colors, handed out in the order getTagsUsed returns tags. That order
        // comes from a HashMap, so which tag gets which color does not follow first appearance in
        // the list.
        String[] colors = new String[]{"ffff0000", "ff00ff00", "ff0000ff", //azul, verde, vermelho
                "ff40E660", "ff00ffff", "ff800080", //verde claro, amarelo, roxo
                "ff0080ff", "ffD0E040", "ffff00ff", //laranja, turquesa, rosa
                "ff78672C"};

        // Counts palette entries used; it stops at 10, the palette length, so colors[i] stays in
        // range.
        int i = 0;

        // Replaces the empty list created above; null comes back only when wpts is empty.
        tags = getTagsUsed(wpts);
        if(tags == null || tags.isEmpty())
            return null;


        for(String s:tags){
            // The id comes from tagStyleId, the same function buildKmlPointsString uses, so
            // references match; for example the tag "Rio Tejo" gives the id "Rio_20_Tejo".
            buf.append("\t<Style id=\"" + tagStyleId(s) + "\">\n");
            buf.append("\t\t<IconStyle>\n");
            // From the eleventh distinct tag on, each style gets a fresh random color, so repeated
            // exports of the same data can differ.
            if(i < 10) {
                buf.append("\t\t\t<color>"+ colors[i] +"</color>\n");
                i++;
            }else {
                buf.append("\t\t\t<color>"+ generateRandomColor()+"</color>\n");
            }

            buf.append("\t\t\t<Icon><href>"+ WPT_PIN_WHITE_URL + "</href></Icon>\n" +
                    "\t\t</IconStyle>\n" +
                    "\t</Style>\n");

        }

        return buf;
    }

    /**
     * Writes five fixed style ids ordered from the tightest to the widest accuracy band. The
     * thresholds that choose among them live in buildKmlPointsString, so a new band needs changes
     * in both places.
     */
    public static StringBuilder buildKmlStyleWaypointsPerAccuracy(){
        StringBuilder buf = new StringBuilder();
        String[] colors = new String[]{"ff008000", "ff00ff00", "ff00ffff", "ff00A5ff", "ff0000ff"};

        //preto e verde
        buf.append("\t<Style id=\"wBlackGreen\">\n" +
                "\t\t<IconStyle>\n" );
        buf.append("\t\t\t<color>"+ colors[0] +"</color>\n");
        buf.append("\t\t\t<Icon><href>"+ WPT_PIN_WHITE_URL + "</href></Icon>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n");

        //verde
        buf.append("\t<Style id=\"wGreen\">\n" +
                "\t\t<IconStyle>\n" );
        buf.append("\t\t\t<color>"+ colors[1] +"</color>\n");
        buf.append("\t\t\t<Icon><href>"+ WPT_PIN_WHITE_URL + "</href></Icon>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n");

        //amarelo
        buf.append("\t<Style id=\"wYellow\">\n" +
                "\t\t<IconStyle>\n" );
        buf.append("\t\t\t<color>"+ colors[2] +"</color>\n");
        buf.append("\t\t\t<Icon><href>"+ WPT_PIN_WHITE_URL + "</href></Icon>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n");

        //laranja
        buf.append("\t<Style id=\"wOrange\">\n" +
                "\t\t<IconStyle>\n" );
        buf.append("\t\t\t<color>"+ colors[3] +"</color>\n");
        buf.append("\t\t\t<Icon><href>"+ WPT_PIN_WHITE_URL + "</href></Icon>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n");

        //vermelho
        buf.append("\t<Style id=\"wRed\">\n" +
                "\t\t<IconStyle>\n" );
        buf.append("\t\t\t<color>"+ colors[4] +"</color>\n");
        buf.append("\t\t\t<Icon><href>"+ WPT_PIN_WHITE_URL + "</href></Icon>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n");

        return buf;
    }

    /**
     * Writes one Placemark per waypoint that has a location, in list order. The style rule mirrors
     * the flags given to buildKmlWaypointsString; buildKmlPathsString passes both flags as false,
     * so its placemarks always use #waypoint.
     */
    public static StringBuilder buildKmlPointsString(List<Waypoint> wpts, boolean withPhotoLinks, boolean waypointsPerTag, boolean waypointsPerAccuracy) {
        StringBuilder buf = new StringBuilder();

        for (Waypoint marker : wpts) {
            // Without a location there is no time or coordinate to write, so the waypoint is left
            // out entirely.
            if (marker.getLocation() == null) continue;
            buf.append("\t\t<Placemark>\n");
            buf.append("\t\t\t<name>" + Util.replaceEscapeXml(marker.getName()) + "</name>\n");
            // Location time is epoch milliseconds, formatted through the UTC formatter so the 'Z'
            // suffix holds.
            buf.append("\t\t\t<TimeStamp><when>" + DATE_FORMAT.format(new Date(marker.getLocation().getTime())) + "</when></TimeStamp>\n");

            if(waypointsPerTag == true){
                // Only the first tag picks the pin style. The style id is derived from the tag text, so
                // it must match an id written by buildKmlStyleWaypointsPerTag for the same list.
                if(marker.getTags().size()>0){
                    // The first tag is itself a key collected by getTagsUsed, and the keys are
                    // distinct, so exactly one styleUrl is written for a tagged waypoint.
                    for(String s:getTagsUsed(wpts)){
                        if(marker.getTags().get(0).equals(s))
                            buf.append("\t\t\t<styleUrl>#" + tagStyleId(s) + "</styleUrl>\n");
                    }
                }else{
                    // Untagged waypoints in tag mode use the plain pin, since no tag style exists
                    // for them.
                    buf.append("\t\t\t<styleUrl>#waypoint</styleUrl>\n");
                }
            }else if(waypointsPerAccuracy == true){
                // Accuracy -1 and 0 both get the plain pin. Otherwise the bands are (0, 1.5),
                // [1.5, 5), [5, 15), [15, 30) and 30 upward: for example 3.2 m gives wGreen and
                // exactly 15 m gives wOrange. Negative values other than -1 match no branch and
                // get no styleUrl.
                if(marker.getLocation().getAccuracy() != -1){
                    if(marker.getLocation().getAccuracy()== 0)
                        buf.append("\t\t\t<styleUrl>#waypoint</styleUrl>\n");
                    else if(marker.getLocation().getAccuracy() > 0 && marker.getLocation().getAccuracy() <1.5)
                        buf.append("\t\t\t<styleUrl>#wBlackGreen</styleUrl>\n");
                    else if(marker.getLocation().getAccuracy() >= 1.5 && marker.getLocation().getAccuracy() <5){
                        buf.append("\t\t\t<styleUrl>#wGreen</styleUrl>\n");
                    }else if(marker.getLocation().getAccuracy() >= 5 && marker.getLocation().getAccuracy() <15){
                        buf.append("\t\t\t<styleUrl>#wYellow</styleUrl>\n");
                    }else if(marker.getLocation().getAccuracy() >= 15 && marker.getLocation().getAccuracy() <30){
                        buf.append("\t\t\t<styleUrl>#wOrange</styleUrl>\n");
                    }else if(marker.getLocation().getAccuracy() >= 30){
                        buf.append("\t\t\t<styleUrl>#wRed</styleUrl>\n");
                    }

                }else{
                    buf.append("\t\t\t<styleUrl>#waypoint</styleUrl>\n");
                }
            }else{
                // With neither flag set, every placemark uses the default pin.
                buf.append("\t\t\t<styleUrl>#waypoint</styleUrl>\n");
            }

            //coordenadas
            buf.append("\t\t\t<Point><coordinates>" + marker.getLocation().getLongitude() + "," + marker.getLocation().getLatitude() + "</coordinates></Point>\n");
            //info extra
            buf.append("\t\t\t<ExtendedData>\n" +
                    "\t\t\t\t<Data name=\"accuracy\">\n" +
                    "\t\t\t\t\t<displayName>Accuracy</displayName>\n");
            // The Point written above puts longitude before latitude, the order KML coordinates
            // use. The accuracy value here is the raw float from Location.
            buf.append("\t\t\t\t\t<value>" + marker.getLocation().getAccuracy() + "</value>\n");
            buf.append("\t\t\t\t</Data>\n" +
                    "\t\t\t\t<Data name=\"provider\">\n" +
                    "\t\t\t\t\t<displayName>Provider</displayName>\n");
            // The name of the location provider stored with the fix.
            buf.append("\t\t\t\t\t<value>" + marker.getLocation().getProvider() + "</value>\n");
            buf.append("\t\t\t\t</Data>\n");
            // Photo data depends on withPhotoLinks: waypoint exports pass the premium status,
            // while path exports pass true.
            if (withPhotoLinks && marker.hasPhotos()) {
                buf.append("\t\t\t\t<Data name=\"photo\">\n" +
                        "\t\t\t\t\t<displayName>Photo</displayName>\n");
                buf.append("\t\t\t\t\t<value>" + marker.getAllPhotoFilenames() + "</value>\n");
                buf.append("\t\t\t\t</Data>\n");
            }
            //tags
            if(marker.getTags().size()>0){
                // Joins tags with commas and then drops the trailing one, so ["a", "b"] becomes
                // "a,b," and then "a,b". The size check above guarantees a trailing comma exists
                // to remove. Path placemarks use ", " as the separator instead.
                String tagsTxt = "";
                for(String s:marker.getTags()) {
                    tagsTxt += s + ",";
                }
                tagsTxt = tagsTxt.substring(0, tagsTxt.length() - 1);
                buf.append("\t\t\t\t<Data name=\"tags\">\n" +
                        "\t\t\t\t\t<displayName>Tags</displayName>\n");
                buf.append("\t\t\t\t\t<value>" + Util.replaceEscapeXml(tagsTxt) + "</value>\n");
                buf.append("\t\t\t\t</Data>\n");
            }
            buf.append("\t\t\t</ExtendedData>\n");
            // The address element is written only when an address is present.
            if(marker.getAddress() != null)
                buf.append("\t\t\t<address>" + Util.replaceEscapeXml(marker.getAddress()) + "</address>\n");
            buf.append("\t\t</Placemark>\n");
        }

        return buf;

    }

    /**
     * Keeps letters, digits, '-' and '.', and replaces any other char with '_', its hex code and
     * '_'; a space becomes "_20_". A literal '_' is escaped too, so it becomes "_5f_", which keeps
     * ids of distinct tags distinct.
     */
    private static String tagStyleId(String tag) {
        StringBuilder id = new StringBuilder();
        for (char c : tag.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '-' || c == '.') id.append(c);
            else id.append('_').append(Integer.toHexString(c)).append('_');
        }
        return id.toString();
    }

    /**
     * Returns eight hex digits: a random 24-bit value in six digits, followed by two digits from
     * nextInt(0xff), which has an exclusive bound and so ranges from 0 to 254. For example
     * 0x1a2b3c and 0x7f give "1a2b3c7f".
     */
    public static String generateRandomColor(){
        Random rand = new Random();

        String formatted = String.format("%06x", rand.nextInt(0xffffff + 1));
        System.out.println(formatted);

        int alpha = rand.nextInt(0xff);
        formatted += String.format("%02x", alpha);

        Log.d("tags", "color " + formatted);
        return formatted;

    }
    /**
     * Returns the distinct tags across all waypoints. The result is null for an empty list and an
     * empty list when no waypoint has tags. The map counts uses per tag, but only its keys are
     * returned.
     */
    public static List<String> getTagsUsed(List<Waypoint> wpts){
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        if(wpts.isEmpty())
            return null;
        List<String> tags = new ArrayList<>();

        for(Waypoint waypoint : wpts){
            if(waypoint.getTags().size()>0 && !waypoint.getTags().isEmpty()){
                // The first tagged waypoint seeds the map with count 1 per tag; later waypoints
                // add new tags or increment existing counts.
                if(hashMap.isEmpty()){
                    for(int i=0;i< waypoint.getTags().size();i++){
                        hashMap.put(waypoint.getTags().get(i),1);
                    }
                }else{
                    for(int i=0;i< waypoint.getTags().size();i++) {
                        if (hashMap.get(waypoint.getTags().get(i)) == null) {
                            hashMap.put(waypoint.getTags().get(i), 1);
                        } else {
                            hashMap.put(waypoint.getTags().get(i), hashMap.get(waypoint.getTags().get(i)) + 1);
                        }
                    }
                }
            }
        }


        // Keys are copied in HashMap iteration order, which is not insertion order; the per-tag
        // color assignment depends on this order.
        for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
            tags.add(entry.getKey());
        }

        Log.d("tag", "TAGTeste" + hashMap);
        Log.d("tag", "TAGTeste" + tags);

        return tags;
    }

    /**
     * The folder argument becomes the file's base name, with ".kml" appended. The target is either
     * the public Downloads/gps-wpts/ directory or the app's export folder. Photo links are
     * included only for premium users. IOException propagates to the caller only on the direct
     * write; inside the overwrite dialog it is caught and reported by Toast.
     */
    public static void saveWptsToKmlAppStorage(final GeoItemsActivity mActivity, final String folder, final boolean downloads, final List<Waypoint> wpts, final boolean waypointsPerTag, final boolean waypointsPerAccuracy) throws IOException {

        String destinationFolder;

        if (downloads) {
            // mkdir creates only the last directory level, so this relies on the Downloads
            // directory already existing.
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/";
            destinationFolder = path;

            File file = new File(destinationFolder);
            if (!file.exists()) {
                file.mkdir();
            }

        } else {
            // The app export folder is used as given; nothing here creates it.
            destinationFolder = mActivity.appData.exportsFolder;
        }

        Log.v("Export KML", "Adding to: " + destinationFolder);

        // A final copy is needed because destinationFolder is assigned in two branches, so the
        // anonymous listener below cannot capture it directly.
        final String finalDestinationFolder = destinationFolder;

        final File file = new File(destinationFolder, folder + ".kml");

        if (file.exists()) {

            // The dialog returns at once; the KML is built and written only when Yes is clicked,
            // after this method has returned, and No just dismisses.
            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
            alert.setTitle(R.string.file_exists);
            alert.setMessage(R.string.file_exists_desc);
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        FileExporter.writeStringStreamToFile(file, buildKmlWaypointsString(wpts, mActivity.appData.isPremium(), waypointsPerTag, waypointsPerAccuracy));

                        if (downloads) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, folder + ".kml"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (IOException e) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to, finalDestinationFolder), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            });
            alert.setNegativeButton(R.string.no, null);
            alert.create();
            alert.show();
        } else {
            // No existing file, so it writes immediately, and any IOException reaches the caller.
            FileExporter.writeStringStreamToFile(file, buildKmlWaypointsString(wpts, mActivity.appData.isPremium(), waypointsPerTag, waypointsPerAccuracy));

            if (downloads) {
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, folder + ".kml"), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Writes through the ContentResolver instead of a file path. An empty name becomes
     * "GPSWpts-<day>.kml"; any other name gets ".kml" appended. Returns true only when the
     * resolver save gives a non-null result.
     */
    public static boolean saveWptsToKmlDownloads(GeoItemsActivity mActivity, String filename, List<Waypoint> wpts, boolean waypointsPerTag, boolean waypointsPerAccuracy) {

        if (filename.isEmpty())
            filename = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".kml";
        else
            filename += ".kml";

        ContentResolver resolver = mActivity.getContentResolver();

        try {
            // A null result from the resolver save counts as failure, just like an IOException.
            if (FileExporter.saveStringStreamToFileDownloads(resolver, filename, buildKmlWaypointsString(wpts, mActivity.appData.isPremium(), waypointsPerTag, waypointsPerAccuracy)) == null) {
                Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            }

            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            return true;

        } catch (IOException e) {
            Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Sorts paths in place by the time of their first point, so every path must return a non-null
     * first point. A wrapping Folder is written only for more than one path. Optional waypoints
     * are also sorted in place and written with photo links and the plain pin.
     */
    public static StringBuilder buildKmlPathsString(List<Path> paths, boolean withPhotoLinks, boolean withAltitude, boolean includeAccuracy, List<Waypoint> waypoints) {

        //classificação por hora de inicio (hh:mm - hh:mm)
        Collections.sort(paths, new Comparator<Path>() {
            // Explicit -1/0/1 results give ascending start time, the same order Long.compare would
            // give.
            public int compare(Path p0, Path p1) {
                //ordenação crescente de hora
                if (p0.getFirstPoint().getTime() == p1.getFirstPoint().getTime()) {
                    return 0;
                } else if (p0.getFirstPoint().getTime() < p1.getFirstPoint().getTime()) {
                    return -1;
                }
                return 1;
            }
        });

        StringBuilder buf = new StringBuilder();

        //topo
        buf.append(KML_XML_HEADER + "\n" + KML_SCHEMAS + "\n");

        //abrir o document (name)
        buf.append("<Document>\n");
        buf.append("\t<name>" + PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + "-paths</name>\n");
        //estilos
        buf.append(buildKmlStyleDefault());

        //adicionar header para multisegmento (se aplicavel)
        if (paths.size() > 1) {
            buf.append("\t<Folder>\n");
            // The ampersand is written already escaped, because this literal does not pass through
            // Util.replaceEscapeXml.
            buf.append("\t\t<name>Paths &amp; Polygons</name>\n");
        }

        buf.append(buildKmlLinePolyString(paths, withPhotoLinks, withAltitude, includeAccuracy));

        //closing tag (se aplicavel)
        if (paths.size() > 1)
            buf.append("\t</Folder>\n");

        if (waypoints != null) {
            //folder + name
            buf.append("\t<Folder>\n\t\t<name>Waypoints</name>\n\t\t<open>1</open>\n"); //enabled

            //pontos de marcação
            Collections.sort(waypoints, (wpts0, wpts1) -> Long.compare(
                    wpts0.getLocation() == null ? Long.MIN_VALUE : wpts0.getLocation().getTime(),
                    wpts1.getLocation() == null ? Long.MIN_VALUE : wpts1.getLocation().getTime()));
            // Passing false for both style flags yields only #waypoint references, which
            // buildKmlStyleDefault has already defined above.
            buf.append(buildKmlPointsString(waypoints, true, false, false));

            //closing tags
            buf.append("\t</Folder>\n");
        }

        buf.append("</Document>\n</kml>\n");

        return buf;
    }

    /**
     * Writes one Placemark per path: a LineString styled #pathline, or a closed Polygon styled
     * #polygonline. Each is timestamped with the path's last point and carries tags, photos and
     * distance as ExtendedData.
     */
    public static StringBuilder buildKmlLinePolyString(List<Path> paths, boolean withPhotoLinks, boolean withAltitude, boolean includeAccuracy) {

        StringBuilder buf = new StringBuilder();

        for (Path track : paths) {

            //marca diferença entre linha (false) e poligonos (true)
            if (!track.isPolygon()) {

                // With altitude included, the line still uses clampToGround, so viewers draw it on
                // the terrain.
                buf.append("\t\t<Placemark>\n" +
                        "\t\t\t<name>" + Util.replaceEscapeXml(track.getName()) + "</name>\n" +
                        "\t\t\t<TimeStamp><when>" + DATE_FORMAT.format(new Date(track.getLastPoint().getTime())) + "</when></TimeStamp>\n" +
                        "\t\t\t<styleUrl>#pathline</styleUrl>\n" +
                        "\t\t\t<LineString>\n" +
                        (withAltitude ? "\t\t\t\t<altitudeMode>clampToGround</altitudeMode>\n" : "") +
                        "\t\t\t\t<tessellate>1</tessellate>\n" +
                        "\t\t\t\t<coordinates>\n\t\t\t\t\t");
                buf.append(buildKmlPathPoint(track.getFirstPoint(), withAltitude, false));
                // Starts at index 1 because the first coordinate was written just above via
                // getFirstPoint; later points get a leading space as separator.
                for( int i = 1; i < track.getPoints().size(); i++){
                    buf.append(buildKmlPathPoint(track.getPoints().get(i), withAltitude, true));
                }
                buf.append("</coordinates>\n" +
                        "\t\t\t</LineString>\n" +
                        "\t\t\t<ExtendedData>\n");

                //tags
                if(track.getTags().size()>0){
                    String tagsTxt = "";
                    for(int i=0;i< track.getTags().size();i++) {
                        tagsTxt += track.getTags().get(i);
                        if((i+1) < track.getTags().size())
                            tagsTxt += ", ";
                    }
                    buf.append("\t\t\t\t<Data name=\"tags\">\n" +
                            "\t\t\t\t\t<displayName>Tags</displayName>\n");
                    buf.append("\t\t\t\t\t<value>" + Util.replaceEscapeXml(tagsTxt) + "</value>\n");
                    buf.append("\t\t\t\t</Data>\n");
                }

                if (track.hasPhotos()) {
                    buf.append("\t\t\t\t<Data name=\"photo\">\n" +
                            "\t\t\t\t\t<displayName>Photo</displayName>\n");
                    buf.append("\t\t\t\t\t<value>" + buildKmlPathPhotosString(track) + "</value>\n");
                    buf.append("\t\t\t\t</Data>\n");
                }
                buf.append("\t\t\t\t<Data name=\"Distance\">\n" +
                        "\t\t\t\t\t<displayName>Total distance (m)</displayName>\n");
                // Locale.US forces '.' as decimal separator and three decimals, so 1234.5 becomes
                // "1234.500" even where the default locale would write a comma.
                buf.append("\t\t\t\t\t<value>" + String.format(Locale.US, "%.3f", track.getDistance()) + "</value>\n");
                buf.append("\t\t\t\t</Data>\n" +
                        "\t\t\t</ExtendedData>\n" +
                        "\t\t</Placemark>\n");

            } else { //poligonos

                // Polygon placemark; with altitude it sets altitudeMode absolute, and it always
                // adds gx:altitudeMode clampToGround.
                buf.append("\t\t<Placemark>\n" +
                        "\t\t\t<name>" + Util.replaceEscapeXml(track.getName()) + "</name>\n" +
                        "\t\t\t<TimeStamp><when>" + DATE_FORMAT.format(new Date(track.getLastPoint().getTime())) + "</when></TimeStamp>\n" +
                        "\t\t\t<styleUrl>#polygonline</styleUrl>\n" +
                        "\t\t\t<Polygon>\n" +
                        (withAltitude ? "\t\t\t\t<altitudeMode>absolute</altitudeMode>\n" : "") +
                        "\t\t\t\t<tessellate>1</tessellate>\n" +
                        "\t\t\t\t<gx:altitudeMode>clampToGround</gx:altitudeMode>\n" +
                        "\t\t\t\t<outerBoundaryIs>\n" +
                        "\t\t\t\t\t<LinearRing>\n" +
                        "\t\t\t\t\t\t<coordinates>\n" +
                        "\t\t\t\t\t\t\t");

                buf.append(buildKmlPathPoint(track.getFirstPoint(), withAltitude, false));
                // After this loop the first point is written again, because a LinearRing must end
                // where it starts: points A, B, C are written as "A B C A".
                for( int i = 1; i < track.getPoints().size(); i++){
                    buf.append(buildKmlPathPoint(track.getPoints().get(i), withAltitude, true));
                }

                //faz um backtrack para o ponto inicial (fechar o poligono)
                buf.append(buildKmlPathPoint(track.getFirstPoint(), withAltitude, true));

                // Closes the ring and the polygon, then opens the same ExtendedData layout used
                // for lines.
                buf.append("</coordinates>\n" +
                        "\t\t\t\t\t</LinearRing>\n" +
                        "\t\t\t\t</outerBoundaryIs>\n" +
                        "\t\t\t</Polygon>\n" +
                        "\t\t\t<ExtendedData>\n");


                //tags
                if(track.getTags().size()>0){
                    String tagsTxt = "";
                    for(int i=0;i< track.getTags().size();i++) {
                        tagsTxt += track.getTags().get(i);
                        if((i+1) < track.getTags().size())
                            tagsTxt += ", ";
                    }
                    buf.append("\t\t\t\t<Data name=\"tags\">\n" +
                            "\t\t\t\t\t<displayName>Tags</displayName>\n");
                    buf.append("\t\t\t\t\t<value>" + Util.replaceEscapeXml(tagsTxt) + "</value>\n");
                    buf.append("\t\t\t\t</Data>\n");
                }

                if (track.hasPhotos()) {
                    buf.append("\t\t\t\t<Data name=\"photo\">\n" +
                            "\t\t\t\t\t<displayName>Photo</displayName>\n");
                    buf.append("\t\t\t\t\t<value>" + buildKmlPathPhotosString(track) + "</value>\n");
                    buf.append("\t\t\t\t</Data>\n");
                }

                buf.append("\t\t\t\t<Data name=\"Distance\">\n" +
                        "\t\t\t\t\t<displayName>Total distance (m)</displayName>\n");
                buf.append("\t\t\t\t\t<value>" + String.format(Locale.US, "%.3f", track.getDistance()) + "</value>\n");
                buf.append("\t\t\t\t</Data>\n" +
                        "\t\t\t</ExtendedData>\n" +
                        "\t\t</Placemark>\n");
            }
        }
        return buf;
    }
    /**
     * Joins the path's photo file names with ", ", with no separator after the last one.
     */
    private static StringBuilder buildKmlPathPhotosString(Path path) {
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < path.getPhotoFilenames().size(); i++){
            buf.append(path.getPhotoFilenames().get(i));
            if((i+1) < path.getPhotoFilenames().size())
                buf.append(", ");
        }

        return buf;
    }

    /**
     * When leadingSpace is true, a single space is prepended. KML coordinate tuples are
     * separated by whitespace, so every point after the first must pass true. For example,
     * "-9.1,38.7" followed by " -9.2,38.8".
     */
    private static StringBuilder buildKmlPathPoint(Location loc, boolean withAltitude, boolean leadingSpace) {

        // Each coordinate is "lon,lat" or "lon,lat,alt". Double concatenation does not depend on
        // locale, so the decimal separator is always '.'.
        StringBuilder buf = new StringBuilder();

        if (leadingSpace) {
            buf.append(" ");
        }
        // Altitude comes straight from Location; a fix without altitude reports 0.0 on Android.
        if (withAltitude)
            buf.append(loc.getLongitude() + "," + loc.getLatitude() + "," + loc.getAltitude());
        else
            buf.append(loc.getLongitude() + "," + loc.getLatitude());

        return buf;

    }

    /**
     * Takes an already built KML buffer. When downloads is true, the destinationFolder argument is
     * replaced by Downloads/gps-wpts/. An empty name gets the dated default. An existing file
     * triggers the same overwrite dialog as the waypoint save.
     */
    public static void savePathsToKmlAppStorage(final Activity mActivity, final String folder, final boolean downloads, String destinationFolder, StringBuilder buf) throws IOException {
        String filename = folder.isEmpty() ? PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".kml" : folder + ".kml";

        if (downloads) {
            destinationFolder = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/";

            File f = new File(destinationFolder);
            if (!f.exists()) {
                f.mkdir();
            }
        }
        final File file = new File(destinationFolder, filename);

        if (file.exists()) {

            // File already exists. Ask to overwrite
            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
            alert.setTitle(R.string.file_exists);
            alert.setMessage(R.string.file_exists_desc);
            // A final copy of filename is needed so the anonymous listener can capture it.
            final String finalFileName = filename;
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        FileExporter.writeStringStreamToFile(file, buf);
                        Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, finalFileName), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        if (downloads) {
                            Toast.makeText(mActivity, "2131820848 (" + Environment.DIRECTORY_DOWNLOADS + ")", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                    }

                }
            });
            alert.setNegativeButton(R.string.no, null);
            alert.create();
            alert.show();
        } else {
            FileExporter.writeStringStreamToFile(file, buf);
            // The message names the Downloads directory when saving there, and otherwise the file
            // name.
            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, downloads ? Environment.DIRECTORY_DOWNLOADS : filename), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same resolver-based save as saveWptsToKmlDownloads, but for a prebuilt buffer; it returns
     * true only when the save reports a non-null result.
     */
    public static boolean savePathsToKmlDownloads(Activity mActivity, String filename, StringBuilder buf) {

        if (filename.isEmpty())
            filename = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".kml";
        else
            filename += ".kml";

        ContentResolver resolver = mActivity.getContentResolver();

        try {
            if (FileExporter.saveStringStreamToFileDownloads(resolver, filename, buf) == null) {
                Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            }

            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS), Toast.LENGTH_SHORT).show();
            return true;

        } catch (IOException e) {
            Toast.makeText(mActivity, "2131820848 (" + Environment.DIRECTORY_DOWNLOADS + ")", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * FileWriter truncates any existing file and encodes with the default charset, which is UTF-8
     * on Android, matching the encoding the XML header declares.
     */
    public static void writePaths(File file, StringBuilder buf) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(buf.toString());
        writer.close();
    }

}
