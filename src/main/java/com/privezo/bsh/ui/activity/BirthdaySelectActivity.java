/*
 * Lets the user pick a birthday on a year-month-day wheel picker and submits it together with the
 * sex value received from the starting intent. Picking a date fills the year, month, day and birth
 * fields and restyles the birthday row. The next button then formats birth and hands it to the
 * presenter, whose result comes back through UpdateFinish. Until a date is picked, year stays 0,
 * which commitBirthday treats as no selection.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.UpdateInfoRespBean;
import com.privezo.bsh.ui.base2.BaseActivity;
import com.privezo.bsh.ui.presenter.BirthdaySelectPresenter;
import com.privezo.bsh.ui.view.IBirthdaySelectView;
import com.privezo.bsh.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class BirthdaySelectActivity extends BaseActivity<BirthdaySelectPresenter> implements IBirthdaySelectView {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.v_line_birthday)
    View vLineBirthday;
    @BindView(R.id.tv_next)
    TextView tvNext;


    /**
     * Zero means no date has been picked yet; onTimeSelect overwrites it with a real year, so
     * commitBirthday checks this field rather than birth.
     */
    private int year = 0;
    private int month;
    private int day;
    /**
     * The picked date as epoch milliseconds, which commitBirthday formats before it reaches the
     * presenter.
     */
    private long birth;

    private String sex;
    @Override
    protected int initLayout() {
        return R.layout.activity_birthday_select;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new BirthdaySelectPresenter(this, this);
        // Read here so it is ready when commitBirthday passes it on; it is null if the starting
        // intent carried no "sex" extra.
        sex = intent.getStringExtra("sex");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_close, R.id.tv_skip, R.id.tv_birthday, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_skip:
                // Skipping closes the screen without sending any birthday to the presenter, and
                // posts a MessageEvent with code 6000 on the default EventBus for its subscribers.
                finish();
                EventBus.getDefault().post(new MessageEvent<>(6000, "生日跳转"));
                break;
            case R.id.tv_birthday:
                showBirthdayDialog();
                break;
            case R.id.tv_next:
                commitBirthday();
                break;
        }
    }

    private void commitBirthday() {
        if (year == 0) {
            ToastUtils.showToast("请选择生日");
            return;
        }

        // Formats the stored millis, not the year, month and day fields, as yyyy-MM-dd, so
        // single-digit months and days come out zero-padded.
        String birth = new SimpleDateFormat("yyyy-MM-dd").format(this.birth);
        mPresenter.updateBirth(sex, birth);
    }

    /**
     * The body is empty and super is not called, so the back key does nothing here; only close,
     * skip or a successful update end the screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void showBirthdayDialog() {
        // selectedDate holds the current time and becomes the picker's starting position through
        // setDate.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int thisYear = selectedDate.get(Calendar.YEAR);
        startDate.set(thisYear - 100, 0, 1);
        endDate.set(thisYear + 2, 0, 1);
        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so 1 is added: January reads 0 here and is
                // logged and shown as 1.
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                birth = calendar.getTimeInMillis();
                Logger.d("生日：" + year + "-" + month + "-" + day);

                // Once a value exists, the row shows the date, switches to dark text and gives the
                // underline the accent color.
                tvBirthday.setText(" " + year + " 年 " + month + " 月 " + day + " 日 ");

                tvBirthday.setTextColor(Color.parseColor("#ff333333"));

                vLineBirthday.setBackgroundColor(Color.parseColor("#fffd5c85"));

            }
        });

        // Only the first three flags are true, so the picker shows year, month and day wheels and
        // no hour, minute or second wheels.
        pvTime.setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#ff999999"))
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(Color.parseColor("#ffff5a00"))//确定按钮文字颜色
                .setSubCalSize(16)//确定和取消文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .isDialog(false)//是否显示为对话框样式
                .setTitleBgColor(Color.WHITE)
                .setDividerType(WheelView.DividerType.WRAP)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#ffa1a1a1"))
                .setTextColorCenter(Color.parseColor("#ffff5a00"))
                .setTextColorOut(Color.parseColor("#ffa1a1a1"));

        // A new builder and picker are created on every tap of the birthday row.
        pvTime.build().show();


    }

    @Override
    public void UpdateFinish(UpdateInfoRespBean updateInfoRespBean) {
        // A null result is only logged, and the screen stays open so the user can try again.
        if (updateInfoRespBean == null) {
            Logger.e("更新返回bean出错");
            return;
        }
        // Only code 200 counts as success and closes the screen; any other code shows a failure
        // toast and keeps the chosen date for another attempt.
        if (200 == updateInfoRespBean.getCode()) {
            ToastUtils.showToast("生日选择成功");
            finish();
        } else {
            ToastUtils.showToast("生日选择失败");
        }
    }
}
