package com.kk.studio.locksmith.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseListBean;

import java.util.List;

/**
 * The locksmith's enterprise filings: per row the enterprise name and its approval status as the
 * server words it. A row tap goes to the item click listener.
 */
public class EnterpriseRecordsAdapter extends RecyclerView.Adapter<EnterpriseRecordsAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<EnterpriseListBean.Enterprise> mList;
    private OnRecyclerItemClickListener listener;

    public EnterpriseRecordsAdapter(Context context, List<EnterpriseListBean.Enterprise> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.enterprise_records_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EnterpriseListBean.Enterprise enterprise = mList.get(position);
        holder.tvName.setText(enterprise.getName());
        holder.tvStatus.setText(enterprise.getApproveResult());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.enterprise_records_name);
            tvStatus = (TextView) itemView.findViewById(R.id.enterprise_records_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.click(v, getAdapterPosition());
            }
        }
    }
}
