/* Stand-in for lljjcoder's CityPickerView (no registry serves it): a dialog with three lists, provinces -> cities ->
   districts, read from cities.json beside this class (a few provinces with their real division codes). "确定" hands
   the chosen beans to OnCityItemClickListener.onSelected; "取消", Back or a tap on the backdrop call onCancel. */
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerView {

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    private final Builder options;
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private final Map<ProvinceBean, List<CityBean>> cities = new HashMap<>();
    private final Map<CityBean, List<DistrictBean>> districts = new HashMap<>();
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private Column<ProvinceBean> provinceColumn;
    private Column<CityBean> cityColumn;
    private Column<DistrictBean> districtColumn;

    private CityPickerView(Builder options) {
        this.options = options;
        load();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private void load() {
        try {
            InputStream in = CityPickerView.class.getResourceAsStream("cities.json");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            JSONArray ps = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(p.getString("id"), p.getString("name"));
                provinces.add(province);
                List<CityBean> cityList = new ArrayList<>();
                JSONArray cs = p.getJSONArray("cities");
                for (int j = 0; j < cs.length(); j++) {
                    JSONObject c = cs.getJSONObject(j);
                    CityBean city = new CityBean(c.getString("id"), c.getString("name"));
                    cityList.add(city);
                    List<DistrictBean> districtList = new ArrayList<>();
                    JSONArray ds = c.getJSONArray("districts");
                    for (int k = 0; k < ds.length(); k++) {
                        JSONObject d = ds.getJSONObject(k);
                        districtList.add(new DistrictBean(d.getString("id"), d.getString("name")));
                    }
                    districts.put(city, districtList);
                }
                cities.put(province, cityList);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cities.json unreadable", e);
        }
    }

    private Dialog createDialog() {
        final Context context = options.context;
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(options.backgroundPop);
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor(options.cancelTextColor));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        TextView title = new TextView(context);
        title.setText(options.title);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor(options.titleTextColor));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor(options.confirTextColor));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                if (listener != null) {
                    listener.onSelected(provinceColumn.selected(), cityColumn.selected(),
                            options.onlyShowProvinceAndCity ? null : districtColumn.selected());
                }
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        panel.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        provinceColumn = new Column<>(context);
        cityColumn = new Column<>(context);
        districtColumn = new Column<>(context);
        int height = options.visibleItemsCount * provinceColumn.rowHeight();
        columns.addView(provinceColumn.list, new LinearLayout.LayoutParams(0, height, 1));
        columns.addView(cityColumn.list, new LinearLayout.LayoutParams(0, height, 1));
        if (!options.onlyShowProvinceAndCity) {
            columns.addView(districtColumn.list, new LinearLayout.LayoutParams(0, height, 1));
        }
        panel.addView(columns);

        provinceColumn.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceColumn.select(position);
                showCities(null, null);
            }
        });
        cityColumn.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityColumn.select(position);
                showDistricts(null);
            }
        });
        districtColumn.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtColumn.select(position);
            }
        });

        // Opens on the builder's province / city / district, or on the first entries where a name is not found.
        provinceColumn.setItems(provinces, options.province);
        showCities(options.city, options.district);

        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        backdrop.addView(panel, panelParams);
        d.setContentView(backdrop);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return d;
    }

    private void showCities(String cityName, String districtName) {
        cityColumn.setItems(cities.get(provinceColumn.selected()), cityName);
        showDistricts(districtName);
    }

    private void showDistricts(String districtName) {
        districtColumn.setItems(districts.get(cityColumn.selected()), districtName);
    }

    /** One list of names with one selected row. */
    private class Column<T> extends BaseAdapter {
        final ListView list;
        private final Context context;
        private List<T> items = new ArrayList<>();
        private int selected;

        Column(Context context) {
            this.context = context;
            list = new ListView(context);
            list.setAdapter(this);
        }

        int rowHeight() {
            float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSize,
                    context.getResources().getDisplayMetrics());
            return Math.round(textPx * 1.3f) + 2 * padding();
        }

        private int padding() {
            return Math.round(options.itemPadding * context.getResources().getDisplayMetrics().density);
        }

        /** Selects the first item whose name starts with the given one ("北京" finds "北京市"), else the first. */
        void setItems(List<T> items, String name) {
            this.items = items;
            selected = 0;
            for (int i = 0; name != null && i < items.size(); i++) {
                if (items.get(i).toString().startsWith(name)) {
                    selected = i;
                    break;
                }
            }
            notifyDataSetChanged();
            list.setSelection(selected);
        }

        void select(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        T selected() {
            return items.get(selected);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding(), 0, padding());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSize);
            row.setTextColor(options.textColor);
            row.setText(items.get(position).toString());
            row.setBackgroundColor(position == selected ? 0xFFE0E0E0 : Color.TRANSPARENT);
            return row;
        }
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String title = "选择地区";
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private String confirTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private boolean onlyShowProvinceAndCity;
        private int visibleItemsCount = 5;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        /** Text size of the rows, in sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        /** Colour of the backdrop around the picker. */
        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** The columns are plain lists, which do not wrap around, so the three cyclic settings change nothing. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /** Hides the district column; onSelected then gets a null district. */
        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        /** How many rows each column shows at once. */
        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        /** Vertical padding of each row, in dp. */
        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
