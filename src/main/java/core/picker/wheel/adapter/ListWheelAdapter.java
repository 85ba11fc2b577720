package core.picker.wheel.adapter;

import java.util.List;

/**
 * The items of a wheel picker, taken from a list; the wheel shows each item's text.
 */
public class ListWheelAdapter {
    private final List<String> items;

    public ListWheelAdapter(List<String> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        return items.get(index);
    }
}
