package app.robot.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The languages offered for choice, named in Chinese (chineseList) or in English (defaultList),
 * in the same order.
 */
public class LanguageLists {
    public static final ArrayList<String> chineseList = new ArrayList<>(Arrays.asList("简体中文", "繁體中文", "英语"));
    public static final ArrayList<String> defaultList = new ArrayList<>(Arrays.asList("Simplified Chinese", "Traditional Chinese", "English"));
}
