// Part of the backend stand-in (see BackendServer, Store): the kept data of the shop: goods, shops
// and their certification, cart, orders on both sides, both kinds of addresses, car-wash records.
//
// TABLES (seeded from seed/<name>.json)
//   goods              one row per goods: the detail's info fields plus isOnSale, isHot, sales,
//                      favorableRate, attributes, productList and specificationList
//   shops              the shopkeeper rows (BusinessBean fields) by userId; status 1 审核中, 3 通过
//   cart               {id, userId, goodsId, productId, number}; read joined with goods and shops
//   orders             one row per shop order: userId (buyer), shopId, orderSn, orderSnAll (one
//                      checkout), orderStatus, consignee/mobile/address, goodsPrice, actualPrice,
//                      integral, status (points order), deleted, goodsList
//   addresses          the shop's delivery addresses (address/*); consult_addresses: the
//                      consultation's (a/address/*); car_washes: the car-wash write-offs
// Order states: 101 unpaid, 102 cancelled, 201 paid, 202 refund asked, 203 refunded, 301 shipped,
// 401 received. A second-level category id starts with its first level's id (catalog/*: 11, 12
// under 1; 21, 22 under 2), so a first-level filter matches the goods of its second levels.
//
// PURCHASES STAY UNPAID: cart/PayOrder, a/alipay/commodityPayment and a/lecturer/payForCarWash
// check the pay password (a wrong one answers its error), then refuse with UNPAID; the order stays
// 101 in every read. A test that shows a paid purchase sets the paid reply itself with putReply.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ShopState {
    static final String UNPAID = "支付通道暂未开通，订单未支付";
    private static final String WRONG_PAY_KEY = "支付密码错误";
    private static final List<String> DETAIL_ONLY = Arrays.asList("attributes", "productList", "specificationList", "isHot", "sales", "favorableRate");
    private static final List<String> LIST_FIELDS = Arrays.asList("id", "userId", "name", "brief", "picUrl", "shopName",
            "counterPrice", "retailPrice", "vipPrice", "sales", "salesVolume", "favorableRate", "status", "isOnSale");

    private ShopState() {
    }

    private interface Change {
        void apply(JSONObject order, BackendServer.Received r);
    }

    static void install(BackendServer server, Store store) {
        // ---- goods: the shop home, searches, category lists, a shop's goods, the owner's goods
        server.on("goods/list", (r, reply) -> Store.put(reply, "data", page(sorted(goods(store, g -> g.getBooleanValue("isOnSale")
                && (!"true".equals(r.param("isHot")) || g.getBooleanValue("isHot"))
                && (Store.isEmpty(r.param("status")) || flag(r.param("status")) == g.getBooleanValue("status"))
                && inCategory(g, r.param("categoryId")) && named(g, r.param("keyword"))), r), r.param("page"), r.param("limit"))));
        server.on("shop/shopList", (r, reply) -> {
            String owner = Store.isEmpty(r.param("toUserId")) ? r.param("userId") : r.param("toUserId");
            return Store.put(reply, "data", page(sorted(goods(store, g -> String.valueOf(owner).equals(g.getString("userId"))
                    && (Store.isEmpty(r.param("isOnSale")) || flag(r.param("isOnSale")) == g.getBooleanValue("isOnSale"))
                    && (Store.isEmpty(r.param("status")) || flag(r.param("status")) == g.getBooleanValue("status"))
                    && named(g, r.param("keyword"))), r), r.param("page"), r.param("limit")));
        });
        server.on("goods/detail", (r, reply) -> {
            JSONObject g = store.first("goods", "id", r.param("id"));
            if (g == null) return Store.fail("商品不存在");
            JSONObject info = new JSONObject(true);
            info.putAll(g);
            DETAIL_ONLY.forEach(info::remove);
            JSONObject data = new JSONObject(true);
            data.put("info", info);
            data.put("attributes", g.get("attributes"));
            data.put("groupon", new JSONArray());
            data.put("grouponType", g.getString("userId").equals(r.param("userId")) ? 3 : 0); // 3: the owner's manage view
            data.put("productList", g.get("productList"));
            data.put("specificationList", g.get("specificationList"));
            return Store.put(reply, "data", data);
        });
        server.on("shop/create", (r, reply) -> {
            store.insert("goods", "id", goodsRow(store, JSON.parseObject(r.param("body")), null));
            return reply;
        });
        server.on("shop/update", (r, reply) -> {
            JSONObject body = JSON.parseObject(r.param("body"));
            synchronized (store) {
                JSONObject old = store.first("goods", "id", body.getJSONObject("goods").getString("id"));
                if (old == null) return Store.fail("商品不存在");
                goodsRow(store, body, old);
            }
            return reply;
        });
        server.on("shop/delete", store.delete("goods", "id", "id"));
        server.on("shop/putOnTheShelf", (r, reply) -> {
            synchronized (store) {
                JSONObject g = store.first("goods", "id", r.param("id"));
                if (g == null) return Store.fail("商品不存在");
                g.put("isOnSale", flag(r.param("isOnSale")));
            }
            return reply;
        });

        // ---- shops: certification (status 1 until reviewed), profile, merchants lists
        Store.Handler shopOf = (r, reply) -> Store.put(reply, "data", store.first("shops", "userId", r.param("userId")));
        server.on("shop/queryShopkeeperByUserId", shopOf);
        server.on("api/shop/queryShopkeeperByUserId", shopOf);
        server.on("shop/queryShopkeeperById", shopOf);
        server.on("shop/shopkeeper", (r, reply) -> Store.put(reply, "data", page(rows(store, "shops", s -> "3".equals(s.getString("status"))
                && (Store.isEmpty(r.param("positionId")) || r.param("positionId").equals(s.getString("positionId")))), r.param("page"), r.param("limit"))));
        server.on("shop/addShopkeeper", (r, reply) -> {
            synchronized (store) {
                store.delete("shops", "userId", (Object) r.param("userId"));
                JSONObject shop = store.insert("shops", "userId", Store.params(r));
                photos(shop);
                shop.put("status", "1");
                shop.put("salesVolume", "0");
            }
            return reply;
        });
        server.on("shop/updateShopkeeper", store.update("shops", "userId", "userId"));

        // ---- cart
        server.on("cart/add", (r, reply) -> {
            synchronized (store) {
                JSONObject row = cartRow(store, r.param("userId"), r.param("productId"));
                if (row != null) {
                    row.put("number", String.valueOf(Integer.parseInt(row.getString("number")) + Integer.parseInt(r.param("number"))));
                } else {
                    Map<String, Object> p = Store.params(r);
                    p.keySet().retainAll(Arrays.asList("userId", "goodsId", "productId", "number"));
                    store.insert("cart", "id", p);
                }
            }
            return reply;
        });
        server.on("cart/update", (r, reply) -> {
            synchronized (store) {
                JSONObject row = cartRow(store, r.param("userId"), r.param("productId"));
                if (row == null) return Store.fail("购物车没有该商品");
                row.put("number", r.param("number"));
            }
            return reply;
        });
        server.on("cart/delete", (r, reply) -> {
            synchronized (store) {
                List<String> ids = JSON.parseArray(r.param("productIds"), String.class);
                store.table("cart").removeIf(c -> c.getString("userId").equals(r.param("userId")) && ids.contains(c.getString("productId")));
            }
            return reply;
        });
        server.on("cart/index", (r, reply) -> {
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            for (JSONObject c : rows(store, "cart", c -> c.getString("userId").equals(r.param("userId")))) {
                JSONObject item = item(store, c.getString("productId"), c.getString("number"), c.get("id"));
                if (item != null) addToShop(store, shops, item);
            }
            return Store.put(reply, "data.cartList", new JSONArray(new ArrayList<>(shops.values())));
        });
        server.on("cart/checkout", (r, reply) -> Store.put(reply, "data", checkout(store, r.param("userId"), JSON.parseArray(r.param("body")), false)));
        server.on("cart/checkout2", (r, reply) -> Store.put(reply, "data", checkout(store, r.param("userId"), JSON.parseArray(r.param("body")), true)));

        // ---- buy now: the preview of one product, then its order
        server.on("order/addOrder", (r, reply) -> Store.put(reply, "data", buyNow(store, r, false)));
        server.on("order/addOrder2", (r, reply) -> Store.put(reply, "data", buyNow(store, r, true)));

        // ---- payments: the pay password is checked, then the purchase is refused (see the top)
        server.on("cart/PayOrder", (r, reply) -> {
            synchronized (store) {
                List<JSONObject> orders = rows(store, "orders", o -> o.getString("userId").equals(r.param("userId"))
                        && (o.getString("orderSnAll").equals(r.param("orderSn")) || o.getString("orderSn").equals(r.param("orderSn"))));
                if (orders.isEmpty()) return Store.fail("订单不存在");
                if (!store.payKeyOk(r.param("userId"), r.param("password"))) return Store.fail(WRONG_PAY_KEY);
                JSONObject address = store.first("addresses", "id", r.param("addressId"));
                if (address != null) orders.forEach(o -> deliverTo(o, address));
            }
            return Store.fail(UNPAID);
        });
        server.on("api/alipay/commodityPayment", (r, reply) -> Store.fail(UNPAID));
        server.on("api/lecturer/payForCarWash", (r, reply) ->
                Store.fail(store.payKeyOk(r.param("userId"), r.param("password")) ? UNPAID : WRONG_PAY_KEY));
        server.on("api/lecturer/carWashRecord", (r, reply) -> Store.put(reply, "data", page(rows(store, "car_washes",
                w -> w.getString("1".equals(r.param("type")) ? "shopId" : "userId").equals(r.param("userId"))), r.param("pageNum"), r.param("pageSize"))));

        // ---- orders: the buyer's and the seller's lists by status tab, detail, and their life
        server.on("order/list", (r, reply) -> Store.put(reply, "data", orderPage(store, r, "userId", "userId",
                new int[][]{{}, {101}, {201}, {301}, {401, 402}})));
        server.on("order/shopList", (r, reply) -> Store.put(reply, "data", orderPage(store, r, "shopId", "shopId",
                new int[][]{{}, {201}, {301}, {401, 402}, {202, 203}})));
        Store.Handler detail = (r, reply) -> {
            JSONObject o = order(store, r.param("orderId"));
            return o == null ? Store.fail("订单不存在") : Store.put(reply, "data", detail(o));
        };
        server.on("order/detail", detail);
        server.on("order/shopDetail", detail);
        server.on("order/cancelOrder", change(store, "userId", new int[]{101}, (o, r) -> o.put("orderStatus", 102)));
        server.on("order/confirmOrder", change(store, "userId", new int[]{301}, (o, r) -> o.put("orderStatus", 401)));
        server.on("order/delOrder", change(store, "userId", new int[]{102, 103, 203, 401, 402}, (o, r) -> o.put("deleted", true)));
        server.on("order/refund", change(store, "userId", new int[]{201, 301}, (o, r) -> {
            o.put("statusBeforeRefund", o.get("orderStatus"));
            o.put("orderStatus", 202);
        }));
        server.on("order/shopIdconfirm", change(store, "shopId", new int[]{201}, (o, r) -> {
            o.put("orderStatus", 301);
            o.put("shipSn", r.param("shipSn"));
        }));
        server.on("order/shopIdrefund", change(store, "shopId", new int[]{202}, (o, r) -> o.put("orderStatus", 203)));
        server.on("order/shopIdrefusedToARefund", change(store, "shopId", new int[]{202},
                (o, r) -> o.put("orderStatus", o.getIntValue("statusBeforeRefund") == 0 ? 201 : o.getIntValue("statusBeforeRefund"))));

        // ---- addresses: the shop's (data = the id) and the consultation's; one default per user
        server.on("address/saveAddr", (r, reply) -> Store.put(reply, "data", saveAddress(store, "addresses", r).get("id")));
        server.on("address/delete", store.delete("addresses", "id", "id"));
        server.on("address/list", (r, reply) -> {
            List<JSONObject> list = store.where("addresses", "userId", r.param("userId"));
            Store.put(reply, "data.total", list.size());
            return Store.put(reply, "data.list", new JSONArray(new ArrayList<>(list)));
        });
        server.on("address/detail", store.get("addresses", "id", "id", "data"));
        Store.Handler saveConsult = (r, reply) -> {
            saveAddress(store, "consult_addresses", r);
            return reply;
        };
        server.on("api/address/addAddress", saveConsult);
        server.on("api/address/upAddress", saveConsult);
        server.on("api/address/delAddress", store.delete("consult_addresses", "id", "id"));
        server.on("api/address/getAddress", store.list("consult_addresses", "userId", "userId", "data"));
    }

    /** Removes the row whose id is the request's id. (Store.delete(table, idField, idParam) calls itself, not the row delete.) */
    /** A shop application's photos: each uploaded file (field <name>File) is kept as the URL its read shows under <name>. */
    private static void photos(JSONObject shop) {
        for (String photo : new String[]{"doctorPhotos", "frontOfIdCard", "reverseSideOfIdCard", "qualificationCertificate"}) {
            Object url = shop.remove(photo + "File");
            if (url != null) shop.put(photo, url);
        }
    }

    // ---- goods -------------------------------------------------------------------------------------

    private static List<JSONObject> rows(Store store, String table, Predicate<JSONObject> keep) {
        synchronized (store) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : store.table(table)) if (keep.test(row)) out.add(row);
            return out;
        }
    }

    /** The goods that match, as the lists show them. */
    private static List<JSONObject> goods(Store store, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : rows(store, "goods", keep)) {
            JSONObject row = new JSONObject(true);
            for (String f : LIST_FIELDS) row.put(f, g.get(f));
            out.add(row);
        }
        return out;
    }

    /** The goods in the order of the screens' sort choice: sort 2 by sales, 3 newest (id), 4 and 5 by price; order asc or desc. Sort 1 or none keeps the kept order. */
    private static List<JSONObject> sorted(List<JSONObject> rows, BackendServer.Received r) {
        String sort = String.valueOf(r.param("sort"));
        String by = "2".equals(sort) ? "sales" : "3".equals(sort) ? "id" : "4".equals(sort) || "5".equals(sort) ? "retailPrice" : null;
        if (by != null) {
            rows.sort(Comparator.comparing(g -> g.getBigDecimal(by), Comparator.nullsFirst(Comparator.naturalOrder())));
            if (!"asc".equals(r.param("order"))) Collections.reverse(rows);
        }
        return rows;
    }

    private static boolean named(JSONObject g, String keyword) {
        return Store.isEmpty(keyword) || g.getString("name").contains(keyword.trim());
    }

    private static boolean inCategory(JSONObject g, String category) {
        return Store.isEmpty(category) || "0".equals(category) || String.valueOf(g.get("categoryId")).startsWith(category);
    }

    private static boolean flag(String s) {
        return "true".equals(s) || "1".equals(s);
    }

    /** The goods row of a shop/create or shop/update body ({goods, specifications, products}). */
    private static JSONObject goodsRow(Store store, JSONObject body, JSONObject old) {
        JSONObject g = old != null ? old : new JSONObject(true);
        g.putAll(body.getJSONObject("goods"));
        JSONObject shop = store.first("shops", "userId", g.getString("userId"));
        if (shop != null) {
            g.put("shopName", shop.getString("name"));
            g.put("detailedAddress", shop.getString("detailedAddress"));
        }
        if (old == null) {
            g.put("id", store.nextId());
            g.put("salesVolume", "0");
            g.put("sales", "0");
            g.put("favorableRate", "100");
            g.put("isOnSale", true);
            g.put("isHot", false);
            g.put("attributes", new JSONArray());
        }
        JSONArray products = body.getJSONArray("products");
        for (int i = 0; i < products.size(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.get("id") == null) p.put("id", store.nextId());
            p.put("goodsId", g.get("id"));
            for (String f : new String[]{"discountPrice", "vipPrice"}) if (Store.isEmpty(p.getString(f))) p.put(f, "0");
        }
        g.put("productList", products);
        JSONObject first = products.getJSONObject(0);
        g.put("counterPrice", first.getString("price"));
        g.put("retailPrice", first.getString("discountPrice"));
        g.put("vipPrice", first.getString("vipPrice"));
        Map<String, JSONObject> specs = new LinkedHashMap<>();
        for (Object o : body.getJSONArray("specifications")) {
            JSONObject v = (JSONObject) o;
            v.put("goodsId", g.get("id"));
            specs.computeIfAbsent(v.getString("specification"), name -> {
                JSONObject s = new JSONObject(true);
                s.put("name", name);
                s.put("valueList", new JSONArray());
                return s;
            }).getJSONArray("valueList").add(v);
        }
        g.put("specificationList", new JSONArray(new ArrayList<>(specs.values())));
        return g;
    }

    // ---- cart and orders -------------------------------------------------------------------------

    private static JSONObject cartRow(Store store, String userId, String productId) {
        List<JSONObject> found = rows(store, "cart", c -> c.getString("userId").equals(userId) && c.getString("productId").equals(productId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A product as the cart and the orders list it (null when its goods is gone). */
    private static JSONObject item(Store store, String productId, String number, Object id) {
        for (JSONObject g : rows(store, "goods", g -> true)) {
            for (Object o : g.getJSONArray("productList")) {
                JSONObject p = (JSONObject) o;
                if (!p.getString("id").equals(productId)) continue;
                JSONObject it = new JSONObject(true);
                it.put("id", id);
                it.put("goodsId", g.getString("id"));
                it.put("productId", p.getIntValue("id"));
                it.put("goodsName", g.getString("name"));
                it.put("picUrl", g.getString("picUrl"));
                it.put("price", amount(p.getString("discountPrice")).signum() > 0 ? p.getString("discountPrice") : p.getString("price"));
                it.put("number", number);
                it.put("specifications", p.get("specifications"));
                it.put("status", g.getBooleanValue("status"));
                it.put("shopName", g.getString("shopName"));
                it.put("shopId", g.getString("userId"));
                return it;
            }
        }
        return null;
    }

    /** Adds the item to its shop's entry (the shop row with a "cart" list). */
    private static JSONObject addToShop(Store store, Map<String, JSONObject> shops, JSONObject item) {
        JSONObject shop = shops.computeIfAbsent((String) item.remove("shopId"), id -> {
            JSONObject s = new JSONObject(true);
            JSONObject row = store.first("shops", "userId", id);
            if (row != null) s.putAll(row);
            s.put("userId", id);
            s.putIfAbsent("name", item.getString("shopName"));
            s.put("cart", new JSONArray());
            return s;
        });
        shop.getJSONArray("cart").add(item);
        return shop;
    }

    private static BigDecimal amount(String s) {
        return Store.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /**
     * The order of the chosen shops' goods (priced from the kept products); when placing it, one
     * order per shop under one orderSnAll, delivered to the default address, and the goods leave the cart.
     */
    private static JSONObject checkout(Store store, String userId, JSONArray chosen, boolean place) {
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        synchronized (store) {
            for (Object s : chosen) {
                for (Object c : ((JSONObject) s).getJSONArray("cart")) {
                    JSONObject it = item(store, ((JSONObject) c).getString("productId"), ((JSONObject) c).getString("number"), ((JSONObject) c).get("id"));
                    if (it != null) addToShop(store, shops, it);
                }
            }
            JSONObject out = orderInfo(new ArrayList<>(shops.values()));
            if (place) {
                String all = "A" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.nextId();
                out.put("orderSnAll", all);
                for (JSONObject shop : shops.values()) {
                    JSONObject o = placeOrder(store, userId, shop, all);
                    out.put("orderSn", o.getString("orderSn"));
                    for (Object it : shop.getJSONArray("cart")) {
                        store.table("cart").removeIf(c -> c.getString("userId").equals(userId)
                                && c.getString("productId").equals(((JSONObject) it).getString("productId")));
                    }
                }
            }
            return out;
        }
    }

    /** The totals of the shops' goods: goodsPrice (money) and integral (points goods). */
    private static JSONObject orderInfo(List<JSONObject> shops) {
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal points = BigDecimal.ZERO;
        for (JSONObject shop : shops) {
            for (Object o : shop.getJSONArray("cart")) {
                JSONObject it = (JSONObject) o;
                BigDecimal line = amount(it.getString("price")).multiply(amount(it.getString("number")));
                if (it.getBooleanValue("status")) points = points.add(line);
                else money = money.add(line);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("goodsPrice", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        out.put("actualGoodsPrice", out.get("goodsPrice"));
        out.put("discountedPrice", "0");
        out.put("integral", points.intValue());
        out.put("orderSn", "");
        out.put("orderSnAll", "");
        out.put("shopkeeperList", new JSONArray(new ArrayList<>(shops)));
        return out;
    }

    private static JSONObject placeOrder(Store store, String userId, JSONObject shop, String orderSnAll) {
        JSONObject totals = orderInfo(Arrays.asList(shop));
        JSONArray goods = new JSONArray();
        for (Object o : shop.getJSONArray("cart")) {
            JSONObject it = new JSONObject(true);
            it.putAll((JSONObject) o);
            it.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            goods.add(it);
        }
        boolean points = goods.getJSONObject(0).getBooleanValue("status");
        JSONObject o = new JSONObject(true);
        o.put("userId", userId);
        o.put("shopId", shop.getString("userId"));
        o.put("shopName", shop.getString("name"));
        o.put("orderSn", "S" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.nextId());
        o.put("orderSnAll", orderSnAll);
        o.put("orderStatus", 101);
        o.put("addTime", goods.getJSONObject(0).getString("updateTime"));
        o.put("cancelTheOrderTime", "30分钟");
        deliverTo(o, rows(store, "addresses", a -> userId.equals(a.getString("userId")) && a.getBooleanValue("isDefault"))
                .stream().findFirst().orElse(null));
        o.put("goodsPrice", totals.getString("goodsPrice"));
        o.put("actualPrice", points ? String.valueOf(totals.getIntValue("integral")) : totals.getString("goodsPrice"));
        o.put("integral", totals.getIntValue("integral"));
        o.put("status", points);
        o.put("deleted", false);
        o.put("goodsList", goods);
        return store.insert("orders", "id", o);
    }

    private static void deliverTo(JSONObject order, JSONObject address) {
        if (address == null) return;
        order.put("consignee", address.getString("name"));
        order.put("mobile", address.getString("tel"));
        order.put("address", address.getString("province") + address.getString("city") + address.getString("county") + address.getString("addressDetail"));
    }

    /** order/addOrder (preview) and addOrder2 (placed): one product of one goods, to the address chosen. */
    private static JSONObject buyNow(Store store, BackendServer.Received r, boolean place) {
        synchronized (store) {
            JSONObject it = item(store, r.param("productId"), r.param("number"), r.param("productId"));
            if (it == null) return null;
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            JSONObject shop = addToShop(store, shops, it);
            JSONObject out = orderInfo(new ArrayList<>(shops.values()));
            out.put("goodsName", it.getString("goodsName"));
            out.put("shopId", shop.getString("userId"));
            out.put("shopName", shop.getString("name"));
            out.put("status", it.getBooleanValue("status"));
            JSONObject goods = store.first("goods", "id", it.getString("goodsId"));
            for (Object p : goods.getJSONArray("productList")) {
                if (!((JSONObject) p).getString("id").equals(r.param("productId"))) continue;
                JSONObject chosen = new JSONObject(true);
                chosen.putAll((JSONObject) p);
                chosen.put("number", r.param("number")); // the quantity bought
                out.put("goodsProduct", chosen);
            }
            if (place) {
                JSONObject o = placeOrder(store, r.param("userId"), shop, "A" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.nextId());
                deliverTo(o, store.first("addresses", "id", r.param("addressId")));
                out.put("orderSn", o.getString("orderSn"));
                out.put("orderSnAll", o.getString("orderSnAll"));
            }
            JSONObject bare = new JSONObject(true);
            bare.putAll(shop);
            bare.remove("cart");
            out.put("shopkeeperList", new JSONArray(Arrays.asList(bare)));
            return out;
        }
    }

    /** The order with this id (or orderSn / orderSnAll, as the pay screens pass it), not deleted. */
    private static JSONObject order(Store store, String id) {
        List<JSONObject> found = rows(store, "orders", o -> !o.getBooleanValue("deleted") && (o.getString("id").equals(id)
                || o.getString("orderSn").equals(id) || o.getString("orderSnAll").equals(id)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String statusText(int status) {
        switch (status) {
            case 101: return "待付款";
            case 102: case 103: return "已取消";
            case 201: return "待发货";
            case 202: return "退款中";
            case 203: return "已退款";
            case 301: return "已发货";
            default: return "已完成";
        }
    }

    /** The orders of one side (buyer: userId, seller: shopId) in the tab's states, as the lists show them. */
    private static JSONObject orderPage(Store store, BackendServer.Received r, String field, String param, int[][] tabs) {
        int tab = Store.isEmpty(r.param("showType")) ? 0 : Integer.parseInt(r.param("showType"));
        int[] states = tab < tabs.length ? tabs[tab] : new int[0];
        boolean buyer = field.equals("userId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : rows(store, "orders", o -> !o.getBooleanValue("deleted") && o.getString(field).equals(r.param(param))
                && (states.length == 0 || has(states, o.getIntValue("orderStatus"))))) {
            int s = o.getIntValue("orderStatus");
            JSONObject row = new JSONObject(true);
            row.put("id", o.get("id"));
            row.put("orderSn", o.get("orderSn"));
            row.put("orderAllSn", o.get("orderSnAll"));
            row.put("orderStatus", String.valueOf(s));
            row.put("orderStatusText", statusText(s));
            row.put("orderTime", o.get("addTime"));
            row.put("actualPrice", o.get("actualPrice"));
            row.put("goodsList", o.get("goodsList"));
            JSONObject options = new JSONObject(true);
            options.put("pay", buyer && s == 101);
            options.put("cancel", buyer && s == 101);
            options.put("delete", buyer && has(new int[]{102, 103, 203, 401, 402}, s));
            options.put("confirm", buyer && s == 301);
            options.put("refund", buyer && (s == 201 || s == 301));
            options.put("comment", buyer && (s == 401 || s == 402));
            row.put("handleOption", options);
            list.add(row);
        }
        return page(list, r.param("page"), r.param("limit"));
    }

    private static JSONObject detail(JSONObject o) {
        JSONObject info = new JSONObject(true);
        for (String f : new String[]{"orderSn", "orderSnAll", "orderStatus", "addTime", "cancelTheOrderTime", "consignee", "mobile",
                "address", "goodsPrice", "integral", "shopId", "shopName", "status", "shipSn"}) {
            info.put(f, o.get(f));
        }
        info.put("orderStatusText", statusText(o.getIntValue("orderStatus")));
        info.put("actualGoodsPrice", o.get("actualPrice"));
        JSONObject data = new JSONObject(true);
        data.put("orderInfo", info);
        data.put("orderGoods", o.get("goodsList"));
        return data;
    }

    /** Moves an order of its owner (ownerField = the param of the same name) from one of the states given. */
    private static Store.Handler change(Store store, String ownerField, int[] from, Change c) {
        return (r, reply) -> {
            synchronized (store) {
                JSONObject o = order(store, r.param("orderId"));
                if (o == null || !o.getString(ownerField).equals(r.param(ownerField))) return Store.fail("订单不存在");
                if (!has(from, o.getIntValue("orderStatus"))) return Store.fail("订单当前状态不能进行该操作");
                c.apply(o, r);
            }
            return reply;
        };
    }

    private static boolean has(int[] values, int v) {
        for (int x : values) if (x == v) return true;
        return false;
    }

    private static JSONObject page(List<JSONObject> rows, String pageParam, String limitParam) {
        int page = Store.isEmpty(pageParam) ? 1 : Math.max(1, Integer.parseInt(pageParam));
        int limit = Store.isEmpty(limitParam) ? 20 : Math.max(1, Integer.parseInt(limitParam));
        int from = Math.min(rows.size(), (page - 1) * limit);
        JSONObject out = new JSONObject(true);
        out.put("total", rows.size());
        out.put("page", page);
        out.put("pages", (rows.size() + limit - 1) / limit);
        out.put("limit", limit);
        out.put("list", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)))));
        return out;
    }

    // ---- addresses ---------------------------------------------------------------------------------

    /** Adds the address (no id, or an unknown one) or changes it; a default one makes the user's others not default. */
    private static JSONObject saveAddress(Store store, String table, BackendServer.Received r) {
        synchronized (store) {
            Map<String, Object> p = Store.params(r);
            p.put("isDefault", flag(r.param("isDefault")));
            JSONObject row = Store.isEmpty(r.param("id")) ? null : store.first(table, "id", r.param("id"));
            if (row == null) {
                p.remove("id");
                row = store.insert(table, "id", p);
            } else {
                p.remove("id");
                row.putAll(p);
            }
            if (row.getBooleanValue("isDefault")) {
                for (JSONObject other : store.where(table, "userId", row.getString("userId"))) {
                    if (other != row) other.put("isDefault", false);
                }
            }
            return row;
        }
    }
}
