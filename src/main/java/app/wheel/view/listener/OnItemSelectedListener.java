package app.wheel.view.listener;

import android.view.View;

/**
 * Told when a wheel settles on an item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(View view, int index);
}
