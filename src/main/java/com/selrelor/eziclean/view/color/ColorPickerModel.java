package com.selrelor.eziclean.view.color;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour shared by the lamp screen's hue/saturation picker and its value bar, kept as HSV.
 * Every change is passed to all listeners except the one that made it.
 * <p>
 * type: 0 while a control is being dragged, 1 when it is released, -1 for a change made in code.
 * source: 0 when hue/saturation changed, 1 when the value (brightness) changed.
 */
public class ColorPickerModel {

    public interface ColorChangeListener {
        void onColorChanged(ColorPickerModel model, int type, int source);
    }

    static final int TYPE_CHANGING = 0;
    static final int TYPE_DONE = 1;
    static final int SOURCE_COLOR = 0;
    static final int SOURCE_VALUE = 1;

    private final float[] hsv = new float[]{0f, 0f, 1f};
    private final List<ColorChangeListener> listeners = new ArrayList<>();

    public void addListener(ColorChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public float getValue() {
        return hsv[2];
    }

    /**
     * The brightness is the HSV value.
     */
    public float getBrightness() {
        return hsv[2];
    }

    float getHue() {
        return hsv[0];
    }

    float getSaturation() {
        return hsv[1];
    }

    /**
     * Takes hue, saturation and value from the colour.
     */
    public void setColor(int color, ColorChangeListener sender) {
        Color.colorToHSV(color, hsv);
        notifyListeners(sender, -1, SOURCE_COLOR);
    }

    public void setValue(float value, ColorChangeListener sender, int type) {
        hsv[2] = Math.max(0f, Math.min(1f, value));
        notifyListeners(sender, type, SOURCE_VALUE);
    }

    public void setBrightness(float brightness, ColorChangeListener sender, int type) {
        setValue(brightness, sender, type);
    }

    void setHueSaturation(float hue, float saturation, ColorChangeListener sender, int type) {
        hsv[0] = hue;
        hsv[1] = Math.max(0f, Math.min(1f, saturation));
        notifyListeners(sender, type, SOURCE_COLOR);
    }

    private void notifyListeners(ColorChangeListener sender, int type, int source) {
        for (ColorChangeListener listener : new ArrayList<>(listeners)) {
            if (listener != sender) {
                listener.onColorChanged(this, type, source);
            }
        }
    }
}
