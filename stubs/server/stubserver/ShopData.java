// Stand-in for the shop's backend server, which can't be had: its data, seeded from shop.json and kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's data. Field names are those of the seed files: shop.json, then one file an issue (SEEDS), whose lists add
 * to the lists of the same name and whose other values replace. Pictures are paths on the server ("/img/x.png"); the server
 * turns them into full URLs when it replies. Callers lock on the instance while they read or change it.
 */
public class ShopData {

    public int is_check;
    public String splash_pic;
    public Version version;
    public List<User> users;
    public List<Category> categories;
    public List<Brand> brands;
    public List<Goods> goods;
    /** cid 0: the recommend page's banners; otherwise the banners of that first-level category. */
    public List<Banner> banners;

    /** SKUs of the goods (gid), each with its price and stock. */
    public List<Sku> skus = new ArrayList<>();
    /** Every user's orders, newest last. */
    public List<Order> orders = new ArrayList<>();
    /** Goods ratings, also those the users add. */
    public List<Comment> comments = new ArrayList<>();

    /** The last verify code sent to each mobile. */
    public transient Map<String, String> codes = new HashMap<>();
    private transient int lastId = 100000;

    // issue 7: browse

    // issue 8: search

    // issue 9: goods detail and cart

    // issue 10: checkout, addresses and payment

    // issue 11: orders, ratings and uploads
    /** The reasons a buyer can give for cancelling an order. */
    public List<Reason> cancel_reasons = new ArrayList<>();
    /** The parcel companies a buyer can pick. */
    public List<ExpressCompany> express_companies = new ArrayList<>();
    /** The parcel traces by delivery number, oldest first. */
    public List<ExpressStep> express = new ArrayList<>();
    /** The upload tokens the server gave out. */
    public transient List<String> upload_tokens = new ArrayList<>();
    /** The uploaded files by key. */
    public transient Map<String, byte[]> uploads = new HashMap<>();

    public static class Reason {
        public int id;
        public String reason;
    }

    public static class ExpressCompany {
        public String express_name;
        public String coding;
    }

    public static class ExpressStep {
        public String delivery_num;
        public String context;
        public String ftime;
    }

    public static class CancelStep {
        public String add_time;
        public String content;
    }

    /** The server's path of an uploaded picture key; a path stays as it is. */
    public static String uploadPath(String key) {
        return key.startsWith("/") ? key : "/qiniu/" + key;
    }

    /** The parcel trace of a delivery number, oldest first. */
    public List<ExpressStep> trace(String deliveryNum) {
        List<ExpressStep> steps = new ArrayList<>();
        for (ExpressStep step : express) {
            if (step.delivery_num.equals(deliveryNum)) {
                steps.add(step);
            }
        }
        return steps;
    }

    // issue 12: after-sale

    // issue 13: account

    // issue 14: user centre
    /** Order messages (oid, to uid) and system messages (oid 0, to everybody). */
    public List<Message> messages = new ArrayList<>();
    /** The merchant applications sent. */
    public List<Map<String, Object>> applications = new ArrayList<>();

    public static class Message {
        public int id;
        public int uid;
        public int oid;
        public String content = "";
        public long add_time;
        /** The users who have listed this message. */
        public List<Integer> read_by = new ArrayList<>();
    }

    // issue 15: web flow

    /** The seed files, read in this order; a missing one is skipped. */
    private static final String[] SEEDS = {"shop.json", "browse.json", "search.json", "goods.json", "checkout.json",
            "orders.json", "refunds.json", "account.json", "person.json", "web.json"};

    public static class Version {
        public int version_code;
        public String version_name;
        public String version_content;
        public int force_update;
        public String download_url;
    }

    public static class User {
        public int id;
        public String mobile;
        public String nickname;
        public String head;
        public int sex;
        /** Empty when the user has none. */
        public String password = "";
        public String token;
        public int is_qq;
        public int is_wechat;
        public String union_id = "";
        public String taobao_user_id = "";
        public List<Integer> collect_goods = new ArrayList<>();
        public List<Integer> collect_brands = new ArrayList<>();
        public List<CartItem> cart = new ArrayList<>();
        public List<Address> addresses = new ArrayList<>();
    }

