// Stand-in for the shop's backend server, which can't be had: the after-sale endpoints.
package stubserver;

import java.util.Map;

/** Refunds and returns with their negotiation log. */
class RefundEndpoints extends Endpoints {

    RefundEndpoints(ShopServer server) {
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
