/*
 * Takes a photo with the system camera, shows a scaled preview that can be rotated, and on confirm
 * compresses the photo and uploads it for the sheet number from the "SHEET_NO" extra. Control runs
 * from onCreate to takePicture, then to the camera, then to onActivityResult, which starts
 * DisplayTask. The rotate buttons run RotationTask on displayBitmap. Confirm hands mHandler and
 * ONOK to getIndentInfo, and an ONOK message starts CompressTask, which calls compressImage,
 * uploads, then calls handleSheet. The static file field carries the photo between these steps,
 * and the progress dialog is shown and dismissed only through handler messages.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.PermissionHelper;
import com.kk.studio.locksmith.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class UploadPictureActivity extends BaseSigActivity {
    /**
     * Request code for the camera intent; onActivityResult does not check it, only the result
     * code.
     */
    private static final int TAKE_PICTURE_RESULT = 1;
    /**
     * Static, so it outlives this activity instance. takePicture points it at the image folder and
     * then at the new photo, and compressImage repoints it at the compressed copy.
     */
    private static File file;
    /**
     * What-codes handled by mHandler; ONOK starts compression and upload.
     */
    private static final int SHOW_PROGRESS_DIALOG = 327681;
    private static final int DISMISS_PROGRESS_DIALOG = 327682;
    private static final int ONOK = 100001;

    /**
     * Sent with both the image upload and the sheet status update.
     */
    private String sheetNo;
    /**
     * Both are set after every compression in CompressTask.
     */
    private String compressedImagePath = null;
    private boolean isCompressed = false;
    private LocalDataStroage dataStroage;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        // Must be assigned before any DisplayTask is built, because its constructor measures this
        // view.
        imageView = (ImageView) findViewById(R.id.image_area);
        imageView.setAdjustViewBounds(true);
        mContext = this;
        dataStroage = LocalDataStroage.getInstance();
        sheetNo = getIntent().getStringExtra("SHEET_NO");
        // mContext is set above because initDialog passes it to createProgressDialogPrompt.
        initDialog();
        takePicture();
    }

    /**
     * Image folder path, set by takePicture; compressImage writes its output files here.
     */
    private String rootPath;
    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // SHOW rebuilds the dialog if it is null and shows it only when hidden, so repeated
            // show messages are harmless.
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    if (dialog == null) {
                        initDialog();
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    dialog.dismiss();
                    break;
                case ONOK:
                    // After a failed upload, file already points at the compressed copy, so the
                    // next confirm compresses that copy again.
                    new CompressTask().execute(file.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }
    };

    private ImageView imageView;

    private Bitmap displayBitmap;
    /**
     * Running total in degrees, changed on each rotation.
     */
    private int rotaionDegree = 0;

    /**
     * Rotates the preview bitmap off the UI thread; only the preview changes, because the upload
     * reads the file on disk.
     */
    class RotationTask extends AsyncTask<Integer, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Integer... params) {
            rotaionDegree += params[0];
            return rotation(displayBitmap, params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Keeping the result makes rotations build on each other: two right turns give 180
            // degrees.
            displayBitmap = bitmap;
            if (bitmap != null) {
                imageView.setImageBitmap(displayBitmap);
                imageView.invalidate();
                sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
            } else {
                // A null result means the rotation failed, so the page closes and the user must
                // retake the photo.
                finish();
                showToast("转换照片失败，请重新拍照");
            }
        }

        @Override
        protected void onPreExecute() {
            sendUIMessageToHandler(mHandler, SHOW_PROGRESS_DIALOG);
        }
    }

    /**
     * Positive degrees with postRotate turn the image clockwise on screen.
     */
    public void rightRotation(View view) {
        new RotationTask().execute(90);
    }

    public void leftRotation(View view) {
        new RotationTask().execute(-90);
    }

    private Bitmap rotation(Bitmap bitmap, int rotation) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);

            // The pixels are copied into a mutable ARGB_8888 bitmap before the matrix is applied;
            // filtering smooths the turned image. Any exception, such as from a null bitmap, gives
            // null.
            return Bitmap.createBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            Debugger.printException(e);
            return null;
        }
    }

    /**
     * 跳转到设置页面
     *
     * @param mActivity
     */
    private void getAppDetailSettingIntent(Context mActivity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above opens this app's details screen through a package URI; older versions
        // target the settings class directly with the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        startActivity(localIntent);
    }

    private void takePicture() {
        Debugger.printConsoleLog("takePicture");
        String status = Environment.getExternalStorageState();
        // A millisecond timestamp gives each capture its own file name.
        String fileName = new Date().getTime() + ".jpeg";
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // file holds the folder first and is then reused for the photo inside it.
            file = new File(Environment.getExternalStorageDirectory(), "locksmith/image/");
            rootPath = file.getAbsolutePath();
            // mkdirs会被调用多次，但最终都是只有一个文件夹路径
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(file, fileName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Up to M, a file Uri is passed to the camera. Newer versions insert a MediaStore row
            // whose DATA column is the file path and pass that content Uri, because newer Android
            // rejects file URIs shared with other apps.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Uri u = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // The page closes and asks for permissions when either check fails. The
                // listener callbacks are empty, so the capture does not restart after a grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showToast("请开启相机权限");
                    PermissionHelper permissionHelper = new PermissionHelper(this);
                    permissionHelper.requestPermissions("请授予[相机]，[读写]权限！", new PermissionHelper.PermissionListener() {

                        @Override
                        public void doAfterGrand(String... permission) {

                        }

                        @Override
                        public void doAfterDenied(String... permission) {

                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    finish();
                    return;
                }
                Uri u = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                // 将拍照结果保存至file对应的文件中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            }
            // The result arrives in onActivityResult.
            startActivityForResult(intent, TAKE_PICTURE_RESULT);
        } else {
            // Without mounted external storage there is nowhere to write, so the page closes.
            finish();
            showToast("SD卡存储设备不可使用，照片无法存储");
        }

    }

    /**
     * Decodes the captured file at a sample size that fits the preview area.
     */
    class DisplayTask extends AsyncTask<String, Void, Bitmap> {
        int width = 0, height = 0;

        DisplayTask() {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            imageView.measure(w, h);
            width = imageView.getMeasuredWidth();
            height = imageView.getMeasuredHeight();
            // The laid-out size replaces the measured one; before layout this is 0, so 768x1024 is
            // used instead.
            width = imageView.getWidth();
            height = imageView.getHeight();
            if (width == 0)
                width = 768;
            if (height == 0)
                height = 1024;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                Debugger.printConsoleLog("doInBackground");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This pass only fills outWidth and outHeight; no pixels are decoded.
                options.inJustDecodeBounds = true;
                displayBitmap = BitmapFactory.decodeFile(params[0], options);
                options.inSampleSize = 1;

                Debugger.printConsoleLog("width height:" + width + "/" + height);
                Debugger.printConsoleLog("local width height:" + options.outWidth + "/" + options.outHeight);
                if (width != 0) {
                    // The larger integer ratio sets the sample size. For example, a 4000x3000
                    // photo on 768x1024 gives 5 against 2, so 5 is used, and the decoder rounds it
                    // down to 4, which gives 1000x750. Ratios below 1 give 0, which the decoder
                    // treats as 1.
                    if (options.outWidth / width > options.outHeight / height) {
                        options.inSampleSize = options.outWidth / width;
                        options.inJustDecodeBounds = false;
                        displayBitmap = BitmapFactory.decodeFile(params[0], options);
                        return displayBitmap;
                    } else {
                        options.inSampleSize = options.outHeight / height;
                        options.inJustDecodeBounds = false;
                        displayBitmap = BitmapFactory.decodeFile(params[0], options);
                        return displayBitmap;
                    }
                } else {
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                Debugger.printException(e);
            }
            // Any exception ends up here, and onPostExecute then closes the page.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Debugger.printConsoleLog("onPostExecute");
            // The dialog is dismissed before the result is checked, so it closes on failure too.
            sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                finish();
                showToast("图片展示失败，请重新拍照");
            }
        }

        @Override
        protected void onPreExecute() {
            Debugger.printConsoleLog("onPreExecute");
            sendUIMessageToHandler(mHandler, SHOW_PROGRESS_DIALOG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled capture, closes the page.
        if (resultCode == RESULT_OK) {
            Debugger.printConsoleLog("onActivityResult:" + requestCode + "/" + resultCode);
            try {
                // file is static, so it still names the photo path set before the camera opened.
                new DisplayTask().execute(file.getAbsolutePath());
            } catch (Exception e) {
                Debugger.printException(e);
            }
        } else {
            finish();
        }
    }

    /**
     * 重拍
     *
     * @param view
     */
    public void retakePicture(View view) {
        // The old photo is removed, and the new capture gets a new timestamp name.
        file.delete();
        takePicture();
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        dialog = createProgressDialogPrompt(mContext, "处理中...");
        // Not cancelable, so the back key cannot dismiss it while a task runs.
        dialog.setCancelable(false);
    }

    /**
     * 确认
     *
     * @param view
     */
    public void confirm(View view) {
        // CompressTask starts only when an ONOK message reaches mHandler.
        getIndentInfo(mHandler, ONOK, sheetNo);
    }

    /**
     * 关闭界面
     *
     * @param view
     */
    public void finishPage(View view) {
        finish();
    }

    @Override
    protected void onRequestFaild(int requestCode, String message) {
        super.onRequestFaild(requestCode, message);
        Debugger.printUserOperationInfo("F");
        // Both request outcomes dismiss the dialog and close the page.
        sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
        finish();
    }

    @Override
    protected void onRequestSuccess(int requestCode, String message) {
        super.onRequestSuccess(requestCode, message);
        Debugger.printUserOperationInfo("S");
        sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
        finish();
    }

    /**
     * Compresses and uploads in the background; success is read from the result bundle.
     */
    class CompressTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String strRet = null;
            if (isCompressed && !TextUtils.isEmpty(compressedImagePath)) {
                strRet = compressedImagePath;
            }
            // Gives the new path, the original path, an empty string or null, and that value is
            // sent as the file path.
            strRet = compressImage(params[0]);

            compressedImagePath = strRet;
            isCompressed = true;

            WebRequestManager request = WebRequestManager.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNo);
            bundle.putString(GlobalConstants.HttpParams.UPLOAD_IMAGE_EXTRAS_FILE_PATH, strRet);
            Bundle resultData = request.doUploadImage(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOADIMAGE, bundle);
            // A missing key in the result bundle reads as false, which counts as a failed upload.
            return resultData.getBoolean(GlobalConstants.BroadCastConstants.ACTION_REQUEST_DISPOSE_STATE);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                showToast("图片上传成功！");
                // The status is stored locally here, and handleSheet then sends it to the server.
                setSheetStatus(sheetNo, GlobalConstants.SheetStatusCode.EMPLOYEE_ARRIVAL);
                // The caller gets result code 101 with "statu" = "5" and the page finishes only
                // after a successful upload.
                Intent intent = new Intent(UploadPictureActivity.this, UploadPictureActivity.class);
                intent.putExtra("statu", "5");
                setResult(101, intent);
                finish();
                // Deletes the uploaded file, which is the compressed copy when compression
                // succeeded.
                file.delete();
                handleSheet();
            } else {
                sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
                // The page stays open on failure so the user can confirm again.
                showToast("图片上传失败，请继续上传");
            }
        }

        @Override
        protected void onPreExecute() {
            sendUIMessageToHandler(mHandler, SHOW_PROGRESS_DIALOG);
        }

    }

    /**
     * Returns the path of a quality-50 JPEG written under rootPath, the original path if
     * compression fails but the original can be tagged, "" if neither works, or null for an
     * empty path. On success it deletes the original and points file at the new copy.
     */
    private String compressImage(String path) {
        Debugger.printConsoleLog(path);
        if (TextUtils.isEmpty(path)) {
            showToast("无法 找到图片 ");
            return null;
        }
        String outPath = "";
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass gives the image size without loading pixels.
        bitmap = BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int h = 0;
        // h is the longer side. For example, 4000x3000 gives 4000/800 = 5, which the decoder
        // rounds down to 4.
        if (options.outWidth > options.outHeight) {
            h = options.outWidth;
        } else {
            h = options.outHeight;
        }
        bitmap = null;
        int outputSize = 800;
        // Images under 800 px on the longer side give 0 and decode at full size; 1200 gives 1.
        sampleSize = h / outputSize;
        options.inSampleSize = sampleSize;
        int eps = 0;
        String infoStr = options.outWidth + "X" + options.outHeight;
        // Quality 50 is stored and then read back below with a default of 0; the file is written
        // only when that value is nonzero.
        eps = 50;
        dataStroage.setCompressQuality(eps);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        String status = Environment.getExternalStorageState();
        // Output goes into rootPath under a new timestamp name.
        outPath = rootPath + "/" + (new Date().getTime()) + ".jpeg";
        Debugger.printConsoleLog("compress image:" + outPath);
        try {
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                if (eps != 0 && dataStroage.getCompressQuality(0) != 0) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, dataStroage.getCompressQuality(0), baos);
                    FileOutputStream outputStream = new FileOutputStream(outPath);
                    try {
                        outputStream.write(baos.toByteArray());
                        outputStream.flush();
                    } finally {
                        // The stream is closed even if the write fails.
                        outputStream.close();
                    }
                    // The original is deleted only after the compressed copy has been written.
                    file.delete();
                    file = new File(outPath);
                    ExifInterface exif = new ExifInterface(outPath);
                    exif.setAttribute(ExifInterface.TAG_MAKE, Utils.getFormatForExiType());
                    exif.saveAttributes();
                    // Asks the media scanner to index the new file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + outPath)));
                    return outPath;
                }
            }
        } catch (Exception e) {

        }
        // As a fallback, the original at path is tagged instead and its path is returned.
        try {
            // file still points at the original if compression failed before the repoint. If
            // tagging the new file failed after it, the original at path is already deleted, so
            // tagging it throws, a toast is shown and "" is returned.
            if (file.exists()) {
                ExifInterface exif = new ExifInterface(path);
                exif.setAttribute(ExifInterface.TAG_MAKE, Utils.getFormatForExiType());
                exif.saveAttributes();
                showToast("图片压缩失败!将使用原图上传");
                return path;
            }
        } catch (Exception e) {
            showToast("图片不能写入位置信息，不能上传图片");
        }
        // Reached when the file no longer exists.
        return "";
    }

    /**
     * Requests a server update of the sheet to the arrival status with an empty description.
     */
    public void handleSheet() {
        Debugger.printUserOperationInfo("2");
        Bundle bd = new Bundle();
        bd.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNo);
        bd.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_STATUS, GlobalConstants.SheetStatusCode.EMPLOYEE_ARRIVAL);
        bd.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_EXTRAS_DESCRIPTION, "");
        startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETSTATUS, bd);
    }
}
