package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CityPicker's CityPickerView: a bottom sheet with a title bar and province, city and
 * district wheels over a small built-in set of places, handing the picked beans to the listener.
 */
public class CityPickerView {
    /** Provinces split by '|', a province's cities by ';', districts by ','. */
    private static final String PLACES = "北京市:北京市=东城区,西城区,朝阳区,海淀区"
            + "|上海市:上海市=黄浦区,徐汇区,浦东新区"
            + "|广东省:广州市=越秀区,天河区,海珠区;深圳市=福田区,罗湖区,南山区"
            + "|河北省:石家庄市=市辖区,长安区,桥西区;唐山市=市辖区,路南区,路北区"
            + "|陕西省:西安市=新城区,碑林区,莲湖区,雁塔区,未央区;宝鸡市=渭滨区,金台区,陈仓区";
    private Context context;
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        provinces.clear();
        for (String p : PLACES.split("\\|")) {
            String[] pc = p.split(":");
            ProvinceBean province = new ProvinceBean(pc[0]);
            for (String c : pc[1].split(";")) {
                String[] cd = c.split("=");
                CityBean city = new CityBean(cd[0]);
                for (String d : cd[1].split(",")) city.getCityList().add(new DistrictBean(d));
                province.getCityList().add(city);
            }
            provinces.add(province);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        // The picker is a platform Dialog pinned to the bottom, where the library shows a
        // PopupWindow; cancelling goes through the dialog's cancel listener, so the back key also
        // reaches onCancel.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = text(config.cancelText, config.cancelTextSize, config.cancelTextColor);
        TextView title = text(config.title, config.titleTextSize, config.titleTextColor);
        TextView confirm = text(config.confirmText, config.confirmTextSize, config.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker pWheel = wheel(wheels, config.provinceCyclic, true);
        final NumberPicker cWheel = wheel(wheels, config.cityCyclic, config.wheelType != CityConfig.WheelType.PRO);
        final NumberPicker dWheel = wheel(wheels, config.districtCyclic, config.wheelType == CityConfig.WheelType.PRO_CITY_DIS);
        root.addView(wheels);

        fill(pWheel, provinces, indexOf(provinces, config.province));
        final Runnable cityChanged = () -> fill(dWheel, cities(pWheel.getValue()).get(cWheel.getValue()).getCityList(), 0);
        pWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(cWheel, cities(newVal), 0);
            cityChanged.run();
        });
        cWheel.setOnValueChangedListener((picker, oldVal, newVal) -> cityChanged.run());
        // The configured start, where the built-in places hold it.
        fill(cWheel, cities(pWheel.getValue()), indexOf(cities(pWheel.getValue()), config.city));
        List<DistrictBean> districts = cities(pWheel.getValue()).get(cWheel.getValue()).getCityList();
        fill(dWheel, districts, indexOf(districts, config.district));

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            ProvinceBean province = provinces.get(pWheel.getValue());
            CityBean city = province.getCityList().get(cWheel.getValue());
            if (listener != null) listener.onSelected(province, city, city.getCityList().get(dWheel.getValue()));
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!config.showBackground) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private List<CityBean> cities(int province) {
        return provinces.get(province).getCityList();
    }

    private TextView text(String s, int sizeSp, String color) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        t.setTextColor(Color.parseColor(color));
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private NumberPicker wheel(LinearLayout parent, boolean cyclic, boolean shown) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTag(cyclic);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).toString();
        // Values must shrink before the shorter names are set.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel((Boolean) wheel.getTag());
    }

    /**
     * A name missing from the list, or null, gives index 0, so a configured start outside the
     * small built-in set of places opens on the first entry, where the library's full place data
     * would find it.
     */
    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).toString().equals(name)) return i;
        return 0;
    }
}
