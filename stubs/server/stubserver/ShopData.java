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
    /** The theme tabs of the brand pages. */
    public List<Theme> themes = new ArrayList<>();

    public static class Theme {
        public int id;
        public int bid;
        public String name;
        /** The ids of the theme's goods. */
        public List<Integer> goods = new ArrayList<>();
    }

    // issue 8: search
    /** The hot search words, in the order the search page shows them. */
    public List<String> hot_words = new ArrayList<>();

    // issue 9: goods detail and cart
    /** The specs of each goods item (gid) with their options; a SKU's spec_style is its options' names in spec-id order. */
    public List<Spec> specs = new ArrayList<>();
    /** What a goods item's detail page shows beyond its list row; goods without one show their one picture. */
    public List<GoodsPage> goods_pages = new ArrayList<>();

    public static class Spec {
        public int id;
        public int gid;
        public String name;
        public List<SpecOption> _child = new ArrayList<>();
    }

    public static class SpecOption {
        public int id;
        public String name;
    }

    public static class GoodsPage {
        public int gid;
        public String art_no = "";
        public String reference_price;
        public List<String> pics = new ArrayList<>();
        public String video = "";
        /** Each {"name", "data"}. */
        public List<Map<String, String>> attributes = new ArrayList<>();
        public List<String> detail_pics = new ArrayList<>();
        public String detail_page = "";
        public String brand_describe = "";
    }

    /** The SKU the app names "gid#option#option…" (options in spec-id order), or null. */
    public Sku skuByKey(String key) {
        String[] parts = key.split("#");
        StringBuilder style = new StringBuilder();
        try {
            int gid = Integer.parseInt(parts[0]);
            int i = 1;
            for (Spec spec : specs) {
                if (spec.gid != gid) {
                    continue;
                }
                int option = i < parts.length ? Integer.parseInt(parts[i++]) : 0;
                String name = null;
                for (SpecOption o : spec._child) {
                    name = o.id == option ? o.name : name;
                }
                if (name == null) {
                    return null;
                }
                style.append(style.length() > 0 ? " " : "").append(name);
            }
            for (Sku k : skus) {
                if (k.gid == gid && k.spec_style.equals(style.toString()) && i == parts.length) {
                    return k;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /** The cart item of u with this id, or null. */
    public CartItem cartItem(User u, int id) {
        for (CartItem c : u.cart) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    // issue 10: checkout, addresses and payment

    /** The user's address of the id, or null. */
    public Address address(User u, int id) {
        for (Address a : u.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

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
        /** Epoch seconds as text. */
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
    /** Refunds and returns, each of one order item, with their negotiation log. */
    public List<Refund> refunds = new ArrayList<>();
    /** The reasons a refund request offers; type 1 refund only, 2 return and refund. */
    public List<RefundReason> refund_reasons = new ArrayList<>();
    /** Where each brand (bid) takes returns back. */
    public List<ReturnAddress> return_addresses = new ArrayList<>();

    /**
     * One refund. type 1 refund only, 2 return and refund. state: 0 asked, 1 refunded, 2 refused by the merchant,
     * 3 return accepted (the user sends the goods back), 4 sent back (the merchant checks them), 5 cancelled.
     */
    public static class Refund {
        public int id;
        public int uid;
        public int oid;
        public int item_id;
        public String refund_num;
        public int type;
        public int state;
        /** 0 goods not received, 1 received (a return's goods always are). */
        public int is_received;
        public String refund_price;
        public String refund_reason;
        public String refund_remark = "";
        public String brand_reason = "";
        public long add_time;
        public long expire_time;
        /** The order's state before its first open refund; it comes back when no refund of the order is open. */
        public int order_state;
        public String delivery_com = "";
        public String delivery_name = "";
        public String delivery_num = "";
        public String user_mobile = "";
        public long delivery_time;
        public List<RefundLog> log = new ArrayList<>();
    }

    /** One step of a refund's negotiation: when, what and the pictures sent with it. */
    public static class RefundLog {
        public long add_time;
        public String content;
        public List<String> pics = new ArrayList<>();
    }

    public static class RefundReason {
        public int id;
        public int type;
        public String reason;
    }

    public static class ReturnAddress {
        public int bid;
        public String return_name;
        public String return_mobile;
        public String return_address;
        public String return_remark;
    }

    public Refund refund(int id) {
        for (Refund r : refunds) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    // issue 13: account

    /** The user bound to the WeChat account (union_id) or, wechat false, to the QQ account (qq_id), or null. */
    public User userByAccount(String account, boolean wechat) {
        if (wechat) {
            return userByUnionId(account);
        }
        for (User u : users) {
            if (!account.isEmpty() && account.equals(u.qq_id)) {
                return u;
            }
        }
        return null;
    }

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
    /** The WeChat sign-ins the stand-in knows: the code a sign-in hands the app and the account it stands for. */
    public List<WxAccount> wx_accounts = new ArrayList<>();
    /** Areas by level (1 province, 2 city, 3 district); pid "0" is the top. */
    public List<Area> areas = new ArrayList<>();

    public static class WxAccount {
        public String code;
        public String open_id;
        public String union_id;
        public String access_token;
    }

    public static class Area {
        public String id;
        public String pid;
        public int level;
        public String name;
    }

    public WxAccount wxAccount(String code) {
        for (WxAccount a : wx_accounts) {
            if (a.code.equals(code)) {
                return a;
            }
        }
        return null;
    }

    public User userByUnionId(String unionId) {
        for (User u : users) {
            if (!unionId.isEmpty() && unionId.equals(u.union_id)) {
                return u;
            }
        }
        return null;
    }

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
        public String qq_id = "";
        public String area_code = "";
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
        /** 0: a buy-now item, kept for the order but not shown in the cart. */
        public int is_cart = 1;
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
        public String description = "";
        public int is_del;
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
        public int is_del;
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
