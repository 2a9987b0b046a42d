package com.contrarywind.view;

/**
 * Stand-in for Android-PickerView's WheelView. The pickers here use the platform's NumberPicker,
 * so only the divider type the builder takes is kept.
 */
public class WheelView {
    public enum DividerType { FILL, WRAP }
}
