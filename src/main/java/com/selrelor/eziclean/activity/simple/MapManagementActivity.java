/*
 * Shows the robot's maps in a pull-to-refresh list and sends each per-map action to a confirmation
 * dialog, to the edit screen or to the presenter. It reads the robot and an extra string from the
 * launching intent, then builds MapManagementPresenter and MapListAdapter over one shared mapList
 * and asks the presenter to load the maps. Choosing a map to use goes through startMapUseTimeout,
 * which records the map. Either onMapUseResult(true) or a matching select_hismap success event
 * then shows the map name in a toast and finishes with an intent_boolean result. Coming back from
 * the edit screen with intent_boolean set to true reloads the list.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.management.MapAction;
import com.selrelor.eziclean.activity.simple.management.MapItem;
import com.selrelor.eziclean.activity.simple.management.MapItemActionListener;
import com.selrelor.eziclean.activity.simple.management.MapManagementEditActivity;
import com.selrelor.eziclean.activity.simple.management.MapManagementPresenter;
import com.selrelor.eziclean.activity.simple.management.MapManagementView;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.TopicData;
import com.selrelor.eziclean.view.dialog.ActionDialog;
import com.selrelor.eziclean.view.dialog.CommonDialog;

import app.robot.common.adapter.MapListAdapter;
import app.robot.util.ActivityNavigator;
import app.robot.util.DeviceUtils;
import app.robot.util.WindowUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MapManagementActivity extends BaseActivity implements MapManagementView,
        MapItemActionListener {

    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mapRecyclerView;

    private MapListAdapter mapAdapter;
    MapManagementPresenter presenter;

    /**
     * The same list instance is handed to both the presenter and the adapter. The adapter redraws
     * through notifyDataChanged and onItemChanged.
     */
    private ArrayList<MapItem> mapList;

    /**
     * Request code used to start MapManagementEditActivity. onActivityResult reloads the maps only
     * for this code.
     */
    private static final int REQUEST_EDIT_MAP = 1;
    private RobotInfo robotInfo;
    private String thingName;
    /**
     * Created along with the activity. It runs timeoutTask, and handleSelectMapResult clears
     * everything queued on it.
     */
    private Handler handler = new Handler();
    /**
     * The map last passed to startMapUseTimeout. showMapUsedToast reads its name and shows nothing
     * while this field is null.
     */
    MapItem selectedMap;
    /**
     * The intent_str2 extra, passed to ActionDialog.setMap together with the map data. It stays
     * null when the intent has no extras.
     */
    private String extraStr;

    /**
     * Created once for this activity. startMapUseTimeout posts it after the given number of
     * seconds.
     */
    private Runnable timeoutTask = new MapLoadTask(this);

    @Override
    public void notifyDataChanged() {
        mapAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on a reply whose notify_info is select_hismap and whose select_hismap value is
     * success, both compared without regard to case. For example,
     * {"notify_info":"select_hismap","select_hismap":"success"} passes the check. Any exception
     * while parsing is printed and otherwise ignored.
     */
    private void handleSelectMapResult(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            String notifyInfo = json.optString("notify_info");
            String selectHisMapValue = json.optString("select_hismap");

            if (!notifyInfo.equalsIgnoreCase("select_hismap")
                    || !"success".equalsIgnoreCase(selectHisMapValue))
                return;

            // A matching success cancels timeoutTask, and anything else posted to this handler,
            // even when no map use is pending.
            handler.removeCallbacksAndMessages(null);

            // The toast and finish happen only while the presenter reports a pending map use.
            // Otherwise the success reply just stops the timeout.
            if (presenter.isMapUsePending()) {
                presenter.clearMapUsePending();
                showMapUsedToast();
                finishWithResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * 正常使用加载地图
     */
    private void showMapUseConfirm(final MapItem item) {
        // Cancel has no listener. OK passes the item to MapItemSelectListener.
        new CommonDialog(context)
                .setMessage(getString(R.string.hint_map_use))
                .setNegativeButton(getString(R.string.cancel), getResources().getColor(R.color.black),
                        null)
                .setOkButton(getString(R.string.ok),
                        getResources().getColor(R.color.def_btn_bg_def),
                        new MapItemSelectListener(this, item)).show();

    }

    private void showMapResetConfirm(final MapItem item) {
        // Same layout as the use confirmation, but with the reset hint, and OK goes to
        // MapItemClickListener.
        new CommonDialog(context)
                .setMessage(getString(R.string.hint_map_reset))
                .setNegativeButton(getString(R.string.cancel), getResources().getColor(R.color.black),
                        null)
                .setOkButton(getString(R.string.ok),
                        getResources().getColor(R.color.def_btn_bg_def),
                        new MapItemClickListener(this, item)).show();
    }

    void showEditMapNameDialog(final MapItem item) {
        // Rename prompt with an empty input. MapNameRenameListener receives both the dialog and
        // the item.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.set_map_name);
        dialog.setNegativeButton(getString(R.string.cancel), getResources().getColor(R.color.black),
                null);
        dialog.setPositiveButton(
                getString(R.string.confirm),
                getResources().getColor(R.color.def_btn_bg_def),
                new MapNameRenameListener(this, dialog, item));
        dialog.setInput("",
                Integer.valueOf(R.drawable.shape_bg_search_edit));
        dialog.show();
    }

    /**
     * 地图命名的弹出框。
     */
    private void showSaveMapNameDialog(final MapItem item) {
        // Same empty-input dialog as the rename prompt, but OK goes to MapNameConfirmListener.
        // onMapAction opens it for MAP_SAVE only when findUnsavedMap returns null.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.set_map_name);
        dialog.setNegativeButton(getString(R.string.cancel), getResources().getColor(R.color.black),
                null);
        dialog.setPositiveButton(
                getString(R.string.confirm),
                getResources().getColor(R.color.def_btn_bg_def),
                new MapNameConfirmListener(this, dialog, item));
        dialog.setInput("",
                Integer.valueOf(R.drawable.shape_bg_search_edit));
        dialog.show();
    }

    /**
     * 保存当前地图若存在未命名的地图,建立弹出框
     */
    private void showMapCoverDialog(final MapItem temp, final MapItem item) {
        // Previews the chosen item's map together with extraStr. Wait has no listener, and Cover
        // passes both the unsaved map and the chosen item to MapNameClickListener.
        new ActionDialog(context)
                .setMap(item.getMapData(), extraStr)
                .setTitleText(getString(R.string.map_uploading))
                .setMessage(getString(R.string.hint_map_uploading))
                .setLeftButton(getString(R.string.wait), (View.OnClickListener) null)
                .setRightButton(getString(R.string.cover), new MapNameClickListener(this, temp, item)).show();

    }

    /**
     * 更新地图的提示内容
     */
    private void showMapUpdateDialog(MapItem item) {
        // Give up goes to MapItemDisableListener and Update goes to MapItemRemoveListener, both
        // with the same item.
        new ActionDialog(context).setMap(item.getMapData(), extraStr).setLeftButton(getString(R.string.give_up), new MapItemDisableListener(this, item))
                .setRightButton(getString(R.string.update), new MapItemRemoveListener(this, item)).show();
    }

    @Override
    protected void findViews() {
        mapRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
    }

    @Override
    protected int getContentViewId() {
        // Both the intent and its extras must be present before anything is read. Otherwise
        // extraStr and robotInfo stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extraStr = getIntent().getStringExtra("intent_str2");
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        }
        if (robotInfo == null) {
            finish();
        }
        // onEventMainThread compares incoming events against this thingName.
        thingName = robotInfo.getThing_Name();
        return R.layout.a_map_management;
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    protected void init() {
        initTitleBar();
        initSwipeRefresh();

        mapList = new ArrayList<MapItem>();
        presenter = new MapManagementPresenter(mapList, robotInfo, this,
                this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mapRecyclerView.setLayoutManager(layoutManager);
        mapRecyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged redraws a row without a change animation.
        mapRecyclerView.setItemAnimator(null);

        mapAdapter = new MapListAdapter(context, mapList, this,
                robotInfo);
        mapRecyclerView.setAdapter(mapAdapter);

        // Loading starts only after the adapter is attached, so any redraw the presenter triggers
        // reaches a live adapter.
        presenter.loadMaps();
    }

    @Override
    protected void setListener() {

    }

    private void initSwipeRefresh() {
        // Pull-to-refresh is handled by MapRefreshListener, which is given this activity.
        swipeRefreshLayout
                .setColorSchemeColors(this.getResources().getColor(R.color.def_btn_bg_def));

        swipeRefreshLayout
                .setOnRefreshListener(new MapRefreshListener(this));
    }

    private void initTitleBar() {
        // Makes the status bar translucent with dark icons and gives the title view the status bar
        // height and the transparent primary color.
        WindowUtils.setTranslucentStatus(this);
        WindowUtils.setStatusBarDarkMode(this, true);
        final int statusHeight = DeviceUtils.getStatusBarHeight(context);
        titleView.setStatusBar(statusHeight, R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setTitle(R.string.map_management);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that comes back with no intent is ignored.
        if (data == null) {
            return;
        }

        // Reloads only when the edit screen sets intent_boolean to true. resultCode is not
        // checked.
        if (requestCode == REQUEST_EDIT_MAP
                && data.getBooleanExtra("intent_boolean", false)) {
            presenter.loadMaps();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("intent_boolean", true);
        // Result code 0 has the same value as Activity.RESULT_CANCELED, so callers detect the
        // change through the intent_boolean extra.
        setResult(0, intent);
        finish();
    }

    public void onEventMainThread(EventBean eventBean) {
        // Handles only events whose what is 8141, and their object must be a TopicData. The result
        // is passed on only when the event's thing name matches this robot, ignoring case.
        if (8141 == eventBean.getWhat()) {
            TopicData tData = (TopicData) eventBean.getObj();
            String res = tData.result;
            String name = tData.thingName;
            if (thingName.equalsIgnoreCase(name)) {
                handleSelectMapResult(res);
            }
        }
    }

    @Override
    public void onItemChanged(MapItem item, int position) {
        // Redraws only the row at the given position.
        mapAdapter.notifyItemChanged(position);
    }

    @Override
    public void onMapUseResult(boolean useMap) {
        // Only true is acted on. false leaves the screen open and the selection unchanged.
        if (useMap) {
            showMapUsedToast();
            finishWithResult();
            return;
        }
    }

    @Override
    public void onMapUpdateClick(MapItem item) {
        showMapUpdateDialog(item);
    }

    @Override
    public void onMapAction(MapItem item, MapAction action) {
        switch (action) {
            case MAP_USE:
                showMapUseConfirm(item);
                break;
            case MAP_SAVE:
                // With an unsaved map present, the cover dialog is shown with both maps. Without
                // one, the user is asked to name the map.
                MapItem unsaved = findUnsavedMap();
                if (unsaved != null) {
                    showMapCoverDialog(unsaved, item);
                    break;
                } else {
                    showSaveMapNameDialog(item);
                    break;
                }
            case MAP_RESET:
                showMapResetConfirm(item);
                break;
            case EDIT:
                // The edit screen gets the robot and this map's bean and is started with
                // REQUEST_EDIT_MAP, so its result comes back through onActivityResult.
                Bundle b = new Bundle();
                b.putParcelable("intent_bean", robotInfo);
                b.putParcelable("intent_bean2", item.getMapBean());
                ActivityNavigator.startForResult(context, MapManagementEditActivity.class, b, REQUEST_EDIT_MAP);
                break;
            case MAP_UPDATE:
                // Goes straight to the presenter with no dialog. The update dialog is reached
                // through onMapUpdateClick instead.
                presenter.updateMap(item);
                break;
            default:
                break;
        }

    }

    private void showMapUsedToast() {
        if (selectedMap == null) {
            return;
        }

        // A map with no name is formatted as an empty string inside map_used_successfully.
        String temp = selectedMap.getMapBean().getMap_Name();
        if (temp == null) {
            temp = "";
        }
        Toast.makeText(
                this,
                String.format(getString(R.string.map_used_successfully),
                        temp), Toast.LENGTH_SHORT).show();
    }

    // A map with id "-1" is the current map that has not been saved yet
    private MapItem findUnsavedMap() {
        if (mapList == null) {
            return null;
        }

        // Returns the first match, compared ignoring case. It returns null when mapList is null or
        // holds no such map.
        for (MapItem m : mapList) {
            if ("-1".equalsIgnoreCase(m.getMapBean().getMap_Id())) {
                return m;
            }
        }

        return null;
    }

    @Override
    public void onRequestFinish() {
        // Finishes with the same intent_boolean result as a successful map use, but without a
        // toast.
        finishWithResult();
    }

    @Override
    public void startMapUseTimeout(int timeout, MapItem item) {
        // The map is recorded even when no timeout is armed.
        this.selectedMap = item;
        if (timeout > 0) {
            // timeout is in seconds, so 10 posts timeoutTask after 10 * 1000 = 10000 ms. Zero or a
            // negative value posts nothing.
            handler.postDelayed(timeoutTask, timeout * 1000);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

}
