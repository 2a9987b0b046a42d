/*
 * Lets the user create a new delivery address or edit an existing one, and submit it through
 * AddressEditPresenter. When an AddressBean.DataBean arrives in the "bean" extra, the form is in
 * edit mode: the title changes, initData fills the fields from it, and saving sends an edit with
 * its receiver id. Without that extra, saving sends an add request. The province/city/district
 * text comes only from the CityPickerView wheel, which is created in initView and opened by
 * tapping the area row. When the presenter reports success through editComplete, the screen posts
 * two EventBus events and closes.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqAddress;
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.AddressEditPresenter;
import com.privezo.bsh.ui.view.IAddressEditView;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:新增，编辑收货地址
 */

public class AddressEditActivity extends BaseActivity<AddressEditPresenter> implements IAddressEditView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.edt_detail)
    EditText edtDetail;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Wheel picker created in initView; toSelectCity gives it a new config and listener each time
     * it opens, so it must not be used before initView.
     */
    private CityPickerView mPicker;
    /**
     * Rebuilt from scratch on every picker selection, so an earlier choice never leaks into the
     * new text.
     */
    private StringBuilder sb;
    /**
     * Address being edited, taken from the "bean" extra; null means a new address. It decides the
     * title, whether fields are prefilled, and whether save sends an edit or an add.
     */
    private AddressBean.DataBean bean;
    /**
     * Default-address switch state. In edit mode it starts from the bean, and it is read only when
     * the request is built on save.
     */
    private boolean isDefault;

    @OnClick({R.id.iv_back, R.id.ll_address, R.id.tv_save, R.id.cl_default})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_address:
                // Closes the keyboard from both text inputs before the wheel picker opens.
                AppUtils.hideSoftInput(edtTel);
                AppUtils.hideSoftInput(edtDetail);
                toSelectCity();
                break;
            case R.id.cl_default:
                // Each tap flips the flag and swaps the switch icon to match, so icon and flag
                // stay in step.
                isDefault = !isDefault;
                if (isDefault) {
                    ivDefault.setImageResource(R.drawable.icon_switch_on);
                } else {
                    ivDefault.setImageResource(R.drawable.icon_switch_off);
                }

                break;

            case R.id.tv_save:
                // Checks run in order (name, then area and detail, then phone) on trimmed text.
                // The first empty field shows its prompt and stops the save, so only one message
                // appears at a time.
                if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
                    ToastUtils.showToast("请输入收货人姓名");
                    return;
                } else if (TextUtils.isEmpty(tvAddress.getText().toString().trim()) || TextUtils.isEmpty(edtDetail.getText().toString().trim())) {
                    ToastUtils.showToast("请完善地址信息");
                    return;
                } else if (TextUtils.isEmpty(edtTel.getText().toString().trim())) {
                    ToastUtils.showToast("请输入收货人联系方式");
                    return;
                }
                // The request carries the same trimmed values that passed validation.
                ReqAddress reqAddress = new ReqAddress();

                reqAddress.setConsignee(edtName.getText().toString().trim());
                reqAddress.setAddress(edtDetail.getText().toString().trim());
                reqAddress.setAreaName(tvAddress.getText().toString().trim());
                reqAddress.setPhone(edtTel.getText().toString().trim());
                // The zip code is a fixed value, whatever area was picked.
                reqAddress.setZipCode(610000);
                reqAddress.setIsDefault(isDefault);

                // Edit mode sends the existing receiver id as a string, e.g. id 42 becomes "42";
                // otherwise an add request goes out with no id.
                if (bean != null) {

                    reqAddress.setReceiverId("" + bean.getReceiverId());
                    mPresenter.getAddressEdit(reqAddress);
                } else {
                    mPresenter.getAddressAdd(reqAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建城市跳转
     */
    private void toSelectCity() {
//创建选择器
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")//标题
                .titleTextSize(16)//字号
                .titleTextColor("#585858")//色值
                .titleBackgroundColor("#E9E9E9")//背景色
                .confirTextColor("#585858")//确定按钮文字色值
                .confirmText("确定")//确定按钮文字
                .confirmTextSize(14)//确定按钮文字字体大小
                .cancelTextColor("#585858")//取消按钮文字色值
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(14)//取消按钮字体大小

                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类，只显示省份一级，显示省市两级，还是显示省市区三级
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(5)//显示item的数量
                .province("陕西省")//默认显示的省份
                .city("西安市")//默认显示省份下面的城市
                .district("雁塔区")//默认显示市下面的区县数据

                .provinceCyclic(false)//省份滚轮是否可以循环滚动
                .cityCyclic(false)//城市滚轮是否可以循环滚动
                .districtCyclic(false)//区县滚轮是否循环滚动
                .build();
        // The wheel opens on 陕西省/西安市/雁塔区 as set above, and shows all three levels.
        mPicker.setConfig(cityConfig);
        //监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                sb = new StringBuilder();
                // For these four municipalities the province name is dropped and the text is
                // "city,district".
                if ("北京市".equals(province.getName()) || "天津市".equals(province.getName()) || "上海市".equals(province.getName()) || "重庆市".equals(province.getName())) {
                    sb.append(city.getName() + ",");
                    sb.append(district.getName());
                } else {
                    // When the district is "市辖区", the third part is the name of the entry at index
                    // 1 of the selected city's own list, not the district's name.
                    if ("市辖区".equals(district.getName())) {

                        sb.append(province.getName() + ",");
                        sb.append(city.getName() + ",");
                        sb.append(city.getCityList().get(1).getName());
                    } else {

                        sb.append(province.getName() + ",");
                        sb.append(city.getName() + ",");
                        // Usual case, e.g. 陕西省, 西安市, 雁塔区 gives "陕西省,西安市,雁塔区".
                        sb.append(district.getName());
                    }

                }
                // This comma-joined text is what save validates as the area and sends as the area
                // name.
                tvAddress.setText(sb.toString());
            }

            @Override
            public void onCancel() {
                // Cancelling only shows a toast and leaves the area text as it was.
                com.lljjcoder.style.citylist.Toast.ToastUtils.showLongToast(App.getContext(), "已取消");
            }
        });
//显示
        mPicker.showCityPicker();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new AddressEditPresenter(AddressEditActivity.this, this);
        // Read here so that initView and initData can already check it.
        bean = (AddressBean.DataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initView() {
        // The title depends on the bean that initPresenter has already loaded.
        if (bean == null) {
            tvTitle.setText("新建收货地址");
        } else {
            tvTitle.setText("修改收货地址");

        }

        //创建地址选择控件
        mPicker = new CityPickerView();
        //初始化
        mPicker.init(this);
    }

    @Override
    protected void initData() {
        // In edit mode the area field takes the comma-separated name, matching the format the
        // picker writes. The switch icon is synced to the stored default flag.
        if (bean != null) {
            edtName.setText(bean.getConsignee());
            edtTel.setText(bean.getPhone());
            edtDetail.setText(bean.getAddress());
            tvAddress.setText(bean.getAreaNameWithComma());
            isDefault = bean.isDefault();
            if (isDefault) {
                ivDefault.setImageResource(R.drawable.icon_switch_on);
            } else {
                ivDefault.setImageResource(R.drawable.icon_switch_off);
            }
        }

    }


    @Override
    public void editComplete(AddressBean.DataBean data) {
        // Posts code 2011 with "update", then code 2101 with the returned address, before
        // finishing, so subscribers get both events while this screen closes.
        EventBus.getDefault().post(new MessageEvent(2011, "update"));
        EventBus.getDefault().post(new MessageEvent(2101, data));
        finish();


    }
}
