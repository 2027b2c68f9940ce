/*
 * Shows a pull-to-refresh list of work orders fetched from the server for the terminal held in
 * local storage, and opens a different screen for each order depending on its status. onResume and
 * each pull gesture call getList, which fetches and parses JSON on a new thread and posts a
 * message to handler. On success, handler swaps in the new list and rebinds the adapter; on
 * failure it keeps the old list; either way it ends the refresh animation. getInstance hands out
 * one shared instance, and onCreateView builds its view only once and reuses it afterwards.
 */
package com.kk.studio.locksmith.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.Distribute_received_Activity;
import com.kk.studio.locksmith.activity.SheetDetailActivity;
import com.kk.studio.locksmith.activity.SheetHandleActivity;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.gson.GsonUtil;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.List;

/**
 * @Description: 工单流转Fragment
 */
public class GRFragment extends Fragment {
    //数据加载器
    private LocalDataStroage dataStroage;
    /**
     * Replaced as a whole by handler on each successful fetch, and read directly by the adapter.
     * The adapter is attached to the list only in initData, after this has been assigned.
     */
    private List<OrderListBean.ListBean> dataSource;

    private PullToRefreshListView mPullRefreshListView;

    /**
     * One fragment instance is kept statically until it is destroyed, so every caller of
     * getInstance shares the same fragment, list state and cached view.
     */
    private static GRFragment instance;

    /**
     * Inflated once and reused by every later onCreateView call, so the list view, its listener
     * and the adapter survive detaching and reattaching.
     */
    private volatile View rootView;

    private ListAdapter listAdapter;

