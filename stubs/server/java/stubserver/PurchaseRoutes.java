// Stand-in for the listen module's product server behind the VIP pages (job 19): the VIP rights and their
// products (readproductservice getProductList). The client POSTs {"data": {"type", "types", "rightId",
// "productId"}} (GetProductListRequest); the answer is {"retCode", "retMsg", "data": {"rightList": [...]}}
// (CloudRequest.convertResp hands "data" to GetProductListResp), each right with the products of the asked
// types (Product.ProductType: 1 VIP, 11 VIP renewing). Data: stubs/server/data/purchase/products.json.
package stubserver;

import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseRoutes {
    private PurchaseRoutes() {
    }

    static void register() {
        StubServer.register("/readproductservice/v1/product/getProductList", request -> {
            JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
            JSONObject data = body.optJSONObject("data") != null ? body.getJSONObject("data") : body;
            JSONObject answer = new JSONObject().put("retCode", 0).put("retMsg", "success")
                    .put("data", new JSONObject().put("rightList", rights(data)));
            return StubServer.Response.json(answer.toString());
        });
    }

    /** The rights asked for (all, or the one of rightId), each with its products of the asked types/product id. */
    private static JSONArray rights(JSONObject data) throws JSONException, IOException {
        JSONArray types = data.optJSONArray("types");
        if ((types == null || types.length() == 0) && data.has("type")) {
            types = new JSONArray().put(data.getInt("type"));
        }
        String rightId = data.optString("rightId");
        String productId = data.optString("productId");
        JSONArray all = new JSONObject(StubServer.data("purchase/products.json")).getJSONArray("rights");
        JSONArray rights = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject right = new JSONObject(all.getJSONObject(i).toString());
            if (!rightId.isEmpty() && !rightId.equals(right.getString("rightId"))) {
                continue;
            }
            JSONArray products = new JSONArray();
            JSONArray held = right.getJSONArray("products");
            for (int j = 0; j < held.length(); j++) {
                JSONObject product = held.getJSONObject(j);
                if (has(types, product.getInt("type"))
                        && (productId.isEmpty() || productId.equals(product.getString("productId")))) {
                    products.put(product);
                }
            }
            right.remove("products");
            if (products.length() > 0) {
                rights.put(right.put("productList", products));
            }
        }
        return rights;
    }

    private static boolean has(JSONArray types, int type) throws JSONException {
        if (types == null || types.length() == 0) {
            return true;
        }
        for (int i = 0; i < types.length(); i++) {
            if (types.getInt(i) == type) {
                return true;
            }
        }
        return false;
    }
}
