// Stand-in for the shop's backend server, which can't be had: the checkout, address and payment endpoints.
package stubserver;

import java.util.Map;

/** Addresses, order creation and payment requests. */
class CheckoutEndpoints extends Endpoints {

    CheckoutEndpoints(ShopServer server) {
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
