/*
 * Captures a photo with the system camera, shows a downscaled preview, lets the user rotate it and
 * pick a photo type, then recompresses the full image as JPEG and returns its path to the caller.
 * onCreate starts the camera, onActivityResult runs DisplayTask on the capture, and DisplayTask's
 * success opens the type picker. The rotate buttons run RotationTask and confirm runs
 * CompressTask. The field file holds the capture path until compression succeeds and then holds
 * the compressed file's path. rotaionDegree accumulates every rotation so compression can reapply
 * the total to a fresh full-size decode, while each task raises the progress dialog through
 * mHandler before it runs.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.PermissionHelper;
import com.kk.studio.locksmith.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ShowImageActivity extends BaseActivity {


    private static final String TAG = "ShowImageActivity";
    private static final int TAKE_PICTURE_RESULT = 1;
    /**
     * Shared store for the compression quality and for the comma-separated list of chosen photo
     * types.
     */
    private LocalDataStroage dataStroage;

    private ProgressDialog dialog;
    private File file;
    private String rootPath;
    private String photoType;
    private AlertDialog.Builder photoTypeBuilder;
    /**
     * The downscaled preview decoded by DisplayTask and replaced by each RotationTask; it is never
     * the bitmap that gets compressed.
     */
    private Bitmap displayBitmap;
    private ImageView imageView;

    /**
     * The SHOW case creates the dialog lazily if needed and skips show() when it is already
     * visible; the DISMISS case relies on onCreate having already built the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
                default:
                    break;
            }
        }
    };


    /**
     * The msg.what values the handler above switches on.
     */
    private static final int SHOW_PROGRESS_DIALOG = 327681;

    private static final int DISMISS_PROGRESS_DIALOG = 327682;
    /**
     * Labels offered by the type picker; the chosen label is appended to the stored type list.
     */
    private String[] phontTypeItems = {"身份证照片", "车牌照片", "锁照片", "房产证照片", "其他证件照片"};
    /**
     * Running sum of rotations in degrees, for example right then right again gives 180, applied
     * once by compressImage to the full-resolution decode.
     */
    private int rotaionDegree = 0;


    /**
     * 压缩图片
     */
    private String compressImage(String imagePath) {
        // Runs on CompressTask's background thread. It returns the path of a new timestamped JPEG
        // under rootPath, or the original path if compression fails but tagging works, or "" if
        // both fail, and returns null only for an empty path.
        Debugger.printConsoleLog(imagePath);
        // scale
        int be = 1;
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imagePath)) {
            this.showToast("无法 找到图片 ");
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so bitmap
        // stays null here.
        opt.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imagePath, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        be = 0;
        if (width > height) {
            be = width;
        } else {
            be = height;
        }
        // The divisor is the longer side of the image. Example:
        // 4000x3000 gives 4000/800 = 5, which the decoder rounds down to a power of two, 4, so the
        // result is 1000x750.
        opt.inSampleSize = be / 800;
        String fileSize = opt.outWidth + "X" + opt.outHeight;
        int quality = 50;
        // Quality is stored and then read back below, so the compress call uses whatever value the
        // store returns.
        dataStroage.setCompressQuality(quality);
        // The real decode uses the sample size; a value below 1, from a longer side under 800,
        // decodes at full resolution.
        opt.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imagePath, opt);
        // The rotation is applied here to the full decode, using the accumulated total, because
        // RotationTask only rotated the preview.
        if (rotaionDegree != 0) {
            bitmap = rotation(bitmap, rotaionDegree);
        }
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);

        String state = Environment.getExternalStorageState();
        // The file name is the current epoch time in milliseconds, placed in the directory chosen
        // by takePicture.
        String path = rootPath + "/" + new Date().getTime() + ".jpeg";

        try {
            // When storage is not mounted, nothing is written and control falls through to the
            // fallback below.
            if (Environment.MEDIA_MOUNTED.equals(state)) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (quality != 0 && dataStroage.getCompressQuality(0) != 0) {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, dataStroage.getCompressQuality(0), baos);// 质量压缩到baos
                    //压缩完毕，生成存储文件
                    FileOutputStream fos = new FileOutputStream(path);

                    try {
                        fos.write(baos.toByteArray());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // The original capture is removed and file now points at the compressed copy,
                    // so a later deleteTemp would delete the compressed file.
                    file.delete();
                    file = new File(path);
                    ExifInterface mExifInterface = new ExifInterface(path);
                    mExifInterface.setAttribute(ExifInterface.TAG_MAKE, Utils.getFormatForExiType());// 一种格式，标志是经过压缩的
                    mExifInterface.saveAttributes();
                    // The media scanner broadcast makes the new file visible to gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    return path;
                }
            }
        } catch (Exception e) {
            // 压缩失败时改用原图
        }
        // Fallback: the original file is tagged in place and its path is returned. If tagging
        // fails, "" is returned; because "" is not null, CompressTask still reports RESULT_OK.
        try {
            // Here file still refers to the capture unless the failure came after it was
            // repointed.
            if (file.exists()) {
                ExifInterface mExifInterface = new ExifInterface(imagePath);
                mExifInterface.setAttribute(ExifInterface.TAG_MAKE, Utils.getFormatForExiType());// 一种格式，标志是经过压缩的
                mExifInterface.saveAttributes();
                showToast("图片压缩失败!将使用原图上传");
                return imagePath;
            }
        } catch (Exception e) {
            showToast("图片不能写入位置信息，不能上传图片");
        }
        return "";
    }


    /**
     * createProgressDialogPrompt comes from BaseActivity; the handler also calls this when dialog
     * is still null.
     */
    private void initDialog() {
        dialog = createProgressDialogPrompt(mContext, "处理中...");
    }

    /**
     * 选择图片类型
     */
    private void photoTypeBuilder() {

        // The builder is rebuilt each time a preview succeeds. On a click, which selects the label
        // by index and appends it to the stored string: if the store holds item 2 and the user
        // picks item 0, the result is item 2, a comma, then item 0.
        photoTypeBuilder = new AlertDialog.Builder(mContext);
        photoTypeBuilder.setTitle("请选择照片类型");
        photoTypeBuilder.setItems(phontTypeItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String preTypeStr = dataStroage.getImageType(null);
                if (which == 0) {
                    photoType = phontTypeItems[0];
                }
                if (which == 1) {
                    photoType = phontTypeItems[1];
                }
                if (which == 2) {
                    photoType = phontTypeItems[2];
                }
                if (which == 3) {
                    photoType = phontTypeItems[3];
                }
                if (which == 4) {
                    photoType = phontTypeItems[4];
                }
                Debugger.printConsoleLog("选择图片类型：" + photoType + "，已有图片类型：" + preTypeStr);
                // null means no type has been stored yet, so the label is saved alone without a
                // leading comma.
                if (preTypeStr != null) {
                    dataStroage.setImageType(preTypeStr + "," + photoType);
                } else {
                    dataStroage.setImageType(photoType);
                }
                String afterSavePreStr = dataStroage.getImageType(null);
                Debugger.printConsoleLog("保存后，图片类型为：" + afterSavePreStr);
                photoTypeBuilder.create().dismiss();
            }
        });
        // Not cancelable, so the back key cannot close the picker before a type is chosen.
        photoTypeBuilder.setCancelable(false);
    }


    /**
     * 旋转图片处理
     *
     * @param bitmap     原图
     * @param rotaingDgr 旋转角度，可正可负
     * @return 写好的图片
     */
    private Bitmap rotation(Bitmap bitmap, int rotaingDgr) {
        try {
            // The rotation is about the origin. createBitmap with the matrix sizes the output to
            // the rotated bounds, so 90 or -90 swaps the sides: 1000x750 becomes 750x1000.
            Matrix matrix = new Matrix();
            matrix.postRotate(rotaingDgr);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap nowBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            return Bitmap.createBitmap(nowBitmap, 0, 0, width, height, matrix, true);
        } catch (Exception ex) {
            Debugger.printException(ex);
        }
        // Any exception yields null, which RotationTask treats as failure and closes the screen.
        return null;
    }

    /**
     * Request code passed to the camera; onActivityResult does not check it.
     */
    int TAKE_PIC = 12246;

    /**
     * 拍摄照片
     */
    private void takePicture() {

        String state = Environment.getExternalStorageState();
        String fileName = (new Date().getTime()) + ".jpeg";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Captures go to locksmith/image under the external storage root, and rootPath keeps
            // that directory for the compressed output.
            file = new File(Environment.getExternalStorageDirectory(), "locksmith/image/");
            rootPath = file.getAbsolutePath();

            if (!file.exists()) {

                file.mkdirs();
            }
            file = new File(file, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            //适配7.0
            Uri imageUri;
            // Up to API 23 a file URI is handed to the camera. Newer versions insert a MediaStore
            // row whose DATA column is the target path and pass the returned content URI instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                imageUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // If either permission is missing the screen finishes and a permission request
                // starts; both listener bodies are empty, so nothing is retried after the request.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 需要先授权
                    showToast("请开启相机权限");
                    finish();
                    PermissionHelper mHelper = new PermissionHelper(this);
                    mHelper.requestPermissions("请授予[相机]，[读写]权限！", new PermissionHelper.PermissionListener() {
                        @Override
                        public void doAfterGrand(String... permission) {

                        }

                        @Override
                        public void doAfterDenied(String... permission) {

                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                } else {
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }

            }

            Log.i(TAG, "takePicture: 即将拍照，图片目标位置：" + imageUri);

            // The camera's result arrives in onActivityResult.
            startActivityForResult(intent, TAKE_PIC);
        } else {
            finish();
            showToast("SD卡存储设备不可使用，照片无法存储");
        }
    }

    /**
     * 调用压缩图片
     */
    public void confirm(View view) {
        // Compresses whatever file currently points to, normally the capture.
        new CompressTask().execute(file.getAbsolutePath());
    }

    /**
     * 左旋转
     */
    public void leftRotation(View view) {
        new RotationTask().execute(-90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera, closes the screen.
        if (resultCode == RESULT_OK) {
            Debugger.printConsoleLog("onActivityResult:" + requestCode + "/" + resultCode);
            try {
                DisplayTask displayTask = new DisplayTask();
                // The path is taken from the field file, not from the returned intent.
                displayTask.execute(file.getAbsolutePath());
                Log.i(TAG, "onActivityResult: 返回图片目标位置：" + file.getAbsolutePath() + "页面关闭");
            } catch (Exception e) {
                Debugger.printException(e);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        imageView = ((ImageView) findViewById(R.id.image_area));
        imageView.setAdjustViewBounds(true);
        mContext = this;
        dataStroage = LocalDataStroage.getInstance();
        initDialog();
        takePicture();
    }

    /**
     * 重新拍摄照片
     */
    public void retakePicture(View view) {
        // Deletes the current file and closes the screen; the camera is not reopened from here.
        deleteTemp();
        finish();
    }

    private void deleteTemp() {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 结束页面
     */
    public void finishPage(View view) {
        deleteTemp();
        finish();
    }

    /**
     * 右旋转
     */
    public void rightRotation(View view) {
        new RotationTask().execute(90);
    }

    /**
     * 旋转图片处理
     */
    class RotationTask extends AsyncTask<Integer, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // The total is updated first so that compression later applies the sum, while only
            // this step is applied to the preview.
            rotaionDegree = rotaionDegree + params[0];
            return rotation(displayBitmap, params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Assigned even when null; on null the screen closes.
            displayBitmap = result;
            if (result != null) {
                imageView.setImageBitmap(displayBitmap);
                imageView.invalidate();
                sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
            } else {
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
     * 显示拍摄的图片
     */
    class DisplayTask extends AsyncTask<String, Void, Bitmap> {


        int width;
        int height;
        BitmapFactory.Options options;

        /**
         * Built on the main thread in onActivityResult. The measured size is overwritten by the
         * laid-out size, and a zero side falls back to 768 wide or 1024 high.
         */
        DisplayTask() {
            width = 0;
            height = 0;
            int wScreen = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hScreen = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            imageView.measure(wScreen, hScreen);
            width = imageView.getMeasuredWidth();
            height = imageView.getMeasuredHeight();
            width = imageView.getWidth();
            height = imageView.getHeight();
            if (width == 0) {
                width = 768;
            }
            if (height == 0) {
                height = 1024;
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                Debugger.printConsoleLog("doInBackground");
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // A bounds-only decode, so displayBitmap is null until one of the decodes below.
                displayBitmap = BitmapFactory.decodeFile(params[0], options);
                int be = 1;

                options.inSampleSize = be;

                Debugger.printConsoleLog("width height:" + width + "/" + height);
                if (width != 0) {
                    // Integer ratios pick the larger shrink factor so both sides fit. For example,
                    // 4000x3000 into 768x1024 gives 5 versus 2, so the sample size is 5, which the
                    // decoder rounds down to 4, giving 1000x750.
                    if (options.outWidth / width > options.outHeight / height) {
                        be = options.outWidth / width;
                        options.inSampleSize = be;
                        options.inJustDecodeBounds = false;
                        displayBitmap = BitmapFactory.decodeFile(params[0], options);
                    } else {
                        be = options.outHeight / height;
                        options.inSampleSize = be;
                        options.inJustDecodeBounds = false;
                        displayBitmap = BitmapFactory.decodeFile(params[0], options);

                    }
                    return displayBitmap;
                } else {

                    Thread.sleep( 20);

                    be = options.outHeight / height;
                    options.inSampleSize = be;
                }
            } catch (Exception ex) {
                Debugger.printException(ex);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {

            Debugger.printConsoleLog("onPostExecute");
            sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
            if (result != null) {
                imageView.setImageBitmap(result);
                // Only a successful preview opens the type picker, built fresh here.
                photoTypeBuilder();
                photoTypeBuilder.create().show();
            } else {
                showToast("图片展示失败，请重新拍照");
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            sendUIMessageToHandler(mHandler, SHOW_PROGRESS_DIALOG);
        }
    }


    /**
     * 压缩图片处理
     */
    class CompressTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return compressImage(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            sendUIMessageToHandler(mHandler, DISMISS_PROGRESS_DIALOG);
            // Any non-null result, including "", is returned to the caller as the IMAGE_PATH extra
            // with RESULT_OK.
            if (result != null) {

                Intent intent2 = new Intent(ShowImageActivity.this, SheetHandleActivity.class);
                intent2.putExtra("IMAGE_PATH", result);
                ShowImageActivity.this.setResult(RESULT_OK, intent2);
                Log.i(TAG, "CompressTask: 压缩执行完毕，即将关闭返回 IMAGE_PATH = " + result);
                finish();
            } else {
                showToast("压缩照片失败.");
                finish();
            }

        }

        @Override
        protected void onPreExecute() {
            sendUIMessageToHandler(mHandler, SHOW_PROGRESS_DIALOG);
        }
    }

    @Override
    public void onBackPressed() {
        // Back deletes the current file before closing, as the finish and retake buttons do.
        deleteTemp();
        finish();
    }

}
