// Stand-in for the EO image service at https://eo-api.example (the client is map/RequestEOAPI):
// keeps the catalogue of stubs/eo.json (sensing dates given as days before today), answers
// sat_images with the products that intersect the area asked within the dates and cloud cover,
// stores purchases per workspace, moves an order's status on each time it is asked for, and once
// published serves its image and a layer of it through the WMS stand-in.
package example;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import example.StubServers.Reply;
import example.StubServers.Request;

public class EoServer implements StubServers.Host {

    static final String[] STATUS = {"EOorder received", "EOprocessing", "EOpublish finished"};
    private static final Map<String, String> COLOURS = Map.of("TCI", "#4f7a3a", "NDVI", "#1f9e3f", "NDVI_REYLGR", "#d9a21b");

    private final List<JSONObject> catalogue = new ArrayList<>();
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    private final WmsServer wms;

    public EoServer(String data, WmsServer wms) throws Exception {
        this.wms = wms;
        JSONArray products = new JSONObject(data).getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            LocalDateTime sensed = LocalDate.now(ZoneOffset.UTC).minusDays(p.getInt("days_ago")).atTime(11, 0);
            catalogue.add(p.put("sensing_date", sensed.format(EnterpriseServer.OUT)));
        }
    }

    @Override
    public synchronized Reply handle(Request r) throws Exception {
        String path = r.path;
        if (r.method.equals("POST") && path.equals("/api/sat_images")) return search(r.json());
        if (r.method.equals("POST") && path.equals("/api/purchases")) return purchase(r.json());
        if (!r.method.equals("GET")) return Reply.info(405, "Method not allowed");
        if (path.startsWith("/api/purchases/workspace/")) return workspace(path.substring("/api/purchases/workspace/".length()));
        if (path.startsWith("/api/purchases/") && path.endsWith("/image.jpg")) {
            JSONObject p = purchases.get(path.substring("/api/purchases/".length(), path.length() - "/image.jpg".length()));
            if (p == null || !p.getString("status").equals(STATUS[2])) return Reply.info(404, "No image yet");
            return new Reply(200, "image/jpeg", WmsServer.image(COLOURS.get(p.getString("processing_type")), 512, 512, 0, 0, 512, 512, "jpg"));
        }
        if (path.startsWith("/api/purchases/")) return status(purchases.get(path.substring("/api/purchases/".length())));
        return Reply.info(404, "Not found");
    }

    private Reply search(JSONObject filter) throws Exception {
        double[] aoi = box(filter.optJSONArray("filter_location_points"));
        LocalDate from, to;
        try {
            from = LocalDate.parse(filter.optString("filter_start_date"));
            to = LocalDate.parse(filter.optString("filter_end_date"));
        } catch (RuntimeException e) {
            return Reply.info(422, "dates must be yyyy-MM-dd");
        }
        double maxCloud = filter.optDouble("filter_coverage", 0);
        if (aoi == null || to.isBefore(from) || maxCloud <= 0) return Reply.info(422, "area, dates or cloud cover invalid");
        JSONArray images = new JSONArray();
        for (JSONObject p : catalogue) {
            LocalDate sensed = LocalDate.parse(p.getString("sensing_date").substring(0, 10));
            JSONArray f = p.getJSONArray("footprint");
            double cover = overlap(aoi, new double[]{f.getDouble(0), f.getDouble(1), f.getDouble(2), f.getDouble(3)});
            if (!sensed.isBefore(from) && !sensed.isAfter(to) && p.getDouble("cloud") <= maxCloud && cover > 0)
                images.put(new JSONObject().put("Sensing Date", p.getString("sensing_date")).put("Type", p.getString("type"))
                        .put("Cloud", p.getDouble("cloud")).put("Tile", p.getString("tile")).put("Size", p.getString("size"))
                        .put("Product ID", p.getString("id")).put("AOI Cover", String.format(Locale.ROOT, "%.1f", cover * 100)));
        }
        return Reply.json(200, new JSONObject().put("S2_images", images));
    }

    /** west, south, east, north of [lon, lat] points; null without points. */
    private static double[] box(JSONArray points) throws Exception {
        if (points == null || points.length() == 0) return null;
        double[] b = {180, 90, -180, -90};
        for (int i = 0; i < points.length(); i++) {
            double lon = points.getJSONArray(i).getDouble(0), lat = points.getJSONArray(i).getDouble(1);
            b = new double[]{Math.min(b[0], lon), Math.min(b[1], lat), Math.max(b[2], lon), Math.max(b[3], lat)};
        }
        return b;
    }

    /** Share of box a that lies in box b. */
    private static double overlap(double[] a, double[] b) {
        double w = Math.min(a[2], b[2]) - Math.max(a[0], b[0]), h = Math.min(a[3], b[3]) - Math.max(a[1], b[1]);
        return w <= 0 || h <= 0 ? 0 : w * h / ((a[2] - a[0]) * (a[3] - a[1]));
    }

    private Reply purchase(JSONObject order) throws Exception {
        String id = order.optString("purchase_order_id"), user = order.optString("username"), type = order.optString("processing_type");
        JSONObject product = null;
        for (JSONObject p : catalogue) if (p.getString("id").equals(order.optString("sat_image_id"))) product = p;
        JSONArray aoi = order.optJSONArray("aoi_location_points");
        if (product == null || id.isEmpty() || purchases.containsKey(id) || user.isEmpty() || !COLOURS.containsKey(type) || box(aoi) == null)
            return Reply.info(422, "unknown product, order id, workspace, processing type or area");
        JSONObject p = new JSONObject().put("purchase_order_id", id).put("user", user).put("processing_type", type)
                .put("sat_images", product.getString("id")).put("product_id", product.getString("id"))
                .put("title", product.getString("tile")).put("sensing_date", product.getString("sensing_date"))
                .put("cloud_coverage", product.getDouble("cloud")).put("price", 0.0).put("aoi", aoi)
                .put("purchase_date", LocalDateTime.now(ZoneOffset.UTC).format(EnterpriseServer.OUT))
                .put("location", order.has("location") ? order.getString("location") : null).put("status", STATUS[0]);
        purchases.put(id, p);
        return Reply.json(201, p);
    }

    /** Each status request moves the order one step on; the last step publishes it. */
    private Reply status(JSONObject p) throws Exception {
        if (p == null) return Reply.info(404, "Purchase not found");
        int step = java.util.Arrays.asList(STATUS).indexOf(p.getString("status"));
        if (step < STATUS.length - 1) p.put("status", STATUS[++step]);
        if (step == STATUS.length - 1 && !p.has("product_wms")) {
            String layer = "eo_" + p.getString("purchase_order_id").replaceAll("[^A-Za-z0-9_-]", "_");
            double[] b = box(p.getJSONArray("aoi"));
            wms.addLayer(layer, p.getString("processing_type") + " " + p.getString("sensing_date").substring(0, 10) + " " + p.getString("title"),
                    COLOURS.get(p.getString("processing_type")), b[0], b[1], b[2], b[3]);
            p.put("product_wms", WmsServer.URL).put("product_wms_layer_name", layer)
                    .put("product_jpg", "https://eo-api.example/api/purchases/" + p.getString("purchase_order_id") + "/image.jpg");
        }
        return Reply.json(200, p);
    }

    private Reply workspace(String user) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : purchases.values()) if (p.getString("user").equals(user)) list.put(p);
        if (list.length() == 0) return Reply.info(404, "No purchases in this workspace");
        return Reply.json(200, new JSONObject().put("sat_product_purchases", list));
    }
}
