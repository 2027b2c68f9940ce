/*
 * Shows the work-order list for the value returned by dataStroage.getTerminal(null) in a
 * pull-to-refresh list. getList fetches and parses the list on a worker thread and posts it to the
 * main-thread handler, which replaces dataSource, rebuilds the adapter through initData and ends
 * the refresh animation. A fetch is started from onCreate, onResume, a pull-down, and any change
 * the content observer sees under the notification URI; on first start both onCreate and onResume
 * fetch, and each reply simply replaces the list. The adapter reads dataSource directly, so
 * dataSource must be set before an adapter exists. Tapping a row opens SheetHandleActivity or
 * SheetDetailActivity depending on the row's status.
 */
package com.kk.studio.locksmith.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.gson.GsonUtil;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.List;

/**
 * <p>
 * 我的工单页面
 * </p>
 */

public class SheetHistoryActivity extends BaseActivity {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only triggers reloads while the
	 * activity exists.
	 */
	private NotificationContentObserver contentObserver;

	private LocalDataStroage dataStroage;
	String[] colums = new String[] { "_sheetno", "_servtype", "_custaddr",
			"_sheetstatus", "_sheettime", };
	private static final int ITEM_DELETE = Menu.FIRST + 1;
	/**
	 * Set by initData to the size of the newest list.
	 */
	private int currentCount = 0;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private ListAdapter listAdapter;
	private int pageNo = 1;
	/**
	 * Shared between the handler, initData and ListAdapter; it is swapped for a new list object on
	 * each reply rather than edited in place.
	 */
	private List<OrderListBean.ListBean> dataSource;
	/**
	 * Shown when the list is empty and hidden otherwise.
	 */
	private TextView tips;