    @SuppressLint("ValidFragment")
    public GRFragment() {
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once an instance exists, and
     * the second test inside the lock stops two threads from each creating one.
     */
    public static GRFragment getInstance() {

        if (instance == null) {
            synchronized (GRFragment.class) {
                if (instance == null) {
                    instance = new GRFragment();
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStroage = LocalDataStroage.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so a newer instance is not
        // dropped when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getList();

    }

    private void getList() {
        new Thread() {
            @Override
            public void run() {
                // The terminal id from local storage selects whose orders are returned, and the
                // raw response is logged before parsing.
                String result = WebRequestManager.getInstance().querySheetSimple(dataStroage.getTerminal(null));
                Log.e("BaseActivity", "querySheetSimple " + result);
                OrderListBean listBean = GsonUtil.parseJsonWithGson(result, OrderListBean.class);
                // A reply counts only if it parses and its result is exactly "success". Anything
                // else sends message 1, which only stops the refresh spinner and leaves the
                // current list on screen.
                if (listBean != null && listBean.getResult().equals("success")) {
                    handler.obtainMessage(0, listBean.getList()).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }


            }
        }.start();
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. handleMessage runs there and
     * touches views, so the fragment must be created on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The object was put in by getList as listBean.getList(), so the unchecked cast
                // matches what was sent.
                dataSource = (List<OrderListBean.ListBean>) msg.obj;
                initData();
            }
            // A reply can arrive when no view has been built yet, so the spinner is stopped only
            // if the list exists.
            if (mPullRefreshListView != null) {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };


    public void initData() {


        // Setting the same adapter again makes the list query getCount afresh. The mode allows
        // only pulling down from the top to refresh.
        listAdapter.notifyDataSetChanged();
        mPullRefreshListView.setAdapter(listAdapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sheet_history_fragment, null);
            mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Stamps the current date and time, in abbreviated form, as the last-updated
                    // label before the fetch starts.
                    String label = DateUtils.formatDateTime(
                            getActivity(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    // 更新标签
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    getList();
                }
            });

            // Created once with the view. Its rows read the fragment's dataSource, so each refresh
            // only has to swap that list.
            listAdapter = new ListAdapter(getActivity());
            getList();

        }

        // A view can have only one parent. When the cached view is still attached from an earlier
        // call, it is removed first, or adding it to the new container would throw
        // IllegalStateException.
        if (rootView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            viewGroup.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Row holder stored as the row view's tag, so a recycled row keeps its looked-up TextViews and
     * skips findViewById.
     */
    public final class ListItemView {
        private TextView sheetNo;
        private TextView servType;
        private TextView timeText;
        private TextView custAddr;
        private TextView statusText;

    }

    class ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        AlertDialog msgDialgo = null;

        public ListAdapter(Context paramContext) {
            this.context = paramContext;
            this.mInflater = LayoutInflater.from(paramContext);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position. The click handler therefore reads orders straight
            // from dataSource by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            final ListItemView holder;

            if (convertView == null) {
                holder = new ListItemView();

                convertView = mInflater.inflate(R.layout.sheet_history_item, null);
                holder.sheetNo = (TextView) convertView.findViewById(R.id.item_sheet_no);
                holder.servType = (TextView) convertView.findViewById(R.id.item_serv_type);
                holder.timeText = (TextView) convertView.findViewById(R.id.item_cust_time);
                holder.custAddr = (TextView) convertView.findViewById(R.id.item_cust_addr);
                holder.statusText = (TextView) convertView.findViewById(R.id.item_status);
                convertView.setTag(holder);
            } else {
                holder = (ListItemView) convertView.getTag();
            }

            holder.sheetNo.setText(dataSource.get(position).getSheetNo());  //工单号

            holder.servType.setText(dataSource.get(position).getServType()); //安装开锁
            holder.custAddr.setText(dataSource.get(position).getCustAddr());
            holder.timeText.setText(dataSource.get(position).getSheetTime());

            // When the order has no status, the number stays 0 and the label stays empty, so a
            // click on that row opens the detail screen.
            int status = 0;
            holder.statusText.setText("");

            if (dataSource.get(position).getStatus() != null) {
                // Status must be a decimal string, or parsing throws NumberFormatException. The
                // parsed number also drives click routing below.
                status = Integer.valueOf(dataSource.get(position).getStatus());
                if (dataSource.get(position).getStatus().equals("12")) {
                    // For status "12", the label comes from the manual result: empty gives
                    // manualText[0], and the three codes give entries 1 to 3. Any other value
                    // leaves the label blank, and manualResult must be non-null.
                    if (dataSource.get(position).getManualResult().equals("")) {
                        holder.statusText.setText(GlobalConstants.SheetStatus.manualText[0]);
                    } else if (dataSource.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.COMPLETE_SHEET)) {
                        holder.statusText.setText(GlobalConstants.SheetStatus.manualText[1]);
                    } else if (dataSource.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.CANCEL_SHEET)) {
                        holder.statusText.setText(GlobalConstants.SheetStatus.manualText[2]);
                    } else if (dataSource.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.FAIL_SHEET)) {
                        holder.statusText.setText(GlobalConstants.SheetStatus.manualText[3]);
                    }
                } else if (dataSource.get(position).getStatus().equals(GlobalConstants.SheetStatusCode.AUTO_REFUSE_SHEET)) {
                    // This code always shows statusText[14], whatever its own numeric value.
                    holder.statusText.setText(GlobalConstants.SheetStatus.statusText[14]);
                } else if (dataSource.get(position).getStatus().equals("21")) {
                    holder.statusText.setText("派单失败");
                } else if (dataSource.get(position).getStatus().equals("13")) {
                    holder.statusText.setText(GlobalConstants.SheetStatus.statusText[status]);
                } else {
                    // The parsed status indexes the label array directly; for example, "5" shows
                    // statusText[5]. Any status outside the array's bounds throws.
                    holder.statusText.setText(GlobalConstants.SheetStatus.statusText[status]);
                }
            }
            // Final copies let the anonymous listener capture this row's status and holder.
            final int status1 = status;
            final ListItemView finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramAnonymousView) {
                    System.out.println("click no:" + position);
                    Intent mIntent = new Intent(getActivity(), SheetDetailActivity.class);
                    // Routing: status 7 opens the handling screen with the sheet number and the
                    // shown label; status 13 opens payment collection; every other status,
                    // including rows whose status is null, opens the detail screen.
                    if (status1 == 7) {
                        Intent handle = new Intent(getActivity(), SheetHandleActivity.class);
                        handle.putExtra("SHEET_NO", dataSource.get(position).getSheetNo());
                        handle.putExtra("sta", finalHolder.statusText.getText().toString());
                        getActivity().startActivity(handle);
                    } else if (status1 == 13) {
                        // 完成工单收款
                        String sheetNo = dataSource.get(position).getSheetNo();

                        // Both fees must parse as integers. For example, an added fee of "30" and
                        // a service fee of "50" send an account of "80".
                        int pic1 = Integer.parseInt(dataSource.get(position).getAddedFee());
                        int pic2 = Integer.parseInt(dataSource.get(position).getServiceFee());
                        int monye = pic1+pic2;
                        Intent it = new Intent(getActivity(), Distribute_received_Activity.class);
                        it.putExtra("sheetNo",sheetNo);
                        it.putExtra("no",dataStroage.getTerminal(null));
                        it.putExtra("account",""+monye);
                        it.putExtra("channel","alipay_qr");
                        startActivity(it);

                    } else {
                        Intent mIntents = new Intent(getActivity(), SheetDetailActivity.class);

                        Bundle b = new Bundle();

                        // Passes the whole order bean as a Serializable, plus the label text
                        // currently shown in the row.
                        b.putSerializable("BaseSheetBean", dataSource.get(position));
                        b.putString("STATUSTEXT", finalHolder.statusText.getText().toString());

                        mIntents.putExtras(b);
                        getActivity().startActivity(mIntents);
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View paramAnonymousView) {
                    // Returning false leaves the long press unconsumed, so it gets no special
                    // handling here.
                    return false;
                }
            });
            return convertView;
        }
    }
}
