/*
 * Binds a list of report options to rows, each with a text and a tap-to-toggle selection icon. The
 * adapter keeps the list reference it was given and flips isSelect on those items in place, so
 * whoever reads getItems sees the user's choices. Every toggle rebinds all rows so the icons
 * follow the data.
 */
package com.module.message.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.message.MessageRes;
import com.module.message.report.model.ReportItem;

import java.util.ArrayList;
import java.util.List;

/** 举报列表适配器 */
public class ReportItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ReportItem> items = new ArrayList<>();

    /**
     * items must not be null, because getItemCount calls size on it.
     */
    public ReportItemListAdapter(Context context, List<ReportItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(MessageRes.layout.item_report, parent, false);
        return new ReportItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position outside the list leaves the holder as it was instead of throwing.
        ReportItem item = position >= 0 && position < items.size() ?
                items.get(position) : null;
        if (item != null) {
            ((ReportItemViewHolder) holder).bindItem(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 获取全部举报项 */
    public final List<ReportItem> getItems() {
        return items;
    }

    /** 单个举报项视图 */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private ImageView checkView;

        public ReportItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(MessageRes.id.tv_report_content);
            checkView = itemView.findViewById(MessageRes.id.iv_report_select);
        }

        public final void bindItem(ReportItem item, int position) {
            int resId = item.isSelect ? MessageRes.drawable.ic_report_selected : MessageRes.drawable.ic_report_unselected;
            checkView.setImageResource(resId);
            contentView.setText(item.reportContent);
            //点击切换选中状态
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time. notifyDataSetChanged rebinds
                    // every row, which refreshes this icon and registers new listeners with
                    // current positions.
                    items.get(position).isSelect = !items.get(position).isSelect;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
