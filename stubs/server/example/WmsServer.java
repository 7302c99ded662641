// Stand-in for a WMS server at https://wms.example/wms (res/raw/wms_server.xml names it; the client
// is map/WMSConnectionManager with osmdroid-wms): GetCapabilities (WMS 1.1.1) lists the layers of
// stubs/wms.json and those EoServer publishes; GetMap answers a PNG of the box asked, in the
// layer's one solid colour where the layer lies and transparent elsewhere.
package example;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import example.StubServers.Reply;
import example.StubServers.Request;

public class WmsServer implements StubServers.Host {

    static final String URL = "https://wms.example/wms";
    private static final double EARTH = 20037508.34;

    /** name → {title, colour, west, south, east, north} */
    private final Map<String, Object[]> layers = new LinkedHashMap<>();
    private final String title;

    public WmsServer(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        title = json.getString("title");
        JSONArray list = json.getJSONArray("layers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject l = list.getJSONObject(i);
            JSONArray b = l.getJSONArray("bbox");
            addLayer(l.getString("name"), l.getString("title"), l.getString("color"),
                    b.getDouble(0), b.getDouble(1), b.getDouble(2), b.getDouble(3));
        }
    }

    public synchronized void addLayer(String name, String title, String color, double west, double south, double east, double north) {
        layers.put(name, new Object[]{title, color, west, south, east, north});
    }

    @Override
    public synchronized Reply handle(Request r) throws Exception {
        if (!r.path.equals("/wms")) return Reply.info(404, "Not found");
        Map<String, String> q = new HashMap<>();
        r.query.forEach((k, v) -> q.put(k.toLowerCase(), v));
        String request = String.valueOf(q.get("request"));
        if (request.equalsIgnoreCase("GetCapabilities")) return capabilities();
        if (request.equalsIgnoreCase("GetMap")) return map(q);
        return error("request must be GetCapabilities or GetMap");
    }

    private Reply capabilities() {
        String online = "<OnlineResource xmlns:xlink=\"http://www.w3.org/1999/xlink\" xlink:href=\"" + URL + "?\"/>";
        String dcp = "<DCPType><HTTP><Get>" + online + "</Get></HTTP></DCPType>";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WMT_MS_Capabilities version=\"1.1.1\">")
                .append("<Service><Name>OGC:WMS</Name><Title>").append(title).append("</Title>").append(online).append("</Service>")
                .append("<Capability><Request><GetCapabilities><Format>application/vnd.ogc.wms_xml</Format>").append(dcp)
                .append("</GetCapabilities><GetMap><Format>image/png</Format>").append(dcp).append("</GetMap></Request>")
                .append("<Exception><Format>application/vnd.ogc.se_xml</Format></Exception>");
        for (Map.Entry<String, Object[]> e : layers.entrySet()) {
            Object[] l = e.getValue();
            xml.append("<Layer queryable=\"0\"><Name>").append(e.getKey()).append("</Name><Title>").append(l[0])
                    .append("</Title><SRS>EPSG:4326</SRS><SRS>EPSG:900913</SRS>")
                    .append(String.format(java.util.Locale.ROOT, "<LatLonBoundingBox minx=\"%s\" miny=\"%s\" maxx=\"%s\" maxy=\"%s\"/>", l[2], l[3], l[4], l[5]))
                    .append("</Layer>");
        }
        xml.append("</Capability></WMT_MS_Capabilities>");
        return new Reply(200, "application/vnd.ogc.wms_xml", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply map(Map<String, String> q) throws Exception {
        Object[] layer = layers.get(String.valueOf(q.get("layers")));
        String[] box = String.valueOf(q.get("bbox")).split(",");
        if (layer == null || box.length != 4) return error("LayerNotDefined or bbox missing");
        double[] b = new double[4];
        for (int i = 0; i < 4; i++) b[i] = Double.parseDouble(box[i]);
        // Any SRS other than EPSG:4326, including a missing one, is read as spherical Mercator
        // metres and turned into degrees, whereas a WMS 1.1.1 server answers an SRS it does not
        // list with an InvalidSRS exception.
        if (!String.valueOf(q.get("srs")).equalsIgnoreCase("EPSG:4326")) {
            for (int i = 0; i < 4; i += 2) {
                b[i] = b[i] / EARTH * 180;
                b[i + 1] = Math.toDegrees(2 * Math.atan(Math.exp(b[i + 1] / EARTH * Math.PI)) - Math.PI / 2);
            }
        }
        // FORMAT, STYLES, VERSION and TRANSPARENT are never read here: the answer is always a PNG
        // that is transparent outside the layer, although WMS 1.1.1 makes TRANSPARENT default to
        // false, and WIDTH and HEIGHT fall back to 256 where the standard requires them.
        int width = Integer.parseInt(q.getOrDefault("width", "256")), height = Integer.parseInt(q.getOrDefault("height", "256"));
        int x0 = scale((double) layer[2], b[0], b[2], width), x1 = scale((double) layer[4], b[0], b[2], width);
        int y0 = scale((double) layer[5], b[3], b[1], height), y1 = scale((double) layer[3], b[3], b[1], height);
        return new Reply(200, "image/png", image((String) layer[1], width, height, x0, y0, x1, y1, "png"));
    }

    private static int scale(double value, double from, double to, int size) {
        return (int) Math.round(Math.max(0, Math.min(1, (value - from) / (to - from))) * size);
    }

    /** An image of the given size, the rectangle (x0,y0)-(x1,y1) filled with the colour. */
    static byte[] image(String color, int width, int height, int x0, int y0, int x1, int y1, String format) throws Exception {
        BufferedImage img = new BufferedImage(width, height, format.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(x0, y0, x1 - x0, y1 - y0);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static Reply error(String message) {
        // The report gives its message only as text with no code attribute, whereas WMS 1.1.1
        // names a case such as LayerNotDefined in the code attribute of ServiceException.
        String xml = "<?xml version=\"1.0\"?><ServiceExceptionReport version=\"1.1.1\"><ServiceException>"
                + message + "</ServiceException></ServiceExceptionReport>";
        return new Reply(400, "application/vnd.ogc.se_xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
