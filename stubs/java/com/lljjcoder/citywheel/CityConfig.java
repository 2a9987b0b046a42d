package com.lljjcoder.citywheel;

/** Stand-in for CityPicker's CityConfig: how the picker looks and what it starts on (read by CityPickerView). */
public class CityConfig {
    public enum WheelType { PRO, PRO_CITY, PRO_CITY_DIS }

    public String title = "", confirmText = "确定", cancelText = "取消";
    public int titleTextSize = 16, confirmTextSize = 14, cancelTextSize = 14;
    public String titleTextColor = "#585858", titleBackgroundColor = "#E9E9E9", confirmTextColor = "#585858", cancelTextColor = "#585858";
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public boolean showBackground = true, provinceCyclic, cityCyclic, districtCyclic;
    public String province, city, district;

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String v) { c.title = v; return this; }

        public Builder titleTextSize(int v) { c.titleTextSize = v; return this; }

        public Builder titleTextColor(String v) { c.titleTextColor = v; return this; }

        public Builder titleBackgroundColor(String v) { c.titleBackgroundColor = v; return this; }

        public Builder confirTextColor(String v) { c.confirmTextColor = v; return this; }

        public Builder confirmText(String v) { c.confirmText = v; return this; }

        public Builder confirmTextSize(int v) { c.confirmTextSize = v; return this; }

        public Builder cancelTextColor(String v) { c.cancelTextColor = v; return this; }

        public Builder cancelText(String v) { c.cancelText = v; return this; }

        public Builder cancelTextSize(int v) { c.cancelTextSize = v; return this; }

        public Builder setCityWheelType(WheelType v) { c.wheelType = v; return this; }

        public Builder showBackground(boolean v) { c.showBackground = v; return this; }

        /** The platform wheels always show three rows; the count is taken and not used. */
        public Builder visibleItemsCount(int v) { return this; }

        public Builder province(String v) { c.province = v; return this; }

        public Builder city(String v) { c.city = v; return this; }

        public Builder district(String v) { c.district = v; return this; }

        public Builder provinceCyclic(boolean v) { c.provinceCyclic = v; return this; }

        public Builder cityCyclic(boolean v) { c.cityCyclic = v; return this; }

        public Builder districtCyclic(boolean v) { c.districtCyclic = v; return this; }

        public CityConfig build() { return c; }
    }
}
