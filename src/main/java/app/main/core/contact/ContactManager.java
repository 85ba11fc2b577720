package app.main.core.contact;

import android.content.Context;

/**
 * The device contacts kept on the phone, reached through their helper (see ContactHelper).
 */
public class ContactManager {
    private static ContactManager instance;
    private final ContactHelper contactHelper;

    private ContactManager(Context context) {
        contactHelper = new ContactHelper(context.getApplicationContext());
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    public ContactHelper getContactHelper() {
        return contactHelper;
    }
}
