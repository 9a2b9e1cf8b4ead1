/*
 * Shows discount coupons as RecyclerView rows with expiry date, discount and used state. Each bind
 * formats the row's finish time as yyyy-MM-dd followed by "到期" (expires), multiplies the price by
 * ten into a 折 rating and maps the status code to a used or unused label. Row taps go to the
 * optional MyItemClickListener with the holder's position.
 */
package jt.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.couponlistinfo;
import jt.driver.utils.Timestampshift;

public class salerateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;//上拉加载更多
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    private List<couponlistinfo.couponlistiteminfo>mData=null;
    public Context Mcontext;



    public salerateAdapter(Context context, List<couponlistinfo.couponlistiteminfo> mData) {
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
        // Every position reports TYPE_ITEM, so this always inflates item_coupon and never returns
        // null.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_coupon, parent, false);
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
            holder2.finish_time.setText(Timestampshift.getTime(mData.get(position).getTime_finish(),"yyyy-MM-dd")+"到期");
            // parseDouble throws NumberFormatException for text that is not a number and
            // NullPointerException for null; "0.85" becomes 8.5.
            double price= Double.parseDouble(mData.get(position).getPrice())*10;
            // "0.##" keeps at most two decimals and drops trailing zeros: 8.5 shows "8.5折", while
            // "0.8" gives 8.0 and shows "8折".
            holder2.price.setText(new java.text.DecimalFormat("0.##").format(price)+"折");
            // Status 0 shows used and 1 unused; any other code sets no text.
            if(mData.get(position).getStatus()==0)
                holder2.status.setText("已使用");
            else if(mData.get(position).getStatus()==1)
                holder2.status.setText("未使用");
        }
    }

    @Override
    public int getItemCount() {

        // Throws NullPointerException when the adapter was built with a null list.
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
        private TextView price, status, finish_time;
        /**
         * Taken from the adapter at construction; the whole item view is registered so every tap
         * on a row reaches onClick.
         */
        private MyItemClickListener mListener;

        public ItemViewHolder(View view,Context context,MyItemClickListener myItemClickListener){
            super(view);
            mListener = myItemClickListener;
            price = (TextView) view.findViewById(R.id.price);
            status = (TextView) view.findViewById(R.id.status);
            finish_time= (TextView) view.findViewById(R.id.finish_time);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

}
