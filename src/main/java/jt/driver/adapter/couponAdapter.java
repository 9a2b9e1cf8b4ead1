/*
 * Shows coupons in a RecyclerView with one item_coupon row each, giving expiry date, price and a
 * used or unused label whose background color follows the status. The caller's list is kept by
 * reference and all rows are redrawn through changeMoreStatus. Row taps reach the listener set
 * through setOnItemClickListener, which must happen before the holders are created.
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

public class couponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MyItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private static final int TYPE_ITEM = 0;  //普通Item View
    public static final int LOADING_MORE = 1;
    public Context Mcontext;
    /**
     * The caller's list itself, read again by position on every bind.
     */
    private List<couponlistinfo.couponlistiteminfo> mData = null;

    public couponAdapter(Context context, List<couponlistinfo.couponlistiteminfo> mData) {
        this.Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always yields TYPE_ITEM, so a holder is always made, carrying the
        // listener set at this moment.
        if (viewType == TYPE_ITEM) {
            View layout = mInflater.inflate(R.layout.item_coupon, parent, false);
            holder = new ItemViewHolder(layout, Mcontext, mItemClickListener);
        }
        return holder;
    }

    //define interface
    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Expiry is time_finish in yyyy-MM-dd form, followed by the word for expires.
            itemViewHolder.finish_time.setText(Timestampshift.getTime(mData.get(position).getTime_finish(), "yyyy-MM-dd") + "到期");
            // Price gets a yuan sign in front, so 20 shows as ￥20.
            itemViewHolder.price.setText("￥" + mData.get(position).getPrice());
            // Status 0 shows used on the main color and 1 shows unused on green; any other value
            // changes neither text nor color, so a recycled row keeps what it last showed.
            if (mData.get(position).getStatus() == 0) {
                itemViewHolder.status.setText("已使用");
                itemViewHolder.status.setBackgroundColor(Mcontext.getResources().getColor(R.color.mainColor));
            } else if (mData.get(position).getStatus() == 1) {
                itemViewHolder.status.setText("未使用");
                itemViewHolder.status.setBackgroundColor(Mcontext.getResources().getColor(R.color.fragment_coupon_green));
            }
        }
    }

    /**
     * 此方法返回数据项的个数
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The status argument is not read; every row is rebound from the current list.
     */
    public void changeMoreStatus(int status) {
        this.notifyDataSetChanged();
    }

    /**
     * 所有位置都是普通item的view
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView price;
        private TextView status;
        private TextView finish_time;
        private MyItemClickListener mListener;

        public ItemViewHolder(View itemView, Context context, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            price = (TextView) itemView.findViewById(R.id.price);
            status = (TextView) itemView.findViewById(R.id.status);
            finish_time = (TextView) itemView.findViewById(R.id.finish_time);
            // The whole row is the click target, and a tap forwards getPosition to the listener if
            // one was set.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
