// Stand-in for the shop's backend server, which can't be had: the browse endpoints (categories, brands, new goods, wish list).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Categories, brand pages, new goods and the wish list. (The new goods are index/goods_panel with span 1.) */
class BrowseEndpoints extends Endpoints {

    BrowseEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "classify/classify_list_first":
                return ok(categories(0, false));
            case "classify/classify_list_second":
                return ok(categories(f.integer("cid"), true));
            case "classify/brand_list":
                return brandList();
            case "brand/index":
                return brandIndex(f);
            case "brand/brand_goods_list":
                return brandGoods(f);
            case "person/add_brand_collection":
                return collectBrand(f);
            case "person/brand_collection":
                return brandCollection(f);
            case "person/goods_collection":
                return goodsCollection(f);
            default:
                return null;
        }
    }

    /** The categories under pid; with children, each second-level one carries its third level as "child". */
    private List<Object> categories(int pid, boolean children) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Category c : data.categories) {
            if (c.pid == pid) {
                Map<String, Object> row = map("id", c.id, "classify_name", c.classify_name, "icon", abs(c.icon));
                if (children) {
                    row.put("child", categories(c.id, false));
                }
                list.add(row);
            }
        }
        return list;
    }

    /** The brands on sale grouped by the first letter of sname, "#" for any other first sign; no key for an empty letter. */
    private Map<String, Object> brandList() {
        Map<String, List<Object>> groups = new TreeMap<>();
        for (ShopData.Brand b : data.brands) {
            if (b.is_del == 0) {
                String letter = b.sname.isEmpty() ? "#" : b.sname.substring(0, 1).toUpperCase();
                groups.computeIfAbsent(letter.matches("[A-Z]") ? letter : "#", k -> new ArrayList<>())
                        .add(map("id", b.id, "brand_name", b.brand_name, "sname", b.sname, "brand_pic", abs(b.brand_pic)));
            }
        }
        return ok(groups);
    }

    private Map<String, Object> brandIndex(Form f) {
        ShopData.Brand b = data.brand(f.integer("bid"));
        if (b == null || b.is_del == 1) {
            return fail(0, "该品牌已下架");
        }
        ShopData.User u = user(f);
        List<Object> themes = new ArrayList<>();
        for (ShopData.Theme t : data.themes) {
            if (t.bid == b.id) {
                themes.add(map("id", t.id, "name", t.name));
            }
        }
        return ok(map("is_collection", u != null && u.collect_brands.contains(b.id) ? 1 : 0,
                "banner", abs(b.banner), "theme", themes));
    }

    /**
     * Goods of a brand: tid -1 all of them, otherwise those of that theme; goods_name a part of the name (empty: any).
     * order: empty in id order; 1x sales, 2x price, 3x time on sale; x2 ascending, x1 descending.
     */
    private Map<String, Object> brandGoods(Form f) {
        int bid = f.integer("bid");
        int tid = f.integer("tid");
        ShopData.Theme theme = null;
        for (ShopData.Theme t : data.themes) {
            theme = t.id == tid ? t : theme;
        }
        List<ShopData.Goods> found = new ArrayList<>();
        for (ShopData.Goods g : data.goods) {
            if (g.bid == bid && (tid == -1 || theme != null && theme.goods.contains(g.id))
                    && g.goods_name.contains(f.get("goods_name"))) {
                found.add(g);
            }
        }
        String order = f.get("order");
        if (order.length() == 2) {
            Comparator<ShopData.Goods> by = order.charAt(0) == '1' ? Comparator.comparingInt(g -> g.num_sell)
                    : order.charAt(0) == '2' ? Comparator.comparingDouble(g -> Double.parseDouble(g.price))
                    : Comparator.comparingLong(g -> g.add_time);
            found.sort(order.charAt(1) == '1' ? by.reversed() : by);
        }
        List<Object> list = new ArrayList<>();
        for (ShopData.Goods g : page(found, f.integer("start"), f.integer("num"))) {
            list.add(map("id", g.id, "goods_name", g.goods_name, "goods_pic", abs(g.goods_pic),
                    "brand_name", data.brand(g.bid).brand_name, "price", g.price, "num_sell", g.num_sell));
        }
        return ok(list);
    }

    /** state 1 collects the brand (newest last), 0 lets it go. */
    private Map<String, Object> collectBrand(Form f) {
        ShopData.User u = user(f);
        if (u == null) {
            return tokenLost();
        }
        Integer bid = f.integer("bid");
        if (data.brand(bid) == null) {
            return fail(0, "该品牌不存在");
        }
        u.collect_brands.remove(bid);
        if (f.integer("state") == 1) {
            u.collect_brands.add(bid);
        }
        return ok(null);
    }

    /** The user's collected brands, newest first; is_del 1 for a brand taken off sale. */
    private Map<String, Object> brandCollection(Form f) {
        ShopData.User u = user(f);
        if (u == null) {
            return tokenLost();
        }
        List<Object> list = new ArrayList<>();
        for (int bid : page(newestFirst(u.collect_brands), f.integer("start"), f.integer("num"))) {
            ShopData.Brand b = data.brand(bid);
            list.add(map("id", bid, "bid", bid, "is_del", b.is_del, "brand_pic", abs(b.brand_pic),
                    "brand_name", b.brand_name, "description", b.description, "state", 1));
        }
        return ok(list);
    }

    /** The user's collected goods, newest first. */
    private Map<String, Object> goodsCollection(Form f) {
        ShopData.User u = user(f);
        if (u == null) {
            return tokenLost();
        }
        List<Object> list = new ArrayList<>();
        for (int gid : page(newestFirst(u.collect_goods), f.integer("start"), f.integer("num"))) {
            ShopData.Goods g = data.goods(gid);
            list.add(map("gid", gid, "goods_pic", abs(g.goods_pic), "brand_name", data.brand(g.bid).brand_name,
                    "goods_name", g.goods_name, "price", g.price, "is_del", g.is_del));
        }
        return ok(list);
    }

    private static List<Integer> newestFirst(List<Integer> ids) {
        List<Integer> list = new ArrayList<>(ids);
        Collections.reverse(list);
        return list;
    }
}
