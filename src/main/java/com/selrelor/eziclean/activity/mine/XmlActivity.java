/*
 * Shows the voice-assistant guide chosen by the "intent_type" ordinal, with the robot's name
 * inserted into the guide text. XmlPage pairs each assistant with a title string id and a guide
 * string id. ThreeActivity sends the ordinal of one of these pages.
 */
package com.selrelor.eziclean.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.util.RobotHelper;

/**
 * Guide for using the robot with a voice assistant. "intent_type" holds the XmlPage ordinal of the
 * assistant and the optional "intent_bean" the robot, whose name the guide quotes. An unknown page
 * closes the screen.
 */
public class XmlActivity extends BaseActivity {

    public enum XmlPage {
        TIAN_MAO(R.string.xml_page_tmall, R.string.xml_guide_tmall),
        XIAO_DU(R.string.xml_page_xiaodu, R.string.xml_guide_xiaodu),
        XIAO_AI(R.string.xml_page_xiaoai, R.string.xml_guide_xiaoai),
        ALEXA(R.string.xml_page_alexa, R.string.xml_guide_alexa),
        GOOGLE_HOME(R.string.xml_page_google, R.string.xml_guide_google);

        /**
         * title is a string id for the title bar. guide is a string id that is formatted with the
         * robot name as its argument.
         */
        public final int title;
        public final int guide;

        XmlPage(int title, int guide) {
            this.title = title;
            this.guide = guide;
        }
    }

    private TextView contentText;

    @Override
    protected int getContentViewId() {
        return R.layout.a_xml;
    }

    @Override
    protected void findViews() {
        contentText = (TextView) findViewById(R.id.xml_txt_content);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing "intent_type" give -1. Like any value of 5 or more, that
        // fails the range check, so the screen closes before any text is set.
        int type = bundle == null ? -1 : bundle.getInt("intent_type", -1);
        if (type < 0 || type >= XmlPage.values().length) {
            finishNoAnim();
            return;
        }
        XmlPage page = XmlPage.values()[type];
        RobotInfo robotInfo = bundle.getParcelable("intent_bean");
        // Without a robot, the xml_your_robot text is used as the name.
        String robotName = robotInfo == null ? getString(R.string.xml_your_robot) : RobotHelper.getRobotDisplayName(robotInfo);
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(page.title);
        contentText.setText(getString(page.guide, robotName));
    }
}
