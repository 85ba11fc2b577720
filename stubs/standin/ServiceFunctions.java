// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the remaining Lambda functions.
// The app's version record, the message centre (per user; the cloud adds messages when a thing is shared or a robot finishes a run),
// firmware version checks against the seed's latest firmware per thing type, the voice packages of a
// thing type (addresses in the stand-in's S3), the server clock, the humidity of the seed weather station
// nearest to a position, promotions for the user's robot types (unread until served once), customer service
// (questions kept per user, answers picked from the seed FAQ by keyword, a chat signature computed from the
// identity) and push tokens.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The questions, push tokens and served promotions live in this object's maps, keyed by identity
 * id, while messages, things and the seed data are read from the shared cloud object. A promotion
 * is reported unread on the first call that serves it to an identity and read on every later call.
 * A firmware upgrade is flagged only when compareVersions puts the latest version above the
 * current one.
 */
final class ServiceFunctions {
    private final CloudStandIn cloud;
    private final Map<String, List<JsonObject>> questions = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, Set<String>> servedPromotions = new HashMap<>();

    ServiceFunctions(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    void register(LambdaService lambda) {
        lambda.register("User_Get_Device_Message", this::getMessages);
        lambda.register("User_Del_Device_Message", this::deleteMessages);
        lambda.register("EZIclean_App_Upgrade_Version_Detection", this::appVersion);
        lambda.register("EZIclean_Thing_Upgrade_Version_Detection", this::checkVersion);
        lambda.register("Thing_Upgrade_Version_Detection_V2", this::checkVersion);
        lambda.register("EZIclean_Get_Thing_VoicePackage", this::voicePackages);
        lambda.register("WeBack_Get_Timestamp", this::timestamp);
        lambda.register("WeBack_Get_Weather", this::weather);
        lambda.register("YG_Commercial_Promotion", this::promotions);
        lambda.register("YGCS_User_Submit_Question", this::submitQuestion);
        lambda.register("YGCS_User_Problem_Solved", this::problemSolved);
        lambda.register("WeBack_Customer_Service_Auto_Response", this::autoResponse);
        lambda.register("WeBack_Get_User_Sig", this::userSig);
        lambda.register("WeBack_Post_User_Push_Token", this::pushToken);
    }

    private JsonObject getMessages(Session caller, JsonObject request) {
        if (!LambdaService.isCaller(caller, request)) {
            return LambdaService.failed("identity mismatch");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> messages = cloud.messages.getOrDefault(caller.getIdentityId(), new ArrayList<>());
        for (int i = messages.size() - 1; i >= 0; i--) {
            list.add(messages.get(i));
        }
        JsonObject result = LambdaService.success();
        result.add("Message_List", list);
        return result;
    }

    private JsonObject deleteMessages(Session caller, JsonObject request) {
        JsonArray ids = request.getAsJsonArray("Delete_Message_Id");
        if (!LambdaService.isCaller(caller, request) || ids == null) {
            return LambdaService.failed("nothing to delete");
        }
        Set<String> doomed = new HashSet<>();
        ids.forEach(id -> doomed.add(id.getAsString()));
        boolean removed = cloud.messages.getOrDefault(caller.getIdentityId(), new ArrayList<>())
                .removeIf(m -> doomed.contains(m.get("id").getAsString()));
        return removed ? LambdaService.success() : LambdaService.failed("no such message");
    }

    /** The app's own version record, as the seed holds it. */
    private JsonObject appVersion(Session caller, JsonObject request) {
        JsonObject result = LambdaService.success();
        for (Map.Entry<String, JsonElement> e : cloud.seed.getAsJsonObject("appVersion").entrySet()) {
            result.add(e.getKey(), e.getValue());
        }
        return result;
    }

    /** Both version checks: the thing's firmware against the latest firmware of its type. */
    private JsonObject checkVersion(Session caller, JsonObject request) {
        Thing t = cloud.things.get(LambdaService.string(request, "Thing_Name"));
        if (!LambdaService.isCaller(caller, request) || t == null || !t.users.containsKey(caller.getIdentityId())) {
            return LambdaService.failed("thing not bound to this user");
        }
        String current = t.attributes.get("firmware_version");
        JsonElement latest = cloud.seed.getAsJsonObject("latestFirmware").get(t.type);
        String latestVersion = latest == null ? current : latest.getAsString();
        JsonObject result = LambdaService.success();
        result.addProperty("Current_Version", current);
        result.addProperty("Latest_Version", latestVersion);
        result.addProperty("Upgrade_Flag", compareVersions(latestVersion, current) > 0);
        return result;
    }

    /** Compares dotted versions ("v1.2.10") part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private JsonObject voicePackages(Session caller, JsonObject request) {
        Thing t = cloud.things.get(LambdaService.string(request, "Thing_Name"));
        if (!LambdaService.isCaller(caller, request) || t == null || !t.users.containsKey(caller.getIdentityId())) {
            return LambdaService.failed("thing not bound to this user");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : cloud.seed.getAsJsonArray("voicePackages")) {
            JsonObject pack = e.getAsJsonObject();
            if (t.kind.equals("gyro") || t.kind.equals("visual") || t.kind.equals("laser")) {
                JsonObject item = new JsonObject();
                String id = pack.get("id").getAsString();
                item.addProperty("Voicepack_Id", id);
                item.addProperty("Voicepack_Name", pack.get("name").getAsString());
                item.addProperty("Voicepack_Url", cloud.s3ResourceUrl(cloud.region, "voice-packages", t.type + "/" + id + ".zip"));
                list.add(item);
            }
        }
        JsonObject result = LambdaService.success();
        result.add("Voice_Package", list);
        return result;
    }

    private JsonObject timestamp(Session caller, JsonObject request) {
        JsonObject result = LambdaService.success();
        result.addProperty("Timestamp", System.currentTimeMillis() / 1000L);
        return result;
    }

    private JsonObject weather(Session caller, JsonObject request) {
        double lat = request.has("Latitude") ? request.get("Latitude").getAsDouble() : 0;
        double lon = request.has("Longitude") ? request.get("Longitude").getAsDouble() : 0;
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : cloud.seed.getAsJsonArray("weatherStations")) {
            JsonObject station = e.getAsJsonObject();
            double dLat = station.get("lat").getAsDouble() - lat;
            double dLon = station.get("lon").getAsDouble() - lon;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        if (nearest == null) {
            return LambdaService.failed("no weather station");
        }
        JsonObject result = LambdaService.success();
        result.addProperty("Humidity", nearest.get("humidity").getAsString());
        return result;
    }

    /** Promotions for any of the user's robot types (or for all), in the user's area when one is set. */
    private JsonObject promotions(Session caller, JsonObject request) {
        Set<String> subTypes = new HashSet<>();
        JsonArray requested = request.getAsJsonArray("Sub_Type");
        if (requested != null) {
            requested.forEach(s -> subTypes.add(s.getAsString()));
        }
        String area = LambdaService.string(request, "Area_Code");
        Set<String> served = servedPromotions.computeIfAbsent(caller.getIdentityId(), k -> new HashSet<>());
        JsonArray payload = new JsonArray();
        for (JsonElement e : cloud.seed.getAsJsonArray("promotions")) {
            JsonObject promotion = e.getAsJsonObject();
            String subType = promotion.get("Sub_Type").getAsString();
            String promotionArea = promotion.get("Area_Code").getAsString();
            boolean typeMatches = subType.equals("*") || subTypes.contains(subType);
            boolean areaMatches = promotionArea.equals("*") || area == null || area.isEmpty() || promotionArea.equals(area);
            if (typeMatches && areaMatches) {
                JsonObject item = promotion.deepCopy();
                String id = promotion.get("Promotion_Id").getAsString();
                item.addProperty("Read_Status", served.contains(id));
                served.add(id);
                payload.add(item);
            }
        }
        JsonObject result = LambdaService.success();
        result.add("Payload", payload);
        return result;
    }

    private JsonObject submitQuestion(Session caller, JsonObject request) {
        String question = LambdaService.string(request, "Question");
        if (!LambdaService.isCaller(caller, request) || question == null || question.trim().isEmpty()) {
            return LambdaService.failed("question is empty");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("Question", question);
        entry.addProperty("Solved", false);
        questions.computeIfAbsent(caller.getIdentityId(), k -> new ArrayList<>()).add(entry);
        return LambdaService.success();
    }

    /** Marks the user's open questions (or the one named) as solved. */
    private JsonObject problemSolved(Session caller, JsonObject request) {
        String question = LambdaService.string(request, "Question");
        int solved = 0;
        for (JsonObject entry : questions.getOrDefault(caller.getIdentityId(), new ArrayList<>())) {
            if (!entry.get("Solved").getAsBoolean() && (question == null || question.equals(entry.get("Question").getAsString()))) {
                entry.addProperty("Solved", true);
                solved++;
            }
        }
        return solved > 0 ? LambdaService.success() : LambdaService.failed("no open question");
    }

    /** The FAQ answer sharing the most keywords with the question, else the fallback answer. */
    private JsonObject autoResponse(Session caller, JsonObject request) {
        String question = String.valueOf(LambdaService.string(request, "Question")).toLowerCase(Locale.ROOT);
        JsonObject faq = cloud.seed.getAsJsonObject("faq");
        String answer = faq.get("fallback").getAsString();
        int best = 0;
        for (JsonElement e : faq.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            int hits = 0;
            for (JsonElement k : entry.getAsJsonArray("keywords")) {
                if (question.contains(k.getAsString().toLowerCase(Locale.ROOT))) {
                    hits++;
                }
            }
            if (hits > best) {
                best = hits;
                answer = entry.get("answer").getAsString();
            }
        }
        JsonObject result = LambdaService.success();
        result.addProperty("Answer", answer);
        return result;
    }

    /** The customer-service chat signature: HMAC-SHA256 of the identity and a day's expiry. */
    private JsonObject userSig(Session caller, JsonObject request) {
        if (!LambdaService.isCaller(caller, request)) {
            return LambdaService.failed("identity mismatch");
        }
        long expiry = System.currentTimeMillis() / 1000L + 86400L;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(cloud.seed.get("chatSigningKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((caller.getIdentityId() + ":" + expiry).getBytes(StandardCharsets.UTF_8));
            JsonObject result = LambdaService.success();
            result.addProperty("Sig", expiry + "." + Codec.base64(digest));
            return result;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject pushToken(Session caller, JsonObject request) {
        String token = LambdaService.string(request, "Push_Token");
        if (!LambdaService.isCaller(caller, request) || token == null || token.isEmpty()) {
            return LambdaService.failed("push token is empty");
        }
        pushTokens.put(caller.getIdentityId(), token);
        return LambdaService.success();
    }
}
