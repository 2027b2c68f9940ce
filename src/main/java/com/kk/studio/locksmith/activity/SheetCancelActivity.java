/*
 * Lets the user choose a cancellation reason for a work order from a string-array resource, where
 * the last entry opens a free-text field, and uploads a cancel status for the sheet. The cause
 * TextView holds the chosen reason: list clicks and the free-text watcher write to it, and
 * cancelSheet reads it. Submitting shows a progress dialog through the handler. On success the
 * screen returns to MainActivity and finishes both distribution screens if their static references
 * are set. On failure it shows the server message.
 */
package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SheetCancelActivity extends BaseActivity {

	private Button back;
	private Button submit;
	/**
	 * Filled by ButterKnife.bind in onCreate, so it is null before that call.
	 */
	@BindView(R.id.et_other_cause)
	EditText etOtherCause; /*自定义取消原因*/
	private TextView sheetNoView;
	/**
	 * Current reason text; this is the value that gets uploaded, not the list selection itself.
	 */
	private TextView cause; /*取消原因*/
	private String sheetNo;
	private ProgressDialog progressDialog;
	/**
	 * Distinct show and dismiss codes for this screen's handler.
	 */
	protected static final int WHAT_SHOW_PROGRESSDIALOG = 0x10014;
	protected static final int WHAT_DISMISS_PROGRESSDIALOG = 0x10015;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_SHOW_PROGRESSDIALOG:
					if (progressDialog == null) {
						initProgressDialog();
					}
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
					break;
				case WHAT_DISMISS_PROGRESSDIALOG:
					progressDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	private void initProgressDialog() {
		progressDialog = createProgressDialogPrompt(mContext, "正在撤单");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_cancel);
		ButterKnife.bind(this);
		setupTitle("撤销工单");

		mContext = this;

		submit = (Button) findViewById(R.id.cancel_submit);
		sheetNoView = (TextView) findViewById(R.id.cancel_sheet_no);
		cause = (TextView) findViewById(R.id.cancel_cause);

		initProgressDialog();

		// getExtras() returns null when the caller passed no extras, so the launching intent must
		// carry the "SheetNo" extra.
		sheetNo = getIntent().getExtras().getString("SheetNo");
		sheetNoView.setText(sheetNo);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelSheet();
			}
		});
		// Fills causeList and sizes the list; the adapter reads causeList, so it must be set
		// before the adapter is built.
		showCauseDialog();

		etOtherCause.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Each edit copies the trimmed text into cause, so the free-text reason stays
				// current while the last list entry is selected.
				cause.setText(editable.toString().trim());
			}
		});
	}


	/**
	 * A blank reason is rejected before the dialog appears; otherwise the request sends the sheet
	 * number, the cancel status code and the reason text.
	 */
	public void cancelSheet() {
		cause.getText().toString().trim();
		if (TextUtils.isEmpty(cause.getText().toString().trim())) {
			showToast("请输入撤单原因");
			return;
		}
		Debugger.printUserOperationInfo("C");
		sendUIMessageToHandler(handler, WHAT_SHOW_PROGRESSDIALOG);
		Bundle bundle = new Bundle();
		bundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNo);
		bundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_STATUS,
				GlobalConstants.SheetStatusCode.CANCEL_SHEET);
		bundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_EXTRAS_DESCRIPTION, cause.getText().toString());
		startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETSTATUS, bundle);
	}

	@Override
	protected void onRequestFaild(int requestCode, String message) {
		super.onRequestFaild(requestCode, message);

		// There is no request-code check, so any failed request hides the dialog and toasts the
		// message.
		Debugger.printUserOperationInfo("F");
		sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
		showToast(message);
	}

	@Override
	protected void onRequestSuccess(int requestCode, String message) {
		super.onRequestSuccess(requestCode, message);

		sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
		Debugger.printUserOperationInfo("S");
		showToast("撤单成功");
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("chengFragment", "fragment2");
		startActivity(intent);
		// Both static references are null-checked, so either screen may already be gone.
		if (Distribute_received_Activity.mActivity != null) {
			Distribute_received_Activity.mActivity.finish();
		}
		if (Distribute_Paying_Activity.mActivivty != null) {
			Distribute_Paying_Activity.mActivivty.finish();
		}
		finish();
	}

	/**
	 * Single-choice list backed by a position-to-selected map. A click clears every entry, marks
	 * one, and redraws through notifyDataSetChanged.
	 */
	class CauseAdapter extends BaseAdapter {
		/**
		 * Every position from 0 to size-1 gets an entry, because getView unboxes map.get(i) and a
		 * missing key would throw.
		 */
		private final HashMap<Integer, Boolean> map = new HashMap<>();
		public CauseAdapter() {
			for (int i = 0; i < causeList.size(); i++) {
				map.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return causeList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(SheetCancelActivity.this).inflate(R.layout.item_cause, null);
				holder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
				holder.tv_cause = (TextView) view.findViewById(R.id.tv_cause);
				holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_cause.setText(causeList.get(i));

			// Rows are recycled, so the checkmark must be set explicitly to visible or gone for
			// every position.
			Boolean isSelected = map.get(i);
			if (isSelected) {
				holder.iv_selected.setVisibility(View.VISIBLE);
				map.put(i, true);
			} else {
				holder.iv_selected.setVisibility(View.GONE);
				map.put(i, false);
			}

			// Final copy so the click listener can reach this row's icon.
			final ViewHolder selectedHolder = holder;
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					for (int index = 0; index < causeList.size(); index++) {
						map.put(index, false);
					}
					map.put(i, true);
					selectedHolder.iv_selected.setVisibility(View.VISIBLE);
					// Example with four reasons: tapping position 3 copies the current free text
					// into cause and shows the edit field, while positions 0 to 2 copy their own
					// label and hide it.
					if (i == causeList.size() - 1) {
						cause.setText(etOtherCause.getText().toString().trim());
					} else {
						cause.setText(causeList.get(i));
					}
					if (i == causeList.size() - 1) {
						etOtherCause.setVisibility(View.VISIBLE);
					} else {
						etOtherCause.setVisibility(View.GONE);
					}
					// Redraws all rows so the previous row's checkmark disappears, since only the
					// clicked row's icon was changed directly.
					notifyDataSetChanged();
				}
			});
			return view;
		}
		/**
		 * Caches the three child views per row so recycled rows skip findViewById.
		 */
		class ViewHolder{
			RelativeLayout rl_item;
			TextView tv_cause;
			ImageView iv_selected;
		}
	}

	private List<String> causeList;
	private void showCauseDialog() {
		ListView lv_cause = (ListView) findViewById(R.id.lv_cause);
		causeList = Arrays.asList(getResources().getStringArray(R.array.cause));
		SheetCancelActivity.CauseAdapter adapter = new SheetCancelActivity.CauseAdapter();
		lv_cause.setAdapter(adapter);

		// The ListView's height is set to the total height of its rows, so every reason shows
		// without inner scrolling.
		int height = Utils.getListViewHeightBasedOnChildren(lv_cause);// 给listview设置高度
		ViewGroup.LayoutParams layoutParams = lv_cause.getLayoutParams();
		layoutParams.height = height;

	}

}
