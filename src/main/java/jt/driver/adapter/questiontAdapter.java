/*
 * Lists question-and-answer entries as RecyclerView rows whose answer part folds open and shut.
 * Each bind writes a numbered title and the content, resets the row to folded, and installs a
 * click handler on big_view that flips the answer's visibility and the arrow icon, using the
 * view's tag as the open or closed marker. Whole-row taps go to the optional MyItemClickListener
 * through the holder.
 */
package jt.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.questioninfo;

public class questiontAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;//上拉加载更多
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    /**
     * The caller's list itself; the adapter reads it by position, and callers refresh through
     * changeMoreStatus after changing it.
     */
    private List<questioninfo.questioniteminfo>mData=null;
    public Context Mcontext;


    public questiontAdapter(Context context, List<questioninfo.questioniteminfo> mData) {
        Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    /**
     * 重写onCreateViewHolder方法，返回不同的ViewHolder。
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.itemview_question, parent, false);
            holder = new ItemViewHolder(view, Mcontext, mItemClickListener);
        }
        return holder;
    }

    public void setOnItemClickListener(MyItemClickListener MyItemClickListener) {
        this.mItemClickListener = MyItemClickListener;
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    /**
     * 重写onBindViewHolder方法，根据不同的ViewHolder绑定不同的数据。
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //数据的绑定



        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder holder2 = (ItemViewHolder) holder;
            // Numbers from 1 rather than from the position: position 0 with title "Fees" reads
            // "Q1.Fees".
            holder2.questext.setText("Q"+(position+1)+"."+mData.get(position).getTitle());
            holder2.questext2.setText("S:"+mData.get(position).getContent());
            // a recycled row starts folded again
            holder2.big_view2.setVisibility(View.GONE);
            // The tag records the fold state; the toggle below treats "skl" as folded and any
            // other tag as open.
            holder2.big_view.setTag("skl");
            holder2.image_jiantou.setImageResource(R.mipmap.right_rock);

            // 点击切换答案的展开与收起
            holder2.big_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling equals on the literal cannot throw if the tag is null; a tap on a
                    // folded row shows big_view2, sets "skl1" and swaps to the down arrow, and the
                    // next tap undoes all three.
                    if("skl".equals(v.getTag()))
                    {
                        holder2.big_view2.setVisibility(View.VISIBLE);
                        v.setTag("skl1");
                        holder2.image_jiantou.setImageResource(R.mipmap.down_icon2);
                    }else {
                        holder2.big_view2.setVisibility(View.GONE);
                        v.setTag("skl");
                        holder2.image_jiantou.setImageResource(R.mipmap.right_rock);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // Throws NullPointerException if the adapter was built with a null list.
        return mData.size();
    }

    /**
     * 刷新整个列表，参数未使用
     */
    public void changeMoreStatus(int status) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }
    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素。
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView questext,questext2;
        private View big_view,big_view2;
        private ImageView image_jiantou;
        private MyItemClickListener mListener;

        public ItemViewHolder(View view,Context context,MyItemClickListener myItemClickListener){
            super(view);
            mListener = myItemClickListener;
            // Taps on the whole row reach onClick; taps on big_view are taken by its own listener
            // set in onBindViewHolder instead.
            view.setOnClickListener(this);
            questext = (TextView) view.findViewById(R.id.questext);
            questext2 = (TextView) view.findViewById(R.id.questext2);
            big_view=view.findViewById(R.id.big_view);
            // big_view2 is looked up by the id bit_view2; the two names differ.
            big_view2=view.findViewById(R.id.bit_view2);
            image_jiantou= (ImageView) view.findViewById(R.id.image_jiantou);

        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

}