    public static class Sku {
        public int id;
        public int gid;
        /** The SKU's attribute values as the app shows them, e.g. "黑色 128GB". */
        public String spec_style;
        public String price;
        public int stock;
    }

    public static class CartItem {
        public int id;
        public int gid;
        public int sku_id;
        public int num;
    }

    public static class Address {
        public int id;
        public int province;
        public int city;
        public String district;
        public String province_name;
        public String city_name;
        public String district_name;
        public String address;
        public String receiver;
        /** "先生" or "女士". */
        public String gender;
        public String mobile;
        /** 1 = the user's default address. */
        public int default_state;
    }

    /**
     * One order: the goods of one brand. state: 0 unpaid, 1 paid (to ship), 2 shipped, 3 received (to rate),
     * 4 finished, 5 and 6 closed, 7 refunding, 8 refund refused, 9 refunded, 10 cancelling.
     */
    public static class Order {
        public int id;
        public int uid;
        public String order_num;
        public int state;
        public int bid;
        public long add_time;
        /** 1 Alipay, 2 WeChat, 0 not paid. */
        public int pay_type;
        public String tot_price;
        public String freight = "0.00";
        public String remark = "";
        public String receiver;
        public String mobile;
        public String address;
        public int address_id;
        public long expire_time;
        public String delivery_name = "";
        public String delivery_num = "";
        public List<OrderItem> items = new ArrayList<>();
        public List<CancelStep> cancel_log = new ArrayList<>();
    }

    public static class OrderItem {
        public int id;
        public int gid;
        public int sku_id;
        public String goods_name;
        public String goods_pic;
        public String spec_style;
        public String price;
        public int amount;
        /** The refund of this item, 0 when none. */
        public int refund_id;
        public int is_comment;
    }

    public static class Comment {
        public int id;
        public int gid;
        public int uid;
        public int order_item_id;
        public int star;
        public String content;
        public String spec_style = "";
        /** Picture keys or paths on the server. */
        public List<String> pics = new ArrayList<>();
        public long add_time;
    }

    /** Three levels: pid 0 is a first-level category, the goods hang on the third level. */
    public static class Category {
        public int id;
        public int pid;
        public String classify_name;
        public String icon;
    }

    public static class Brand {
        public int id;
        public String brand_name;
        public String sname;
        public String brand_pic;
        public String banner;
    }

    public static class Goods {
        public int id;
        public String goods_name;
        public String price;
        public int cid;
        public int bid;
        public int num_sell;
        public long add_time;
        public String goods_pic;
    }

    public static class Banner {
        public int cid;
        public String pic;
        /** 1: url is a goods id, 2: url is a brand id. */
        public int type;
        public String url;
    }

    static ShopData load() {
        JsonObject all = new JsonObject();
        for (String seed : SEEDS) {
            InputStream stream = ShopServer.class.getResourceAsStream(seed);
            if (stream == null) {
                continue;
            }
            try (Reader in = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    JsonElement old = all.get(e.getKey());
                    if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
                        old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                    } else {
                        all.add(e.getKey(), e.getValue());
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot read " + seed, e);
            }
        }
        ShopData data = new Gson().fromJson(all, ShopData.class);
        data.codes = new HashMap<>();
        data.lastId = 100000;
        return data;
    }

    /** A new id, unique among all the ids the server makes. */
    public int newId() {
        return ++lastId;
    }

    public User userByToken(String token) {
        for (User u : users) {
            if (u.token != null && !token.isEmpty() && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User addUser(String mobile) {
        User u = new User();
        for (User other : users) {
            u.id = Math.max(u.id, other.id);
        }
        u.id++;
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        u.head = "/img/head" + u.id + ".png";
        users.add(u);
        return u;
    }

    /** Gives the user a new token; the old one is lost. */
    public String newToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public Goods goods(int id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    public Sku sku(int id) {
        for (Sku k : skus) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    public Brand brand(int id) {
        for (Brand b : brands) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }
}
