/*
 * Shows shared sheets in a RecyclerView inside a SmartRefreshLayout, loaded a page at a time
 * through FXFragmentPresenter, which reports back to success or failed. A pull-down or a resume
 * resets pageNo to 1, clears list and queries again, while a load-more raises pageNo and queries
 * unless it passes pages, the page count the previous response reported. Each success appends its
 * sheets to list and switches between the empty view llGone and the list. Resume reloads are
 * throttled by mLastClickTime and TIME_INTERVAL, and a row tap opens Distribute_Over_Activity with
 * that sheet's number and status text.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.Distribute_Over_Activity;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;
import com.kk.studio.locksmith.retrofit.presenter.FXFragmentPresenter;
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

public class FXFragment_v2 extends BaseFragment implements IView {

	/**
	 * These views are bound by ButterKnife in onCreateView and released in onDestroyView.
	 */
	@BindView(R.id.refreshLayout)
	public SmartRefreshLayout refreshLayout;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.ll_gone)
	LinearLayout llGone;
	Unbinder unbinder;
	private LocalDataStroage dataStroage;
	FXFragmentPresenter mPresenter = new FXFragmentPresenter(this);
	BalanceAdapter mAdapter;
	/**
	 * Holds every page loaded since the last reset; success appends to it and the adapter reads it
	 * directly.
	 */
	ArrayList<ShareSheetBean.Sheet> list = new ArrayList<>();

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_order_list_1;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page label matches the one started in onResume, so MobclickAgent measures the time
		// between the two calls.
		MobclickAgent.onPageEnd("Fragment3");
		MobclickAgent.onPause(getActivity());

	}

	public AlertDialog dialog = null;

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		// Vertical list with a divider between items and default add and remove animations.
		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		recyclerview.setItemAnimator(new DefaultItemAnimator());
		// These creators are static on SmartRefreshLayout, so they apply to every refresh layout
		// created afterwards, not only this one.
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				layout.setPrimaryColorsId(R.color.background, R.color.gray);//全局设置主题颜色
				return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
			}
		});//全局设置（优先级最低）

		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				//指定为经典Footer
				return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Clearing list and notifying before the query keeps old rows from showing while
				// page 1 loads; finishRefresh(1000) closes the header after 1000 ms whatever the
				// response.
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
				// pageNo rises before the check, e.g. with pages 3 and pageNo 3 a load-more makes
				// it 4, shows the last-page toast and sends no query; later load-mores keep
				// raising it until a refresh or resume resets it to 1.
				pageNo++;
				refreshLayout.finishLoadmore(1000);
				if (pageNo > pages) {
					showTost("已最后一页");
				} else {
					initData();
				}
			}
		});

		// The adapter is created here, and onResume and the refresh listener call
		// mAdapter.notifyDataSetChanged, so this setup must run before them.
		initView();

	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Fragment3");
		MobclickAgent.onResume(getActivity());
		// pageNo is set to 1 only when the reload below runs.
		// 与上次加载的时刻作差，间隔不足时不重新加载
		if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
			// mLastClickTime starts at 0, so the first resume always reloads; e.g. a second resume
			// 2000 ms after a reload keeps the list, while one 3500 ms after it reloads page 1.
			pageNo = 1;
			list.clear();
			mAdapter.notifyDataSetChanged();
			mLastClickTime = System.currentTimeMillis();
			initData();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binding needs the view that BaseFragment inflated, so it follows the super call.
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// ButterKnife's unbind clears the bound fields, which is why success checks llGone for
		// null when a response arrives after the view is gone.
		unbinder.unbind();
	}


	private void initData() {
		// The loading indicator shown here is closed in success or failed.
		showLonding();
		dataStroage = LocalDataStroage.getInstance();
		mPresenter.queryShareSheet(dataStroage.getTerminal(null), pageNo + "", pageSize);

	}

	private  void  initView(){
		mAdapter = new BalanceAdapter();
		recyclerview.setAdapter(mAdapter);
	}

	@Override
	public void success(Object o) {
		closeLonding();
		ShareSheetBean mBean = (ShareSheetBean) o;
		// pages arrives as a string; a non-numeric value throws NumberFormatException before any
		// sheets are added.
		pages = Integer.parseInt(mBean.getPages());
		// Sheets are appended, not replaced, so load-more pages accumulate; onResume and the
		// refresh listener clear the list first.
		list.addAll(mBean.getSheets());
		if (llGone == null) {
			return;
		}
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
		showTost(msg);
	}

	public void regist_prompt() {
		// A new dialog is created on each call, and the field keeps only the latest one.
		dialog = new AlertDialog.Builder(mContext).create();
		View view = View.inflate(mContext, R.layout.dialog_order_shuoming, null);
		dialog.show();
		// The content is set after show() so the custom layout replaces the one the dialog
		// installs when it is shown.
		dialog.getWindow().setContentView(view);
	}

	class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.ViewHolder> {
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_js_order, parent, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {

			// Every row shows the same left image and hides ll_order_jiedan; the status text is
			// reset because holders are reused.
			holder.iv_left.setBackground(getResources().getDrawable(R.drawable.shera));
			holder.item_cust_addr.setText(list.get(position).getCustAddr());
			holder.item_cust_time.setText(list.get(position).getSheetTime());
			holder.ll_order_jiedan.setVisibility(View.GONE);
			holder.tv_stuts.setText("");
			if (list.get(position).getStatus() != null) {
				int status = Integer.valueOf(list.get(position).getStatus());

				if (list.get(position).getStatus() != null) {

					status = Integer.valueOf(list.get(position).getStatus());

					// Same mapping as the list in FXFragment: "12" is labelled from manualResult,
					// "21" gets a fixed literal text, and other numbers index statusText, e.g. "5"
					// shows statusText[5].
					if (list.get(position).getStatus().equals("12")) {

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
					} else if (list.get(position).getStatus().equals(GlobalConstants.SheetStatusCode.AUTO_REFUSE_SHEET)) {
						holder.tv_stuts.setText(GlobalConstants.SheetStatus.statusText[14]);
					}else if (list.get(position).getStatus().equals("21")) {
						holder.tv_stuts.setText("派单失败");
					} else {
						holder.tv_stuts.setText(GlobalConstants.SheetStatus.statusText[status]);
					}


				}
			}
			// Tapping the left image opens the dialog built by regist_prompt instead of the sheet.
			holder.iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					regist_prompt();
				}
			});
			holder.sheet_list_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					// Only the sheet number is passed, with the source tag "f2" and the displayed
					// status label, to the four-argument startActivity helper that opens
					// Distribute_Over_Activity.
					mBundle.putString("SheetNo", list.get(position).getSheetNo());
					mBundle.putString("from", "f2");
					mBundle.putString("status", holder.tv_stuts.getText().toString());
					startActivity(getActivity(), Distribute_Over_Activity.class, mBundle,false);
				}
			});


		}

		@Override
		public int getItemCount() {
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
			 * Each view is looked up once per holder, not on every bind.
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

	public int pageNo = 1;
	public String pageSize = "20";
	/**
	 * Total page count from the last response; it starts at 1, so a load-more before any response
	 * shows the last-page toast.
	 */
	public int pages = 1;


	/**
	 * Minimum gap in milliseconds between two resume reloads.
	 */
	public static final int TIME_INTERVAL = 3000;
	// 记录上次加载数据的时刻
	private long mLastClickTime=0;
}
