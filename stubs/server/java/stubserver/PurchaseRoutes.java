// Stand-in for the listen module's product and rights servers behind the VIP pages and the book purchase dialogs:
// the VIP rights and their products (readproductservice getProductList), a book's products
// (getBookProducts) and the pricing of a purchase (pricing; one in coins names its top-up, without a product), and
// the user's right to a book (readuserrightservice getUserBookRight: the stand-in's users have bought nothing, as the
// billing stand-in takes no payment), and new orders (readorderservice createorder: waiting for payment, with the
// request for HMS pay; updateOrderStatus takes a made order's pay result), and the user's order history
// (queryOrderGroupList: no order is ever paid here, so the list is empty). The client POSTs
// {"data": {...}} (GetProductListRequest: "type", "types", "rightId", "productId"; BookProductsConverter: "bookId";
// GetBookPriceRequest: "productId", "bookId"; CreateOrderRequest2: "productId", "bookId", "showPrice"); the answer
// is {"retCode", "retMsg", "data": {...}} (CloudRequest.convertResp hands "data" to the response class), each right
// with the products of the asked types (Product.ProductType: 1 VIP, 11 VIP renewing).
// Data: stubs/server/data/purchase/products.json.
package stubserver;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseRoutes {
    private PurchaseRoutes() {
    }

    static void register() {
        StubServer.register("/readproductservice/v1/product/getProductList", request -> {
            return StubServer.cloudAnswer(0, "success",
                    new JSONObject().put("rightList", rights(StubServer.cloudData(request, true))));
        });
        register("/readproductservice/v1/product/getBookProducts",
                data -> new JSONObject().put("products", bookProducts(data.optString("bookId"))));
        register("/readproductservice/v1/product/pricing", PurchaseRoutes::pricing);
        register("/readuserrightservice/v1/right/getUserBookRight", data -> new JSONObject());
        register("/readorderservice/v1/order/createorder", PurchaseRoutes::createOrder);
        register("/readorderservice/v1/order/updateOrderStatus", PurchaseRoutes::updateOrderStatus);
        register("/readorderservice/v1/order/queryOrderGroupList", data -> new JSONObject().put("groupList", new JSONArray())
                .put("total", 0));
    }

    private static final AtomicInteger ORDERS = new AtomicInteger();

    /**
     * A new order of the asked product at its shown price, waiting for payment (status 1), with the request that the
     * client hands to HMS pay (amount in currency units); null for an unknown product.
     */
    private static JSONObject createOrder(JSONObject data) throws JSONException, IOException {
        JSONArray products = bookProducts(data.optString("bookId"));
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("productId").equals(data.optString("productId"))) {
                String orderId = "order-" + ORDERS.incrementAndGet();
                int price = data.optInt("showPrice", product.getInt("price"));
                int rate = product.optInt("fractionalCurrencyRate", 100);
                JSONObject order = new JSONObject().put("orderId", orderId).put("status", 1)
                        .put("productId", product.getString("productId")).put("price", price)
                        .put("currencyCode", product.getString("currencyCode")).put("bookId", data.optString("bookId"));
                JSONObject payReq = new JSONObject().put("requestId", orderId).put("productName", product.getString("name"))
                        .put("productDesc", product.getString("name")).put("applicationId", "stub-app")
                        .put("merchantId", "stub-merchant").put("merchantName", "Reader").put("serviceCatalog", "X6")
                        .put("amount", String.format(java.util.Locale.ROOT, "%d.%02d", price / rate, price % rate))
                        .put("currency", product.getString("currencyCode")).put("country", "CN").put("sdkChannel", 1)
                        .put("sign", "");
                return new JSONObject().put("order", order).put("payReq", payReq);
            }
        }
        return null;
    }

    /** A pay result or coupon release for an order made here (order-<n>), taken with no data; null for another. */
    private static JSONObject updateOrderStatus(JSONObject data) {
        String orderId = data.optString("orderId");
        return orderId.matches("order-[1-9][0-9]{0,8}") && Integer.parseInt(orderId.substring(6)) <= ORDERS.get()
                ? new JSONObject() : null;
    }

    private interface JsonRoute {
        JSONObject handle(JSONObject data) throws Exception;
    }

    /** A route answering with what the handler makes of the request's data; null is the server's 306001 (no product). */
    private static void register(String path, JsonRoute route) {
        StubServer.register(path, request -> {
            JSONObject data = route.handle(StubServer.cloudData(request, true));
            return data == null ? StubServer.cloudAnswer(306001, "product not exist", null)
                    : StubServer.cloudAnswer(0, "success", data);
        });
    }

    /** The products of the book (all of them for no book id). */
    private static JSONArray bookProducts(String bookId) throws JSONException, IOException {
        JSONArray all = new JSONObject(StubServer.data("purchase/products.json")).getJSONArray("bookProducts");
        JSONArray products = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (bookId.isEmpty() || bookId.equals(all.getJSONObject(i).getString("bookId"))) {
                products.put(all.getJSONObject(i));
            }
        }
        return products;
    }

    /**
     * The price of buying the product (a whole book): its price in its currency, with nothing in the user's wallet
     * (no vouchers, no virtual coins); null for a product the book doesn't have. A price in the service's coins
     * (currency "000") is short by all of it: the answer names that top-up in yuan (100 coins a yuan), without a
     * top-up product to buy it with (the billing stand-in sells none).
     */
    private static JSONObject pricing(JSONObject data) throws JSONException, IOException {
        JSONArray products = bookProducts(data.optString("bookId"));
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("productId").equals(data.optString("productId"))) {
                JSONObject price = new JSONObject().put("currencyCode", product.getString("currencyCode"))
                        .put("fractionalCurrencyRate", product.optInt("fractionalCurrencyRate", 100))
                        .put("priceAccuracy", 1).put("total", product.getInt("originalPrice"))
                        .put("promotionPrice", product.getInt("price")).put("voucherBalance", 0)
                        .put("vCurrencyBalance", 0);
                if (product.getString("currencyCode").equals("000")) {
                    price.put("rechargeInfo", new JSONObject().put("currencyCode", "CNY").put("fractionalCurrencyRate", 100)
                            .put("price", product.getInt("price")).put("rechargeAmount", product.getInt("price")));
                }
                return price;
            }
        }
        return null;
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
