/*
 * Callbacks for a view that receives a list of scene image URLs and initialises a recycler.
 */
package com.kk.studio.locksmith.view;

import com.kk.studio.locksmith.retrofit.bean.SheetBean2;

import java.util.List;

public interface MainView {
    void setImages(List<SheetBean2.SceneImageUrl> images);

    void initRecycler();
}
