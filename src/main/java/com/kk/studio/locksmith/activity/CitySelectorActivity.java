package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

/**
 * 选择城市: shows the current city (extra "curCity") and lets the user pick a province and city;
 * the city's name goes back as "cname" with RESULT_OK.
 */
public class CitySelectorActivity extends BaseActivity_v2 {

    @BindView(R.id.tv_cur_city)
    TextView tvCurCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_city_selector);
        setTvTitle("选择城市");
        String curCity = getIntent().getStringExtra("curCity");
        tvCurCity.setText("当前城市：" + (TextUtils.isEmpty(curCity) ? "" : curCity));
        // The picker opens once the screen is shown; tv_select_city opens it again.
        tvCurCity.post(new Runnable() {
            @Override
            public void run() {
                showPicker();
            }
        });
    }

    @OnClick(R.id.tv_select_city)
    public void onSelectCity() {
        showPicker();
    }

    private void showPicker() {
        CityPickerView cityPicker = new CityPickerView.Builder(this)
                .title("选择城市")
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                Intent data = new Intent();
                data.putExtra("cname", city.getName());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
