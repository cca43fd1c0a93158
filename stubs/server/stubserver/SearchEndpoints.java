// Stand-in for the shop's backend server, which can't be had: the search endpoints.
package stubserver;

import java.util.Map;

/** Hot words and the goods search. */
class SearchEndpoints extends Endpoints {

    SearchEndpoints(ShopServer server) {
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
