/*
 * Lets a locksmith close a work order as done or failed. The order number, service type and price
 * come from the launching intent; the form collects a service fee, an added fee, a remark and up
 * to three photos. Photo paths and their type labels are kept in LocalDataStroage as two
 * comma-joined strings: onCreate wipes them, onActivityResult appends to them, and initImage and
 * reloadLocalPic read, prune and write them back. On submit, a done order uploads each stored
 * photo in a background task and then posts the completion request, while a failed order posts a
 * status change. onRequestSuccess opens the confirmation screen with the total, and onRequestFaild
 * hides the progress dialog and shows the error.
 */
package com.kk.studio.locksmith.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.dialog.OptDialog;
import com.kk.studio.locksmith.entity.ImageBean;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.DensityUtil;
import com.kk.studio.locksmith.utils.ToastUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SheetHandleActivity extends BaseActivity {

	private static final String TAG = "SheetHandleActivity";
	private String sheetNoStr;// 工单号码
	private String sheetServTypeStr;// 服务类型
	private String sheetPriceStr;// 服务金额
	/**
	 * Message codes this activity's handler reacts to; they only need to differ from each other
	 * and from R.id.handle_submit, which the same handler also receives.
	 */
	protected static final int WHAT_SHOW_PROGRESSDIALOG = 0x10016;
	protected static final int WHAT_DISMISS_PROGRESSDIALOG = 0x10017;

	private AlertDialog.Builder handleBuilder;
	private AlertDialog.Builder photoBuilder;
	private AlertDialog.Builder moreServBuilder;// 多个服务类型，弹出框
	private ProgressDialog progressDialog;
	private TextView sheetNo;
	private TextView handleProgress;
	private TextView servType;
	private TextView servCode1;
	private TextView servCode2;
	private TextView servCode3;
	private TextView servCode4;
	private TextView servPrice;
	private TextView servPrice1;
	private TextView servPrice2;
	private TextView servPrice3;
	private TextView servPrice4;
	private TextView servPriceText1;
	private TextView servPriceText2;
	private TextView servPriceText3;
	private TextView servPriceText4;
	private View servView1;
	private View servView2;
	private View servView3;
	private View servView4;
	private EditText servFee;
	private EditText servFee1;
	private EditText servFee2;
	private EditText servFee3;
	private EditText servFee4;
	private EditText appreciationPaid;
	private TextView allFee;
	private TextView resetText;
	/**
	 * Assigned nowhere in the shown code; the total that gets submitted is read from allFee
	 * instead.
	 */
	private String allPaid = "";
	private EditText remark;
	private View submit;
	private View photo;
	private View ly_content_pic;
	private View icon_camera;
	private View handle;
	private View paid;
	/**
	 * doConfirm compares the chosen text against these exact strings, so renaming an entry means
	 * changing that comparison too.
	 */
	private String[] handleItems = { "服务完成", "服务失败" };
	private TextView sheet_status;
	/**
	 * Runs on the main thread. It handles two kinds of message: the submit message, tagged with
	 * R.id.handle_submit, and the progress dialog show and hide codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This is the id the submit click passes to getIndentInfo along with this handler.
			// isSuccess, set by the progress picker, decides between completing and failing the
			// order.
			if (msg.what == R.id.handle_submit) {
				if (isSuccess) {
					// 先上传图片，后进行完单
					if (appreciationPaid.getText().toString().equals("")
							|| servFee.getText().toString().equals("")) {
						showToast("请输入服务金额和增值金额");
						return;
					}
					// The stored value may hold several comma-separated paths. UploadImageTask
					// splits them itself and then calls sheetComplete once the uploads end.
					String strImage = dataStroage.getImagePaths(null);
					new UploadImageTask().execute(strImage);
				} else {
					sheetFail();
				}
				return;
			}
			switch (msg.what) {
			case WHAT_SHOW_PROGRESSDIALOG:
				// Creates the dialog lazily in case onCreate's initDialog has not run yet, and
				// avoids showing it twice.
				if (progressDialog == null) {
					initDialog();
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
	private LocalDataStroage dataStroage;
	/**
	 * Starts true, so the form is treated as a completion until the picker selects the failure
	 * item.
	 */
	private boolean isSuccess = true;
	private TextView servPriceText;
	private View ly_tips;

	// 判断多个服务时，存储服务类型，备注增值金额
	private String[] moreServStr = null;
	/**
	 * Holds several service types, kept for orders that include more than one service.
	 */
	private String[] moreServStrTemp = new String[] {};
	private String[] photoItems = { "拍照", "查看", "取消" };
	WebRequestManager req = null;

	File file;
	String rootPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.sheet_handle_new);
		setupTitle("工单处理", SheetHistoryActivity_v2.class);
		dataStroage = LocalDataStroage.getInstance();
		// Runs before any view lookups, so photos stored by an earlier order never show up on this
		// one.
		clearPicCache();// 清空图片缓存

		sheet_status = (TextView) findViewById(R.id.sheet_status);
		sheetNo = (TextView) findViewById(R.id.handle_sheetno);
		handleProgress = (TextView) findViewById(R.id.handle_progress);
		servType = (TextView) findViewById(R.id.handle_servtype);
		servPrice = (TextView) findViewById(R.id.handle_price);
		ly_tips = findViewById(R.id.ly_tips);
		servPriceText = (TextView) findViewById(R.id.handle_price_t);
		servFee = (EditText) findViewById(R.id.handle_paid);
		servFee1 = (EditText) findViewById(R.id.handle_paid_1);
		servFee2 = (EditText) findViewById(R.id.handle_paid_2);
		servFee3 = (EditText) findViewById(R.id.handle_paid_3);
		servFee4 = (EditText) findViewById(R.id.handle_paid_4);
		servCode1 = (TextView) findViewById(R.id.handle_serv_code_1);
		servCode2 = (TextView) findViewById(R.id.handle_serv_code_2);
		servCode3 = (TextView) findViewById(R.id.handle_serv_code_3);
		servCode4 = (TextView) findViewById(R.id.handle_serv_code_4);
		resetText = (TextView) findViewById(R.id.sheet_reset);
		allFee = (TextView) findViewById(R.id.handle_paid_appreciation_all);
		appreciationPaid = (EditText) findViewById(R.id.handle_paid_appreciation);

		remark = (EditText) findViewById(R.id.handle_remark);

		submit = findViewById(R.id.handle_submit);
		icon_camera = findViewById(R.id.icon_camera);
		handle = findViewById(R.id.handle_progress_view);
		photo = findViewById(R.id.handle_photo_view);
		ly_content_pic = findViewById(R.id.ly_content_pic);
		ly_pic = (LinearLayout) findViewById(R.id.ly_pic);
		paid = findViewById(R.id.handle_paid_view);
		// Five views share the listener, but only the progress row, the submit button and the
		// camera icon have a branch in handleListener.
		submit.setOnClickListener(new handleListener());
		handle.setOnClickListener(new handleListener());
		photo.setOnClickListener(new handleListener());
		ly_content_pic.setOnClickListener(new handleListener());
		icon_camera.setOnClickListener(new handleListener());
		// Both amount fields share one watcher, so editing either one recomputes the total of the
		// two.
		servFee.addTextChangedListener(new EditChangeListenr());
		appreciationPaid.addTextChangedListener(new EditChangeListenr());
		resetText.setText(Html.fromHtml("<u>重置金额</u>"));
		resetText.setTextColor(0xFFFFFF00);
		resetText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				servFee.setText("");
				appreciationPaid.setText("");
				allFee.setText("");
				resetText.setVisibility(View.GONE);
				servFee.requestFocus();
			}
		});

		// Sums the two amount fields as they are when the layout is inflated, counting an empty
		// field as zero. Later edits recompute the total in EditChangeListenr.
		int all = 0;
		if (!TextUtils.isEmpty(appreciationPaid.getText().toString())) {
			all = all + Integer.parseInt(appreciationPaid.getText().toString());
		}
		if (!TextUtils.isEmpty(servFee.getText().toString())) {
			all = all + Integer.parseInt(servFee.getText().toString());
		}

		allFee.setText(String.valueOf(all));// 最后计算总费用

		contentResolver = getContentResolver();

		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			// The type and price are read only when SHEET_NO is present. Without it the three
			// order fields keep their layout text.
			if (bundle.containsKey("SHEET_NO")) {
				sheetNoStr = bundle.getString("SHEET_NO");
				sheetServTypeStr = bundle
						.getString("SHEET_TYPE");
				sheetPriceStr = bundle
						.getString("SHEET_PRICE");
				sheetNo.setText(sheetNoStr);
				servPrice.setText("行业参考价：" + sheetPriceStr + "-元");
				servType.setText(sheetServTypeStr);
			}
			if (bundle.containsKey("sta")) {
				sheet_status.setText(bundle.getString("sta"));
			}
		}

		initDialog();
		req = WebRequestManager.getInstance();
		// Shown here no matter what the total is. EditChangeListenr hides it again whenever the
		// sum becomes zero.
		resetText.setVisibility(View.VISIBLE);
		// After clearPicCache both stored strings are null, so at this point initImage returns
		// straight away and adds no thumbnails.
		initImage();
	}

	/**
	 * Resets both stored strings to null and empties the photo folder on external storage, so the
	 * path list and the files stay in step.
	 */
	private void clearPicCache() {

		dataStroage.setImagePaths(null);
		dataStroage.setImageType(null);
		clearLatest();
	}

	/**
	 * 图片缓存目录清空
	 */
	private void clearLatest() {
		// Only a mounted external volume is touched. Otherwise the user is warned, and file and
		// rootPath stay unset.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {

			file = new File(Environment.getExternalStorageDirectory(),
					"locksmith/image/");
			rootPath = file.getAbsolutePath();
			if (!file.exists()) {
				file.mkdirs();
			}
			// deleteDir also deletes the folder itself, not just what is inside it. The mkdirs
			// call only makes sure there is a path to hand to it.
			deleteDir(file);
		} else {
			showToast("SD卡存储不可用，照片无法存储");
		}
	}

	/**
	 * Depth first: each child is deleted before its parent. The walk stops and returns false at
	 * the first entry that fails to delete, leaving the rest in place.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// 递归删除目录中的子目录下
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}

	// 多个服务检测
	private void checkMoreServ(String moreServ) {

		// Only parses the text as a JSON array and logs a parse error. The parsed array is not
		// kept or returned.
		if (!"".equals(moreServ)) {
			try {
				JSONArray jArr = new JSONArray(moreServ);
			} catch (JSONException e) {
				Debugger.printException(e);
			}

		}
	}

	// 按目标尺寸采样解码图片并裁剪为缩略图
	private Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		// Uses the smaller of the two ratios so that neither side drops below its target. A
		// 4000x3000 source at 400x300 gives 10 and 10, so the factor is 10. A 1000x3000 source
		// gives 2 and 10, so the factor is 2.
		int beWidth = w / width;
		int beHeight = h / height;
		int be;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		// A source smaller than the target gives a ratio of 0. Clamping to 1 decodes it at full
		// size instead.
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		// OPTIONS_RECYCLE_INPUT frees the intermediate decoded bitmap once the crop has been made.
		return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath, options), width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 0 is used by both the camera icon and the photo menu's first item,
			// which open ShowImageActivity.
			case 0:// 照片
				if (data != null) {
					
					String strImagePath = data
							.getStringExtra("IMAGE_PATH");
					Log.i(TAG, "onActivityResult:" + "工单处理页面获取到图片：" + strImagePath);
					String existPic = dataStroage.getImagePaths(null);
					// Joins paths with commas to match the split(",") in initImage and
					// UploadImageTask. For example, a stored "a.jpg" plus a new "b.jpg" becomes
					// "a.jpg,b.jpg".
					if (existPic == null) {
						dataStroage.setImagePaths(strImagePath);
					} else {
						Log.i(TAG, "onActivityResult:" + "工单处理页面，刷新本地图片："
								+ existPic);
						dataStroage.setImagePaths(existPic + "," + strImagePath);
					}
					
					// 刷新本地照片显示
					initImage();
				}
				break;
			default:
				break;
			}
		}
		Debugger.printConsoleLog("Intent data==null!==================================");
	}

	/**
	 * Runs the photo uploads off the main thread, because uploadImage calls the request manager
	 * synchronously.
	 */
	class UploadImageTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = false;
			try {
				// Entries whose file no longer exists are skipped. This covers the empty entry
				// that comes from the leading comma reloadLocalPic writes, since a file built from
				// an empty name is not found.
				if (!TextUtils.isEmpty(params[0])) {
					String[] strImage = params[0].split(",");
					for (int i = 0; i < strImage.length; i++) {
						File imgfile = new File(strImage[i]);
						if (imgfile.exists()) {
							uploadImage(strImage[i]);
						}
					}
				}

			} catch (Exception e) {
				Debugger.printUserOperationInfo(e.getLocalizedMessage());
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Debugger.printUserOperationInfo("onPostExecute  true");
			}
			// The completion request is sent whatever the result flag says, so a photo upload that
			// failed does not block closing the order.
			sheetComplete();

		}

		@Override
		protected void onPreExecute() {
			// Goes through the handler, which creates the progress dialog if needed before showing
			// it.
			sendUIMessageToHandler(handler, WHAT_SHOW_PROGRESSDIALOG);
			Debugger.printUserOperationInfo("6");
		}

	}

	

	/**
	 * Blocks until the request manager returns its result Bundle. The boolean under
	 * ACTION_REQUEST_DISPOSE_STATE is the success flag, and on failure the response text is
	 * logged.
	 */
	private boolean uploadImage(String strImagePath) {
		Log.i(TAG, "uploadImage: " + "开始调用上传图片" + strImagePath);
		Bundle bundleObj = new Bundle();
		bundleObj
				.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNoStr);
		bundleObj.putString(GlobalConstants.HttpParams.UPLOAD_IMAGE_EXTRAS_FILE_PATH, strImagePath);
		Bundle bundle = req.doUploadImage(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOADIMAGE, bundleObj);
		boolean res = bundle.getBoolean(GlobalConstants.BroadCastConstants.ACTION_REQUEST_DISPOSE_STATE);
		if (!res) {
			String msg = bundle.getString(GlobalConstants.BroadCastConstants.ACTION_RESPONSE_INFO);
			Debugger.printUserOperationInfo(msg);
		}
		return res;
	}

	

	// 完单操作
	private void sheetComplete() {
		Bundle bundleObj = new Bundle();
		bundleObj.putString("serviceFee", servFee.getText().toString());
		bundleObj.putString("fees", "");
		bundleObj.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNoStr);
		bundleObj.putString(GlobalConstants.HttpParams.UPLOAD_COMPLETE_ADDEDFEE, appreciationPaid.getText().toString());
		bundleObj.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_EXTRAS_DESCRIPTION, remark.getText().toString());

		Debugger.printUserOperationInfo("开始提交工单完结请求");
		startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETCOMPLETE, bundleObj);
	}

	// 叉单操作
	private void sheetFail() {
		// A failed order must have a remark, because the remark is sent as the failure
		// description.
		if ("".equals(remark.getText().toString())) {
			showToast("请输入备注");
		} else {
			Debugger.printUserOperationInfo("Z");
			Bundle bundleObj = new Bundle();
			bundleObj.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNoStr);
			bundleObj.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_STATUS, GlobalConstants.SheetStatusCode.FAIL_SHEET);
			bundleObj.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_EXTRAS_DESCRIPTION, remark.getText().toString());
			startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETSTATUS, bundleObj);
		}
	}


	// 服务进度弹框
	private void handleBuilder() {
		// Closes any picker that is still open before making a new one, so only one is showing at
		// a time.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialog = null;
		dialog = new OptDialog(this, "服务进度", handleItems,
				new OptDialog.OnConfirmListener() {

					@Override
					public void doCancel() {

					}

					@Override
					public void doConfirm(String optStr) {
						handleProgress.setText(optStr);
						// Choosing completion shows the photo, amount and tips sections. Choosing
						// failure hides them, because a failure submit reads none of them.
						if (optStr.equals("服务完成")) {
							handleProgress.setText(handleItems[0]);
							isSuccess = true;
							photo.setVisibility(View.VISIBLE);
							paid.setVisibility(View.VISIBLE);
							ly_tips.setVisibility(View.VISIBLE);
						} else if (optStr.equals("服务失败")) {
							handleProgress.setText(handleItems[1]);
							isSuccess = false;
							photo.setVisibility(View.GONE);
							paid.setVisibility(View.GONE);
							ly_tips.setVisibility(View.GONE);
						}
					}

					@Override
					public void doDismiss() {

					}
				});
		dialog.show();

	}

	OptDialog dialog;

	private class handleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.handle_progress_view) {
				handleBuilder();
			} else if (id == R.id.handle_submit) {
				// Hands this activity's handler and the submit id to the base class. The handler's
				// R.id.handle_submit branch then continues the submit.
				getIndentInfo(handler, R.id.handle_submit, sheetNoStr);
			} else if (id == R.id.icon_camera) {
				startActivityForResult(new Intent(mContext,
						ShowImageActivity.class), 0);
			}
		}
	}

	/**
	 * Builds a new progress dialog every time it is called. The handler calls it only while
	 * progressDialog is null.
	 */
	private void initDialog() {
		progressDialog = createProgressDialogPrompt(mContext, "正在提交，请稍后");
	}

	private class EditChangeListenr implements TextWatcher {

		/**
		 * If a field contains anything but digits it is cleared. That setText calls this watcher
		 * again, and the second pass sums the now-valid fields.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isDigitsOnly(appreciationPaid.getText().toString())) {
				appreciationPaid.setText("");
			}
			if (!TextUtils.isDigitsOnly(servFee.getText().toString())) {
				servFee.setText("");
			}

			// BigInteger lets very long digit strings add up without overflowing int. For example,
			// 150 plus 30 shows 180.
			BigInteger all = BigInteger.ZERO;
			if (!TextUtils.isEmpty(appreciationPaid.getText().toString())) {
				all = all
						.add(new BigInteger(appreciationPaid.getText()
								.toString()));
			}
			if (!TextUtils.isEmpty(servFee.getText().toString())) {
				all = all.add(new BigInteger(servFee.getText().toString()));
			}

			allFee.setText(String.valueOf(all));// 最后计算总费用
			// The reset link is shown only while there is a nonzero total to clear.
			if (all.signum() == 0) {
				resetText.setVisibility(View.GONE);
			} else {
				resetText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	// 查询订单信息
	private void queryData(String sheetNumber) {
		Debugger.printConsoleLog("queryData");
		String moreServ = "";
		Cursor cursor = contentResolver.query(GlobalConstants.StorageConstants.URI_NOTIFICATION,
				null, "_terminal=? and _sheetno=?",
				new String[] { String.valueOf(dataStroage.getTerminal(null)), String.valueOf(sheetNumber) },
				"_id desc");
		while (cursor.moveToNext()) {
			// The _moreserv value of one row is checked only on the next pass through the loop,
			// and only if it is not "[]".
			if (!"[]".equals(moreServ)) {
				checkMoreServ(moreServ);
			}

			sheetNo.setText(cursor.getString(cursor
					.getColumnIndex("_sheetno")));
			String serv_type = cursor.getString(cursor
					.getColumnIndex("_servtype"));
			servType
					.setText(serv_type
							+ ","
							+ cursor.getString(cursor
									.getColumnIndex("_lockinfo")));
			String servCode = cursor.getString(cursor
					.getColumnIndex("_servcode"));
			String servTypeStr = cursor.getString(cursor
					.getColumnIndex("_servtype"));
			String servPriceStr = cursor.getString(cursor
					.getColumnIndex("_servprice"));
			servPrice.setText("行业参考价：" + servPriceStr + "元");
			moreServ = cursor.getString(cursor
					.getColumnIndex("_moreserv"));
			appreciationPaid.setText("0");
		}
	}

	@Override
	protected void onRequestFaild(int actionId, String errmsg) {
		super.onRequestFaild(actionId, errmsg);
		Debugger.printUserOperationInfo("F");
		// Hides the progress dialog that UploadImageTask showed, then shows the server's error
		// text.
		sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
		showToast(errmsg);
	}

	@Override
	public Object getLastCustomNonConfigurationInstance() {

		return super.getLastCustomNonConfigurationInstance();
	}

	@Override
	protected void onRequestSuccess(int actionId, String response) {
		// Passes the order number, the terminal and the shown total to the confirmation screen. It
		// then closes the detail screen through its static instance and closes this one.
		super.onRequestSuccess(actionId, response);
		showToast("提交成功");
		Intent i = new Intent(SheetHandleActivity.this, OrderConfirmationActivity2.class);
		i.putExtra("sheetNo", sheetNo.getText().toString());
		i.putExtra("no", dataStroage.getTerminal(null));
		i.putExtra("account", allFee.getText().toString());
		startActivity(i);
		SheetDetailActivity.instance.finish();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		finish();
	}

	LinearLayout ly_pic;

	/**
	 * Builds the photo menu; the code here never calls show on it. The take-photo item obeys the
	 * three-photo limit by checking whether the camera icon is hidden.
	 */
	private void photoBuilder() {
		photoBuilder = new AlertDialog.Builder(mContext);
		photoBuilder.setTitle("请选择您的操作");
		photoBuilder.setItems(photoItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// 拍照操作
					if (icon_camera.getVisibility() == View.GONE) {
						ToastUtil.show(mContext, "最多支持3张照片");
					} else {
						startActivityForResult(new Intent(mContext,
								ShowImageActivity.class), 0);
					}
				} else if (which == 1) {
					// 查看操作图片列表
					Intent goto_photo = new Intent(mContext,
							ShowImageGalleryActivity.class);
					mContext.startActivity(goto_photo);
				} else {
					// 取消操作不做处理
					photoBuilder.create().dismiss();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the order history screen instead of returning to whatever screen
		// came before.
		startActivity(new Intent(mContext, SheetHistoryActivity_v2.class));
		finish();
	}


	List<ImageBean> imgList;
	
	/**
	 * Turns the two stored comma-joined strings into ImageBean pairs of type and path. It then
	 * rebuilds the thumbnail strip through reloadLocalPic.
	 */
	private void initImage() {
		// 刷新本地图片显示--------------------------------------------------------
		String localPics = dataStroage.getImagePaths(null);
		String localPicsType = dataStroage.getImageType(null);
		if (localPics == null || localPicsType == null) {
			return;
		}
		Log.i(TAG, "initImage:工单处理页面，查询本地图片：" + localPics);
		Log.i(TAG, "initImage:工单处理页面，本地图片类型：" + localPicsType);
		String[] strPaths = localPics.split(",");
		String[] strTypes = localPicsType.split(",");
		// When the counts differ, only the last entries of the longer list are kept, so both lists
		// line up at the end. For example, three paths and two types keep paths one and two,
		// counting from zero.
		if (strPaths.length != strTypes.length) {
			if (strPaths.length > strTypes.length) {
				String[] arr = new String[strTypes.length];
				for (int i = 0; i < strTypes.length; i++) {
					arr[i] = (strPaths[strPaths.length - strTypes.length + i]);
				}
				strPaths = arr;
			} else if (strPaths.length < strTypes.length) {
				String[] arr = new String[strPaths.length];
				for (int i = 0; i < strPaths.length; i++) {
					arr[i] = (strTypes[strTypes.length - strPaths.length + i]);
				}
				strTypes = arr;
			}
		}
		if (imgList == null) {
			imgList = new ArrayList<>();
		}
		imgList.clear();
		for (int i = 0; i < strPaths.length; i++) {
			// Skips pairs with an empty side, such as the empty first entry that the leading comma
			// from reloadLocalPic produces.
			if (!TextUtils.isEmpty(strTypes[i]) && !TextUtils.isEmpty(strPaths[i])) {
				imgList.add(new ImageBean(strTypes[i], strPaths[i]));
			}
		}
		
		reloadLocalPic();
	}

	/**
	 * Clears null or empty entries, redraws one thumbnail per remaining bean, and writes the
	 * surviving paths and types back to storage. The camera icon is hidden once three thumbnails
	 * are shown.
	 */
	private void reloadLocalPic() {
		if (imgList.size() > 0) {
			Iterator<ImageBean> iterator = imgList.iterator();
			while (iterator.hasNext()) {
				ImageBean bean = iterator.next();
				// Delete marks a slot by setting it to null. Pruning before the strip is drawn
				// keeps each view's tag equal to its bean's index in the cleaned list.
				if (bean == null || TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getPic())) {
					iterator.remove();
				}
			}
			ly_pic.removeAllViews();
			

			String type = "", pic = "";
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 102), DensityUtil.dip2px(mContext, 73));
			for (int k = 0; k < imgList.size(); k++) {
				final ImageBean bean = imgList.get(k);
				if (bean == null || TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getPic())) {
					continue;
				}
				// Each entry is added with a comma in front of it, so the stored strings start
				// with a comma. For example, two photos are stored as ",a,b".
				type = type + "," + bean.getName();
				pic = pic + "," + bean.getPic();
				
				Log.i(TAG, "initImage: " + "已有图片："+bean.getName() + " "+ bean.getPic());
				final View view = getLayoutInflater().inflate(R.layout.item_pic_for_handle, null);
				view.setTag(k);
				ImageView handle_photo = (ImageView) view.findViewById(R.id.handle_photo_1);
				final TextView handle_type = (TextView) view.findViewById(R.id.handle_photo_type_1);
				View handle_delete = view.findViewById(R.id.ico_delete);
				
				Glide.with(mContext).load(bean.getPic()).into(handle_photo);
				handle_type.setText(bean.getName());
				
				handle_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							String toDeletePic  = bean.getPic();
							Log.i(TAG, "initImage: " + "删除图片：" + toDeletePic);
							File toDelete = new File(toDeletePic);
							if (toDelete.exists()) {
								// 删除图片
								if (toDelete.delete()) {
									// 删除成功
									
									
									imgList.set((Integer)view.getTag(), null);
									
									reloadLocalPic();
									
									
									ToastUtil.show(mContext, "图片已删除");
								} else {
									ToastUtil.show(mContext, "图片删除失败");
								}
								
							} else {
								ToastUtil.show(mContext, "图片不存在");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(mContext, "图片删除失败，请再试");
						}
						
					}
				});
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, SimpleImageActivity.class);
						ArrayList<String> imgs = new ArrayList<>();
						// Gives the viewer every stored path, with the tapped view's index as the
						// start position.
						for(ImageBean b : imgList) {
							if (!TextUtils.isEmpty(b.getPic())) {
								imgs.add(b.getPic());
							}
						}
						i.putStringArrayListExtra("imgs", imgs);
						i.putExtra("position", (Integer)view.getTag());
						startActivity(i);
					}
				});
				view.setLayoutParams(params);
				
				ly_pic.addView(view);
			}
			
			// An empty result is stored as null, and initImage treats null as meaning there are no
			// photos.
			dataStroage.setImagePaths(TextUtils.isEmpty(pic) ? null : pic);
			dataStroage.setImageType(TextUtils.isEmpty(type) ? null : type);
		}
		// Three photos is the limit. Hiding the icon blocks new captures, and photoBuilder checks
		// the same visibility.
		icon_camera.setVisibility(ly_pic.getChildCount() == 3 ? View.GONE : View.VISIBLE);
	}
}
