/*
 * Shows the signed-in user's device messages from the cloud and lets each one be deleted. init
 * fills the shared messages list from a single cloud fetch, and MessageAdapter draws its rows
 * straight from that list. showMessages must run after every change, to refresh the rows and the
 * empty-state text. A delete asks the cloud to remove one message id and drops the message from
 * the list only when the cloud reports success.
 */
package com.selrelor.eziclean.activity.mine;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.NotifyMessage;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.DeleteMessageRequest;
import com.selrelor.eziclean.model.lambda.DeleteMessageResult;
import com.selrelor.eziclean.model.lambda.DeviceMessageResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.core.task.TaskExecutor;
import app.robot.util.AppDataManager;

/**
 * Message centre: the device messages the cloud holds for the user (who, which device, what,
 * when). Delete on a message removes it in the cloud and then from the list.
 */
public class NotifyActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyText;
    /**
     * The only list the screen has: the adapter reads it, and the request callbacks refill it or
     * remove from it, so each change must be followed by showMessages.
     */
    private final List<NotifyMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    protected int getContentViewId() {
        return R.layout.a_notify;
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.notify_list);
        emptyText = (TextView) findViewById(R.id.notify_txt_empty);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.start_title_back);
        titleView.setTitle(R.string.start_notify_title);
        titleView.setTitleBackground(R.color.white, true);
        listView.setAdapter(adapter);
        // A null result or a null message list counts as no messages. A failed fetch clears the
        // list and shows the failure text instead of the empty text.
        TaskExecutor.execute(new BaseRequest<DeviceMessageResult>() {
            @Override
            public ResponseBean<DeviceMessageResult> sendRequest() {
                return RobotCloudService.getDeviceMessage(AppDataManager.getInstance().getIdentityId(),
                        IotClientManager.getInstance().getLambdaFactory());
            }

            @Override
            public void onSuccess(ResponseBean<DeviceMessageResult> responseBean) {
                messages.clear();
                if (responseBean.getObject() != null && responseBean.getObject().getMessage_List() != null) {
                    messages.addAll(responseBean.getObject().getMessage_List());
                }
                showMessages(R.string.start_notify_empty);
            }

            @Override
            public void onFail(ResponseBean<DeviceMessageResult> responseBean) {
                messages.clear();
                showMessages(R.string.start_notify_failed);
            }
        });
    }

    /**
     * The text is set on every call but shown only when the list is empty. The resource passed in
     * decides whether the user reads "no messages" or "loading failed".
     */
    private void showMessages(int emptyRes) {
        adapter.notifyDataSetChanged();
        emptyText.setText(emptyRes);
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void deleteMessage(final NotifyMessage message) {
        TaskExecutor.execute(new BaseRequest<DeleteMessageResult>() {
            @Override
            public ResponseBean<DeleteMessageResult> sendRequest() {
                DeleteMessageRequest request = new DeleteMessageRequest();
                request.setIdentity_Id(AppDataManager.getInstance().getIdentityId());
                // Each request deletes one id, wrapped in a one-element list.
                request.setDelete_Message_Id(Collections.singletonList(message.getId()));
                DeleteMessageResult result = RobotCloudService.deleteDeviceMessage(request,
                        IotClientManager.getInstance().getLambdaFactory());
                ResponseBean<DeleteMessageResult> responseBean = new ResponseBean<>();
                responseBean.setObject(result);
                // The cloud call returns a bare result, so the status is decided here. Only a
                // non-null result whose Request_Result equals "success", ignoring case, counts as
                // success: "SUCCESS" passes, while null or "fail" goes to onFail.
                if (result != null && "success".equalsIgnoreCase(result.getRequest_Result())) {
                    responseBean.setStatusOK();
                } else {
                    responseBean.setStatusError();
                }
                return responseBean;
            }

            @Override
            public void onSuccess(ResponseBean<DeleteMessageResult> responseBean) {
                // Removes the message the row was bound to. A failed delete leaves the row in
                // place with no notice, because onFail is empty.
                messages.remove(message);
                showMessages(R.string.start_notify_empty);
            }

            @Override
            public void onFail(ResponseBean<DeleteMessageResult> responseBean) {
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public NotifyMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A reused view gets its three texts and a new delete listener set
            // again, so nothing from an earlier message stays on it.
            View view = convertView != null ? convertView : View.inflate(context, R.layout.item_notify, null);
            // A time of 0 or less is shown as blank; any other time is formatted as yyyy-MM-dd
            // HH:mm.
            final NotifyMessage message = getItem(position);
            // The sender falls back to getFrom when the nickname is empty, and the device name is
            // added after " · ". For nickname "Ann" and device "Kitchen" the line reads "Ann ·
            // Kitchen"; if both sender fields are null, it shows only the device name.
            String from = TextUtils.isEmpty(message.getNickName()) ? message.getFrom() : message.getNickName();
            if (!TextUtils.isEmpty(message.getThingName())) {
                from = from == null ? message.getThingName() : from + " · " + message.getThingName();
            }
            ((TextView) view.findViewById(R.id.notify_item_from)).setText(from);
            ((TextView) view.findViewById(R.id.notify_item_content)).setText(message.getContent());
            ((TextView) view.findViewById(R.id.notify_item_time)).setText(
                    message.getTime() > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()) : "");
            view.findViewById(R.id.notify_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // message is captured when the row is bound, so the button deletes the message
                    // shown at that moment, even after the list changes.
                    deleteMessage(message);
                }
            });
            return view;
        }
    }
}
