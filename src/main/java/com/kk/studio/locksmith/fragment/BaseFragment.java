package com.kk.studio.locksmith.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.kk.studio.locksmith.utils.WeiboDialogUtils;

/**
 * Base of the home-screen fragments. onCreateView inflates getLayoutRes(); initView runs from
 * onViewCreated, that is after a subclass's onCreateView has bound its views with ButterKnife.
 * mContext is the host activity, set when the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mContext;
    private Dialog mWeiboDialog;

    public abstract int getLayoutRes();

    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    public void showTost(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Activity from, Class<?> to, boolean isFinish) {
        startActivity(from, to, null, isFinish);
    }

    protected void startActivity(Activity from, Class<?> to, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setClass(from, to);
        startActivity(intent);
        if (isFinish)
            from.finish();
    }

    public void showLonding() {
        if (mWeiboDialog != null) {
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(mContext, "加载中...");
    }

    public void closeLonding() {
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
            mWeiboDialog = null;
        }
    }
}
