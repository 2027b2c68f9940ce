/*
 * Shows the list of enterprise records fetched for the stored terminal and opens the record screen
 * to view one or add one. initView sets up the RecyclerView over mList and asks
 * InfoFragment2Presenter for the data. The presenter reports back through success or failed, and
 * success replaces mList's contents and toggles the empty-state layout. The list is requested
 * again whenever the fragment becomes visible after being hidden, and whenever a record screen it
 * launched returns RESULT_OK.
 */
package com.kk.studio.locksmith.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.EnterpriseRecordsActivity;
import com.kk.studio.locksmith.adapter.EnterpriseRecordsAdapter;
import com.kk.studio.locksmith.adapter.OnRecyclerItemClickListener;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseListBean;
import com.kk.studio.locksmith.retrofit.presenter.InfoFragment2Presenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.view.MyDecoration;
import com.lzy.imagepicker.bean.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

public class InfoFragment2 extends BaseFragment implements IView {
    /**
     * The presenter receives this fragment as its IView, so its results arrive in success and
     * failed below.
     */
    InfoFragment2Presenter presenter = new InfoFragment2Presenter(this);
    @BindView(R.id.add_new_enterprise)
    Button addNewEnterprise;
    private LocalDataStroage dataStroage;
    private Gson mGson;
    Unbinder unbinder;
    private RecyclerView recyclerView;
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    private String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
    String versionName = BuildConfig.VERSION_NAME;
    ArrayList<ImageItem> images = null;
    List<String> list = new ArrayList<>();
    private String localPath;
    private EnterpriseRecordsAdapter adapter;
    List<EnterpriseListBean.Enterprise> mList = new ArrayList<>();
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private static String type = "-1";


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_info2;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        mGson = new Gson();
        dataStroage = LocalDataStroage.getInstance();
        versionName = BuildConfig.VERSION_NAME;

        initWidget(view);

        requestNet();

    }

    private void requestNet() {
        // Each call issues a fresh request. If two responses arrive, whichever reaches success
        // last decides what is shown, because success replaces the list instead of appending.
        presenter.getEnterPrises(dataStroage.getTerminal(""));
    }

    private void initWidget(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new MyDecoration(mContext, 1));
        recyclerView.setHasFixedSize(true);
        adapter = new EnterpriseRecordsAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void click(View item, int position) {
                //跳转到详情页
                Intent intent = new Intent(getActivity(), EnterpriseRecordsActivity.class);
                // Per the note in onViewClicked, type 0 means viewing and 1 means adding. status
                // and id come from the tapped row; the id is made a String by concatenation, e.g.
                // 42 becomes "42".
                intent.putExtra("type", 0);
                intent.putExtra("status", mList.get(position).getApproveResult());
                intent.putExtra("id", "" + mList.get(position).getId());
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the root view the base class returns. It fills the @BindView fields
        // addNewEnterprise and llNoData and wires onViewClicked; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls those bound fields, so llNoData and addNewEnterprise are not usable once
        // the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible; hiding it requests nothing.
        if (hidden == false) {
            requestNet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InfoFragment2");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoFragment2");
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE_PERMISSION_REQUEST_CODE:
                // An empty grantResults array, which occurs when the request is interrupted,
                // counts as a refusal just like an explicit denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 权限被拒绝时引导用户到应用设置中开启
                    new AppSettingsDialog.Builder(this).setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                            .setTitle("必需权限")
                            .build().show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from either the view screen (code 0) or the add
        // screen (code 1) triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            requestNet();
        }
    }

    @Override
    public void success(Object o) {
        // The presenter hands back an untyped object. Serializing it to JSON and parsing that into
        // EnterpriseListBean converts whatever shape it has, as long as its JSON fields match the
        // bean.
        EnterpriseListBean enterpriseListBean = mGson.fromJson(mGson.toJson(o), EnterpriseListBean.class);
        List<EnterpriseListBean.Enterprise> list = enterpriseListBean.getObject();
        // mList is cleared first so each response replaces the rows instead of appending. A null
        // or empty list leaves mList empty and shows the no-data layout.
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
        // mList is changed in place and never reassigned; the adapter is then told to redraw every
        // row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String msg) {

    }

    @OnClick(R.id.add_new_enterprise)
    public void onViewClicked() {
        //type 1 代表添加  0 代表查看
        Intent intent = new Intent(getActivity(), EnterpriseRecordsActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }
}
