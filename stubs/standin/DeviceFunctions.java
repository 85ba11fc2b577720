// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the Lambda functions about the
// user's things and account: the device list, a user's nickname/room for a thing, unbinding, sharing with
// another account and the admin's view and removal of the users a thing is shared with, the account
// nickname. Changes are announced on the users' device-change topics as the app expects
// (device_share, device_remove).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DeviceFunctions {
    private final CloudStandIn cloud;

    DeviceFunctions(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    void register(LambdaService lambda) {
        lambda.register("EZIclean_User_Query_All_Thing", this::queryAllThings);
        lambda.register("EZIclean_User_Update_ThingInfo_By_Room", this::updateThingInfo);
        lambda.register("EZIclean_User_Delete_Thing_By_Room", this::deleteThing);
        lambda.register("EZIclean_Admin_Share_Thing", this::shareThing);
        lambda.register("EZIclean_Admin_Query_Thing_Contact", this::queryContacts);
        lambda.register("EZIclean_Admin_Delete_Thing_Contact", this::deleteContact);
        lambda.register("EZIclean_User_Query_Nickname", this::queryNickname);
        lambda.register("EZIclean_User_Update_Nickname", this::updateNickname);
    }

    private JsonObject queryAllThings(Session caller, JsonObject request) {
        if (!LambdaService.isCaller(caller, request)) {
            return LambdaService.failed("identity mismatch");
        }
        JsonArray list = new JsonArray();
        for (Thing t : cloud.thingsOf(caller.getIdentityId())) {
            JsonObject item = new JsonObject();
            item.addProperty("Thing_Name", t.name);
            item.addProperty("Thing_Region", t.region);
            item.addProperty("Thing_Nick_Name", t.users.get(caller.getIdentityId()).nickname);
            list.add(item);
        }
        JsonObject result = LambdaService.success();
        result.add("Request_Cotent", list);
        return result;
    }

    /** The caller's binding of the named thing, or null when the thing is unknown or not bound to the caller. */
    private Thing.Binding binding(Session caller, JsonObject request) {
        Thing t = cloud.things.get(LambdaService.string(request, "Thing_Name"));
        return t == null ? null : t.users.get(caller.getIdentityId());
    }

    private JsonObject updateThingInfo(Session caller, JsonObject request) {
        Thing.Binding binding = binding(caller, request);
        String nickname = LambdaService.string(request, "Thing_Nick_Name");
        if (!LambdaService.isCaller(caller, request) || binding == null) {
            return LambdaService.failed("thing not bound to this user");
        }
        if (nickname == null || nickname.trim().isEmpty()) {
            return LambdaService.failed("nickname is empty");
        }
        binding.nickname = nickname;
        return LambdaService.success();
    }

    /** The admin unbinds the thing from everyone; another user only removes it from their own list. */
    private JsonObject deleteThing(Session caller, JsonObject request) {
        if (!LambdaService.isCaller(caller, request) || binding(caller, request) == null) {
            return LambdaService.failed("thing not bound to this user");
        }
        Thing t = cloud.things.get(LambdaService.string(request, "Thing_Name"));
        List<String> removed = new ArrayList<>();
        if (caller.getIdentityId().equals(t.admin())) {
            removed.addAll(t.users.keySet());
            t.attributes.put("admin", "");
        } else {
            removed.add(caller.getIdentityId());
        }
        for (String identity : removed) {
            t.users.remove(identity);
            cloud.notifyUser(cloud.accountByIdentity(identity), "device_remove", t.name);
        }
        return LambdaService.success();
    }

    private JsonObject shareThing(Session caller, JsonObject request) {
        Thing t = cloud.things.get(LambdaService.string(request, "Thing_Name"));
        Account target = cloud.accountByName(LambdaService.string(request, "Target_User_Account"));
        if (!LambdaService.isCaller(caller, request) || t == null || !caller.getIdentityId().equals(t.admin())) {
            return LambdaService.failed("only the admin can share this thing");
        }
        if (target == null) {
            return LambdaService.failed("target account does not exist");
        }
        if (t.users.containsKey(target.identityId)) {
            return LambdaService.failed("thing is already shared with this account");
        }
        Thing.Binding binding = new Thing.Binding();
        binding.nickname = t.users.get(caller.getIdentityId()).nickname;
        t.users.put(target.identityId, binding);
        cloud.addMessage(t, target.identityId, caller.account.account + " shared " + binding.nickname + " with you",
                System.currentTimeMillis());
        cloud.notifyUser(target, "device_share", t.name);
        return LambdaService.success();
    }

    private JsonObject queryContacts(Session caller, JsonObject request) {
        Thing t = cloud.things.get(LambdaService.string(request, "Thing_Name"));
        if (!LambdaService.isCaller(caller, request) || t == null || !t.users.containsKey(caller.getIdentityId())) {
            return LambdaService.failed("thing not bound to this user");
        }
        JsonArray list = new JsonArray();
        for (String identity : t.users.keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("Identity_Id", identity);
            item.addProperty("User_Account", cloud.accountByIdentity(identity).account);
            list.add(item);
        }
        JsonObject result = LambdaService.success();
        result.add("Request_Cotent", list);
        return result;
    }

    private JsonObject deleteContact(Session caller, JsonObject request) {
        Thing t = cloud.things.get(LambdaService.string(request, "Thing_Name"));
        String removed = LambdaService.string(request, "Delete_Identity_Id");
        if (!LambdaService.isCaller(caller, request) || t == null || !caller.getIdentityId().equals(t.admin())) {
            return LambdaService.failed("only the admin can remove users");
        }
        if (removed == null || removed.equals(t.admin()) || t.users.remove(removed) == null) {
            return LambdaService.failed("no such user of this thing");
        }
        cloud.notifyUser(cloud.accountByIdentity(removed), "device_remove", t.name);
        return LambdaService.success();
    }

    private JsonObject queryNickname(Session caller, JsonObject request) {
        if (!LambdaService.isCaller(caller, request)) {
            return LambdaService.failed("identity mismatch");
        }
        JsonObject result = LambdaService.success();
        result.addProperty("Nick_Name", caller.account.nickname);
        return result;
    }

    private JsonObject updateNickname(Session caller, JsonObject request) {
        String nickname = LambdaService.string(request, "Nick_Name");
        if (!LambdaService.isCaller(caller, request) || nickname == null || nickname.trim().isEmpty()) {
            return LambdaService.failed("nickname is empty");
        }
        caller.account.nickname = nickname;
        return LambdaService.success();
    }
}
