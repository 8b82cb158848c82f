/*
 * Game-side analytics events: each method names one fixed event and passes its arguments as
 * name/value pairs to FungrooGameEvent.send, which builds the JSON and records it through AppLog.
 */
package io.fun.groo.plugin.base;

import io.fun.groo.plugin.base.entity.LoginType;

import static io.fun.groo.plugin.base.abs.FungrooGameEvent.send;

/**
 * The game's own events, each recorded as one AppLog event with its values.
 */
public class FungrooPluginEvent {
    /**
     * Built when the class loads; every caller shares it.
     */
    private static final FungrooPluginEvent instance = new FungrooPluginEvent();

    public static FungrooPluginEvent getInstance() {
        return instance;
    }

    public void onCreateRoleStartEvent() {
        send("fg_create_role_start");
    }

    public void onCreateRoleEndEvent(String userId, String serverId, String occupation, String roleId) {
        // Values follow their names in pairs, e.g. serverId "s1" gives a server_id entry of "s1"
        // in the event's JSON.
        send("fg_create_role_end", "user_id", userId, "server_id", serverId, "occupation", occupation,
                "role_id", roleId);
    }

    public void onRoleLoginStartEvent() {
        send("fg_role_login_start");
    }

    public void onRoleLoginEndEvent(LoginType type) {
        // The enum constant's name is sent as the login_type string.
        send("fg_role_login_end", "login_type", type.name());
    }

    public void onServerChooseStartEvent() {
        send("fg_server_choose_start");
    }

    public void onServerChooseEndEvent(String serverId) {
        send("fg_server_choose_end", "server_id", serverId);
    }

    public void onKeyBehaviorEvent(String userId, String serverId) {
        send("fg_key_behavior", "user_id", userId, "server_id", serverId);
    }

    public void onUserPayEvent(String userId, String serverId, String cpOrderId, int amount,
                               String productId, String productName) {
        // amount is an int, so it goes into the JSON as a number while the other values stay
        // strings.
        send("fg_user_pay", "user_id", userId, "server_id", serverId, "cp_order_id", cpOrderId,
                "amount", amount, "product_id", productId, "product_name", productName);
    }

    public void onUpdateLevelEvent(int level) {
        send("fg_update_level", "level", level);
    }
}
