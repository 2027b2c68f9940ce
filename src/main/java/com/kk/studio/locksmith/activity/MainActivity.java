package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.contacts.ContactModel;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.fragment.FXFragment_v2;
import com.kk.studio.locksmith.fragment.Fragment1;
import com.kk.studio.locksmith.fragment.Fragment3;
import com.kk.studio.locksmith.fragment.Fragment4;
import com.kk.studio.locksmith.fragment.GRFragment_v2;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.presenter.MainPresenter;
import com.kk.studio.locksmith.retrofit.presenter.MainPresenter2;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: four tabs under one bottom bar. The extra "chengFragment" picks the tab: "fragment1"
 * dispatch on the map, "fragment2" the orders (my orders / orders I shared), "fragment3" the
 * declaration, "fragment4" the "mine" page. A later intent with the extra switches the tab.
 */
public class MainActivity extends BaseActivity_v2 implements IView {

    /**
     * The running home screen, finished on logout or when the session expires.
     */
    public static Activity mActivity;

    @BindView(R.id.ll_order_tabs)
    LinearLayout llOrderTabs;
    @BindView(R.id.tv_order_mine)
    TextView tvOrderMine;
    @BindView(R.id.tv_order_shared)
    TextView tvOrderShared;
    @BindView(R.id.tv_main_tab1)
    TextView tvMainTab1;
    @BindView(R.id.tv_main_tab2)
    TextView tvMainTab2;
    @BindView(R.id.tv_main_tab3)
    TextView tvMainTab3;
    @BindView(R.id.tv_main_tab4)
    TextView tvMainTab4;

    /**
     * Fragment tags; the first four are also the values of the "chengFragment" extra.
     */
    private static final String[] TAGS = {"fragment1", "fragment2", "fragment3", "fragment4", "fragment2_shared"};

    private MainPresenter mainPresenter = new MainPresenter(this);
    private MainPresenter2 mainPresenter2 = new MainPresenter2(this);
    private LocalDataStroage dataStroage;
    /**
     * 0..3 the bottom tab shown; the orders tab shows its list orderTab (0 mine, 1 shared).
     */
    private int currentTab = -1;
    private int orderTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_main);
        llTitle.setVisibility(View.GONE);
        mActivity = this;
        dataStroage = LocalDataStroage.getInstance();
        showTabOf(getIntent());
        savePhoneBook();
        // The XMPP link and the location loop run in the background for the signed-in locksmith;
        // a service already running only gets the start again.
        startService(new Intent(this, MessageService.class));
        startService(new Intent(this, LocationService.class));
        // Asks the server whether this number has a locksmith account; the answer comes to
        // success2/failed2.
        mainPresenter2.isRegisteUser(dataStroage.getTerminal(""));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTabOf(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        uploadLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this)
            mActivity = null;
        super.onDestroy();
    }

    /**
     * Reports the last position Fragment1's map stored (SP latlng "lat,lng" and pcd_code
     * "province/city/district" codes). Nothing is sent before the first fix.
     */
    private void uploadLocation() {
        String latlng = (String) SPUtil.get(this, LocalConstants.LATLNG, "");
        if (TextUtils.isEmpty(latlng) || !latlng.contains(","))
            return;
        String[] ll = latlng.split(",");
        String pcdCode = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD_CODE, "");
        String[] codes = pcdCode.split("/");
        String cityCode = codes.length > 1 ? codes[1] : "";
        // The map's fixes are AMap (GCJ-02) coordinates, so they are flagged as offset.
        mainPresenter.goLocate(dataStroage.getTerminal(""), ll[1], ll[0], "amap", System.currentTimeMillis() + "", "true", cityCode);
    }

    /**
     * Keeps the device's contacts as the phone book (SP PHONE_BOOK) that the assign screens pick a
     * locksmith's number from; needs READ_CONTACTS, which LoginActivity asks for.
     */
    private void savePhoneBook() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return;
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor == null)
            return;
        List<ContactModel> contacts = new ArrayList<>();
        while (cursor.moveToNext()) {
            contacts.add(new ContactModel(cursor.getString(0), cursor.getString(1).replaceAll("[\\s-]", "")));
        }
        cursor.close();
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PHONE_BOOK, VftcApplication.getInstance().mGson.toJson(contacts));
    }

    /**
     * Shows the tab the intent names; without the extra the current tab (at first the map) stays.
     * Callers send "fragment2" after accepting, refusing or cancelling an order, so the orders tab
     * then opens on my orders.
     */
    private void showTabOf(Intent intent) {
        String name = intent.getStringExtra("chengFragment");
        int tab = currentTab < 0 ? 0 : currentTab;
        for (int i = 0; i < 4; i++) {
            if (TAGS[i].equals(name))
                tab = i;
        }
        if (tab == 1 && TAGS[1].equals(name))
            orderTab = 0;
        showTab(tab);
    }

    @OnClick({R.id.tv_main_tab1, R.id.tv_main_tab2, R.id.tv_main_tab3, R.id.tv_main_tab4, R.id.tv_order_mine, R.id.tv_order_shared})
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_main_tab1:
                showTab(0);
                break;
            case R.id.tv_main_tab2:
                showTab(1);
                break;
            case R.id.tv_main_tab3:
                showTab(2);
                break;
            case R.id.tv_main_tab4:
                showTab(3);
                break;
            case R.id.tv_order_mine:
                orderTab = 0;
                showTab(1);
                break;
            case R.id.tv_order_shared:
                orderTab = 1;
                showTab(1);
                break;
        }
    }

    /**
     * Hides every added fragment and shows (adding it the first time) the one of the tab.
     */
    private void showTab(int tab) {
        currentTab = tab;
        int index = (tab == 1 && orderTab == 1) ? 4 : tab;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        for (String tag : TAGS) {
            Fragment f = fm.findFragmentByTag(tag);
            if (f != null)
                trans.hide(f);
        }
        Fragment fragment = fm.findFragmentByTag(TAGS[index]);
        if (fragment == null) {
            trans.add(R.id.fl_main_content, newFragment(index), TAGS[index]);
        } else {
            trans.show(fragment);
        }
        trans.commit();

        TextView[] tabs = {tvMainTab1, tvMainTab2, tvMainTab3, tvMainTab4};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.main_tab_on : R.color.main_tab_off));
        }
        llOrderTabs.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        tvOrderMine.setTextColor(getResources().getColor(orderTab == 0 ? R.color.main_tab_on : R.color.main_tab_off));
        tvOrderShared.setTextColor(getResources().getColor(orderTab == 1 ? R.color.main_tab_on : R.color.main_tab_off));
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 1:
                return new GRFragment_v2();
            case 2:
                return new Fragment3();
            case 3:
                return new Fragment4();
            case 4:
                return new FXFragment_v2();
            default:
                return new Fragment1();
        }
    }

    /**
     * Location upload answered; nothing to show.
     */
    @Override
    public void success(Object object) {
    }

    /**
     * A failed location upload is not shown; the next resume sends the position again.
     */
    @Override
    public void failed(String result) {
    }

    /**
     * The number has a locksmith account.
     */
    public void success2(BaseSheetBean data) {
    }

    /**
     * No account for this number (or the check failed): the server's message is shown.
     */
    public void failed2(String msg) {
        showToast(msg);
    }
}
