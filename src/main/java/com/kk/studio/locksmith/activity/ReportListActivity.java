/*
 * Shows the verification reports for this terminal in a list. onCreate creates a Handler on the
 * main thread, and getList then queries the server on a new thread. It parses the JSON reply and
 * posts the UI update back through that Handler. A non-empty list hides the tips view and installs
 * ListAdapter, which shows each entry's begin time and customer address; an empty list or an
 * exception shows the tips.
 */
package com.kk.studio.locksmith.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.entity.ReportListBean;
import com.kk.studio.locksmith.gson.GsonUtil;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.List;

public class ReportListActivity extends BaseActivity {

    Handler handler;
    ListView listView;
    View holder;
    private LocalDataStroage dataStroage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        mContext = this;
        // Created on the main thread, so runnables posted from the worker thread run where views
        // may be changed.
        handler=new Handler();
        dataStroage = LocalDataStroage.getInstance();
        setupTitle("验证信息登记");
        setupView();
        getList();
    }

    private void setupView() {
        listView = (ListView) findViewById(R.id.list_view);
        holder=findViewById(R.id.list_tips);
    }

    private void getList() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A network call, which is why getList runs off the main thread; the terminal
                    // comes from local storage with null as the default.
                    String objStr = WebRequestManager.getInstance().queryReportListSimple(dataStroage.getTerminal(null));
                    final ReportListBean object = GsonUtil.parseJsonWithGson(objStr, ReportListBean.class);
                    // If parsing gives null or the result is not "success", nothing is posted and
                    // the screen stays as it was. A null result string throws here and lands in
                    // the catch, which shows the tips.
                    if (object != null && object.getResult().equals("success")) {
                        final List<ReportListBean.ListBean> list = object.getList();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Null and empty lists both show the tips view instead of
                                // installing an adapter.
                                if (list!=null && list.size()>0) {
                                    holder.setVisibility(View.GONE);
                                    listView.setAdapter(new ListAdapter(mContext,list));
                                } else {
                                    holder.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // 视图只能在主线程中修改
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Adapter over the fetched list; getCount treats a null list as empty, and there is a single
     * row type.
     */
    class ListAdapter extends BaseAdapter {

        List<ReportListBean.ListBean> list;
        AlertDialog msgDialgo = null;
        private LayoutInflater mInflater;
        private Context context;

        public ListAdapter(Context paramContext, List<ReportListBean.ListBean> list) {
            this.context = paramContext;
            this.list = list;
            mInflater = LayoutInflater.from(paramContext);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView,  ViewGroup parent) {
            ReportListBean.ListBean bean = list.get(position);

            // A row is inflated only when no recycled view is passed in; a recycled row is
            // refilled from the current bean.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_report_list, null);//获得每一个item的实例
            }
            // The row's text views are looked up again on every call instead of being cached on
            // the view.
            ListItemView lv = new ListItemView();
            lv.timeText = (TextView) convertView.findViewById(R.id.item_cust_time);
            lv.custAddr  = (TextView) convertView.findViewById(R.id.item_cust_addr);

            lv.custAddr.setText(bean.getCust_addr());
            lv.timeText.setText(bean.getBegin_time());
            return convertView;
        }
    }
    public final class ListItemView {
        private TextView timeText;
        private TextView custAddr;
    }
}