	/**
	 * Created while the activity is being constructed on the main thread, so it runs messages on
	 * the main looper; the worker thread in getList reaches the views only through this handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message's obj is taken as the list, whatever its what value is.
			dataSource = (List<OrderListBean.ListBean>) msg.obj;
			initData();
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};

	/**
	 * Loads the sheet list on a background thread. Message 0 carrying the new list is posted
	 * only when the reply parses and its result equals "success"; any other reply posts nothing
	 * and the list on screen stays as it was.
	 */
	private void getList() {
		// Not kept or cancelled, so a reply can still be posted after the activity is gone.
		new Thread() {
			public void run() {
				String getList = WebRequestManager.getInstance().querySheetSimple(dataStroage.getTerminal(null));
				Log.e("BaseActivity", "querySheetSimple " + getList);
				OrderListBean bean = GsonUtil.parseJsonWithGson(getList,OrderListBean.class);	
				if(bean!=null && bean.getResult().equals("success")){
					handler.obtainMessage(0, bean.getList()).sendToTarget();
				}
			};
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getList();
	}

	/**
	 * Runs on the main thread for each accepted reply and needs dataSource, actualListView, tips
	 * and mPullRefreshListView already set. A new adapter is built each time instead of reusing
	 * the old one. With 3 items currentCount becomes 3 and tips is hidden; with 0 items tips is
	 * shown.
	 */
	public void initData() {
		this.pageNo = 1;
		this.currentCount = 0;
		Log.e("BaseActivity", "initData " + dataSource.toString());
		currentCount = dataSource.size();

		listAdapter = new ListAdapter(mContext);
		listAdapter.notifyDataSetChanged();
		actualListView.setAdapter(listAdapter);
		if (dataSource.size() == 0)
			tips.setVisibility(View.VISIBLE);

		// Refresh only by pulling down from the top; pull-up loading is not turned on.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if (dataSource.size() != 0)
			tips.setVisibility(View.GONE);
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so initData can build the adapter from mContext.
		mContext = this;
		setContentView(R.layout.sheet_history);

		setupTitle("我的工单", SheetMainActivity.class);
		// Must run before the getList call below, because the worker thread reads dataStroage.
		dataStroage = LocalDataStroage.getInstance();

		tips = (TextView) findViewById(R.id.list_tips);
		// Both views must be found here, because the first reply reaches initData only after
		// onCreate returns.
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);

		// 设置下拉监听
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Label shows the time and date of this pull in abbreviated form.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getList();
			}
		});
		// Set before the first fetch, so initData always has the inner ListView to attach to.
		actualListView = mPullRefreshListView.getRefreshableView();
		getList();

		// The Handler is built on the main thread, so onChange and the getList call it makes run
		// there. Passing true also reports changes to URIs below URI_NOTIFICATION.
		contentObserver = new NotificationContentObserver(new Handler());
		contentResolver.registerContentObserver(
				GlobalConstants.StorageConstants.URI_NOTIFICATION, true, contentObserver);
	}

	public int getViewTypeCount() {
		return 2;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isEnabled(int position) {
		return false;
	}

	private class NotificationContentObserver extends ContentObserver {

		public NotificationContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			getList();
		}
	};

	/**
	 * Bundles one row's views. getView builds a new holder for every call and stores it as the
	 * row's tag.
	 */
	public final class ListItemView { // 自定义控件集合
		private TextView sheetNo; // 工单号
		private TextView servType;// 服务类型
		private TextView timeText;// 提交时间
		private TextView custAddr;// 地址
		private ImageView handleFlag;// 处理标记
		private TextView statusText;// 当前状态
	}

	/*
	 * 自定义Adapter
	 */
	class ListAdapter extends BaseAdapter {

		AlertDialog msgDialgo = null;
		private Context context;
		private LayoutInflater mInflater;

		public ListAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public int getCount() {
			// Reads the live field, so after a reply the count follows the newest list.
			return dataSource.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; rows are inflated without a parent.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sheet_history_item,
						null);
			}

			final ListItemView holder = new ListItemView();
			holder.sheetNo = (TextView) convertView
					.findViewById(R.id.item_sheet_no);
			holder.servType = (TextView) convertView
					.findViewById(R.id.item_serv_type);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.item_cust_time);
			holder.custAddr = (TextView) convertView
					.findViewById(R.id.item_cust_addr);
			holder.handleFlag = (ImageView) convertView
					.findViewById(R.id.item_sheet_handle);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.item_status);
			
			convertView.setTag(holder);
		
			holder.sheetNo.setText(dataSource.get(position).getSheetNo());// 工单号
			holder.servType.setText(dataSource.get(position).getServType());// 服务类型
			holder.custAddr.setText(dataSource.get(position).getCustAddr());// 地址
			holder.timeText.setText(dataSource.get(position).getSheetTime());// 提交时间
			
			// Status arrives as a numeric string; when it is null, status stays 0 and statusText
			// stays empty for this row.
			holder.statusText.setText("");
			// Status is also used as an index into statusText, so it must be a valid position in
			// that array. For example, "3" shows statusText[3].
			int status = 0;
			if(dataSource.get(position).getStatus() != null){
				status = Integer.valueOf(dataSource.get(position).getStatus());
				// Status "12" is labelled by manualResult instead: "" gives manualText[0], "8"
				// gives [1], "11" gives [2] and "9" gives [3]. Any other value leaves the text
				// empty.
				if(!dataSource.get(position).getStatus().equals("12")){
					holder.statusText.setText(GlobalConstants.SheetStatus.statusText[status]);// 状态
				}else if(dataSource.get(position).getManualResult().equals("")){
					holder.statusText.setText(GlobalConstants.SheetStatus.manualText[0]);
				}else if(dataSource.get(position).getManualResult().equals("8")){
					holder.statusText.setText(GlobalConstants.SheetStatus.manualText[1]);
				}else if(dataSource.get(position).getManualResult().equals("11")){
					holder.statusText.setText(GlobalConstants.SheetStatus.manualText[2]);
				}else if(dataSource.get(position).getManualResult().equals("9")){
					holder.statusText.setText(GlobalConstants.SheetStatus.manualText[3]);
				}
			}
			// Copied into a final local so the click listener can read the status of this bind.
			final int finalStatus = status;
			
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					 System.out.println("click no:"+position);
					// Both branches below replace this intent.
					Intent intent = new Intent(SheetHistoryActivity.this, SheetDetailActivity.class);
					//未受理
					if(finalStatus == 7){
						intent = new Intent(SheetHistoryActivity.this, SheetHandleActivity.class);
						intent.putExtra("SHEET_NO", dataSource.get(position).getSheetNo());
						// The label is read when the row is clicked, so it is whatever text the
						// row shows at that moment.
						intent.putExtra("sta", holder.statusText.getText().toString());
					}else{
						intent = new Intent(SheetHistoryActivity.this, SheetDetailActivity.class);
						Bundle data=new Bundle();  
						data.putSerializable("BaseSheetBean", dataSource.get(position)); 
						data.putString("STATUSTEXT", holder.statusText.getText().toString());
						intent.putExtras(data); 
					}
					SheetHistoryActivity.this.startActivity(intent);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contentResolver.unregisterContentObserver(contentObserver);
	}
	
	@Override 
	public void onBackPressed() {
		// Back always starts SheetMainActivity and closes this screen, instead of returning to
		// whatever screen was below.
		startActivity(new Intent(this , SheetMainActivity.class));
		finish();
	}
}
