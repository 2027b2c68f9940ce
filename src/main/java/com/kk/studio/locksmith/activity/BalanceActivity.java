/*
 * Shows income and withdrawal totals and a paged list of balance records, fetched through
 * BalancePresenter for the terminal value held in local storage. Each onResume shows a loading
 * indicator, resets to page 1, clears the shared list, requests that page and rebuilds the
 * RecyclerView and refresh-layout setup. Pull-to-refresh repeats the reset, and load-more requests
 * the next page only while pageNo stays within the page count from the last reply. Each success
 * appends its records to the list the adapter reads, updates the totals and page count, and
 * switches between the list and the empty-state view.
 */
package com.kk.studio.locksmith.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BalanceBean;
import com.kk.studio.locksmith.retrofit.presenter.BalancePresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * activity 收支明细
 */
public class BalanceActivity extends BaseActivity_v2 implements IView {

    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_withdrawals)
    TextView tvWithdrawals;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_gone)
    LinearLayout llGone;

    BalancePresenter mPresenter = new BalancePresenter(this);
    private LocalDataStroage dataStroage;
    /**
     * The same ArrayList instance is handed to every BalanceAdapter, so clear and addAll here,
     * followed by notifyDataSetChanged, are what change the rows on screen.
     */
    ArrayList<BalanceBean.Datails> list = new ArrayList<>();
    BalanceAdapter mAdapter;
    /**
     * One-based page index, sent to the presenter as a string alongside pageSize.
     */
    public int pageNo = 1;
    public String pageSize = "20";
    /**
     * Total page count from the most recent reply. It starts at 1, so load-more stops after page 1
     * until a reply says otherwise.
     */
    public int pages = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_balance);
        setTvTitle("收支明细");
    }

    private void initData() {
        dataStroage = LocalDataStroage.getInstance();
        String phoneNo = dataStroage.getTerminal("");
        mPresenter.getBalanceList(phoneNo, pageNo + "", pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting paging and clearing the list before fetching means that coming back to this
        // screen reloads from page 1 instead of appending page 1 again to the old rows.
        showLonding();
        pageNo = 1;
        list.clear();
        initData();
        initView();
    }

    private void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // mAdapter is null only on the first initView. Guarding here keeps later resumes from
        // stacking extra divider decorations.
        if (mAdapter == null) {
            recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//添加分割线
        }
        recyclerview.setItemAnimator(new DefaultItemAnimator());//添加动画
        //设定头部
        refreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.background, R.color.gray);                                                                                                                                                                                        //全局设置（优先级最低）
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        //底部
        refreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }

        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
                // Resets to page 1 and empties the visible rows before page 1 is fetched again.
                pageNo = 1;
                list.clear();
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(1000);
                initData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with pages = 3 and pageNo = 3, a pull makes pageNo 4. Since 4 > 3, a
                // toast is shown and no request is made. pageNo keeps rising on further pulls
                // until a refresh or resume sets it back to 1.
                pageNo = pageNo + 1;
                refreshLayout.finishLoadmore(1000);
                if (pageNo > pages) {
                    showToast("已最后一页");
                } else {
                    initData();
                }
            }
        });
        // Each resume wraps the same shared list in a new adapter.
        mAdapter = new BalanceAdapter(list);
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void success(Object object) {
        closeLonding();
        BalanceBean mBean = (BalanceBean) object;
        tvIncome.setText(mBean.getInsum() + "元");
        tvWithdrawals.setText(mBean.getOutsum() + "元");
        // getPages must return numeric text, because Integer.parseInt throws NumberFormatException
        // otherwise.
        pages = Integer.parseInt(mBean.getPages());
        // Records are appended, so load-more pages accumulate. A reset only happens through
        // refresh or onResume clearing the list first.
        list.addAll(mBean.getEmployeeMoneyDetails());
        // The empty-state view appears only when no records have accumulated at all, not merely
        // when the latest page came back empty.
        if (list.size() != 0) {
            llGone.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        } else {
            llGone.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void failed(String msg) {
        closeLonding();
        showToast(msg);
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.ViewHolder> {

        private ArrayList<BalanceBean.Datails> mList;

        public BalanceAdapter(ArrayList<BalanceBean.Datails> mList) {
            this.mList = mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.tv_time.setText(mList.get(position).getCreatedate());
            holder.tv_addres.setText(mList.get(position).getDescription());
            holder.tv_time.setText(mList.get(position).getCreatedate());
            // Only "out" gets a minus sign. Every other inout value is shown with a plus.
            if (mList.get(position).getInout().equals("out")) {
                holder.tv_money.setText("-" + mList.get(position).getAmount() + "元");
            } else {
                holder.tv_money.setText("+" + mList.get(position).getAmount() + "元");
            }
            // Other type values clear the icon, so a recycled view does not keep an earlier background.
            if (mList.get(position).getType().equals("web")) {
                holder.iv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_xitong));
            }else if (mList.get(position).getType().equals("share")) {
                holder.iv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_fenxiang));
            }else if (mList.get(position).getType().equals("minipro")) {
                holder.iv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_gongdan));
            }else if (mList.get(position).getType().equals("wx_pub")) {
                holder.iv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_weixin2));
            }else if (mList.get(position).getType().equals("alipay")) {
                holder.iv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_zhifubao2));
            }else if (mList.get(position).getType().equals("allinpay")) {
                holder.iv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_yinhangka));
            }else if (mList.get(position).getType().equals("usefee")) {
                holder.iv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_shouxufei));
            }else {
                holder.iv_left.setBackgroundDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows.
            return mList == null ? 0 : mList.size();
        }

        /**
         * Looks up the row's child views once, so binding a recycled row reuses them without
         * calling findViewById again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_left;
            TextView tv_addres;
            TextView tv_time;
            TextView tv_money;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_left = itemView.findViewById(R.id.iv_left);
                // The description text is bound to the view whose id is rv_addres in item_balance.
                tv_addres = itemView.findViewById(R.id.rv_addres);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_money = itemView.findViewById(R.id.tv_money);
            }
        }
    }
}
