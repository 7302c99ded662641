/*
 * Turns the JSON text delivered to ResponseCallback.onResponse into SatellitesImages objects. Each
 * method parses the whole text first, then copies fields one at a time, each inside its own try. A
 * missing or mistyped field leaves only that property unset, while the rest still fill. A failure
 * of the outer parse is only logged and yields an empty or partly filled result rather than an
 * exception, so a caller cannot tell a bad response from one with no data. The class holds no
 * state.
 */
package pt.solnovan.gpsegnos.map;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public ResponseParser() {

    }

    /**
     * Reads the S2_images array and turns each object in it into one entry. has() guards each key,
     * and getString turns numbers into text, so a Cloud of 12.5 is stored as "12.5".
     */
    public static List<SatellitesImages> parseCheckImagesAvailability(String _response) {

        List<SatellitesImages> satellitesImagesList = new ArrayList<>();
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(_response);

            JSONArray jArray = jObject.getJSONArray("S2_images");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jLoopElement = jArray.getJSONObject(i);
                SatellitesImages satellitesImages = new SatellitesImages();

                if (jLoopElement.has("Sensing Date")) {
                    try {
                        satellitesImages.setSensingDate(jLoopElement.getString("Sensing Date"));
                    } catch (JSONException e) {
                    }
                }
                if (jLoopElement.has("Type")) {
                    try {
                        satellitesImages.setType(jLoopElement.getString("Type"));
                    } catch (JSONException e) {
                    }
                }
                if (jLoopElement.has("Cloud")) {
                    try {
                        satellitesImages.setCloud(jLoopElement.getString("Cloud"));
                    } catch (JSONException e) {
                    }
                }
                if (jLoopElement.has("Tile")) {
                    try {
                        satellitesImages.setTile(jLoopElement.getString("Tile"));
                    } catch (JSONException e) {
                    }
                }
                if (jLoopElement.has("Size")) {
                    try {
                        satellitesImages.setSize(jLoopElement.getString("Size"));
                    } catch (JSONException e) {
                    }
                }
                if (jLoopElement.has("Product ID")) {
                    try {
                        satellitesImages.setProductId(jLoopElement.getString("Product ID"));
                    } catch (JSONException e) {
                    }
                }

                if (jLoopElement.has("AOI Cover")) {
                    try {
                        satellitesImages.setAOICover(jLoopElement.getString("AOI Cover"));
                    } catch (JSONException e) {
                    }
                }

                // Added even when the element held none of the known keys, giving an entry whose
                // fields are all null.
                satellitesImagesList.add(satellitesImages);
            }
        } catch (JSONException e) {
            // Reached on malformed JSON, on a missing S2_images key, or on an element that is not
            // an object. The returned list keeps the entries made before the failure, and is empty
            // if there were none.
            e.printStackTrace();
        }
        return satellitesImagesList;
    }

    /**
     * Reads the sat_product_purchases array. Unlike the method above, it skips has() and relies on
     * each try, with the same effect: a missing key leaves its field null.
     */
    public static List<SatellitesImages> parseGetPurchasesProducts(String _response) {

        List<SatellitesImages> satellitesImagesList = new ArrayList<>();
        JSONObject jObject = null;

        try {
            jObject = new JSONObject(_response);
            JSONArray jArray = jObject.getJSONArray("sat_product_purchases");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jLoopElement = jArray.getJSONObject(i);
                SatellitesImages satellitesImages = new SatellitesImages();


                try {
                    satellitesImages.setSensingDate(jLoopElement.getString("sensing_date"));
                } catch (JSONException e) {
                }

                try {
                    satellitesImages.setStatus(jLoopElement.getString("status"));
                } catch (JSONException e) {
                }

                try {
                    satellitesImages.setType(jLoopElement.getString("processing_type"));
                } catch (JSONException e) {
                }

                try {
                    satellitesImages.setCloud(jLoopElement.getString("cloud_coverage"));
                } catch (JSONException e) {
                }

                try {
                    // The title key fills the tile property, and sat_images fills productId.
                    // Callers read them back through getTile and getProductId.
                    satellitesImages.setTile(jLoopElement.getString("title"));
                } catch (JSONException e) {
                }

                try {
                    satellitesImages.setProductId(jLoopElement.getString("sat_images"));
                } catch (JSONException e) {
                }

                try {
                    // The price is read as text and then parsed, so both a number and numeric text
                    // work. For example, 3 gives 3.0 and "3.50" gives 3.5, while a missing, null
                    // or non-numeric price leaves 0.0.
                    satellitesImages.setPrice(Double.parseDouble(jLoopElement.getString("price")));
                } catch (NumberFormatException | JSONException e) {
                }

                try {
                    satellitesImages.setDateOfPurchase(jLoopElement.getString("purchase_date"));
                } catch (JSONException e) {
                }

                try {
                    satellitesImages.setUserName(jLoopElement.getString("user"));
                } catch (JSONException e) {
                }

                try {
                    satellitesImages.setOrderId(jLoopElement.getString("purchase_order_id"));
                } catch (JSONException e) {
                }
                try {
                    // isNull is true for a missing key or a JSON null. Checking it first keeps a
                    // null location from being stored as the text "null", so getAddress returns
                    // null and requestProduct then omits the key.
                    if (!jLoopElement.isNull("location"))
                        satellitesImages.setAddress(jLoopElement.getString("location"));
                } catch (JSONException e) {
                }
                try {
                    if (jLoopElement.has("aoi")) {
                        // Parse the 'aoi' array
                        JSONArray aoiArray = jLoopElement.getJSONArray("aoi");
                        // Each point is read as two doubles in stored order. The array is stored
                        // only after every point has parsed, so one point without two numbers
                        // drops the whole area and leaves areaInterest null. An empty aoi array
                        // gives a zero-length area.
                        double[][] aoiPoints = new double[aoiArray.length()][2];

                        for (int j = 0; j < aoiArray.length(); j++) {
                            JSONArray point = aoiArray.getJSONArray(j);
                            aoiPoints[j][0] = point.getDouble(0);
                            aoiPoints[j][1] = point.getDouble(1);
                        }

                        satellitesImages.setAreaInterest(aoiPoints);
                    }
                } catch (JSONException e) {
                }

                satellitesImagesList.add(satellitesImages);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return satellitesImagesList;
    }

    /**
     * Parses a single purchase object rather than an array. It never returns null: text that is
     * not a JSON object gives an instance with every field unset.
     */
    public static SatellitesImages parseProductsStatus(String _response) {

        JSONObject jsonResponse = null;
        SatellitesImages satellitesStatusProduct = new SatellitesImages();

        try {
            jsonResponse = new JSONObject(_response);

            try {
                satellitesStatusProduct.setStatus(jsonResponse.getString("status"));
            } catch (JSONException e) {
            }

            try {
                // The WMS URL and its layer name come from separate keys and are stored
                // separately.
                satellitesStatusProduct.setUrlProductWMS(jsonResponse.getString("product_wms"));
            } catch (JSONException e) {
            }

            try {
                satellitesStatusProduct.setOrderId(jsonResponse.getString("purchase_order_id"));
            } catch (JSONException e) {
            }


            try {
                satellitesStatusProduct.setCloud(jsonResponse.getString("cloud_coverage"));
            } catch (JSONException e) {
            }

            try {
                satellitesStatusProduct.setType(jsonResponse.getString("processing_type"));
            } catch (JSONException e) {
            }

            try {
                satellitesStatusProduct.setSensingDate(jsonResponse.getString("sensing_date"));
            } catch (JSONException e) {
            }

            try {
                satellitesStatusProduct.setProduct_wms_layer_name(jsonResponse.getString("product_wms_layer_name"));
            } catch (JSONException e) {
            }

            try {
                satellitesStatusProduct.setUrlProductJPG(jsonResponse.getString("product_jpg"));
            } catch (JSONException e) {
            }

            try {
                if (!jsonResponse.isNull("location"))
                    satellitesStatusProduct.setAddress(jsonResponse.getString("location"));
            } catch (JSONException e) {
            }
            try {
                // Here productId comes from product_id, while parseGetPurchasesProducts takes it
                // from sat_images.
                satellitesStatusProduct.setProductId(jsonResponse.getString("product_id"));
            } catch (JSONException e) {
            }
            try {
                satellitesStatusProduct.setDateOfPurchase(jsonResponse.getString("purchase_date"));
            } catch (JSONException e) {
            }
            try {
                if (jsonResponse.has("aoi")) {
                    // Parse the 'aoi' array
                    JSONArray aoiArray = jsonResponse.getJSONArray("aoi");
                    double[][] aoiPoints = new double[aoiArray.length()][2];

                    for (int j = 0; j < aoiArray.length(); j++) {
                        JSONArray point = aoiArray.getJSONArray(j);
                        aoiPoints[j][0] = point.getDouble(0);
                        aoiPoints[j][1] = point.getDouble(1);
                    }

                    satellitesStatusProduct.setAreaInterest(aoiPoints);
                }
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return satellitesStatusProduct;
    }

}
