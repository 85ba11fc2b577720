package app.robot.core.adapter;

import android.view.View;

/**
 * A long press on any account puts the whole grid into delete mode.
 */
class RelationLongClickListener implements View.OnLongClickListener {
    final RelationAdapter adapter;

    RelationLongClickListener(RelationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.setDeleteMode(true);
        return true;
    }
}
