package com.selrelor.eziclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selrelor.eziclean.R;

/**
 * Bottom tab of the main screen: a label (with its icon as a compound drawable) that is either
 * checked or not. isChecked mirrors the last setCheck; the checked tab is drawn selected, in the
 * primary colour, so the two tabs tell themselves apart.
 */
public class MyRadioView extends TextView {
    public boolean isChecked;

    public MyRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(boolean check) {
        isChecked = check;
        setSelected(check);
        setTextColor(getResources().getColor(check ? R.color.start_tab_text_checked : R.color.start_tab_text));
    }
}
