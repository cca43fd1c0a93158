// Stand-in for the shop's backend server, which can't be had: the checkout, address and payment endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Addresses, order creation and payment requests. The checkout takes cart rows (their ids); one order is made per
 * brand. A brand's goods under FREE_FREIGHT pay FREIGHT. Payment requests give the parameters the payment SDKs take;
 * an order turns paid only on the server's own payment record, which nothing here makes, so orders stay unpaid.
 */
class CheckoutEndpoints extends Endpoints {
    static final double FREE_FREIGHT = 99;
    static final double FREIGHT = 10;
    /** Seconds an unpaid order waits for its payment. */
    static final long PAY_WAIT = 7200;

    CheckoutEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "address/address_list":
            case "address/address_edit":
            case "address/address_delete":
            case "order/goods_buy":
            case "order/order_create":
            case "order/goods_ali_pay":
            case "order/goods_wechat_pay":
            case "order/pay_order_info":
                break;
            default:
                return null;
        }
        ShopData.User u = user(f);
        if (u == null) {
            return tokenLost();
        }
        switch (name) {
            case "address/address_list":
                return ok(u.addresses);
            case "address/address_edit":
                return editAddress(u, f);
            case "address/address_delete": {
                ShopData.Address a = data.address(u, f.integer("id"));
                if (a == null) {
                    return fail(0, "地址不存在");
                }
                u.addresses.remove(a);
                return ok(null);
            }
            case "order/goods_buy":
                return goodsBuy(u, f);
            case "order/order_create":
                return createOrders(u, f);
            case "order/pay_order_info": {
                ShopData.Order o = data.order(f.integer("id"));
                return o == null || o.uid != u.id ? fail(0, "订单不存在") : ok(payInfo(o));
            }
            default:
                return payParams(u, name, f.all("id[]"));
        }
    }

    private Map<String, Object> editAddress(ShopData.User u, Form f) {
        ShopData.Address a;
        if (f.get("id").isEmpty()) {
            a = new ShopData.Address();
            a.id = data.newId();
        } else if ((a = data.address(u, f.integer("id"))) == null) {
            return fail(0, "地址不存在");
        }
        if (f.get("receiver").isEmpty() || f.get("address").isEmpty() || f.integer("district") <= 0) {
            return fail(0, "请填写完整的收货地址");
        }
        a.receiver = f.get("receiver");
        a.mobile = f.get("mobile");
        a.province = f.integer("province");
        a.city = f.integer("city");
        a.district = f.get("district");
        a.province_name = f.get("province_name");
        a.city_name = f.get("city_name");
        a.district_name = f.get("district_name");
        a.address = f.get("address");
        a.gender = f.get("gender");
        a.default_state = f.integer("default_state");
        if (a.default_state == 1) {
            for (ShopData.Address other : u.addresses) {
                other.default_state = 0;
            }
            a.default_state = 1;
        }
        if (!u.addresses.contains(a)) {
            u.addresses.add(a);
        }
        return ok(null);
    }

    /** The address of the id, or with id 0 the default one; null when there is none. */
    private ShopData.Address pickAddress(ShopData.User u, int id) {
        if (id > 0) {
            return data.address(u, id);
        }
        for (ShopData.Address a : u.addresses) {
            if (a.default_state == 1) {
                return a;
            }
        }
        return null;
    }

    /** The user's cart rows of the ids, grouped by brand; null when one is not in the cart. */
    private Map<Integer, List<ShopData.CartItem>> byBrand(ShopData.User u, List<Integer> cartIds) {
        Map<Integer, List<ShopData.CartItem>> groups = new LinkedHashMap<>();
        for (int id : cartIds) {
            ShopData.CartItem item = null;
            for (ShopData.CartItem c : u.cart) {
                if (c.id == id) {
                    item = c;
                }
            }
            if (item == null) {
                return null;
            }
            groups.computeIfAbsent(data.goods(item.gid).bid, b -> new ArrayList<>()).add(item);
        }
        return groups;
    }

    private String price(ShopData.CartItem c) {
        ShopData.Sku sku = data.sku(c.sku_id);
        return sku != null ? sku.price : data.goods(c.gid).price;
    }

    private double goodsTotal(List<ShopData.CartItem> items) {
        double total = 0;
        for (ShopData.CartItem c : items) {
            total += Double.parseDouble(price(c)) * c.num;
        }
        return total;
    }

    private static double freight(double goodsTotal) {
        return goodsTotal < FREE_FREIGHT ? FREIGHT : 0;
    }

    private static List<Integer> ids(JsonArray array, String key) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : array) {
            ids.add((key == null ? e : e.getAsJsonObject().get(key)).getAsInt());
        }
        return ids;
    }

    /** goods_arr: [{"cart_id", "num"}]; the rows are priced as they are in the cart. */
    private Map<String, Object> goodsBuy(ShopData.User u, Form f) {
        Map<Integer, List<ShopData.CartItem>> groups = byBrand(u, ids(JsonParser.parseString(f.get("goods_arr")).getAsJsonArray(), "cart_id"));
        if (groups == null) {
            return fail(0, "购物车里没有这件商品");
        }
        List<Object> cartList = new ArrayList<>();
        for (Map.Entry<Integer, List<ShopData.CartItem>> g : groups.entrySet()) {
            List<Object> goods = new ArrayList<>();
            for (ShopData.CartItem c : g.getValue()) {
                ShopData.Goods gd = data.goods(c.gid);
                ShopData.Sku sku = data.sku(c.sku_id);
                goods.add(map("id", c.id, "goods_pic", abs(gd.goods_pic), "goods_name", gd.goods_name,
                        "spec_style", sku == null ? "" : sku.spec_style, "price", price(c), "num", c.num));
            }
            double total = goodsTotal(g.getValue());
            cartList.add(map("brand", map("brand_name", data.brand(g.getKey()).brand_name),
                    "total_goods_price", total, "total_freight", freight(total), "goods", goods));
        }
        return ok(map("address", pickAddress(u, f.integer("address_id")), "cart_list", cartList));
    }

    /** goods: [{"cart_arr": [cart ids], "buyer_remark"}]; one order per brand, the rows leave the cart and their units the stock. */
    private Map<String, Object> createOrders(ShopData.User u, Form f) {
        ShopData.Address a = data.address(u, f.integer("address_id"));
        if (a == null) {
            return fail(0, "请选择收货地址");
        }
        JsonArray parts = JsonParser.parseString(f.get("goods")).getAsJsonArray();
        List<Map<Integer, List<ShopData.CartItem>>> all = new ArrayList<>();
        for (JsonElement part : parts) {
            Map<Integer, List<ShopData.CartItem>> groups = byBrand(u, ids(part.getAsJsonObject().getAsJsonArray("cart_arr"), null));
            if (groups == null) {
                return fail(0, "购物车里没有这件商品");
            }
            all.add(groups);
        }
        Map<ShopData.Sku, Integer> units = new LinkedHashMap<>();
        for (Map<Integer, List<ShopData.CartItem>> groups : all) {
            for (List<ShopData.CartItem> items : groups.values()) {
                for (ShopData.CartItem c : items) {
                    ShopData.Sku sku = data.sku(c.sku_id);
                    if (sku != null && units.merge(sku, c.num, Integer::sum) > sku.stock) {
                        return fail(0, "库存不足");
                    }
                }
            }
        }
        units.forEach((sku, num) -> sku.stock -= num);
        List<Object> created = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            String remark = parts.get(i).getAsJsonObject().get("buyer_remark").getAsString();
            for (Map.Entry<Integer, List<ShopData.CartItem>> g : all.get(i).entrySet()) {
                ShopData.Order o = newOrder(u, a, g.getKey(), remark);
                for (ShopData.CartItem c : g.getValue()) {
                    ShopData.Goods gd = data.goods(c.gid);
                    ShopData.Sku sku = data.sku(c.sku_id);
                    ShopData.OrderItem item = new ShopData.OrderItem();
                    item.id = data.newId();
                    item.gid = c.gid;
                    item.sku_id = c.sku_id;
                    item.goods_name = gd.goods_name;
                    item.goods_pic = gd.goods_pic;
                    item.spec_style = sku == null ? "" : sku.spec_style;
                    item.price = price(c);
                    item.amount = c.num;
                    o.items.add(item);
                    u.cart.remove(c);
                }
                double total = goodsTotal(g.getValue());
                o.freight = money(freight(total));
                o.tot_price = money(total + freight(total));
                data.orders.add(o);
                created.add(payInfo(o));
            }
        }
        return ok(created);
    }

    private ShopData.Order newOrder(ShopData.User u, ShopData.Address a, int bid, String remark) {
        ShopData.Order o = new ShopData.Order();
        o.id = data.newId();
        o.uid = u.id;
        o.bid = bid;
        o.add_time = System.currentTimeMillis() / 1000;
        o.expire_time = o.add_time + PAY_WAIT;
        o.order_num = String.valueOf(o.add_time) + o.id;
        o.remark = remark;
        o.address_id = a.id;
        o.receiver = a.receiver;
        o.mobile = a.mobile;
        o.address = a.province_name + " " + a.city_name + " " + a.district_name + " " + a.address;
        return o;
    }

    private static Map<String, Object> payInfo(ShopData.Order o) {
        return map("id", o.id, "tot_price", o.tot_price, "receiver", o.receiver, "mobile", o.mobile, "address", o.address);
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The parameters of one payment of the user's unpaid orders; the SDK's answer never reaches this server. */
    private Map<String, Object> payParams(ShopData.User u, String name, List<String> ids) {
        double total = 0;
        StringBuilder numbers = new StringBuilder();
        for (String id : ids) {
            ShopData.Order o = data.order(Integer.parseInt(id));
            if (o == null || o.uid != u.id || o.state != 0) {
                return fail(0, "订单不可支付");
            }
            total += Double.parseDouble(o.tot_price);
            numbers.append(numbers.length() == 0 ? "" : ",").append(o.order_num);
        }
        if (ids.isEmpty()) {
            return fail(0, "订单不可支付");
        }
        String nonce = Integer.toHexString(data.newId());
        long now = System.currentTimeMillis() / 1000;
        if (name.equals("order/goods_ali_pay")) {
            String biz = "{\"out_trade_no\":\"" + numbers + "\",\"total_amount\":\"" + money(total) + "\",\"subject\":\"订单支付\"}";
            return ok(map("param", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&version=1.0&nonce=" + nonce
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&sign=stand-in"));
        }
        return ok(map("appid", "YOUR_WX_APP_ID", "partnerid", "stand-in", "prepayid", "wx" + numbers.toString().replace(",", "_"),
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(now), "sign", "stand-in"));
    }
}
