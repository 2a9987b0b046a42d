/*
 * Shows a city list loaded by the presenter, with a side letter bar that scrolls the list to a
 * letter and briefly shows that letter in a floating overlay. The presenter hands the rows, the
 * letters and a letter-to-position map to updateData, and the letter listener reads that map.
 * Picking a city saves its id and name in shared preferences, posts a sticky event with code 1201
 * and the name, and closes the screen. initView adds the overlay view to the window manager, and
 * onDestroy removes it.
 */
package com.privezo.bsh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.RecycleViewItemData;
import com.privezo.bsh.ui.adapter.CityListAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.CityListPresenter;
import com.privezo.bsh.ui.view.ICityView;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.weidgets.citypicker.LetterListView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市列表
 */
public class CityListActivity extends BaseActivity<CityListPresenter> implements ICityView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_total_city)
    RecyclerView rlTotalCity;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.total_city_letters_lv)
    LetterListView totalCityLettersLv;
    private CityListAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Maps each letter to the adapter position of its first city. Only updateData sets it, and the
     * letter listener reads it.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Created in initView with no looper argument, so it posts to the thread that runs initView.
     */
    private Handler handler;
    /**
     * Hides the letter overlay. It is reposted on every letter change so that the hide timer
     * restarts.
     */
    private OverlayThread overlayThread;
    // 提示字母的View
    private TextView tv_number;
    // 字母提示View相关
    private WindowManager windowManager;
    /**
     * Root of the overlay layout. It is kept so that onDestroy removes the same view that was
     * added.
     */
    private View letter;

    @Override
    protected int initLayout() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CityListPresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("城市选择");

        handler = new Handler();
        overlayThread = new OverlayThread();
        adapter = new CityListAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlTotalCity.setAdapter(adapter);
        rlTotalCity.setLayoutManager(manager);
        // The chosen id is stored as a string, so regionId 310 is saved under "cityId" as "310".
        adapter.setmItemClickListener(new CityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String realName, int regionId) {//select city
                SpUtils.setParam(AppUtils.getContext(), "cityId", regionId + "");
                SpUtils.setParam(AppUtils.getContext(), "city", realName);
                // A sticky post lets a subscriber that registers later still receive the chosen
                // city name.
                EventBus.getDefault().postSticky(new MessageEvent<>(1201, realName));
                finish();
            }
        });
        // The overlay is built before the letter listener is attached, because the listener writes
        // to tv_number.
        initOverlay();
        totalCityLettersLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    @Override
    protected void initData() {
        mPresenter.getCityList();
    }

    @Override
    public void updateData(List<RecycleViewItemData> cityData, List<String> letters, HashMap<String, Integer> alphaIndexer) {
        // Data is applied only when both lists are non-empty, so an empty result leaves the
        // letters and map unchanged. addData appends rows to the adapter.
        if (null != cityData && cityData.size() > 0 && letters.size() > 0) {
            totalCityLettersLv.setLetterList(letters);
            adapter.addData(cityData);
            this.alphaIndexer = alphaIndexer;
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    private void initOverlay() {
        // The view is inflated with no parent because it goes straight into the window manager.
        letter = LayoutInflater.from(this).inflate(R.layout.overlay, null, false);
        tv_number = letter.findViewById(R.id.tv_number);
        // Starts invisible, so no letter shows until the first touch on the letter bar.
        tv_number.setVisibility(View.INVISIBLE);
        // A wrap-content application window that takes no touches and no focus, so the list and
        // letter bar below still get input. The translucent format lets the overlay's transparency
        // show through.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(letter, param);
    }

    // 隐藏字母提示
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            tv_number.setVisibility(View.GONE);
        }

    }

    // LetterListView 滑动监听
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no map entry are ignored, so they neither scroll the list nor show the
            // overlay.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                rlTotalCity.smoothScrollToPosition(position);
                tv_number.setText(s);
                tv_number.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting a new one restarts the 700 ms delay.
                // While the finger keeps moving across letters, the overlay stays up and hides 700
                // ms after the last change.
                handler.removeCallbacks(overlayThread);
                // 延迟700毫秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay was added to the window manager and not to the activity layout, so it must
        // be removed here, after super.onDestroy.
        windowManager.removeViewImmediate(letter);
    }

}
