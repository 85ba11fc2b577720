package com.selrelor.eziclean.jsinterface;

import android.content.Context;
import android.content.Intent;

/**
 * Shares text through the apps the user picks.
 */
class ShareMyUtil {

    /** Opens the share chooser for the text; title is the chooser's title. */
    static void shareText(Context context, String text, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
