// Stand-in for the shop's backend server, which can't be had: the user centre endpoints (profile, messages, merchant application).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** User centre counts, profile, messages, settings and the merchant application. */
class PersonEndpoints extends Endpoints {

    /** The fields of person/apply_business that must not be empty. */
    private static final String[] APPLY_FIELDS = {"legal_name", "company_name", "company_address", "company_tel",
            "brand_name", "company_model", "remark"};

    PersonEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "order/order_list_count":
                return orderCount(user(f));
            case "person/update_user_info":
                return updateUserInfo(user(f), f);
            case "person/share_app":
                return ok(map("share_app_url", server.url() + "/share/app.html", "share_app_pic", abs("/img/share.png")));
            case "person/apply_business":
                return applyBusiness(user(f), f);
            case "user/logout": {
                ShopData.User u = user(f);
                if (u == null) {
                    return tokenLost();
                }
                u.token = null;
                return ok(null);
            }
            case "index/msg_state":
                return msgState(user(f));
            case "index/order_msg_list":
                return messages(user(f), true, f.integer("start"), f.integer("num"));
            case "index/system_msg_list":
                return messages(user(f), false, f.integer("start"), f.integer("num"));
            default:
                return null;
        }
    }

    /** The new version's package: a small zip named as the version's download_url says. */
    @Override
    boolean serveRaw(HttpExchange ex, String path, byte[] body) throws IOException {
        String download;
        synchronized (data) {
            download = data.version.download_url;
        }
        if (!path.equals(download)) {
            return false;
        }
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("new version".getBytes(StandardCharsets.UTF_8));
        }
        ShopServer.send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
        ex.close();
        return true;
    }

    /** a–d: the user's orders to pay, to ship, to receive and to rate; e: those in an after-sale process. */
    private Map<String, Object> orderCount(ShopData.User u) {
        if (u == null) {
            return tokenLost();
        }
        int[] counts = new int[5];
        for (ShopData.Order o : data.orders) {
            if (o.uid != u.id) {
                continue;
            }
            if (o.state >= 0 && o.state <= 3) {
                counts[o.state]++;
            } else if (o.state == 7 || o.state == 10) {
                counts[4]++;
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        for (int i = 0; i < 5; i++) {
            bean.put(String.valueOf((char) ('a' + i)), String.valueOf(counts[i]));
        }
        List<Object> list = new ArrayList<>();
        list.add(bean);
        return ok(list);
    }

    /** Changes the head (an upload key or a picture address) when sent, the nickname when not empty, and sex. */
    private Map<String, Object> updateUserInfo(ShopData.User u, Form f) {
        if (u == null) {
            return tokenLost();
        }
        String nickname = f.get("nickname").trim();
        if (!f.get("head").isEmpty()) {
            u.head = f.get("head");
        }
        if (!nickname.isEmpty()) {
            u.nickname = nickname;
        }
        u.sex = f.integer("sex");
        return ok(map("nickname", u.nickname, "head", picture(u.head), "sex", u.sex));
    }

    /** The address of a picture the user has: a path on this server, a full URL, or the key of an upload. */
    private String picture(String head) {
        return head.contains("://") ? head : abs(ShopData.uploadPath(head));
    }

    private Map<String, Object> applyBusiness(ShopData.User u, Form f) {
        if (u == null) {
            return tokenLost();
        }
        Map<String, Object> application = new LinkedHashMap<>();
        for (String field : APPLY_FIELDS) {
            if (f.get(field).trim().isEmpty()) {
                return fail(0, "请填写完整的申请信息");
            }
            application.put(field, f.get(field));
        }
        if (f.all("pic[]").isEmpty()) {
            return fail(0, "请上传资质图片");
        }
        application.put("uid", u.id);
        application.put("pic", f.all("pic[]"));
        data.applications.add(application);
        return ok(null);
    }

    private Map<String, Object> msgState(ShopData.User u) {
        int order = 0;
        int sys = 0;
        if (u != null) {
            for (ShopData.Message m : mine(u)) {
                if (!m.read_by.contains(u.id)) {
                    if (m.oid != 0) {
                        order = 1;
                    } else {
                        sys = 1;
                    }
                }
            }
        }
        return ok(map("is_order_msg", order, "is_sys_msg", sys));
    }

    /** One page of the user's order or system messages, newest first; listing them marks them read. */
    private Map<String, Object> messages(ShopData.User u, boolean orders, int start, int num) {
        if (u == null) {
            return tokenLost();
        }
        List<ShopData.Message> found = new ArrayList<>();
        for (ShopData.Message m : mine(u)) {
            if ((m.oid != 0) == orders) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong((ShopData.Message m) -> m.add_time).reversed());
        List<Object> list = new ArrayList<>();
        for (ShopData.Message m : page(found, start, num)) {
            if (!m.read_by.contains(u.id)) {
                m.read_by.add(u.id);
            }
            list.add(orders ? map("add_time", m.add_time, "data", orderData(data.order(m.oid)))
                    : map("add_time", m.add_time, "content", m.content));
        }
        return ok(list);
    }

    /** The messages to u: system messages, and order messages about u's orders that still exist. */
    private List<ShopData.Message> mine(ShopData.User u) {
        List<ShopData.Message> list = new ArrayList<>();
        for (ShopData.Message m : data.messages) {
            ShopData.Order o = m.oid == 0 ? null : data.order(m.oid);
            if (m.oid == 0 ? m.uid == 0 || m.uid == u.id : o != null && o.uid == u.id) {
                list.add(m);
            }
        }
        return list;
    }

    private Map<String, Object> orderData(ShopData.Order o) {
        List<Object> child = new ArrayList<>();
        for (ShopData.OrderItem item : o.items) {
            child.add(map("goods_pic", abs(item.goods_pic), "goods_name", item.goods_name, "spec_style", item.spec_style,
                    "price", item.price, "amount", item.amount));
        }
        return map("id", o.id, "order_num", o.order_num, "state", o.state, "_child", child);
    }
}
