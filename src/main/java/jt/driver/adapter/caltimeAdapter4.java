/*
 * Fills a RecyclerView with booked-lesson order rows from a list of caltimeorderinfo items,
 * showing order number, subject, payment, training and order status, dates, coach, hours and time
 * range. onCreateViewHolder inflates one row layout into an ItemViewHolder, which looks up its
 * child views once. onBindViewHolder then hides all four action views and shows some of them by
 * the item's payment flag and status. The pay button opens Orderchild_pay with the order's
 * details. The cancel button opens a confirm dialog whose OK calls the presenter of the
 * orderfragment3 given to the constructor. Whole-row taps go to the listener from
 * setOnItemClickListener, which has to be set before rows are created because each holder copies
 * it when it is built.
 */
package jt.driver.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.caltimeorderinfo;
import jt.driver.utils.Timestampshift;
import jt.driver.view.fragment.fragment1_box.Orderchild_pay;
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.orderfragment3;

/**
 * 预约单适配器
 */

public class caltimeAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context Mcontext;
    orderfragment3 caltime;
    private MyItemClickListener mItemClickListener;//自定义对象
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list by reference, not a copy, so getItemCount and binding always read
     * its current contents; after changing the list the caller must notify the adapter.
     */
    private List<caltimeorderinfo.caltimeorderiteminfo> mData = null;
    private static final int TYPE_ITEM = 0;//填充item的View
    public static final int LOADING_MORE = 1;//填充Loading_more的View

    //  使用适配器的构造方法
    public caltimeAdapter4(Context context, Fragment banfragment, List<caltimeorderinfo.caltimeorderiteminfo> data) {
        this.Mcontext = context;
        // The fragment is cast here, so passing any Fragment that is not an orderfragment3 throws
        // ClassCastException at construction, not later at cancel time.
        caltime = (orderfragment3) banfragment;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than TYPE_ITEM; getItemViewType always returns
        // TYPE_ITEM, so a row is always inflated.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.itemview_caltimeorder, parent, false);
            // The holder receives the listener value current at this moment; a later
            // setOnItemClickListener call does not reach holders already created.
            holder = new ItemViewHolder(view, Mcontext, mItemClickListener);
        }
        return holder;
    }

    /**
     * 定义接口
     */
    public interface MyItemClickListener {
        /**
         * The position passed is the holder's position from getPosition at the time of the tap.
         */
        void onItemClick(View view, int postion);
    }

    /**
     * 自定义对象
     *
     * @param MyItemClickListener 接口回调
     */
    public void setOnItemClickListener(MyItemClickListener MyItemClickListener) {
        this.mItemClickListener = MyItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder holders = (ItemViewHolder) holder;
            //******************************样式渲染↓*************************
            holders.cancel.setVisibility(View.GONE);
            // Together with the cancel line above, every action view is reset to GONE before the
            // checks below, because holders are recycled and a button shown for an earlier item
            // would otherwise stay visible on this one.
            holders.order_pay.setVisibility(View.GONE);
            holders.learncar.setVisibility(View.GONE);
            holders.evaluate.setVisibility(View.GONE);
            //支付
            holders.order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends the order number, price, child id and child order number of the item
                    // at the bound position, which the anonymous listener captures as a final
                    // value.
                    Intent intent = new Intent(Mcontext, Orderchild_pay.class);
                    intent.putExtra("ordernum", mData.get(position).getOrdernum());
                    intent.putExtra("pricetotal", mData.get(position).getPrice());
                    intent.putExtra("childId", mData.get(position).getId());
                    intent.putExtra("childnum", mData.get(position).getChildordernum());
                    Mcontext.startActivity(intent);
                }
            });
            //取消
            holders.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap with the custom layout. OK sends the
                    // cancel request and dismisses it, while the dialog's own cancel button only
                    // dismisses it.
                    final AlertDialog alert = new AlertDialog.Builder(Mcontext).create();
                    View v = LayoutInflater.from(Mcontext).inflate(R.layout.calcel_orderdialog, null);
                    //ok_btn
                    v.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the item's oid, a fixed reason text and its id to the
                            // fragment's presenter; mData is not changed here, so the row stays
                            // until the list is changed and the adapter notified.
                            caltime.getYuecheorderPresente().calcelorder(mData.get(position).getOid(), "用户取消报名订单", mData.get(position).getId());
                            alert.dismiss();
                        }
                    });
                    //cancel_btn
                    v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            alert.dismiss();
                        }
                    });
                    alert.setView(v);
                    alert.show();
                }
            });


            //******************************样式渲染↓*************************
            holders.ordernumber.setText(mData.get(position).getOrdernum());
            //渲染标签
            if (mData.get(position).getSubject() == 2) {
                // Subject 2 shows 科目二; any other value, including unexpected ones, falls to 科目三.
                holders.service_type.setText("科目二");
            } else {
                holders.service_type.setText("科目三");
            }
            //是否支付
            if (mData.get(position).getPayed() == 1) {
                // Paid branch: learncar shows for any status except 0 and 9, for example status 2
                // shows it and status 0 hides it; cancel shows only for status 0.
                holders.payed.setText("已支付");
                //界面
                if (mData.get(position).getStatus() == 0 || mData.get(position).getStatus() == 9) {
                    holders.learncar.setVisibility(View.GONE);
                } else {
                    holders.learncar.setVisibility(View.VISIBLE);
                }
                if (mData.get(position).getStatus() == 0) {
                    holders.cancel.setVisibility(View.VISIBLE);
                } else {
                    holders.cancel.setVisibility(View.GONE);
                }
            } else {
                // Unpaid branch: pay and cancel both show unless the status is 9, so an unpaid
                // status 0 order offers both.
                holders.payed.setText("未支付");
                //界面
                if (mData.get(position).getStatus() == 9) {
                    holders.order_pay.setVisibility(View.GONE);
                    holders.cancel.setVisibility(View.GONE);
                } else {
                    holders.order_pay.setVisibility(View.VISIBLE);
                    holders.cancel.setVisibility(View.VISIBLE);
                }
            }
            //检查状态
            switch (mData.get(position).getTrainStatus()) {
                // No default case, so a training status outside 0 to 3 leaves whatever text the
                // recycled row showed last.
                case 0:
                    holders.trained.setText("待培训");
                    break;
                case 1:
                    holders.trained.setText("培训中");

                    break;
                case 2:
                    holders.trained.setText("需补时培训");
                    break;
                case 3:
                    holders.trained.setText("培训完成");
                    break;
            }

            //订单
            //已取消9，未确认0，已确认1，进行时2，休息时3，完成4，已评价5
            switch (mData.get(position).getStatus()) {
                // Status values not listed below also leave the previous text; case 4 is the only
                // place evaluate becomes visible.
                case 0:
                    holders.status.setText("未确认");

                    break;
                case 1:
                    holders.status.setText("教练已确认");

                    break;
                case 2:
                    holders.status.setText("学车中");
                    break;
                case 3:
                    holders.status.setText("休息中");
                    break;
                case 4:
                    holders.status.setText("完成练车");
                    holders.evaluate.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holders.status.setText("已评价");
                    break;
                case 9:
                    holders.status.setText("已取消");

                    break;
            }
            // The date field shows the day of the start timestamp, while order_time below formats
            // getDate, both as month-day through Timestampshift.getTime.
            holders.date.setText(Timestampshift.getTime(mData.get(position).getTime_start(), "MM-dd"));
            holders.coachname.setText(mData.get(position).getCo_name());
            holders.actualtimelong.setText(mData.get(position).getActualHour());
            // The hour count gets an H suffix, so 2 shows as "2H".
            holders.longtime.setText(mData.get(position).getHour() + "H");
            holders.order_time.setText(Timestampshift.getTime(mData.get(position).getDate(), "MM-dd"));
            // Builds a range from start and finish timestamps, for example "08:00-10:00".
            holders.time.setText(Timestampshift.getTime(mData.get(position).getTime_start(), "HH:mm") + "-" + Timestampshift.getTime(mData.get(position).getTime_finish(), "HH:mm"));
        }
    }

    @Override
    public int getItemCount() {
        // One row per list item, with no extra footer row.
        return mData.size();
    }

    public void changeMoreStatus(int status) {

        // Rebinds every row from mData.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type is used, which keeps onCreateViewHolder on its inflating branch.
        return TYPE_ITEM;
    }

    /**
     * Caches each row's child views so binding does not search the layout on every bind, and
     * forwards whole-row taps to the adapter's listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyItemClickListener mListener;
        private TextView ordernumber;
        private TextView status;
        private TextView payed;
        private TextView trained;
        private TextView service_type;
        private TextView date;
        private TextView time;
        private TextView longtime;
        private TextView actualtimelong;
        private TextView coachname;
        private TextView order_time;
        private View cancel;
        private View order_pay;
        private View learncar;
        private View evaluate;

        public ItemViewHolder(View itemView, Context context, MyItemClickListener MyItemListener) {
            super(itemView);
            this.mListener = MyItemListener;
            // The whole row is the click target; the action buttons set their own listeners during
            // binding, so taps on them go to those listeners.
            itemView.setOnClickListener(this);
            ordernumber = (TextView) itemView.findViewById(R.id.ordernumber);//订单号
            status = (TextView) itemView.findViewById(R.id.status);//状态

            payed = (TextView) itemView.findViewById(R.id.payed);//是否支付

            trained = (TextView) itemView.findViewById(R.id.trained);

            service_type = (TextView) itemView.findViewById(R.id.service_type);//科目
            date = (TextView) itemView.findViewById(R.id.date);//约车日期
            time = (TextView) itemView.findViewById(R.id.time);
            longtime = (TextView) itemView.findViewById(R.id.longtime);// 时长
            actualtimelong = (TextView) itemView.findViewById(R.id.actualtimelong);
            coachname = (TextView) itemView.findViewById(R.id.coachname);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
            cancel = itemView.findViewById(R.id.cancel);
            order_pay = itemView.findViewById(R.id.order_pay);
            learncar = itemView.findViewById(R.id.learncar);
            evaluate = itemView.findViewById(R.id.evaluate);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // With no listener set when the holder was built, row taps are ignored.
                mListener.onItemClick(view, getPosition());
            }
        }
    }


}
