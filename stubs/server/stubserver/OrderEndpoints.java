// Stand-in for the shop's backend server, which can't be had: the order, rating and upload endpoints.
package stubserver;

import java.util.Map;

/** Order lists and state changes, ratings, logistics and the picture upload. */
class OrderEndpoints extends Endpoints {

    OrderEndpoints(ShopServer server) {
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
