// Stand-in for the shop's backend server, which can't be had: the goods detail and cart endpoints.
package stubserver;

import java.util.Map;

/** Goods detail, SKUs and stock, comments, and each user's cart. */
class GoodsEndpoints extends Endpoints {

    GoodsEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            default:
                return null;
        }
    }
}
