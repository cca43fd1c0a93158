// Stand-in for the shop's backend server, which can't be had: the order, rating and upload endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Order lists and state changes, ratings, logistics and the picture upload. An order moves only as these calls say:
 * unpaid (0) → cancelled (5); paid (1) → cancelling (10) with a reason; shipped (2) → received (3); received (3) →
 * rated (4); 3 to 6 can be deleted. Pictures go up as Qiniu's form upload (POST / multipart: token, key, file) and
 * come back from /qiniu/KEY (and /upload/KEY, the user centre's address of an uploaded head).
 */
class OrderEndpoints extends Endpoints {

    OrderEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "order/order_list":
            case "order/order_detail":
            case "order/order_cancel":
            case "order/order_cancel_info":
            case "order/order_cancel_schedule":
            case "order/order_complete":
            case "order/order_delete":
            case "order/order_express":
            case "order/wuliu_list":
            case "comments/order_comment_add":
            case "common/qiniu_token":
                ShopData.User u = user(f);
                return u == null ? tokenLost() : handle(name, f, u);
            default:
                return null;
        }
    }

    private Map<String, Object> handle(String name, Form f, ShopData.User u) {
        switch (name) {
            case "order/order_list":
                return orderList(u, f.integer("state"), f.integer("start"), f.integer("num"));
            case "order/order_cancel_info":
                return ok(data.cancel_reasons);
            case "order/wuliu_list":
                return ok(data.express_companies);
            case "common/qiniu_token":
                return ok(map("uptoken", uploadToken()));
            default:
                break;
        }
        ShopData.Order o = data.order(name.equals("order/order_cancel_schedule") ? f.integer("oid") : f.integer("id"));
        if (o == null || o.uid != u.id) {
            return fail(0, "订单不存在");
        }
        switch (name) {
            case "order/order_detail":
                return ok(detail(o));
            case "order/order_cancel":
                return cancel(o, f.get("cancel_id"));
            case "order/order_cancel_schedule":
                return ok(o.cancel_log);
            case "order/order_complete":
                if (o.state != 2) {
                    return fail(0, "订单当前状态不能确认收货");
                }
                o.state = 3;
                return ok(null);
            case "order/order_delete":
                if (o.state < 3 || o.state > 6) {
                    return fail(0, "订单当前状态不能删除");
                }
                data.orders.remove(o);
                return ok(new ArrayList<>());
            case "order/order_express":
                return express(o);
            default:
                return rate(u, o, f.get("comments"));
        }
    }

    /** The user's orders of one state (-1: all), newest first. */
    private Map<String, Object> orderList(ShopData.User u, int state, int start, int num) {
        List<ShopData.Order> found = new ArrayList<>();
        for (ShopData.Order o : data.orders) {
            if (o.uid == u.id && (state == -1 || o.state == state)) {
                found.add(0, o);
            }
        }
        found.sort(Comparator.comparingLong((ShopData.Order o) -> o.add_time).reversed());
        List<Object> list = new ArrayList<>();
        for (ShopData.Order o : page(found, start, num)) {
            List<Object> children = new ArrayList<>();
            for (ShopData.OrderItem i : o.items) {
                children.add(map("goods_pic", abs(i.goods_pic), "goods_name", i.goods_name, "spec_style", i.spec_style));
            }
            list.add(map("id", o.id, "order_num", o.order_num, "state", o.state, "tot_price", o.tot_price, "_child", children));
        }
        return ok(list);
    }

    private Map<String, Object> detail(ShopData.Order o) {
        List<ShopData.ExpressStep> trace = data.trace(o.delivery_num);
        ShopData.ExpressStep last = trace.isEmpty() ? null : trace.get(trace.size() - 1);
        List<Object> children = new ArrayList<>();
        for (ShopData.OrderItem i : o.items) {
            children.add(map("id", i.id, "gid", i.gid, "goods_name", i.goods_name, "goods_pic", abs(i.goods_pic),
                    "spec_style", i.spec_style, "price", i.price, "amount", i.amount,
                    "refund", i.refund_id == 0 ? null : map("fid", i.refund_id)));
        }
        ShopData.Brand brand = data.brand(o.bid);
        return map("state", o.state, "order_num", o.order_num, "add_time", o.add_time, "expire_time", o.expire_time,
                "tot_price", o.tot_price, "freight", o.freight, "pay_type", o.pay_type, "receiver", o.receiver,
                "mobile", o.mobile, "address", o.address, "delivery_num", o.delivery_num,
                "delivery_log", last == null ? null : map("context", last.context, "time", last.ftime),
                "brand", map("id", brand.id, "brand_name", brand.brand_name), "_child", children);
    }

    /** An unpaid order closes at once and gives its units back; a paid one waits for the shop with the buyer's reason. */
    private Map<String, Object> cancel(ShopData.Order o, String reasonId) {
        if (o.state == 0) {
            o.state = 5;
            for (ShopData.OrderItem item : o.items) {
                ShopData.Sku sku = data.sku(item.sku_id);
                if (sku != null) {
                    sku.stock += item.amount;
                }
            }
            step(o, "订单已取消");
            return ok(null);
        }
        if (o.state != 1) {
            return fail(0, "订单已发货，不能取消");
        }
        for (ShopData.Reason r : data.cancel_reasons) {
            if (String.valueOf(r.id).equals(reasonId)) {
                o.state = 10;
                step(o, "提交取消申请，原因：" + r.reason);
                step(o, "等待商家处理，退款将原路退回");
                return ok(null);
            }
        }
        return fail(0, "请选择取消原因");
    }

    private static void step(ShopData.Order o, String content) {
        ShopData.CancelStep s = new ShopData.CancelStep();
        s.add_time = String.valueOf(System.currentTimeMillis() / 1000);
        s.content = content;
        o.cancel_log.add(s);
    }

    /** code 1 with the trace, code 100 while the parcel has no trace yet. */
    private Map<String, Object> express(ShopData.Order o) {
        if (o.delivery_num.isEmpty()) {
            return fail(0, "订单尚未发货");
        }
        List<Object> steps = new ArrayList<>();
        for (ShopData.ExpressStep s : data.trace(o.delivery_num)) {
            steps.add(0, map("context", s.context, "ftime", s.ftime));
        }
        Map<String, Object> reply = ok(map("delivery_com", o.delivery_name, "delivery_num", o.delivery_num, "data", steps));
        if (steps.isEmpty()) {
            reply.put("code", 100);
        }
        return reply;
    }

    /** comments: [{id (order item), evaluate (stars), content, pic: [keys]}] for every item of a received order. */
    private Map<String, Object> rate(ShopData.User u, ShopData.Order o, String comments) {
        if (o.state != 3) {
            return fail(0, "订单当前状态不能评价");
        }
        JsonArray list = JsonParser.parseString(comments).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject j = e.getAsJsonObject();
            for (ShopData.OrderItem i : o.items) {
                if (i.id == j.get("id").getAsInt()) {
                    ShopData.Comment c = new ShopData.Comment();
                    c.id = data.newId();
                    c.gid = i.gid;
                    c.uid = u.id;
                    c.order_item_id = i.id;
                    c.star = j.get("evaluate").getAsInt();
                    c.content = j.get("content").getAsString();
                    c.spec_style = i.spec_style;
                    for (JsonElement pic : j.getAsJsonArray("pic")) {
                        c.pics.add(pic.getAsString());
                    }
                    c.add_time = System.currentTimeMillis() / 1000;
                    data.comments.add(c);
                    i.is_comment = 1;
                }
            }
        }
        o.state = 4;
        return ok(null);
    }

    /** A Qiniu-shaped upload token: "key:sign:" + the URL-safe Base64 of the put policy. */
    private String uploadToken() {
        String policy = "{\"scope\":\"shop\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The middle part is a random hex string, not the HMAC-SHA1 signature of the encoded
        // policy under a secret key that Qiniu puts there, so the token cannot be verified on its
        // own; this server accepts a token only if it is stored in upload_tokens.
        String token = "stand-in:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        data.upload_tokens.add(token);
        return token;
    }

    /** Qiniu's form upload (POST / multipart) and the uploaded pictures (GET /qiniu/KEY). */
    @Override
    boolean serveRaw(HttpExchange ex, String path, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (path.startsWith("/qiniu/")) {
            byte[] file;
            synchronized (data) {
                file = data.uploads.get(path.substring("/qiniu/".length()));
            }
            if (file == null) {
                ShopServer.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                ShopServer.send(ex, 200, "image/*", file);
            }
            return true;
        }
        if (!path.equals("/") || !"POST".equals(ex.getRequestMethod()) || type == null || !type.startsWith("multipart/form-data")) {
            return false;
        }
        Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        // The hash here is the plain hex SHA-1 of the file, unlike Qiniu, whose hash is its etag,
        // a URL-safe Base64 string built on SHA-1. When no key part is sent, this hex string also
        // becomes the key.
        String hash = file == null ? "" : sha1(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        synchronized (data) {
            // This stub checks only that the token was issued here. The deadline in the token's
            // policy is ignored, so a token stays good for as long as the server runs, whereas
            // Qiniu rejects a token past its deadline.
            if (!data.upload_tokens.contains(token)) {
                ShopServer.send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                return true;
            }
            if (file == null) {
                ShopServer.send(ex, 400, "application/json", "{\"error\":\"file is empty\"}".getBytes(StandardCharsets.UTF_8));
                return true;
            }
            data.uploads.put(key, file);
        }
        String reply = "{\"hash\":\"" + hash + "\",\"key\":\"" + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        ShopServer.send(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The parts of a multipart body by their field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            parts.put(name, content);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
