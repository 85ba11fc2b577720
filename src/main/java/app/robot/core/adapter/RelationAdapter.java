package app.robot.core.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo;

import java.util.ArrayList;

/**
 * Grid of the accounts a robot is shared with. A long press puts the grid into delete mode, where
 * each account shows a delete button that reports the account to the listener. A press anywhere
 * else while in delete mode only leaves the mode (see dispatchTouch).
 */
public class RelationAdapter extends BaseAdapter {

    public interface RelationListener {
        void onRelationClick(AdminQueryResultInfo.RequestCotentBean requestCotentBean);
    }

    private final Context context;
    private final ArrayList<AdminQueryResultInfo.RequestCotentBean> list;
    private final RelationListener listener;
    private final ArrayList<View> deleteViews = new ArrayList<>();
    private boolean deleteMode;

    public RelationAdapter(Context context, ArrayList<AdminQueryResultInfo.RequestCotentBean> list,
                           RobotInfo robotInfo, RelationListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AdminQueryResultInfo.RequestCotentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_relation_hand, null);
            deleteViews.add(convertView.findViewById(R.id.relation_item_delete));
        }
        AdminQueryResultInfo.RequestCotentBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.relation_item_name)).setText(bean.getUser_Account());
        convertView.setOnLongClickListener(new RelationLongClickListener(this));
        View deleteView = convertView.findViewById(R.id.relation_item_delete);
        deleteView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new RelationDeleteClickListener(this, bean));
        return convertView;
    }

    /**
     * The delete button of one account was pressed: delete mode ends and the listener is told.
     */
    void onDeleteClick(AdminQueryResultInfo.RequestCotentBean bean) {
        setDeleteMode(false);
        if (listener != null) {
            listener.onRelationClick(bean);
        }
    }

    /**
     * Called for each press before the views see it. In delete mode a press outside every shown
     * delete button leaves the mode and is consumed; otherwise the press goes on as usual.
     */
    public boolean dispatchTouch(MotionEvent ev) {
        if (!deleteMode) {
            return false;
        }
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        for (View view : deleteViews) {
            if (view.isShown() && isInside(view, x, y)) {
                return false;
            }
        }
        setDeleteMode(false);
        return true;
    }

    private static boolean isInside(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
