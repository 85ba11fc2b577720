/*
 * The activity reads the robot and map from the intent before the layout is chosen. init then
 * fills in the name, sets room mode and starts EditMapLoadRequest. Its callback showMap parses the
 * map, sets it on the map view and stacks a room layer over it in the frame. Room selection calls
 * refreshAddWall, which dims or lights the add-wall text. Save disables its button until
 * EditMapSaveRequest reports back through onSaved; onSaved enables it again, and on success
 * returns the result and closes.
 */
package com.selrelor.eziclean.activity.simple.management;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.MapManagementBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.model.Partition;
import com.yg.mapfactory.view.PartitionMapView;
import com.yg.mapfactory.view.WholeMapView;

import app.map.core.MapParser;
import app.robot.core.task.TaskExecutor;
import core.map.data.MapConfig;

/**
 * Edits one saved map ("intent_bean" the robot, "intent_bean2" the map): tap a room to select
 * it, add a wall across the selected room, drag a wall's ends, change the name, and save. Saving
 * sends the walls to the robot and the name to the reuse-map store, then returns
 * "intent_boolean" true so the list reloads.
 */
public class MapManagementEditActivity extends BaseActivity implements View.OnClickListener {

    /** Mode in which the map view and its room layer select rooms and move walls. */
    private static final int ROOM_MODE = 8;

    /**
     * Read off the activity by EditMapLoadRequest and EditMapSaveRequest.
     */
    RobotInfo robotInfo;
    MapManagementBean mapBean;
    WholeMapView mapView;
    /**
     * Null until showMap succeeds; adding a wall checks for it.
     */
    PartitionMapView partitionView;
    private FrameLayout mapFrame;
    EditText nameEdit;
    private TextView addWallText;
    private TextView saveText;

    @Override
    protected int getContentViewId() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            mapBean = getIntent().getParcelableExtra("intent_bean2");
        }
        // finish only asks the activity to close; the layout is still returned and init still
        // runs, so init checks mapBean again.
        if (robotInfo == null || mapBean == null) {
            finish();
        }
        return R.layout.a_map_management_edit;
    }

    @Override
    protected void findViews() {
        mapFrame = findViewById(R.id.map_frame);
        mapView = findViewById(R.id.edit_map_view);
        nameEdit = findViewById(R.id.et_map_name);
        addWallText = findViewById(R.id.tv_add_wall);
        saveText = findViewById(R.id.tv_save_map);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.map_edit);
        // Covers the missing-extra case, in which finish was already called.
        if (mapBean == null) {
            return;
        }
        nameEdit.setText(mapBean.getMap_Name());
        mapView.setMapViewListener(new EditMapListener(this));
        mapView.setOperatingM(ROOM_MODE);
        refreshAddWall();
        TaskExecutor.execute(new EditMapLoadRequest(this));
    }

    @Override
    protected void setListener() {
        addWallText.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_wall:
                Partition room = mapView.getCheckedPartition();
                // Adding a wall needs a checked room and a loaded room layer; before the map
                // arrives partitionView is null.
                if (room == null || partitionView == null) {
                    Toast.makeText(this, R.string.hint_select_room, Toast.LENGTH_SHORT).show();
                } else {
                    partitionView.addWallAround(room);
                }
                break;
            case R.id.tv_save_map:
                // A name of only spaces trims to empty and is rejected; for example, "  " shows
                // the empty-name hint.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, R.string.hint_map_name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blocks a second save while one is running; onSaved enables the button again on
                // both success and failure.
                saveText.setEnabled(false);
                TaskExecutor.execute(new EditMapSaveRequest(this, name));
                break;
            default:
                break;
        }
    }

    /** The map arrived: it is shown with its room layer on top. */
    void showMap(String mapData) {
        MapBean map = MapParser.parse(mapData, "yw_ls");
        if (map == null) {
            Toast.makeText(this, R.string.map_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        mapView.setMapData(map, "yw_ls");
        // partitionView becomes non-null here, which makes the add-wall button usable.
        partitionView = mapView.createPartitionView(new MapConfig());
        mapFrame.addView(partitionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Refreshes the add-wall alpha now that the map and room layer are in place.
        refreshAddWall();
    }

    /** Adding a wall needs a selected room. */
    void refreshAddWall() {
        addWallText.setAlpha(mapView.getCheckedPartition() != null ? 1.0f : 0.5f);
    }

    void onSaved(boolean ok) {
        saveText.setEnabled(true);
        if (!ok) {
            Toast.makeText(this, R.string.map_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent_boolean", true);
        // Result code 0 goes back to the caller together with intent_boolean set to true.
        setResult(0, intent);
        finish();
    }

    @Override
    protected boolean tintBar() {
        return false;
    }
}
