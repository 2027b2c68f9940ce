/*
 * Shows a pull-to-refresh list of shared sheets fetched through FXFragmentPresenter, which is
 * handed this fragment as its IView. onResume and each pull-down send a query with the terminal
 * from LocalDataStroage and the current pageNo and pageSize. success stores the returned sheets in
 * listBean and posts an empty message to handler, whose handleMessage rebuilds the adapter through
 * initData and ends the refresh spinner. The adapter reads listBean directly, so listBean must be
 * set before initData runs, and tapping a row opens SheraSheetDetailActivity with that sheet and
 * its status text.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.SheraSheetDetailActivity;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;
import com.kk.studio.locksmith.retrofit.presenter.FXFragmentPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.List;

@SuppressLint("ValidFragment")
public class FXFragment extends Fragment implements IView{

	/**
	 * Shared instance handed out by getInstance; onDestroy clears it so the next call builds a new
	 * fragment.
	 */
	private static FXFragment instance;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Inflated once and kept across onCreateView calls, so the list view and its refresh listener
	 * are set up only the first time.
	 */
	private volatile View rootView;
	private LocalDataStroage dataStroage;
	private List<ShareSheetBean.Sheet> listBean;
	ShareSheetBean bean;
	FXFragmentPresenter presenter = new FXFragmentPresenter(this);
	public int pageNo = 1;
	public String pageSize = "20";
	public int pages = 1;
	/**
	 * Created without a Looper, so handleMessage runs on the thread that constructed the fragment;
	 * success posts here so the adapter work happens on that thread, and the message content is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
			if (mPullRefreshListView!=null) {
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};


	/**
	 * Lazily creates the fragment; the null check repeated inside the lock stops two threads that
	 * both saw null from each building one.
	 */
	public static FXFragment getInstance() {
		if (instance == null) {
			synchronized (FXFragment.class) {
				if (instance == null) {
					instance = new FXFragment();
				}
			}
		}
		return instance;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Comparing with this keeps a destroyed old fragment from clearing a newer instance that
		// getInstance has since created.
		if (instance == this) {
			instance = null;
		}
	}

	private ListAdapter listAdapter;


	/**
	 * Returns early when detached because the adapter needs the activity as its context; a new
	 * adapter is built on each response, and PULL_FROM_START allows only pull-down refresh, with
	 * no pull-up loading.
	 */
	public void initData() {
		if (getActivity() == null) {
			return;
		}
		listAdapter = new ListAdapter(getActivity());
		listAdapter.notifyDataSetChanged();
		mPullRefreshListView.setAdapter(listAdapter);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onResume() {
		super.onResume();


		// dataStroage is assigned in onCreateView, which the fragment lifecycle runs before
		// onResume.
		presenter.queryShareSheet(dataStroage.getTerminal(null), pageNo+"", pageSize);

	}

	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dataStroage = LocalDataStroage.getInstance();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.sheet_history_fragment, null);
			mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Requests the same pageNo as onResume, and success replaces listBean, so a
					// pull reloads that page instead of appending to it.
					presenter.queryShareSheet(dataStroage.getTerminal(null), pageNo+"", pageSize);
				}
			});
		}
		// A view may have only one parent, so a kept rootView still attached to the container from
		// an earlier onCreateView is detached first; otherwise adding it again would throw
		// IllegalStateException.
		if (rootView.getParent() != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void success(Object o) {
		// The cast assumes the presenter hands back a ShareSheetBean; the list is swapped here and
		// drawn later when handler runs initData.
		bean = (ShareSheetBean) o;
		listBean = bean.getSheets();
		handler.sendEmptyMessage(0);

	}
	@Override
	public void failed(String msg) {
		// Only stops the spinner; the list keeps showing its previous data.
		if (mPullRefreshListView!=null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Holder for one row's views; getView fills a fresh one on every call.
	 */
	public final class ListItemView {
		private TextView sheetNo;
		private TextView servType;
		private TextView timeText;
		private TextView custAddr;
		private TextView statusText;
		private ImageView handleFlag;
	}

	class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		AlertDialog msgDialgo = null;

		public ListAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		private Context context;

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public int getCount() {
			// Reads the fragment's current listBean on each call, so it must be non-null whenever
			// the adapter is attached.
			return FXFragment.this.listBean.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0L;
		}

		@Override
		public int getItemViewType(int paramInt) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup paramViewGroup) {

			// Rows are reused when the list view passes back a convertView, which is why every
			// text, the status included, is set again below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sheet_history_item, null);
			}

			//初始化工单的各个显示部分

			final ListItemView holder = new ListItemView();

			holder.sheetNo = (TextView) convertView.findViewById(R.id.item_sheet_no);
			holder.servType = (TextView) convertView.findViewById(R.id.item_serv_type);
			holder.timeText = (TextView) convertView.findViewById(R.id.item_cust_time);
			holder.custAddr = (TextView) convertView.findViewById(R.id.item_cust_addr);
			holder.statusText = (TextView) convertView.findViewById(R.id.item_status);

			convertView.setTag(holder);
			//为工单的不同部分填写内容
			holder.sheetNo.setText(listBean.get(position).getSheetNo());
			holder.servType.setText(listBean.get(position).getServType());
			holder.custAddr.setText(listBean.get(position).getCustAddr());
			holder.timeText.setText(listBean.get(position).getSheetTime());
			holder.statusText.setText("");
			// The status is parsed as an integer, so a non-numeric value throws
			// NumberFormatException.
			if (listBean.get(position).getStatus()!=null) {
				int status = Integer.valueOf(listBean.get(position).getStatus());

				if (listBean.get(position).getStatus() != null) {

					status = Integer.valueOf(listBean.get(position).getStatus());

					// For status "12" the text depends on manualResult: "" gives manualText[0],
					// "8" gives [1], "11" gives [2] and "9" gives [3]. Any other result clears the
					// text. manualResult must be non-null here.
					if (listBean.get(position).getStatus().equals("12")) {

						if (listBean.get(position).getManualResult().equals("")) {
							holder.statusText.setText(GlobalConstants.SheetStatus.manualText[0]);
						} else if (listBean.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.COMPLETE_SHEET)) {
							holder.statusText.setText(GlobalConstants.SheetStatus.manualText[1]);
						} else if (listBean.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.CANCEL_SHEET)) {
							holder.statusText.setText(GlobalConstants.SheetStatus.manualText[2]);
						} else if (listBean.get(position).getManualResult().equals(GlobalConstants.SheetStatusCode.FAIL_SHEET)) {
							holder.statusText.setText(GlobalConstants.SheetStatus.manualText[3]);
						}

					} else if (listBean.get(position).getStatus().equals(13)) {
						holder.statusText.setText(GlobalConstants.SheetStatus.statusText[13]);
					} else if (listBean.get(position).getStatus().equals(GlobalConstants.SheetStatusCode.AUTO_REFUSE_SHEET)) {
						holder.statusText.setText(GlobalConstants.SheetStatus.statusText[14]);
					}else if (listBean.get(position).getStatus().equals("21")) {
						holder.statusText.setText("派单失败");
					} else {
						// The fallback uses the status number as an index, e.g. status "5" shows
						// statusText[5]; a number outside the array's range throws
						// ArrayIndexOutOfBoundsException.
						holder.statusText.setText(GlobalConstants.SheetStatus.statusText[status]);
					}


				}
			}

			// position is captured at bind time and the listener is replaced on each getView, so a
			// reused row opens the sheet it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("click no:" + position);
					Intent intent = new Intent(getActivity(), SheraSheetDetailActivity.class);
					Bundle bundle = new Bundle();
					//传递工单实例
					bundle.putSerializable("DataBean", listBean.get(position));
					// The label passed on is whatever the status branches above set, so the detail
					// screen gets the same text as the row.
					bundle.putString("statusText", holder.statusText.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

			return convertView;
		}

	}
}
