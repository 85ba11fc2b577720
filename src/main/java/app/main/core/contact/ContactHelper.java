package app.main.core.contact;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the device contacts kept on the phone: each device's JID with the nickname the
 * user gave it (SharedPreferences "contacts").
 */
public class ContactHelper {
    private final SharedPreferences prefs;

    ContactHelper(Context context) {
        prefs = context.getSharedPreferences("contacts", Context.MODE_PRIVATE);
    }

    /** Stores the nickname of the contact with this JID. */
    public void updateNickname(String jid, String nickname) {
        prefs.edit().putString(jid, nickname).apply();
    }
}
