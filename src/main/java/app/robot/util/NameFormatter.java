package app.robot.util;

import android.text.TextUtils;

/**
 * Display forms of names and JIDs.
 */
public class NameFormatter {

    /** The name trimmed; null gives "". */
    public static String formatName(CharSequence name) {
        return name == null ? "" : name.toString().trim();
    }

    /** The user part of a JID ("abc@server/res" gives "abc"); text without '@' is kept. */
    public static String formatJid(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return "";
        }
        int at = jid.indexOf('@');
        return at > 0 ? jid.substring(0, at) : jid;
    }
}
