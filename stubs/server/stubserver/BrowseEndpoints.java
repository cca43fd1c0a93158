// Stand-in for the shop's backend server, which can't be had: the browse endpoints (categories, brands, new goods, wish list).
package stubserver;

import java.util.Map;

/** Categories, brand pages, new goods and the wish list. */
class BrowseEndpoints extends Endpoints {

    BrowseEndpoints(ShopServer server) {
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
