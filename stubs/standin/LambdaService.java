// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the Lambda service. It looks up
// the function a call names and runs it on the caller's session under the cloud's lock. The functions
// themselves are in DeviceFunctions, ScheduleFunctions, MapFunctions and ServiceFunctions; each works on
// its own store and answers JSON with Request_Result "success" or "failed".
package standin;

import com.amazonaws.AmazonServiceException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class LambdaService {

    interface Function {
        JsonObject apply(Session caller, JsonObject request);
    }

    private final CloudStandIn cloud;
    private final Map<String, Function> functions = new HashMap<>();
    final MapFunctions maps;

    LambdaService(CloudStandIn cloud) {
        this.cloud = cloud;
        maps = new MapFunctions(cloud);
        new DeviceFunctions(cloud).register(this);
        new ScheduleFunctions(cloud).register(this);
        maps.register(this);
        new ServiceFunctions(cloud).register(this);
    }

    void register(String name, Function function) {
        functions.put(name, function);
    }

    JsonElement invoke(Session caller, String name, JsonElement request) {
        Function function = functions.get(name);
        if (function == null) {
            throw new AmazonServiceException("ResourceNotFoundException: Function not found: " + name);
        }
        JsonObject body = request != null && request.isJsonObject() ? request.getAsJsonObject() : new JsonObject();
        synchronized (cloud) {
            try {
                return function.apply(caller, body);
            } catch (RuntimeException e) {
                throw new AmazonServiceException("Unhandled error in " + name + ": " + e);
            }
        }
    }

    // ---- helpers the functions share ----

    static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("Request_Result", "success");
        return o;
    }

    static JsonObject failed(String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("Request_Result", "failed");
        o.addProperty("Fail_Reason", reason);
        return o;
    }

    static String string(JsonObject request, String key) {
        JsonElement e = request.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** True when the request names the caller's own identity (or none). */
    static boolean isCaller(Session caller, JsonObject request) {
        String identity = string(request, "Identity_Id");
        return identity == null || identity.equals(caller.getIdentityId());
    }
}
