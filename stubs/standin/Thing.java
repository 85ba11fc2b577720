// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): a registered thing (device) with
// its type, kind of device, attributes, the admin identity and the identities it is shared with, each with
// the nickname they gave it.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

final class Thing {
    String name;
    String type;
    String kind;
    String region;
    final Map<String, String> attributes = new LinkedHashMap<>();
    /** identity id -> that user's binding (nickname); the admin is bound too. */
    final Map<String, Binding> users = new LinkedHashMap<>();

    static final class Binding {
        String nickname;
    }

    String admin() {
        return attributes.get("admin");
    }
}
