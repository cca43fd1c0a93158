// Stand-in for the shop's backend server, which can't be had: the web flow's endpoints (mobile/user and mobile/basic of Api.kt) and its page.
package stubserver;

import java.util.Map;

/** The Kotlin screens' user and basic endpoints, and the web shell's page. */
class WebEndpoints extends Endpoints {

    WebEndpoints(ShopServer server) {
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
