/*
 * Shows the details of one work order, passed in the launching intent as a parcelable "bean".
 * onCreate inflates the layout, sets the title bar, caches the views in setupView and then fills
 * them in bindInfo, so setupView must run before bindInfo. Up to three photos, named in a
 * semicolon-separated string, are loaded with Glide from AppConfig.IMG_URL. Without a bean the
 * screen closes at once. Each resume cancels the notification with id 1.
 */
package com.kk.studio.locksmith.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.utils.AppConfig;

public class OrderDetailActivity extends AppCompatActivity{


    TextView tv_no;        // 工单号码
    TextView tv_time;      // 工单时间
    TextView tv_addr;      // 地址
    TextView tv_name;      // 用户姓名
    TextView tv_tel;       // 联系电话
    TextView tv_type;      // 服务类型
    TextView tv_info;      // 开锁信息
    TextView tv_fee;       // 服务费用
    TextView tv_remark;

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;

    Context mContext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        mContext = this;

        setupTitle("订单详情");

        setupView();

        bindInfo();

    }




    /**
     * Copies each bean field into its view, or finishes the activity when there are no extras or
     * no "bean" key.
     */
    private void bindInfo(){
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("bean")) {
            OrderListBean.ListBean bean = args.getParcelable("bean");
            tv_no.setText(bean.getSheetNo());
            tv_time.setText(bean.getSheetTime());
            tv_addr.setText(bean.getCustAddr());
            tv_name.setText(bean.getCustName());
            tv_tel.setText(bean.getCustTel());
            tv_type.setText(bean.getServType());
            tv_type.setText(bean.getServType());
            tv_info.setText(bean.getLockInfo());
            tv_fee.setText(bean.getServPrice());
            tv_remark.setText(bean.getRemark());

            String imgs = bean.getImageUrls();
            // The literal text "null" is handled like an empty string, so that order shows no
            // photos.
            if (imgs != null && ! imgs.equals("") && ! imgs.equals("null")) {
                // For example, "a.jpg;b.jpg" splits into two names, so the first two views load
                // AppConfig.IMG_URL + "a.jpg" and AppConfig.IMG_URL + "b.jpg". Names after the
                // third are ignored, and a string of only ";" splits into an empty array and loads
                // nothing.
                String[] pics = imgs.split(";");
                if (pics != null && pics.length > 0) {
                    if (pics.length >= 1) {
                        imageView1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(AppConfig.IMG_URL + pics[0]).into(imageView1);
                    }
                    if (pics.length >= 2) {
                        imageView2.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(AppConfig.IMG_URL + pics[1]).into(imageView2);
                    }
                    if (pics.length >= 3) {
                        imageView3.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(AppConfig.IMG_URL + pics[2]).into(imageView3);
                    }
                }
            } else {
                // Only this branch hides the views. When names are present, a view past the number
                // of names keeps the visibility set in the layout.
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }

        } else {
            finish();
        }
    }

    /**
     * The lookups search the content set in onCreate, so this must run after setContentView.
     */
    private void setupView(){
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        imageView1 = (ImageView) findViewById(R.id.handle_photo_1);
        imageView2 = (ImageView) findViewById(R.id.handle_photo_2);
        imageView3 = (ImageView) findViewById(R.id.handle_photo_3);
    }




    /**
     * Expects a title bar with action_title and action_back. If either is missing, the exception
     * is caught and printed, and the screen stays without a title or back handler.
     */
    void setupTitle(String title) {
        try {
            TextView tv_ac = (TextView) findViewById(R.id.action_title);
            tv_ac.setText(title);
            findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancelling notification id 1 on every resume clears it whenever this screen comes back
        // to the foreground.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(1);
    }
}
