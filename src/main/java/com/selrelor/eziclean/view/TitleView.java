package com.selrelor.eziclean.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.eziclean.R;

/**
 * Title bar shared by every screen (R.id.view_title). From top to bottom: a status-bar spacer,
 * then a 48dp bar with a left (back) button, a centred title (text or image, a small second line and a
 * busy indicator in its place) and a right button, then an optional divider line.
 * The back button finishes the host activity unless a listener is given.
 * Colour arguments named "Res" are colour resource ids; the others are colour values.
 */
public class TitleView extends LinearLayout {
    private View statusBar;
    private RelativeLayout bar;
    private TextView leftBtn;
    private TextView titleText;
    private TextView smallTitleText;
    private ImageView titleImage;
    private ProgressBar indicator;
    private TextView rightBtn;
    private View line;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        statusBar = new View(context);
        addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        bar = new RelativeLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        leftBtn = button(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(leftBtn, lp);

        rightBtn = button(context);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(rightBtn, rp);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        center.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        cp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(center, cp);
        titleImage = new ImageView(context);
        titleImage.setVisibility(GONE);
        center.addView(titleImage);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine(true);
        center.addView(titleText);
        smallTitleText = new TextView(context);
        smallTitleText.setTextColor(Color.DKGRAY);
        smallTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        smallTitleText.setVisibility(GONE);
        center.addView(smallTitleText);
        indicator = new ProgressBar(context);
        indicator.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(dp(24), dp(24));
        ip.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(indicator, ip);

        line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        line.setVisibility(GONE);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    private TextView button(Context context) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(12), 0, dp(12), 0);
        b.setTextColor(Color.BLACK);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        b.setCompoundDrawablePadding(dp(4));
        b.setVisibility(GONE);
        return b;
    }

    private final OnClickListener finishListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    };

    // ---------------- status bar ----------------

    /** Gives the status-bar spacer the height in pixels and the colour resource. */
    public void setStatusBar(int height, int colorRes) {
        statusBar.getLayoutParams().height = Math.max(height, 0);
        statusBar.setBackgroundColor(getResources().getColor(colorRes));
        statusBar.requestLayout();
    }

    // ---------------- background ----------------

    /** Colours the bar with the colour resource; showLine shows the divider under it. */
    public void setTitleBackground(int colorRes, boolean showLine) {
        bar.setBackgroundColor(getResources().getColor(colorRes));
        line.setVisibility(showLine ? VISIBLE : GONE);
    }

    // ---------------- title ----------------

    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
    }

    public void setTitle(int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    /** Shows the drawable in place of the title text. */
    public void setImageTitle(int drawableRes) {
        titleImage.setImageResource(drawableRes);
        titleImage.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
    }

    public void setTitleColor(int colorRes) {
        titleText.setTextColor(getResources().getColor(colorRes));
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setSmallTitle(String text) {
        smallTitleText.setText(text);
    }

    public void setSmallTitle(int textRes) {
        setSmallTitle(getResources().getString(textRes));
    }

    public void setSmallTitleColor(int colorRes) {
        smallTitleText.setTextColor(getResources().getColor(colorRes));
    }

    public void setSmallTitleVisibility(int visibility) {
        smallTitleText.setVisibility(visibility);
    }

    /** The busy indicator that screens show in place of the title while they wait. */
    public View getIndicatorView() {
        return indicator;
    }

    // ---------------- left button ----------------

    /** Shows the back button with the text (null for none); a click finishes the activity. */
    public void setBackBtn(String text) {
        if (text == null || text.length() == 0) {
            leftBtn.setText(R.string.start_title_back);
        } else {
            leftBtn.setText(text);
        }
        leftBtn.setOnClickListener(finishListener);
        leftBtn.setVisibility(VISIBLE);
    }

    public void setBackBtn(int textRes) {
        setBackBtn(getResources().getString(textRes));
    }

    /** Sets the back button's image; the button finishes the activity. */
    public void setBackBtnImg(int drawableRes) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        if (leftBtn.getText().length() == 0) {
            leftBtn.setText(R.string.start_title_back);
        }
        leftBtn.setOnClickListener(finishListener);
        leftBtn.setVisibility(VISIBLE);
    }

    /** Left (back) button with the image and the word "Back"; a null listener finishes the activity. */
    public void setLeftImageBtn(int drawableRes, OnClickListener listener) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        leftBtn.setText(R.string.start_title_back);
        leftBtn.setOnClickListener(listener != null ? listener : finishListener);
        leftBtn.setVisibility(VISIBLE);
    }

    public void setLeftBtn(int drawableRes, OnClickListener listener) {
        setLeftImageBtn(drawableRes, listener);
    }

    public void setLeftButton(int drawableRes, OnClickListener listener) {
        setLeftImageBtn(drawableRes, listener);
    }

    public void setBackButton(int drawableRes, OnClickListener listener) {
        setLeftImageBtn(drawableRes, listener);
    }

    public void setBackIcon(int drawableRes, OnClickListener listener) {
        setLeftImageBtn(drawableRes, listener);
    }

    /** Left text button; a null listener finishes the activity. */
    public void setLeftText(String text, OnClickListener listener) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftBtn.setText(text);
        leftBtn.setOnClickListener(listener != null ? listener : finishListener);
        leftBtn.setVisibility(VISIBLE);
    }

    public void setLeftButton(String text, OnClickListener listener) {
        setLeftText(text, listener);
    }

    public void setLeftTxtColor(int color) {
        leftBtn.setTextColor(color);
    }

    // ---------------- right button ----------------

    /** Right image button; it also shows the word its icon stands for. */
    public void setRightImageBtn(int drawableRes, OnClickListener listener) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        rightBtn.setText(wordFor(drawableRes));
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(VISIBLE);
    }

    /** The word for a title icon, read from its drawable's name ("" when it names none of these). */
    private String wordFor(int drawableRes) {
        String name = getResources().getResourceEntryName(drawableRes);
        if (name.contains("add")) {
            return getResources().getString(R.string.start_title_add);
        } else if (name.contains("setting")) {
            return getResources().getString(R.string.start_card_settings);
        } else if (name.contains("more")) {
            return getResources().getString(R.string.start_title_more);
        }
        return "";
    }

    public void setRightImage(int drawableRes, OnClickListener listener) {
        setRightImageBtn(drawableRes, listener);
    }

    public void setRightBtn(int drawableRes, OnClickListener listener) {
        setRightImageBtn(drawableRes, listener);
    }

    public void setRightButton(int drawableRes, OnClickListener listener) {
        setRightImageBtn(drawableRes, listener);
    }

    public void setRightIcon(int drawableRes, OnClickListener listener) {
        setRightImageBtn(drawableRes, listener);
    }

    public void setRightText(String text, OnClickListener listener, int color) {
        setRightTextBtn(text, listener);
        rightBtn.setTextColor(color);
    }

    public void setRightTextBtn(String text, OnClickListener listener) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightBtn.setText(text);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(VISIBLE);
    }

    public void setRightTextBtn(String text, OnClickListener listener, int color) {
        setRightText(text, listener, color);
    }

    public void setRightBtn(String text, OnClickListener listener) {
        setRightTextBtn(text, listener);
    }

    public void setRightBtn(String text, OnClickListener listener, int color) {
        setRightText(text, listener, color);
    }

    public void setRightButton(String text, OnClickListener listener, int color) {
        setRightText(text, listener, color);
    }

    public void setRightBtnColor(int color) {
        rightBtn.setTextColor(color);
    }

    /** A disabled right button ignores clicks and is drawn faded. */
    public void setRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
        rightBtn.setAlpha(enable ? 1f : 0.4f);
    }

    public void setMyRightBtnEnable(boolean enable) {
        setRightBtnEnable(enable);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }
}
