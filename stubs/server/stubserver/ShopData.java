// Stand-in for the shop's backend server, which can't be had: its data, seeded from shop.json and kept in memory.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's data. Field names are those of shop.json. Pictures are paths on the server ("/img/x.png"); the server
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

    /** The last verify code sent to each mobile. */
    public transient Map<String, String> codes = new HashMap<>();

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
        try (Reader in = new InputStreamReader(ShopServer.class.getResourceAsStream("shop.json"), StandardCharsets.UTF_8)) {
            ShopData data = new Gson().fromJson(in, ShopData.class);
            data.codes = new HashMap<>();
            return data;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read shop.json", e);
        }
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

    public Brand brand(int id) {
        for (Brand b : brands) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }
}
