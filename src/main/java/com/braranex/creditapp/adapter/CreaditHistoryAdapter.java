/*
 * Binds a list of credit reports to history rows that show each report's date, its count of
 * serious overdue records and a query button. getView takes the date from the creation time and
 * adds the credit card and loan serious overdue counts. It also marks only the last row with an
 * icon. Pressing a row's button opens ReportInfoActivity with that row's position.
 */
package com.braranex.creditapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranex.creditapp.R;
import com.braranex.creditapp.activity.ReportInfoActivity;
import com.braranex.creditapp.bean.ReportInfo;

import java.util.List;

/**
 * 信用评分头部的个人信用历史的adapter.
 */
public class CreaditHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so changes to this list appear after notifyDataSetChanged; getCount and
     * getView both index into it.
     */
    private List<ReportInfo> mList;
    private LayoutInflater inflater;

    public CreaditHistoryAdapter(Context context, List<ReportInfo> data) {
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
            convertView = inflater.inflate(R.layout.creadit_history_item, null);
            holder.time = convertView.findViewById(R.id.tv_historyitem_time);
            holder.overdue = convertView.findViewById(R.id.tv_historyitem_overdue);
            holder.button = convertView.findViewById(R.id.btn_historyitem_query);
            holder.icon = convertView.findViewById(R.id.iv_history_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //当只有一条报告时，直接显示该icon,当有多条报告时，只有最后一条显示该icon
        if (mList.size() == 1 || mList.size() == position + 1) {
            // With three reports, only position 2 satisfies position + 1 == size; a single report
            // sits at position 0, which that same test already covers.
            holder.icon.setImageResource(R.mipmap.credit_his);
        } else {
            // Rows are recycled, so the drawable must be cleared; otherwise a reused former last
            // row would keep its icon.
            holder.icon.setImageDrawable(null);
        }
        // Keeps the first ten characters of the creation time, so the string must be at least that
        // long or substring throws.
        holder.time.setText(mList.get(position).getCreateTime().substring(0, 10));  //获取日期,获取年月日
        final int creditCardSeverity = mList.get(position).getCreditCardRecords().getSeverityOverdues();
        final int loanSeverity = mList.get(position).getLoanRecords().getSeverityOverdues();
        // Example: 2 credit card and 1 loan serious overdues give red text "新增3次严重逾期"; 0 and 0
        // give gray "无严重逾期".
        if ((creditCardSeverity + loanSeverity) != 0) {   //如果有逾期
            holder.overdue.setTextColor(Color.RED);
            holder.overdue.setText("新增" + (mList.get(position).getCreditCardRecords().getSeverityOverdues() + mList.get(position).getLoanRecords().getSeverityOverdues()) + "次严重逾期");
        } else {
            holder.overdue.setTextColor(Color.GRAY);
            holder.overdue.setText("无严重逾期");
        }
        // A new listener is set on each bind, so a recycled button opens the report for its
        // current position, not the one it first showed.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到信用报告界面展示此条信息的详情
                ReportInfoActivity.start(mContext, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView time; //时间
        public TextView overdue;   //逾期信息
        public Button button;      //查询按钮  //显示当前条目的详情
        public ImageView icon;     //报告图标
    }

}
