/*
 * Shows fixed scripts of standard phrases a locksmith uses with customers, one script for each of
 * three service stages, in three text views under the title "标准用语". All text is built in onCreate,
 * and the screen has no other interaction. In every script, XX marks a spot the locksmith fills in
 * when speaking.
 */
package com.kk.studio.locksmith.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.umeng.analytics.MobclickAgent;

public class NoticeActivity extends BaseActivity_v2{
    ImageView pic;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoticeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoticeActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activitynotice);
        setTvTitle("标准用语");

        // Looked up with findViewById after SetContentLayout; each view receives one stage's
        // script.
        TextView tv_miaosu1 = (TextView) findViewById(R.id.tv_miaosu1);
        TextView tv_miaosu2 = (TextView) findViewById(R.id.tv_miaosu2);
        TextView tv_miaosu3 = (TextView) findViewById(R.id.tv_miaosu3);

        /**
         * 标准用语
         */
        String content1="您好，我是锁嘟嘟锁具服务平台的锁匠XX，很高兴能够为您服务。\n" +
                "\n" +
                "(询问/核对工单信息)\n" +
                "门/车锁：请问您的锁具什么原因打不开了呢（钥匙断掉、忘记拿钥匙、等等）？\n" +
                "描述锁具的相关信息：品牌、厚度、是否进口\n" +
                "保险柜：请问您的保险柜锁打不开是什么情况？（有无钥匙、有无密码）\n" +
                "其他：需要补充\n\n" +
                "(确认服务地址、核实客户信息)\n" +
                "请问您的地址是XX街XX院XX楼XXX号？电话是1XXXXXXXX？\n" +
                "门/车锁：您的房/车是租赁还是自有？有没有租赁合同或房产证，车辆行驶证，身份证等\n" +
                "保险柜：需要补充\n" +
                "其他：需要补充\n\n" +
                "(确定上门时间)\n" +
                "请稍候，我目前在XXX位置，距您有10~20分钟的车程，会尽快到达。如果时间延迟会提前告知客户，并向客户主动道歉。\n"
        ;
        tv_miaosu1.setText(content1);

        // On-site stage: asking for identity and ownership proof, offering non-destructive or
        // destructive opening and a replacement lock, and asking the customer to step away during
        // the work.
        String content2="您好，我是锁嘟嘟锁具服务平台的锁匠XX，很高兴能够为您服务。\n" +
                "\n" +
                "(查验客户信息)\n" +
                "根据公安机关的规定，开锁服务需要您提供身份物权证明。谢谢您对我们工作的支持。\n\n" +
                "(勘察现场后提供解决方案)\n" +
                "门/车锁：根据您的实际情况，锁具可以/无法无损开启。请问您选择保锁还是破坏开启？\n" +
                "选择保锁：好的，大约需要XX分钟来完成开锁。现在就开始进行服务。\n" +
                "选择破坏开启：好的，大约需要XX分钟来完成开锁，之后您是否需要更换破损的锁具？\n" +
                "选择是：我这里有合适您的锁具，分别是XXX、XXX，价格XXX-XXX，您选择好后我就开始进行服务。\n" +
                "选择否：请再次确认是否需要破坏开启？如果是，现在开始进行服务。\n" +
                "保险柜：需要补充\n" +
                "其他：需要补充\n\n" +
                "(开始服务)\n" +
                "您好，按照公安机关的要求，开启锁具时请您回避作业现场。感谢您的理解与支持。\n"
        ;
        tv_miaosu2.setText(content2);

        // Completion stage: acceptance, an itemized total and invoice details, registering the job
        // by scanning a WeChat QR code, and a farewell that mentions the after-sales hotline.
        String content3="您好，我是锁嘟嘟锁具服务平台的锁匠XX，很高兴能够为您服务。\n\n" +
                "(服务完成后请客户验收)\n" +
                "您好，服务已经完成。请您验收。是否满足您的要求？\n\n" +
                "(客户验收后付款)\n" +
                "您好，本次服务的项目包括XXX、XXX、XXX，总计XXX元。请您确认并支付。" +
                "如果您需要开具发票的话，请您提供相应的开票信息。我们会在电子发票开具之后发送给您。"+
                "\n\n" +
                "(信息登记)\n" +
                "您好，根据公安治安管理要求，需要登记本次服务的相关信息。请您用微信扫描二维码后在小程序中上传信息，感谢您的配合。\n\n" +
                "(完成服务离开现场)\n" +
                "感谢您选择锁嘟嘟平台，如果您有后续的保修及服务，请拨打我们的客服电话400XXXXXXX，将有专人跟进处理。同时也欢迎您对我们的服务提出意见及建议。如果您有朋友需要开锁服务，请推荐他们使用锁嘟嘟。\n" +
                "\n" +
                "谢谢，再见!\n"
                ;
        tv_miaosu3.setText(content3);

    }
}
