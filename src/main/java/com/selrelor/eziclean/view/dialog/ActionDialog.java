package com.selrelor.eziclean.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.view.WholeMapView;

import app.map.core.MapParser;

/**
 * Asks what to do with a map and shows that map: an optional title, the map drawn from its map
 * message (of the robot family named, e.g. "yw_ls"), a message and two buttons. Either button
 * closes the dialog and then does what its listener says.
 */
public class ActionDialog extends Dialog {
    private final TextView titleText;
    private final WholeMapView mapView;
    private final TextView messageText;
    private final TextView leftButton;
    private final TextView rightButton;

    public ActionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_action);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        titleText = (TextView) findViewById(R.id.dlg_action_title);
        mapView = (WholeMapView) findViewById(R.id.dlg_action_map);
        messageText = (TextView) findViewById(R.id.dlg_action_message);
        leftButton = (TextView) findViewById(R.id.dlg_action_left);
        rightButton = (TextView) findViewById(R.id.dlg_action_right);
    }

    /** Draws the map of the map message; a message without a map shows none. */
    public ActionDialog setMap(String mapData, String mapType) {
        MapBean map = MapParser.parse(mapData, mapType);
        if (map != null) {
            mapView.setMapData(map, mapType);
            mapView.setVisibility(View.VISIBLE);
        } else {
            mapView.setVisibility(View.GONE);
        }
        return this;
    }

    public ActionDialog setTitleText(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionDialog setMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        return this;
    }

    private ActionDialog button(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionDialog setLeftButton(String text, View.OnClickListener listener) {
        return button(leftButton, text, listener);
    }

    public ActionDialog setRightButton(String text, View.OnClickListener listener) {
        return button(rightButton, text, listener);
    }
}
