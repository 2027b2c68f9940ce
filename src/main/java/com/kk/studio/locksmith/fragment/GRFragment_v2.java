/*
 * Shows a paged list of sheets that the presenter fetches, and refreshes it when the user pulls
 * down, when the user loads more, and when the fragment resumes (at most once per interval).
 * initData sends the terminal, the current pageNo and pageSize to the presenter. success then
 * stores the page count, appends rows to the shared list and switches between the empty view and
 * the list. BalanceAdapter reads that same list and maps each row's status to a label, an accept
 * button and a click target. The accept button calls updateStatus, and success2 then opens the
 * received screen for the SheetNo saved in a field.
 */
package com.kk.studio.locksmith.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.DistributeActivity;
import com.kk.studio.locksmith.activity.Distribute_Over_Activity;
import com.kk.studio.locksmith.activity.Distribute_Paying_Activity;
import com.kk.studio.locksmith.activity.Distribute_received_Activity;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;
import com.kk.studio.locksmith.retrofit.presenter.GRSheetPresenter;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GRFragment_v2 extends BaseFragment {
    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    Unbinder unbinder;
    /**
     * Built at field initialization with this fragment as its argument, before any view is bound.
     */
    GRSheetPresenter mPresenter = new GRSheetPresenter(this);
    /**
     * Backing rows for BalanceAdapter, shared by every path. Refresh and resume clear it, and
     * success appends to it.
     */
    ArrayList<ShareSheetBean.Sheet> list = new ArrayList<>();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    public static final int TIME_INTERVAL = 3000;
    private LocalDataStroage dataStroage;
    public AlertDialog dialog = null;
    /**
     * One-based page index, sent to the server as a string by initData.
     */
    public int pageNo = 1;
    public String pageSize = "20";
    /**
     * Total page count from the last response, used only by load-more to stop paging.
     */
    public int pages = 1;
    /**
     * Starts at 0, so the first resume always passes the 3000 ms check and loads page 1.
     */
    private long mLastClickTime = 0;
    /**
     * Holds the sheet from the most recent accept tap, and success2 forwards it. A second tap
     * before the first response overwrites it.
     */
    String SheetNo = "";

    BalanceAdapter mAdapter;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_order_list_1;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment3");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The creator is registered through a static setter, so it sets the default header for
        // SmartRefreshLayout in general, not only for refreshLayout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.background, R.color.gray);//全局设置主题颜色
                return new ClassicsHeader(context)
                        .setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 and clears the rows before requesting, so new data is not
                // appended after stale rows. finishRefresh(1000) ends the spinner after one
                // second, whether or not the response has arrived.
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
                // pageNo is incremented before the bound check. With pages = 3 and pageNo = 3,
                // pageNo becomes 4, which is greater than 3, so the toast shows and nothing is
                // requested. pageNo stays at 4 until a refresh or resume resets it to 1.
                pageNo = pageNo + 1;
                refreshLayout.finishLoadmore(1000);
                if (pageNo > pages) {
                    showTost("已最后一页");
                    return;
                }
                initData();
            }
        });
        // Creates mAdapter. The refresh, load-more, resume and success paths all call
        // notifyDataSetChanged on it.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view the base class inflated. The returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views are null again. success checks llGone for this case.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Fragment3");
        MobclickAgent.onResume(this.getActivity());
        // Reloads at most once per TIME_INTERVAL (3000 ms). A resume inside that window keeps the
        // current rows and the current pageNo.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            pageNo = 1;
            list.clear();
            mAdapter.notifyDataSetChanged();
            // The timestamp is taken before the request, so the 3000 ms window counts from when
            // the reload starts.
            mLastClickTime = System.currentTimeMillis();
            initData();
        } else {
            return;
        }

    }

    private void initData() {
        // The accept handler in the adapter reads this field too. Rows exist only after a response
        // to a request sent from here, so by then the field is set.
        dataStroage = LocalDataStroage.getInstance();
        // The page number is concatenated into a string, for example 2 becomes "2", to match the
        // string page size.
        mPresenter.requestShareSheet(dataStroage.getTerminal(null), pageNo + "", pageSize);
    }

    private void initView() {
        mAdapter = new BalanceAdapter();
        recyclerview.setAdapter(mAdapter);
    }


    public void success(Object o) {
        closeLonding();
        ShareSheetBean mBean = (ShareSheetBean) o;
        // Requires a numeric page count. A non-numeric value throws NumberFormatException before
        // any rows are added.
        pages = Integer.parseInt(mBean.getPages());
        // Appends rather than replaces, so successive load-more pages accumulate. The refresh and
        // resume paths clear the list first.
        list.addAll(mBean.getSheets());
        // The rows are already stored, but view updates are skipped once the views are unbound.
        if (llGone == null) {
            return;
        }
        // Judges the whole accumulated list, so an empty later page keeps the earlier rows
        // visible.
        if (list.size() != 0) {
            llGone.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        } else {
            llGone.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void failed(String msg) {
        closeLonding();
        showTost(msg);
    }

    /**
     * Called after an accept succeeds. It opens the received screen with the saved SheetNo and
     * ACCEPT_SHEET as the status.
     */
    public void success2(BaseSheetBean t) {
        closeLonding();
        showTost("接单成功");
        Bundle mBundle = new Bundle();
        mBundle.putString("SheetNo", SheetNo);
        mBundle.putString("Status", GlobalConstants.SheetStatusCode.ACCEPT_SHEET);
        startActivity(getActivity(), Distribute_received_Activity.class, mBundle, false);
    }

    /**
     * Builds a new dialog on every call and keeps the latest one in the public field.
     */
    public void regist_prompt() {
        dialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_order_shuoming, null);
        // The custom layout is set on the window after show, because an AlertDialog installs its
        // own content when it is first shown, which would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
    }

    class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.ViewHolder> {

        @Override
        public BalanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_js_order, parent, false);
            return new BalanceAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BalanceAdapter.ViewHolder holder, int position) {
            // Sources "1" and "4" get one icon, and every other source gets the other icon.
            if (list.get(position).getSource().equals("1") || list.get(position).getSource().equals("4")) {
                holder.iv_left.setBackground(getResources().getDrawable(R.drawable.xitong));
            } else {
                holder.iv_left.setBackground(getResources().getDrawable(R.drawable.suojiang));

            }
            holder.item_cust_addr.setText(list.get(position).getCustAddr());
            holder.item_cust_time.setText(list.get(position).getSheetTime());
            // Holders are recycled, so the button and label are reset first. Without this, a row
            // would show the previous row's button or status text.
            holder.ll_order_jiedan.setVisibility(View.GONE);
            holder.tv_stuts.setText("");
            // Stays 0 when the status is null. The label is then empty, and a click on the row
            // matches no branch and does nothing.
            int status = 0;
            if (list.get(position).getStatus() != null) {
                // Parses the status string, so a non-numeric status throws NumberFormatException
                // here.
                status = Integer.valueOf(list.get(position).getStatus());
                if (status == 2) {
                    holder.ll_order_jiedan.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_order_jiedan.setVisibility(View.GONE);
                }
                if (list.get(position).getStatus() != null) {
                    // For status "12", the label comes from manualResult. An empty result gives
                    // manualText[0], COMPLETE gives [1], CANCEL gives [2] and FAIL gives [3]. Any
                    // other value leaves the label empty.
                    if (list.get(position).getStatus().equals(12 + "")) {
                        if (list.get(position).getManualResult().equals("")) {
                            holder.tv_stuts.setText(GlobalConstants.SheetStatus.manualText[0]);
                        } else if (list.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.COMPLETE_SHEET)) {
                            holder.tv_stuts.setText(GlobalConstants.SheetStatus.manualText[1]);
                        } else if (list.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.CANCEL_SHEET)) {
                            holder.tv_stuts.setText(GlobalConstants.SheetStatus.manualText[2]);
                        } else if (list.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.FAIL_SHEET)) {
                            holder.tv_stuts.setText(GlobalConstants.SheetStatus.manualText[3]);
                        }
                    } else if (list.get(position).getStatus().equals(13)) {
                        holder.tv_stuts.setText(GlobalConstants.SheetStatus.statusText[13]);
                    } else if (list.get(position).getStatus().equals(31 + "")) {
                        holder.tv_stuts.setText(GlobalConstants.SheetStatus.statusText[14]);
                    }else if (list.get(position).getStatus().equals(21 + "")) {
                        holder.tv_stuts.setText("派单失败");
                    } else {
                        if (list.get(position).getStatus().equals(2 + "")) {
                            holder.ll_order_jiedan.setVisibility(View.VISIBLE);
                        }
                        // Indexes the table by the parsed number, for example "6" gives
                        // statusText[6], so every other status must be a valid index into
                        // statusText.
                        holder.tv_stuts.setText(GlobalConstants.SheetStatus.statusText[status]);
                    }
                }
            }
            holder.iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    regist_prompt();
                }
            });

            // status is reassigned above, so it is not effectively final. The anonymous listener
            // below needs this final copy.
            int finalStatus = status;
            // Dispatches by status. 2 opens the distribute screen, 4 or 6 open the received screen
            // with the status, 8, 11 or 12 open the over screen, and 13 opens the paying screen.
            // Any other status does nothing. position is the value captured at bind time.
            holder.sheet_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalStatus == 2) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("SheetNo", list.get(position).getSheetNo());
                        startActivity(getActivity(), DistributeActivity.class, mBundle, false);
                    } else if (finalStatus == 4 || finalStatus == 6) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("SheetNo", list.get(position).getSheetNo());
                        mBundle.putString("Status", finalStatus + "");
                        startActivity(getActivity(), Distribute_received_Activity.class, mBundle, false);
                    }else if (finalStatus == 8 || finalStatus == 11|| finalStatus == 12 ) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("SheetNo", list.get(position).getSheetNo());
                        mBundle.putString("from", "f1");
                        // Forwards the label shown on screen, for example the manualText chosen
                        // above for status 12, rather than the numeric code.
                        mBundle.putString("status", holder.tv_stuts.getText().toString());
                        startActivity(getActivity(), Distribute_Over_Activity.class, mBundle, false);
                    } else if (finalStatus == 13){
                        Bundle mBundle = new Bundle();
                        mBundle.putString("SheetNo", list.get(position).getSheetNo());
                        startActivity(getActivity(), Distribute_Paying_Activity.class, mBundle, false);

                    }
                }
            });
            holder.tv_jiedan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading indicator is closed in success2 on success or in failed on
                    // error.
                    showLonding();
                    // Saved so success2, which receives only the response bean, can forward the
                    // sheet to the next screen.
                    SheetNo = list.get(position).getSheetNo();
                    // Sends ACCEPT_SHEET with the current time in milliseconds as a string, plus a
                    // fixed action label.
                    mPresenter.updateStatus(dataStroage.getTerminal(null), list.get(position).getSheetNo(), GlobalConstants.SheetStatusCode.ACCEPT_SHEET, System.currentTimeMillis() + "", "接单");

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 rather than failing if the list reference is null.
            return list == null ? 0 : list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_left;
            TextView item_cust_addr;
            TextView item_cust_time;
            TextView tv_stuts;
            TextView tv_jiedan;
            LinearLayout ll_order_jiedan;
            LinearLayout sheet_list_item;

            /**
             * Looks up each child view once per holder, so onBindViewHolder does no view searches
             * when holders are reused.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
                item_cust_addr = (TextView) itemView.findViewById(R.id.item_cust_addr);
                item_cust_time = (TextView) itemView.findViewById(R.id.item_cust_time);
                tv_stuts = (TextView) itemView.findViewById(R.id.tv_stuts);
                tv_jiedan = (TextView) itemView.findViewById(R.id.tv_jiedan);
                ll_order_jiedan = (LinearLayout) itemView.findViewById(R.id.ll_order_jiedan);
                sheet_list_item = (LinearLayout) itemView.findViewById(R.id.sheet_list_item);
            }
        }

    }
}
