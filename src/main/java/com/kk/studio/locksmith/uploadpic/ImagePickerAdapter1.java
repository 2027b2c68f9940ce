/*
 * Backs a RecyclerView list of business-license photos. setImages copies the given items and, when
 * type is "1" and there is still room under maxImgCount, appends a blank ImageItem that bind draws
 * as an "upload" tile. getImages hands back the real photos without that trailing tile. For each
 * real photo, bind loads the image through Glide and starts
 * EnterpriseRecordsActivity.GetImageCacheAsyncTask with the path and position. A tap on a row
 * reports the position to the listener, or -1 for the upload tile, and the delete icon posts a
 * Message carrying the position to a shared handler.
 */
package com.kk.studio.locksmith.uploadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.EnterpriseRecordsActivity;
import com.kk.studio.locksmith.utils.GlideRoundTransform;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter1 extends RecyclerView.Adapter<ImagePickerAdapter1.SelectedPicViewHolder> {
    /**
     * 上传照片类型
     */
    private String mType;
    private int maxImgCount;               //允许选择图片最大数
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;         //照片数据
    private boolean isAdded;               //是否额外添加了最后一个图片
    private OnRecyclerViewItemClickListener listener;
    /**
     * Created by the first view holder that finds it null, then shared by every holder so that all
     * delete taps reach the same handler.
     */
    private EnterpriseRecordsActivity.MyHandler handler;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * type must be non-null because equals is called on it; data is copied into a new ArrayList,
     * so later edits to the caller's list do not reach the adapter.
     */
    public void setImages(List<ImageItem> data, String type) {
        mType = type;
        mData = new ArrayList<>(data);

        // getItemCount is mData.size(), so this counts only the real photos; with maxImgCount 1,
        // an empty list and type "1", 0 < 1 adds the placeholder and the list shows one tile.
        if (getItemCount() < maxImgCount&&type.equals("1")) {
            //如果没满最大图片数，+1显示‘+’号
            mData.add(new ImageItem());
            isAdded = true;

        } else {
            isAdded = false;
        }
        // Full refresh, because the placeholder may have appeared or disappeared.
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        if (isAdded) {
            // Drops the trailing placeholder: three stored items give a new list of the first two.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        }
        // Without a placeholder the internal list itself is returned, not a copy.
        return mData;
    }

    public ImagePickerAdapter1(Context context, List<ImageItem> data, int maxImgCount, String type) {
        mContext = context;
        // maxImgCount and mInflater are set before setImages, because the placeholder check reads
        // maxImgCount.
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data, type);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image1,
                parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return  mData.size() ;
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private TextView tv_intro;
        private TextView tv_xing;
        private ImageView iv_x;
        private int clickPosition;
        private SimpleTarget<Bitmap> imgTarget;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_intro = (TextView) itemView.findViewById(R.id.tv_intro);
            tv_xing = (TextView) itemView.findViewById(R.id.tv_xing);
            iv_x = (ImageView) itemView.findViewById(R.id.iv_x);
            if(handler==null){
                handler = new EnterpriseRecordsActivity.MyHandler();
            }
        }
        /**
         * Listeners are attached again on every bind so that the holder reports the position it
         * currently shows.
         */
        public void bind(final int position) {
            itemView.setOnClickListener(this);
            iv_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message=new Message();
                    // The position is captured when bind runs, and the handler receives it as
                    // what.
                    message.what=position;
                    handler.sendMessage(message);
                }
            });
            ImageItem mItem = mData.get(position);
            // Cancels the Glide load still pending from this holder's earlier use, so an old
            // bitmap cannot land in the recycled ImageView.
            if (imgTarget != null) {
                Glide.clear(imgTarget);
                imgTarget = null;
            }
            // The marker view is shown only on the first tile.
            if(position==0){
                tv_xing.setVisibility(View.VISIBLE);
            }else{
                tv_xing.setVisibility(View.GONE);
            }
            // Placeholder tile: clickPosition -1 lets the listener tell "add photo" apart from a
            // real image, and the delete icon is hidden.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.license);
                iv_img.setAdjustViewBounds(true);
                clickPosition = -1;
                tv_intro.setText("上传营业执照");
                iv_x.setVisibility(View.GONE);
            } else {
                String path = mItem.path;
                // The bitmap is requested at 400x320, centre-cropped, then rounded with radius 10
                // before the target places it in iv_img.
                imgTarget = Glide.with(mContext)  //配置上下文
                        .load(path) //设置图片路径
                        .asBitmap()
                        .placeholder(R.drawable.iv_default)
                        .error(R.drawable.iv_default)
                        .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext,10))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(400,320) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv_img.setImageBitmap(resource);
                            }
                        });
                iv_img.setAdjustViewBounds(true);
                clickPosition = position;
                tv_intro.setText("营业执照");
                // Type "0" shows photos without a delete icon; any other type shows it.
                if (mType.equals("0")) {
                    iv_x.setVisibility(View.GONE);
                } else {
                    iv_x.setVisibility(View.VISIBLE);
                }
                // Runs on every bind of a real photo, with the position passed as a string.
                new EnterpriseRecordsActivity.GetImageCacheAsyncTask(mContext).execute(path, "" + position);

            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports clickPosition, which is -1 for the placeholder tile.
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
