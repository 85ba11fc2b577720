/*
 * Shows a robot's cleaning history. The robot and an optional latest map come from the intent, and
 * that map is drawn and fitted once the view has its size; background requests then load the
 * totals and the list of past cleans. Tapping a clean fetches its map, which HistoryMapDecoder
 * draws into the mark view, and a map drawn this way becomes the delete target. The request
 * classes share the package-visible fields and call back into the show and on methods; a
 * successful delete reloads everything.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.HistoryMapListResponse;
import com.selrelor.eziclean.model.HistoryMapStatisticsResponse;
import com.selrelor.eziclean.model.RobotInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.robot.core.task.TaskExecutor;

/**
 * A robot's cleaning history ("intent_bean"): the totals, the list of past cleans, and the map
 * of the chosen one, which can be deleted. The robot's latest history map ("intent_bean2", may be
 * absent) is shown until one is chosen (see HistoryMapDecoder for the maps it reads).
 */
public class HistoricalMapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** Cleans listed, newest first. */
    static final int PAGE_SIZE = 20;

    RobotInfo robotInfo;
    private MapData latestMap;
    EvMarkView markView;
    private TextView totalText;
    private TextView deleteText;
    private ListView historyList;
    private ArrayAdapter<String> historyAdapter;
    final List<HistoryMapListResponse.HistoryMapBean> histories = new ArrayList<>();
    String shownMapName;

    @Override
    protected int getContentViewId() {
        // Both extras are read here; init's null checks rely on these fields. A missing latest map
        // only means nothing is drawn until a clean is chosen.
        if (getIntent() != null) {
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            latestMap = getIntent().getParcelableExtra("intent_bean2");
        }
        // finish does not stop this method, so the layout is still returned; init then returns
        // early on the same null check.
        if (robotInfo == null) {
            finish();
        }
        return R.layout.a_historical_map;
    }

    @Override
    protected void findViews() {
        markView = findViewById(R.id.history_mark_view);
        totalText = findViewById(R.id.tv_history_total);
        deleteText = findViewById(R.id.tv_delete_history);
        historyList = findViewById(R.id.lv_history);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.history_map);
        // The adapter holds display strings only; showHistories keeps them in the same order as
        // histories, so a row position indexes both.
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        historyList.setAdapter(historyAdapter);
        deleteText.setVisibility(View.GONE);
        if (robotInfo == null) {
            return;
        }
        if (latestMap != null) {
            markView.setHistoricalMapData(latestMap);
            // The fit is posted because the view may not be laid out yet, and fitMap returns early
            // on a zero width or height.
            markView.post(new FitMapTask(this));
        }
        loadHistory();
    }

    @Override
    protected void setListener() {
        historyList.setOnItemClickListener(this);
        deleteText.setOnClickListener(this);
    }

    /** The totals, then the list: one request after the other. */
    void loadHistory() {
        TaskExecutor.execute(new HistoryStatisticsRequest(this));
    }

    void loadHistoryList() {
        TaskExecutor.execute(new HistoryListRequest(this));
    }

    void showStatistics(HistoryMapStatisticsResponse statistics) {
        totalText.setText(getString(R.string.history_total, statistics.getTotal_Clean_Count(),
                statistics.getTotal_Clean_Area(), statistics.getTotal_Clean_Time() / 60));
    }

    void showHistories(List<HistoryMapListResponse.HistoryMapBean> list) {
        // Both lists are cleared first, so a failed load, which passes null, empties the screen
        // instead of leaving old rows.
        histories.clear();
        historyAdapter.clear();
        if (list != null) {
            histories.addAll(list);
        }
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        for (HistoryMapListResponse.HistoryMapBean bean : histories) {
            historyAdapter.add(getString(R.string.history_item, format.format(new Date(bean.getCreate_Timestamp())),
                    bean.getClean_Area(), bean.getClean_Time() / 60));
        }
        historyAdapter.notifyDataSetChanged();
    }

    /** A chosen clean's map arrived. */
    void showHistoryMap(String mapName, String mapData) {
        // On a failed draw shownMapName keeps its old value, so delete still targets the map named
        // before.
        if (mapData == null || !HistoryMapDecoder.draw(markView, mapData)) {
            Toast.makeText(this, R.string.map_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        shownMapName = mapName;
        fitMap();
        deleteText.setVisibility(View.VISIBLE);
    }

    void onHistoryDeleted(boolean ok) {
        if (!ok) {
            Toast.makeText(this, R.string.history_delete_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing the name and hiding delete prevents a second delete of the same map; the drawn
        // map stays on screen.
        shownMapName = null;
        deleteText.setVisibility(View.GONE);
        loadHistory();
    }

    /** Fits the drawn part of the map into the view. */
    void fitMap() {
        int width = markView.getWidth();
        int height = markView.getHeight();
        Rect content = markView.getCurrentRect();
        if (width <= 0 || height <= 0 || content.width() <= 0 || content.height() <= 0) {
            return;
        }
        // Fills 90% of the tighter axis. Example: a 1000x800 view and 512x512 content give 0.9 *
        // min(1.953, 1.5625) = 1.406.
        float scale = 0.9f * Math.min(width / (float) content.width(), height / (float) content.height());
        Matrix matrix = new Matrix();
        // The order matters: the content centre goes to the origin, is scaled there, then moves to
        // the view centre.
        matrix.postTranslate(-content.exactCenterX(), -content.exactCenterY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f, height / 2f);
        // The whole map image, side units square, is passed through the same matrix so the mark
        // view gets the displayed bounds with the transform.
        RectF image = new RectF(0, 0, markView.getSide(), markView.getSide());
        matrix.mapRect(image);
        markView.updateImageTransform(image, matrix);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskExecutor.execute(new HistoryMapRequest(this, histories.get(position).getHistory_Map_Name()));
    }

    @Override
    public void onClick(View v) {
        // shownMapName is null before any map is drawn and after a delete, so either case sends
        // nothing.
        if (v.getId() == R.id.tv_delete_history && shownMapName != null) {
            TaskExecutor.execute(new HistoryDeleteRequest(this, shownMapName));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        markView.release();
    }
}
