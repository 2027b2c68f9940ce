package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.HeadActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

/**
 * Image upload presenter for HeadActivity. Replies close the loading indicator and reach success
 * only while falg is 0.
 */
public class ImageUploadPresenter extends BasePresenter {

    int falg = 0;
    HeadActivity activity;
    public ImageUploadPresenter(HeadActivity activity) {

        this.activity=activity;
    }

    @Override
    protected void parserData(BaseSheetBean T) {
        activity.closeLonding();
        if(falg==0){
            activity.success(T);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void uploadImg(String num,String filePath ) {
        activity.showLonding();
    }
}
