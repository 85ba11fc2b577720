package com.selrelor.eziclean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ends a flow of screens (the deploy flow) and goes back to the screen that opened it: the class
 * in nextActivity, which the opener sets before it starts the flow. The screens above it are
 * closed and the value is used once. Without a value this screen just closes.
 */
public class CloseActivity extends Activity {
    public static Class<?> nextActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextActivity != null) {
            Intent intent = new Intent(this, nextActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            nextActivity = null;
        }
        finish();
    }
}
