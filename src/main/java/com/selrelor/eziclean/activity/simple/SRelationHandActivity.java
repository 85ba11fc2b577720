/*
 * Lists relation requests for one robot in a grid and lets the user act on them. The robot arrives
 * in the intent as "intent_bean". For AWS robots, a query built from the robot's identity, family,
 * thing name and room ids runs on TaskExecutor behind a loading dialog. refreshList then updates
 * the empty view and the adapter and dismisses the dialog. Tapping a request runs a delete request
 * for it. A result for request code 1000 with RESULT_OK triggers a new query.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo;
import com.selrelor.eziclean.model.lambda.RequestBaseAboutRobot;
import app.robot.util.DeviceUtils;
import app.robot.util.LoadingDialog;
import app.robot.core.task.TaskExecutor;
import app.robot.core.adapter.RelationAdapter;

import java.util.ArrayList;

public class SRelationHandActivity extends BaseActivity implements RelationAdapter.RelationListener {
    /**
     * Passed to the adapter when it is created; refreshList reads its size to decide whether the
     * empty view shows.
     */
    ArrayList<AdminQueryResultInfo.RequestCotentBean> requestList = new ArrayList<>();
    RobotInfo robotInfo;
    private GridView gridView;
    private RelationAdapter adapter;
    private View emptyView;

    @Override
    protected int getContentViewId() {
        return R.layout.a_relation_hand;
    }

    @Override
    protected void findViews() {
        gridView = (GridView) findViewById(R.id.relation_gv);
        emptyView = findViewById(R.id.empty_group);
    }

    @Override
    protected void init() {
        // The robot comes from the intent extras; without extras, the screen finishes without
        // animation.
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        } else {
            finishNoAnim();
        }
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_relationHand);
        adapter = new RelationAdapter(context, requestList, robotInfo, this);
        gridView.setAdapter(adapter);
        // Only AWS robots are queried, so for other robots the list stays empty.
        if (robotInfo.getIsAwsRobot()) {
            LoadingDialog.show(context, R.string.process_loading, false);
            queryRelations(robotInfo);
        }
    }

    @Override
    protected void setListener() {
        titleView.setRightTextBtn(getString(R.string.add), new SRelationShareClickListener(this), getResources().getColor(R.color.main_color));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the title bar, the adapter gets the first chance to handle the
        // touch. If it returns true, the event is consumed and not dispatched further.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !DeviceUtils.isTouchInside(ev, new View[]{titleView})) {
            if (adapter.dispatchTouch(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Queries the relations again after a successful return for request code 1000, with the
        // loading dialog shown meanwhile.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            LoadingDialog.show(context, R.string.process_loading, false);
            queryRelations(robotInfo);
        }
    }

    /**
     * Shows the empty view when the list has no items, redraws the grid and dismisses the loading
     * dialog that the query or delete opened.
     */
    final void refreshList() {
        emptyView.setVisibility(requestList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        LoadingDialog.dismiss();
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }


    /**
     * Copies the robot's identity, family, thing and room ids into one request. The query task
     * then runs on TaskExecutor with a reference back to this activity.
     */
    void queryRelations(RobotInfo robotInfo) {
        RequestBaseAboutRobot requestBaseAboutRobot = new RequestBaseAboutRobot();
        requestBaseAboutRobot.setIdentity_Id(robotInfo.getIdentity_Id());
        requestBaseAboutRobot.setFamily_Id(robotInfo.getFamilyId());
        requestBaseAboutRobot.setThing_Name(robotInfo.getThing_Name());
        requestBaseAboutRobot.setRoom_Id(robotInfo.getRoomId());

        TaskExecutor.execute(new SRelationQueryRequest(this, requestBaseAboutRobot));
    }

    @Override
    public void onRelationClick(AdminQueryResultInfo.RequestCotentBean requestCotentBean) {
        // Shows the processing dialog and then runs the delete for the tapped request off the main
        // thread.
        LoadingDialog.show(context, R.string.process_hand, true);

        TaskExecutor.execute(new SRelationDeleteRequest(this, requestCotentBean));
    }
}
