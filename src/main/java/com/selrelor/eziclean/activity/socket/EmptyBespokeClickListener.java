/*
 * Click listener that holds a reference to the EmptyBespokeActivity it was created for.
 */
package com.selrelor.eziclean.activity.socket;

import android.view.View;

class EmptyBespokeClickListener implements View.OnClickListener {
    final EmptyBespokeActivity activity;

    EmptyBespokeClickListener(EmptyBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
