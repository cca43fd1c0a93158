// Stand-in for the shop's backend server, which can't be had: the user centre endpoints (profile, messages, merchant application).
package stubserver;

import java.util.Map;

/** User centre counts, profile, messages, settings and the merchant application. */
class PersonEndpoints extends Endpoints {

    PersonEndpoints(ShopServer server) {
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
