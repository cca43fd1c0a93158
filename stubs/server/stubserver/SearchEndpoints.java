// Stand-in for the shop's backend server, which can't be had: the search endpoints.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Hot words and the goods search. */
class SearchEndpoints extends Endpoints {

    SearchEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "index/hot_search": {
                List<Object> words = new ArrayList<>();
                for (String word : data.hot_words) {
                    words.add(map("name", word));
                }
                return ok(words);
            }
            case "index/goods_list":
                return search(f);
            default:
                return null;
        }
    }

    /**
     * Goods whose name holds goods_name (any case), of the brands bid[] (none: any), priced from min_price to
     * max_price (empty: no bound), sorted by order (11/12 sales, 21/22 price, 31/32 time added; ending in 1 high to
     * low, in 2 low to high; empty: as stored), then the page from start, num long; goods is left out when that page
     * is empty. filter_bid: the brands of the goods with that name, the asked ones first.
     */
    private Map<String, Object> search(Form f) {
        String word = f.get("goods_name").toLowerCase(Locale.ROOT);
        List<Integer> bids = new ArrayList<>();
        for (String bid : f.all("bid[]")) {
            bids.add(Integer.valueOf(bid));
        }
        String min = f.get("min_price");
        String max = f.get("max_price");
        List<Integer> brands = new ArrayList<>();
        List<ShopData.Goods> found = new ArrayList<>();
        for (ShopData.Goods g : data.goods) {
            if (!g.goods_name.toLowerCase(Locale.ROOT).contains(word)) {
                continue;
            }
            if (!brands.contains(g.bid)) {
                brands.add(g.bid);
            }
            double price = Double.parseDouble(g.price);
            if ((bids.isEmpty() || bids.contains(g.bid)) && (min.isEmpty() || price >= Double.parseDouble(min))
                    && (max.isEmpty() || price <= Double.parseDouble(max))) {
                found.add(g);
            }
        }
        String order = f.get("order");
        Comparator<ShopData.Goods> by = null;
        if (order.startsWith("1")) {
            by = Comparator.comparingInt(g -> g.num_sell);
        } else if (order.startsWith("2")) {
            by = Comparator.comparingDouble(g -> Double.parseDouble(g.price));
        } else if (order.startsWith("3")) {
            by = Comparator.comparingLong(g -> g.add_time);
        }
        if (by != null) {
            found.sort(order.endsWith("1") ? by.reversed() : by);
        }
        brands.sort(Comparator.comparing(id -> !bids.contains(id)));
        List<Object> filter = new ArrayList<>();
        for (int id : brands) {
            filter.add(map("id", id, "name", data.brand(id).brand_name));
        }
        List<Object> goods = new ArrayList<>();
        for (ShopData.Goods g : page(found, f.integer("start"), f.integer("num"))) {
            goods.add(map("id", g.id, "goods_name", g.goods_name, "goods_pic", abs(g.goods_pic),
                    "brand_name", data.brand(g.bid).brand_name, "price", g.price, "num_sell", g.num_sell));
        }
        return ok(map("filter_bid", filter, "goods", goods.isEmpty() ? null : goods));
    }
}
