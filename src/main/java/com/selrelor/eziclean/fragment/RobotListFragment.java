/*
 * Shows the user's robots as a two-column grid of cards and sends a tap on a card to either an
 * upgrade-status screen or the robot's control screen. robotList is one list object shared by
 * reference with the inner RobotAdapter. onGetContactForDB therefore refills it in place, and
 * updateViews then redraws the adapter and switches between the grid and an empty-state layout.
 * init works on views that findViews looked up and sets cardHeight before the adapter exists, so
 * every card that onCreateViewHolder inflates gets that height. onResumeM posts refreshTask to
 * serviceText on each resume.
 */
package com.selrelor.eziclean.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.adapter.RecyclerClickHelper.OnItemClickListener;
import app.robot.common.adapter.RobotViewHolder;
import app.robot.model.RobotModel;
import app.robot.util.ActivityNavigator;
import app.robot.util.DeviceUtils;
import app.robot.util.RobotHelper;
import app.robot.listener.ResponseListener;

import com.airbnb.lottie.LottieAnimationView;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.MainActivity;
import com.selrelor.eziclean.activity.deploy.BarcodeScan2Activity;
import com.selrelor.eziclean.activity.simple.SRobotVersionStateActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.view.BatteryView;
import com.selrelor.eziclean.view.LayoutLoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RobotListFragment extends BaseFragment implements OnItemClickListener<RobotInfo>, ResponseListener {
    private RecyclerView recyclerView;
    private RobotAdapter adapter;
    /**
     * Starts true and is cleared by the first onResumeM or by ServiceConnected, whichever comes
     * first; while it is true onResumeM skips the visible-resume branch.
     */
    private boolean firstLoad = true;
    /**
     * The adapter keeps this same reference, so the list must be changed in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<RobotInfo> robotList = new ArrayList<>();
    private RelativeLayout zeroLayout;
    /**
     * Set to null after the first updateViews, so release runs at most once.
     */
    private LayoutLoadingView loadingView;
    private RelativeLayout robotServiceLayout;
    private View serviceText;
    private Runnable refreshTask = new UpdateStateRunnable(this);
    /**
     * Stays 0 until init runs; onCreateViewHolder leaves card heights unchanged while it is 0.
     */
    private int cardHeight;


    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void updateViews() {
        // Before init creates the adapter there is nothing to redraw, and the empty-state views
        // may not be ready yet.
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
        if (robotList.size() == 0) {
            zeroLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the grid keeps its layout space while the empty-state
            // layout shows.
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            zeroLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        //当第一次加载完成后，释放Loading资源
        if (loadingView != null) {
            loadingView.release();
            // Clearing the field makes later updates skip the release.
            loadingView = null;
        }
    }


    @Override
    protected void findViews() {
        robotServiceLayout = (RelativeLayout) findViewById(R.id.robot_rl_service);
        serviceText = findViewById(R.id.robot_txt_service);
        recyclerView = (RecyclerView) findViewById(R.id.robot_rv);
        zeroLayout = (RelativeLayout) findViewById(R.id.robot_rl_zero);
        loadingView = (LayoutLoadingView) findViewById(R.id.all_view_loading);
    }

    @Override
    protected View getViews() {
        return View.inflate(context, R.layout.f_robot, null);
    }

    @Override
    protected void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 屏幕宽度
        int screenWidth = dm.widthPixels;
        // Half the screen width minus 8dp, scaled by 240/165 so each card is taller than it is
        // wide. For example, a width of 1080 px with 8dp = 24 px gives (540 - 24) * 240 / 165 =
        // 123840 / 165 = 750 px after integer division. Multiplying before dividing keeps the
        // fraction from being lost early.
        cardHeight = (screenWidth / 2 - DeviceUtils.dpToPx(context, 8.0F)) * 240 / 165;
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        titleView.setStatusBar(((MainActivity) getActivity()).getStatusBarHeight(), R.color.trans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, true);
        titleView.setRightImage(R.drawable.img_add_small, new BarcodeScanClickListener(this));
        titleView.setImageTitle(R.drawable.img_title);
        //recyclerView
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Passes the shared robotList itself, which is why updateViews only has to notify the
        // adapter.
        adapter = new RobotAdapter(context, robotList, this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(EventBean event) {
        // Event 2004 and event 2006 each set a fixed title; any other code leaves the title
        // unchanged.
        if (2004 == event.getWhat()) {
            titleView.setTitle(R.string.main_title_txt1);
        } else if (2006 == event.getWhat()) {
            titleView.setTitle(R.string.version_update_ing2);
        } else {
            event.getWhat();
        }
    }

    public void onGetContactForDB(List<RobotInfo> robotInfos) {
        // Clears and refills rather than reassigning, so the adapter sees the new robots. An empty
        // input leads updateViews to show zeroLayout.
        robotList.clear();
        robotList.addAll(robotInfos);
        updateViews();
    }


    @Override
    protected void onResumeM(boolean isSupportVisible) {
        // The first resume only clears the flag. Later resumes call isHidden, but only when the
        // fragment is visible.
        if (this.firstLoad) {
            this.firstLoad = false;
        } else if (isSupportVisible) {
            isHidden();
        }
        // Runs on every resume, including the first, and queues the task on the UI thread through
        // serviceText. That view must already be found or this throws.
        serviceText.post(this.refreshTask);
    }

    @Override
    protected void onStopM(boolean isSupportVisible) {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.robot_txt_addHint).setOnClickListener(new BarcodeScanButtonListener(this));
    }

    /**
     * Service is connected
     */
    @Override
    public void ServiceConnected() {
        // If the service connects before the first resume, the flag is already false, so that
        // first visible resume takes the isHidden branch.
        if (this.firstLoad) {
            this.firstLoad = false;
        }
    }

    /**
     * Service is disconnected
     */
    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Redraws the cards without touching the empty-state or loading views, unlike updateViews.
     */
    public void refreshAdapter() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    /**
     * 设置更新状态显示
     */
    public void setServiceTextVisibility(int visibility) {
        if (serviceText != null) {
            // Any positive value shows the text; zero or a negative value hides it as INVISIBLE,
            // keeping its space.
            if (visibility > 0) {
                serviceText.setVisibility(View.VISIBLE);
            } else {
                serviceText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void openRobot(RobotInfo robotInfo) {
        // Offline or pending robots are ignored silently. An upgrading robot opens the
        // version-state screen and returns early; any other robot opens the control screen.
        if (!RobotHelper.isContactOffline(robotInfo.getContact()) && !RobotHelper.isContactPending(robotInfo.getContact())) {
            if (RobotHelper.isUpgrading(robotInfo)) {
                Intent intent = new Intent(getActivity(), SRobotVersionStateActivity.class);
                intent.putExtra("intent_bean", robotInfo);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                return;
            }
            openRobotChat(robotInfo);
        }
    }

    private void openRobotChat(RobotInfo robotInfo) {
        // RobotHelper builds the target intent from the contact's JID. Both open paths attach the
        // RobotInfo under the same "intent_bean" key and use the same transition animation.
        Intent intent = RobotHelper.createVisualIntent(context, robotInfo.getContact().getJID());
        intent.putExtra("intent_bean", robotInfo);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    @Override
    public void onItemClick(int position, View itemView, RobotInfo item) {
        // A null item is treated as the add-robot tile and opens the barcode scanner instead.
        if (item != null) {
            openRobot(item);
        } else { // add robot
            ActivityNavigator.open(context, BarcodeScan2Activity.class);
        }
    }

    @Override
    public void onResponse(Object response) {

    }

    /**
     * An inner, non-static class, so it can read the fragment's cardHeight and getResources
     * directly.
     */
    class RobotAdapter extends RecyclerView.Adapter<RobotViewHolder> {


        Context context;
        /**
         * Robot list
         */
        private List<RobotInfo> items;
        private LayoutInflater inflater;
        /**
         * Item Click Listener
         */
        protected OnItemClickListener<RobotInfo> listener;

        public RobotAdapter(Context context, List<RobotInfo> items, OnItemClickListener<RobotInfo> listener) {
            // With a null context the constructor returns early, leaving items and inflater null;
            // getItemCount then reports 0.
            if (null == context) return;
            this.context = context;
            this.items = items;
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Execute loading animation
         *
         * @param loadingView The animation view to play
         */
        public void playLoadingAnimation(LottieAnimationView loadingView) {
            // Loads the loading.json asset and loops it until stopLoadingAnimation is called.
            loadingView.setAnimation("loading.json");
            loadingView.loop(true);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }

        @Override
        public int getItemCount() {
            if (null == this.items) return 0;
            return this.items.size();
        }

        /**
         * Stop loading animation
         */
        public void stopLoadingAnimation(LottieAnimationView loadingView) {
            // Does nothing unless the view is animating, so it is harmless to call on each bind of
            // an idle card.
            if (loadingView.isAnimating()) {
                loadingView.clearAnimation();
                loadingView.invalidate();
            }
        }


        @Override
        public RobotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent for correct layout params but not attached, since
            // RecyclerView attaches item views itself.
            View itemRobot = inflater.inflate(R.layout.item_robot2, parent, false);
            RelativeLayout rl_card_parent = (RelativeLayout) itemRobot.findViewById(R.id.rl_card_parent);
            View animation_layout = itemRobot.findViewById(R.id.animation_layout);
            // Both the card and its animation overlay get cardHeight, so the overlay covers the
            // whole card and all cards in the grid match.
            if (cardHeight > 0) {
                if (rl_card_parent != null) {
                    rl_card_parent.getLayoutParams().height = cardHeight;
                }
                if (animation_layout != null) {
                    animation_layout.getLayoutParams().height = cardHeight;
                }
            }
            return new RobotViewHolder(itemRobot, context);
        }

        @Override
        public void onBindViewHolder(RobotViewHolder viewHolder, int position) {
            // Reads the holder's current adapter position instead of the passed position before
            // indexing items.
            position = viewHolder.getAdapterPosition();
            RobotInfo info = items.get(position);
            ImageView imgAdmin = (ImageView) viewHolder.getView(R.id.robot_img_admin);
            ImageView imgDetail = (ImageView) viewHolder.getView(R.id.robot_img_detail);
            ImageView imgHead = (ImageView) viewHolder.getView(R.id.robot_img_head);
            TextView msgHead = (TextView) viewHolder.getView(R.id.robot_msg_head);
            TextView txtState = (TextView) viewHolder.getView(R.id.robot_txt_state);
            TextView txtName = (TextView) viewHolder.getView(R.id.robot_txt_name);
            BatteryView batteryView = (BatteryView) viewHolder.getView(R.id.robot_view_battery);
            ImageView imgSearch = (ImageView) viewHolder.getView(R.id.robot_img_search);
            ImageView imgIcon = (ImageView) viewHolder.getView(R.id.robot_img_icon);
            RelativeLayout animation_layout = (RelativeLayout) viewHolder.getView(R.id.animation_layout);
            LottieAnimationView imgView = (LottieAnimationView) viewHolder.getView(R.id.robot_img_anim);
            RelativeLayout rl_robot = ((RelativeLayout) viewHolder.getView(R.id.robot_rl));
            TextView temper_number = (TextView) viewHolder.getView(R.id.temper_number);
            if (info.isDisplayAnim()) {
                // Starts the animation only if it is not already running, so rebinding the same
                // card does not restart it.
                if (!imgView.isAnimating()) {
                    animation_layout.setVisibility(View.VISIBLE);
                    playLoadingAnimation(imgView);
                }
            } else {
                stopLoadingAnimation(imgView);
                animation_layout.setVisibility(View.GONE);
            }
            boolean isOffline = RobotHelper.isContactOffline(info.getContact());
            // Holders are recycled, so these views are reset on every bind; otherwise values from
            // a previously bound robot could show.
            msgHead.setVisibility(View.GONE);
            temper_number.setVisibility(View.GONE);
            temper_number.setText("");
            // Offline cards get grey text, a grey background, the offline head image and a hidden
            // battery; online cards get the matching online styling.
            if (isOffline) {
                txtName.setTextColor(getResources().getColor(R.color.offline_color_black));
                imgHead.setImageResource(R.drawable.img_robot_clean_offline);
                rl_robot.setBackgroundColor(getResources().getColor(R.color.offline_color_card_bg));
                imgDetail.setImageResource(R.drawable.img_setting_online_n);
                batteryView.setVisibility(View.GONE);
            } else {
                txtName.setTextColor(getResources().getColor(R.color.black));
                imgHead.setImageResource(R.drawable.img_robot_clean_online_h);
                rl_robot.setBackgroundColor(getResources().getColor(R.color.white));
                imgDetail.setImageResource(R.drawable.img_setting_online_h);
                batteryView.setVisibility(View.VISIBLE);
            }
            // Runs after the online/offline branch, so a recognised model image replaces the
            // generic head. An unrecognised name keeps the generic image.
            setHeadImage(imgHead, info.getThing_Name());

            txtState.setText(RobotHelper.getRobotStatusLabel(info, context));
            txtName.setText(RobotHelper.getRobotDisplayName(info));
            RobotStatus mRobotStatus = info.getmRobotStatus();
            // A battery level is drawn only for a default-model JID whose reported power is above
            // 0. Otherwise setPower receives -100 with both flags false.
            if (RobotHelper.isDefaultModel(info.getContact().getJID()) && mRobotStatus != null && mRobotStatus.getRobotPower() > 0)
                batteryView.setPower(mRobotStatus.getRobotPower(), RobotHelper.isRobotCharging(info), RobotHelper.isCustomDevice(info.getThing_Name()));
            else
                batteryView.setPower(-100, false, false);
            // New listeners are made on each bind so they capture this card's current RobotInfo
            // and holder rather than a recycled card's old data.
            imgDetail.setOnClickListener(new RobotDetailClickListener(this, info));
            imgSearch.setOnClickListener(new DeviceOfflineClickListener(this, info));
            viewHolder.itemView.setOnClickListener(new RobotItemClickListener(this, viewHolder, info));
        }

        /**
         * 设置机器头像
         */
        private void setHeadImage(ImageView headImg, String thingName) {
            // Prefix groups are checked top to bottom and the first match sets the drawable. A
            // null view, an empty name or no match leaves the image unchanged.
            if (headImg == null) return;
            if (TextUtils.isEmpty(thingName)) return;
            if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_EZI_X650, RobotModel.ROBOT_EZI_ACX650, RobotModel.ROBOT_EZI_ASLAM20)) {
                headImg.setImageResource(R.drawable.img_head_aslam20);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_EZI_X600, RobotModel.ROBOT_EZI_CX600)) {
                headImg.setImageResource(R.drawable.img_connec_x600);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_AQUACO_X650)) {
                headImg.setImageResource(R.drawable.img_aquaco_x650);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_CONNEC_X600)) {
                headImg.setImageResource(R.drawable.img_connec_x600);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_EZI_X550)) {
                headImg.setImageResource(R.drawable.img_aquaco_x550);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_EZI_X500, RobotModel.ROBOT_EZI_ACX550, RobotModel.ROBOT_EZI_XPERT20, RobotModel.ROBOT_EZI_CX500)) {
                headImg.setImageResource(R.drawable.img_head_xpert20);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_AQUACO_X550)) {
                headImg.setImageResource(R.drawable.img_aquaco_x550);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_CONNEC_X500)) {
                headImg.setImageResource(R.drawable.img_connec_x500);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_EZI_X850, RobotModel.ROBOT_EZI_AQXPERT30, RobotModel.ROBOT_EZI_ACX850)) {
                headImg.setImageResource(R.drawable.img_aquaco_x850);
            } else if (RobotHelper.startsWithAnyPrefix(thingName, RobotModel.ROBOT_AQUACO_X850)) {
                headImg.setImageResource(R.drawable.img_aquaco_x850);
            }
        }

        /**
         * Move item to new position
         *
         * @param fromPosition Origin position
         * @param toPosition   Target position
         */
        public void moveItem(int fromPosition, int toPosition) {
            // Adjacent swaps shift every item in between by one place. For example, moving 1 to 3
            // in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B]. Because items is the fragment's
            // robotList, that list is reordered too.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i != toPosition; i++) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else {
                // Equal positions fall into this branch; the loop does not run, and only the
                // notify call follows.
                for (int i = fromPosition; i != toPosition; i--) {
                    Collections.swap(this.items, i, i - 1);
                }
            }

            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Adds space only above the item at adapter position 1, which is the second card of the first
     * row in a two-column grid.
     */
    public class RobotItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private Context context;

        public RobotItemDecoration(Context context, int spacing) {
            this.context = context;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int current_pos = parent.getChildAdapterPosition(view);
            // spacing is given in dp and converted to pixels on each call; for example, 8 at a
            // density of 3 gives 24 px.
            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());
            if (current_pos == 1) {
                outRect.top = offset;
            }
        }
    }

}
