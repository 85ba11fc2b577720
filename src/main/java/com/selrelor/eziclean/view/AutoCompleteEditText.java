/*
 * Rebuilds suggestions on each filter pass from the text around the first '@', then lets the stock
 * filter narrow them.
 */
package com.selrelor.eziclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/**
 * Account input that offers the e-mail domain while typing: "name@" suggests name@ followed by each
 * of the common domains below.
 */
public class AutoCompleteEditText extends AutoCompleteTextView {
    private static final String[] DOMAINS = {"gmail.com", "outlook.com", "hotmail.com", "yahoo.com", "icloud.com"};

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filtering runs from the first character, so suggestions can appear as soon as '@'
        // follows a name.
        setThreshold(1);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String input = text.toString();
        int at = input.indexOf('@');
        // No '@', or '@' first with no name, hides the list.
        if (at <= 0) {
            dismissDropDown();
            return;
        }
        String name = input.substring(0, at);
        String typed = input.substring(at + 1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line);
        for (String domain : DOMAINS) {
            if (domain.startsWith(typed)) {
                adapter.add(name + "@" + domain);
            }
        }
        // A fresh adapter replaces the old one each pass.
        setAdapter(adapter);
        super.performFiltering(text, keyCode);
    }
}
