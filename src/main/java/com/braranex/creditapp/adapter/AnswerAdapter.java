/*
 * Shows a numbered list of questions, each row holding its own inner list of answer options, and
 * records which option the user picks for each question. Callers load question texts with addItems
 * and the options with addQuestion, both keyed by the same 0-based row position. getView builds a
 * fresh ItemAdapter for each row from these two sources. The outer sele map is the lasting record
 * of choices: it is copied into each new ItemAdapter so a redrawn row shows its earlier pick, and
 * callers read it back through getSele.
 */
package com.braranex.creditapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranex.creditapp.R;
import com.braranex.creditapp.component.YYListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 信用问答的adapter
 */
public class AnswerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayInflater;
    /**
     * Question texts; the array length sets the row count, and index i gives the text for row i.
     */
    private String[] items = new String[]{};
    /**
     * Options for each question, looked up by row position, so its keys must match indexes into
     * items.
     */
    private Map<Integer, String[]> question = new HashMap<>();
    private Map<Integer, Integer> sele = new HashMap<>();//用一个map来存放位置和答案的对应关系

    public AnswerAdapter(Context context) {
        this.mContext = context;
        mLayInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void addItems(String[] items) {//用来装载问题
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live map itself, so picks made later also show up in a map a caller already
     * holds; keys are question positions and values are option indexes.
     */
    public Map<Integer, Integer> getSele() {//获取选择答案
        return sele;
    }

    public void addQuestion(Map<Integer, String[]> map) {//装载每个问题的选项
        this.question = map;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = mLayInflater.inflate(R.layout.item_answer, null);
            holder = new Holder();
            holder.listView = view.findViewById(R.id.item_answer_list);
            holder.textView = view.findViewById(R.id.item_answer_problem);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Numbering is 1-based: row 0 shows "1." before its text.
        holder.textView.setText(i + 1 + "." + items[i]);  //设置问题
        // A new inner adapter is made on every bind, so the chosen option has to come from sele
        // rather than from the reused view.
        final ItemAdapter itemAdapter = new ItemAdapter(mContext);
        itemAdapter.addItems(question.get(i));
        if (sele.containsKey(i)) {
            itemAdapter.setSele(sele.get(i));
        }
        holder.listView.setAdapter(itemAdapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                ImageView imageView = view.findViewById(R.id.item_answer_selected);
                imageView.setVisibility(View.VISIBLE);
                // Row i and option j are captured here; picking option 2 under question 0 stores
                // 0→2 and replaces any earlier pick for that question.
                sele.put(i, j);  //用来保存选择结果。 选择保存是将位置作为key，选项作为Value
                // The inner adapter is told as well, so its redraw shows the mark on j and hides
                // it on every other option.
                itemAdapter.setSele(j);
                itemAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    class Holder {
        TextView textView;
        YYListView listView;
    }

    class ItemAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayInflater;
        private String[] items = new String[]{};
        /**
         * -1 matches no row, so no option shows as chosen until setSele is called.
         */
        private int sele = -1;

        public ItemAdapter(Context context) {
            this.mContext = context;
            mLayInflater = LayoutInflater.from(context);
        }

        public void setSele(int i) {
            this.sele = i;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void addItems(String[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                view = mLayInflater.inflate(R.layout.item_answer_item, null);
                holder = new Holder();
                holder.textView = view.findViewById(R.id.item_answer_answer);
                holder.imageView = view.findViewById(R.id.item_answer_selected);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            if (i == sele) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(items[i]);
            return view;
        }

        class Holder {
            TextView textView;
            ImageView imageView;
        }
    }
}
