// Stand-in for the shop's backend server, which can't be had: the goods detail and cart endpoints.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Goods detail, SKUs and stock, comments, and each user's cart. */
class GoodsEndpoints extends Endpoints {

    GoodsEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "goods/goods_detail":
                return detail(f.integer("gid"), user(f));
            case "goods/goods_sku":
                return skuSpecs(f.integer("gid"));
            case "goods/goods_repertory": {
                ShopData.Sku k = data.skuByKey(f.get("sku"));
                return k == null ? fail(0, "该规格不存在") : ok(map("img_url", "", "price", k.price, "num", k.stock));
            }
            case "goods/goods_comments":
                return comments(f.integer("gid"), f.integer("is_pic") == 1, f.integer("start"), f.integer("count"));
            case "goods/share_goods":
                return data.goods(f.integer("id")) == null ? fail(0, "商品不存在")
                        : ok(map("goods_id", server.url() + "/goods/" + f.integer("id")));
            case "person/add_goods_collection":
                return collect(user(f), f.integer("gid"), f.integer("state"));
            case "cart/cart_add":
                return cartAdd(user(f), f);
            case "cart/cart_list":
                return cartList(user(f));
            case "cart/cart_num_change":
                return cartNum(user(f), f.integer("cart_id"), f.integer("num"));
            case "cart/cart_delete": {
                ShopData.User u = user(f);
                if (u == null) {
                    return tokenLost();
                }
                u.cart.removeIf(c -> f.all("arr[]").contains(String.valueOf(c.id)));
                return ok(null);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> detail(int gid, ShopData.User u) {
        ShopData.Goods g = data.goods(gid);
        if (g == null) {
            return fail(0, "商品不存在");
        }
        ShopData.GoodsPage page = new ShopData.GoodsPage();
        for (ShopData.GoodsPage p : data.goods_pages) {
            page = p.gid == gid ? p : page;
        }
        List<String> pics = new ArrayList<>();
        for (String pic : page.pics.isEmpty() ? List.of(g.goods_pic) : page.pics) {
            pics.add(abs(pic));
        }
        List<Object> details = new ArrayList<>();
        for (String pic : page.detail_pics) {
            details.add(map("pic", abs(pic), "ratio", 1));
        }
        List<Object> sameBrand = new ArrayList<>();
        for (ShopData.Goods other : data.goods) {
            if (other.bid == g.bid && other.id != gid && sameBrand.size() < 6) {
                sameBrand.add(map("id", other.id, "goods_pic", abs(other.goods_pic)));
            }
        }
        List<ShopData.Comment> comments = comments(gid, false);
        ShopData.Brand b = data.brand(g.bid);
        return ok(map("art_no", page.art_no, "uuid", "goods" + gid, "goods_name", g.goods_name,
                "goods_pic", abs(g.goods_pic), "pic_play", pics, "goods_video", abs(page.video), "price", g.price,
                "reference_price", page.reference_price == null ? g.price : page.reference_price,
                "comment_num", comments.size(), "comments", comments.isEmpty() ? null : comment(comments.get(0)),
                "brand_info", map("id", b.id, "brand_name", b.brand_name, "brand_pic", abs(b.brand_pic),
                        "describe", page.brand_describe),
                "goods_news_pic", sameBrand, "attributes", page.attributes, "detail_pic", details,
                "detail_page", page.detail_page,
                "is_collection", u != null && u.collect_goods.contains(gid) ? 1 : 0));
    }

    private Map<String, Object> skuSpecs(int gid) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Spec s : data.specs) {
            if (s.gid == gid) {
                list.add(s);
            }
        }
        return ok(map("specification", list));
    }

    /** The goods' comments, newest first; withPics keeps those with pictures. */
    private List<ShopData.Comment> comments(int gid, boolean withPics) {
        List<ShopData.Comment> found = new ArrayList<>();
        for (ShopData.Comment c : data.comments) {
            if (c.gid == gid && (!withPics || !c.pics.isEmpty())) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong((ShopData.Comment c) -> c.add_time).reversed());
        return found;
    }

    private Map<String, Object> comment(ShopData.Comment c) {
        ShopData.User author = null;
        for (ShopData.User u : data.users) {
            author = u.id == c.uid ? u : author;
        }
        List<Object> pics = new ArrayList<>();
        for (String pic : c.pics) {
            pics.add(map("pic", abs(pic)));
        }
        return map("head", author == null ? abs("/img/head0.png") : abs(author.head),
                "nickname", author == null ? "匿名用户" : author.nickname, "content", c.content,
                "add_time", c.add_time, "spec_style", c.spec_style, "pic", pics);
    }

    /** One page of comments; evaluate is the share of ratings of 4 stars or more. */
    private Map<String, Object> comments(int gid, boolean withPics, int start, int count) {
        List<ShopData.Comment> all = comments(gid, false);
        long good = all.stream().filter(c -> c.star >= 4).count();
        List<Object> list = new ArrayList<>();
        for (ShopData.Comment c : page(comments(gid, withPics), start, count)) {
            list.add(comment(c));
        }
        return ok(map("evaluate", all.isEmpty() ? "100%" : good * 100 / all.size() + "%",
                "comments_count", map("tot", all.size(), "pic", comments(gid, true).size()), "comments_data", list));
    }

    private Map<String, Object> collect(ShopData.User u, int gid, int state) {
        if (u == null) {
            return tokenLost();
        }
        if (data.goods(gid) == null) {
            return fail(0, "商品不存在");
        }
        u.collect_goods.remove(Integer.valueOf(gid));
        if (state == 1) {
            u.collect_goods.add(gid);
        }
        return ok(null);
    }

    /** is_cart 1 adds to the cart (onto the same SKU's item); 0 makes a buy-now item. Both stay within stock. */
    private Map<String, Object> cartAdd(ShopData.User u, Form f) {
        if (u == null) {
            return tokenLost();
        }
        ShopData.Sku k = data.skuByKey(f.get("sku"));
        int num = f.integer("num");
        if (k == null) {
            return fail(0, "该规格不存在");
        }
        boolean toCart = f.integer("is_cart") == 1;
        ShopData.CartItem item = null;
        for (ShopData.CartItem c : u.cart) {
            item = toCart && c.is_cart == 1 && c.sku_id == k.id ? c : item;
        }
        int total = num + (item == null ? 0 : item.num);
        if (num < 1 || total > k.stock) {
            return fail(0, "库存不足");
        }
        if (item == null) {
            item = new ShopData.CartItem();
            item.id = data.newId();
            item.gid = k.gid;
            item.sku_id = k.id;
            item.is_cart = toCart ? 1 : 0;
            u.cart.add(item);
        }
        item.num = total;
        return ok(map("cart_id", String.valueOf(item.id)));
    }

    /** The cart's items by brand, brands in the order of their first item. */
    private Map<String, Object> cartList(ShopData.User u) {
        if (u == null) {
            return tokenLost();
        }
        Map<Integer, List<Object>> byBrand = new LinkedHashMap<>();
        for (ShopData.CartItem c : u.cart) {
            ShopData.Goods g = data.goods(c.gid);
            if (c.is_cart != 1 || g == null) {
                continue;
            }
            ShopData.Sku k = data.sku(c.sku_id);
            byBrand.computeIfAbsent(g.bid, bid -> new ArrayList<>()).add(map("id", c.id, "gid", g.id,
                    "goods_name", g.goods_name, "goods_pic", abs(g.goods_pic),
                    "spec_style", k == null ? "" : k.spec_style, "price", k == null ? g.price : k.price,
                    "num", c.num, "is_sell", 1, "is_del", g.is_del, "is_del_sku", k == null ? 1 : 0));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byBrand.entrySet()) {
            ShopData.Brand b = data.brand(e.getKey());
            list.add(map("brand", map("id", b.id, "brand_name", b.brand_name, "uuid", "brand" + b.id,
                    "brand_pic", abs(b.brand_pic)), "goods", e.getValue()));
        }
        return ok(list);
    }

    private Map<String, Object> cartNum(ShopData.User u, int cartId, int num) {
        if (u == null) {
            return tokenLost();
        }
        ShopData.CartItem c = data.cartItem(u, cartId);
        if (c == null) {
            return fail(0, "购物车中没有该商品");
        }
        ShopData.Sku k = data.sku(c.sku_id);
        if (num < 1 || k == null || num > k.stock) {
            return fail(0, "库存不足");
        }
        c.num = num;
        return ok(null);
    }
}
