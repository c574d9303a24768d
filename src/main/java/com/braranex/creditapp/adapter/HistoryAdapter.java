/*
 * Binds the list of credit reports as plain history rows, without the button or icon. Each row
 * shows the report's date and its summed serious overdue count, and tapping anywhere on the row
 * opens ReportInfoActivity with that row's position.
 */
package com.braranex.creditapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranex.creditapp.R;
import com.braranex.creditapp.activity.ReportInfoActivity;
import com.braranex.creditapp.bean.ReportInfo;

import java.util.List;

/**
 * 信用评分尾部的Listview的adapter.
 */

public class HistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared by reference with the caller; every getView call reads the report at its position
     * from this list.
     */
    private List<ReportInfo> mList;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context, List<ReportInfo> data) {
        mList = data;
        mContext = context;
        inflater = LayoutInflater.from(context);//获取布局填充器，将一个xml布局文件转换为一个view对象
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReportInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            //通过填充器将布局xml文件转换为view对象
            convertView = inflater.inflate(R.layout.historylist_item, null);
            holder.time = convertView.findViewById(R.id.tv_historyitem_time);
            holder.overdue = convertView.findViewById(R.id.tv_historyitem_overdue);
            holder.linearLayout = convertView.findViewById(R.id.ll_history_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first ten characters of the creation time are kept; a shorter string makes
        // substring throw.
        holder.time.setText(mList.get(position).getCreateTime().substring(0, 10));//获取日期,获取年月日
        final int creditCardSeverity = mList.get(position).getCreditCardRecords().getSeverityOverdues();//获取逾期的次数
        final int loanSeverity = mList.get(position).getLoanRecords().getSeverityOverdues();//获取逾期的次数
        // Example: 0 credit card and 3 loan serious overdues give red "新增3次严重逾期"; when both are 0,
        // the row reads gray "无严重逾期".
        if ((creditCardSeverity + loanSeverity) != 0) {  //如果逾期的次数不为0
            holder.overdue.setTextColor(Color.RED);
            holder.overdue.setText("新增" + (mList.get(position).getCreditCardRecords().getSeverityOverdues() + mList.get(position).getLoanRecords().getSeverityOverdues()) + "次严重逾期");
        } else {
            holder.overdue.setTextColor(Color.GRAY);
            holder.overdue.setText("无严重逾期");
        }
        // Rebinding the listener on every call keeps recycled rows pointing at their current
        // position; the index is passed on, not the report.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到信用报告界面展示此条信息的详情
                ReportInfoActivity.start(mContext, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView time;
        public TextView overdue;
        /**
         * Whole row container, used as the tap target.
         */
        public LinearLayout linearLayout;
    }
}
