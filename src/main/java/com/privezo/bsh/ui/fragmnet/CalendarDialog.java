/*
 * Shows a bottom-anchored, full-width dialog with a Gregorian/lunar calendar picker and reports
 * the user's choice over the default EventBus instead of returning a value. onCreateDialog builds
 * the window, binds the views and initialises the picker. The buttons then post a MessageEvent:
 * code 104 for cancel, or code 105 carrying the picked date as text.
 */
package com.privezo.bsh.ui.fragmnet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.weidgets.calender.GregorianLunarCalendarView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("WrongConstant")
public class CalendarDialog extends DialogFragment {


    @BindView(R.id.calendar_view)
    GregorianLunarCalendarView calendarView;
    @BindView(R.id.iv_cancle)
    TextView ivCancle;
    @BindView(R.id.iv_sure)
    TextView ivSure;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // DialogFragment calls onCreateDialog before onCreateView, so getDialog() already returns
        // the dialog built below. The inherited onCreateView returns null, so the content is the
        // layout set in onCreateDialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.draw_black_transparent_half);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(R.layout.layout_calender);
        // 底部弹出样式
        dialog.setCanceledOnTouchOutside(true); // 点击屏幕外面是否隐藏弹窗
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 窗口在屏幕的底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Binding happens against the dialog, not a fragment view, because the layout is inflated
        // by setContentView on the dialog. calendarView stays null until this bind runs, so init()
        // must come after it.
        ButterKnife.bind(this, dialog);
        calendarView.init();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.iv_cancle, R.id.iv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancle:
                // Cancel only posts event 104 with this class's name as its payload.
                EventBus.getDefault().post(new MessageEvent<>(104, "CalendarDialog"));
                break;
            case R.id.iv_sure:
                GregorianLunarCalendarView.CalendarData calendarData = calendarView.getCalendarData();
                Calendar calendar = calendarData.getCalendar();
                // Calendar.MONTH counts from 0, so 1 is added. A MONTH value of 0 is written as
                // month 1, giving text like "Gregorian : <year>-1-<day>".
                String showToast = "Gregorian : "
                        + calendar.get(Calendar.YEAR)
                        + "-" + (calendar.get(Calendar.MONTH) + 1)
                        + "-" + (calendar.get(Calendar.DAY_OF_MONTH));

                EventBus.getDefault().post(new MessageEvent<>(105, showToast));
                break;
        }
    }
}
