/*
 * Binds driving-practice order entries to rows of one shared layout in a RecyclerView.
 * onCreateViewHolder builds an ItemViewHolder for each inflated row. onBindViewHolder sets the
 * row's labels and uses the payment flag and status code to decide which pay, cancel, learn-car
 * and evaluate controls are visible. The pay control opens Orderchild_pay with the order's
 * identifiers, and the cancel control shows a confirmation dialog whose ok button calls
 * calcelorder through the presenter of an order3fragment1. The click listener is passed to holders
 * when they are created, so it must be set before the list first lays out rows.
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
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment1;

public class caltimeAdapter2_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING_MORE = 1;
    private static final int TYPE_ITEM = 0;

    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    /**
     * Stored as given, not copied; getItemCount reads its size, so it must not be null. Call
     * changeMoreStatus after editing it.
     */
    private List<caltimeorderinfo.caltimeorderiteminfo> mData = null;
    public Context Mcontext;
    /**
     * Set only when the constructor receives an order3fragment1 and used only by the cancel
     * confirmation.
     */
    order3fragment1 caltime;
    /**
     * The cast is guarded by instanceof, so any other fragment type leaves caltime null instead of
     * throwing.
     */
    public
    caltimeAdapter2_2(Context context, Fragment fragment, List<caltimeorderinfo.caltimeorderiteminfo> data) {
        Mcontext = context;
        if (fragment instanceof order3fragment1){
            caltime= (order3fragment1) fragment;
        }

        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    /**
     * Every position reports TYPE_ITEM, so this always inflates itemview_caltimeorder. The current
     * mItemClickListener is fixed into the new holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
           View view=mInflater.inflate(R.layout.itemview_caltimeorder,parent,false);
            holder = new ItemViewHolder(view,Mcontext, mItemClickListener);
        }
        return holder;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Called for each position a holder is attached to, including reuse of recycled holders, so
     * all state it sets is rewritten on each call.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Start with every action control hidden; the later checks only make some of them
            // visible again, so a reused row cannot keep its previous order's buttons.
            itemHolder.cancel.setVisibility(View.GONE);
            itemHolder.order_pay.setVisibility(View.GONE);
            itemHolder.learncar.setVisibility(View.GONE);
            itemHolder.evaluate.setVisibility(View.GONE);
            // The click handlers use the position captured here to look up mData when tapped.
            itemHolder.order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//订单付款
                    Intent intent=new Intent(Mcontext, Orderchild_pay.class);
                    // Extras for the payment screen are the order number, price, child id and
                    // child order number.
                    intent.putExtra("ordernum",mData.get(position).getOrdernum());
                    intent.putExtra("pricetotal",mData.get(position).getPrice());
                    intent.putExtra("childId",mData.get(position).getId());
                    intent.putExtra("childnum",mData.get(position).getChildordernum());
                  Mcontext.  startActivity(intent);
                }
            });
            itemHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//订单取消
                    // Builds the confirmation dialog from calcel_orderdialog. Either button
                    // dismisses it, but only ok_btn cancels the order.
                    final AlertDialog alert = new AlertDialog.Builder(Mcontext).create();
                    View dialogView = LayoutInflater.from(Mcontext).inflate(R.layout.calcel_orderdialog, null);
                    dialogView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requires caltime to have been set in the constructor; the call
                            // passes the oid, a fixed reason text and the child id.
                            caltime.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                            alert.dismiss();
                        }
                    });
                    dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    alert.setView(dialogView);
                    alert.show();
                }
            });
            itemHolder.ordernumber.setText(mData.get(position).getOrdernum());

            // Subject 2 gets its own label, and every other value falls to the subject-three
            // label.
            if (mData.get(position).getSubject() == 2) {
                itemHolder.service_type.setText("科目二");
            } else {
                itemHolder.service_type.setText("科目三");
            }
            // Paid orders (payed 1) never show the pay button. Learncar is hidden at status 0 or 9
            // and shown otherwise, and cancel shows only at status 0. For example, paid with
            // status 0 shows cancel but not learncar.
            if (mData.get(position).getPayed() == 1) {
                itemHolder.payed.setText("已支付");
                if (mData.get(position).getStatus() == 0 || mData.get(position).getStatus() == 9) {
                    itemHolder.learncar.setVisibility(View.GONE);
                } else {
                    itemHolder.learncar.setVisibility(View.VISIBLE);
                }
                if (mData.get(position).getStatus() != 0) {//待确认
                    itemHolder.cancel.setVisibility(View.GONE);
                } else {
                    itemHolder.cancel.setVisibility(View.VISIBLE);//取消
                }
            } else {
                // Unpaid orders show both pay and cancel, except at status 9, where both stay
                // hidden.
                itemHolder.payed.setText("未支付");
                if (mData.get(position).getStatus() == 9) {
                    itemHolder.order_pay.setVisibility(View.GONE);
                    itemHolder.cancel.setVisibility(View.GONE);
                } else {
                    itemHolder.order_pay.setVisibility(View.VISIBLE);//支付订单
                    itemHolder.cancel.setVisibility(View.VISIBLE);
                }
            }
            // 培训状态 0待培训 1培训中 2需补时培训 3培训完成
            switch (mData.get(position).getTrainStatus()) {
                // Values other than 0 to 3 match no case and leave the text unset.
                case 0:
                    itemHolder.trained.setText("待培训");
                    break;
                case 1:
                    itemHolder.trained.setText("培训中");
                    break;
                case 2:
                    itemHolder.trained.setText("需补时培训");
                    break;
                case 3:
                    itemHolder.trained.setText("培训完成");
                    break;
            }
            //状态 0 待确认，1,已确认,2上车学车中，3休息中，4下车完成练车5，已评价,9已取消
            switch (mData.get(position).getStatus()) {
                // Codes other than those listed match no case and leave the status text unset.
                case 0:
                    itemHolder.status.setText("未确认");
                    break;
                case 1:
                    itemHolder.status.setText("教练已确认");
                    break;
                case 2:
                    itemHolder.status.setText("学车中");
                    break;
                case 3:
                    itemHolder.status.setText("休息中");
                    break;
                case 4:
                    itemHolder.status.setText("完成练车");
                    // Evaluate is shown only in this case, regardless of the payment flag.
                    itemHolder.evaluate.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    itemHolder.status.setText("已评价");
                    break;
                case 9:
                    itemHolder.status.setText("已取消");
                    break;
            }
            // The row date and time range are derived from time_start, and order_time from
            // getDate. Formatting is done by Timestampshift.getTime with the pattern given.
            itemHolder.date.setText(Timestampshift.getTime(mData.get(position).getTime_start(),"MM-dd"));
            itemHolder.coachname.setText(mData.get(position).getCo_name());
            itemHolder.actualtimelong.setText(mData.get(position).getActualHour());
            // Appends H to the planned hours, so 3 shows as 3H.
            itemHolder.longtime.setText(mData.get(position).getHour()+"H");
            itemHolder.order_time.setText(Timestampshift.getTime(mData.get(position).getDate(),"MM-dd"));
            // Builds the displayed range by joining the HH:mm start and finish with a hyphen.
            itemHolder.time.setText(Timestampshift.getTime(mData.get(position).getTime_start(),"HH:mm")+"-"+
                    Timestampshift.getTime(mData.get(position).getTime_finish(),"HH:mm"));

        }
    }
    /**
     * Mirrors the list size; an empty list yields no rows.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * Caches the row's views found once at inflation and forwards whole-row taps to the listener
     * it was built with.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyItemClickListener mListener;

        private TextView ordernumber,time,status,payed,trained,service_type,date,longtime,actualtimelong,coachname,order_time;
        private View cancel,order_pay,learncar,evaluate;
        public ItemViewHolder(View itemView,Context context, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            // Makes this holder the row's click handler, so taps not consumed by a child view
            // reach onClick below.
            itemView.setOnClickListener(this);
            ordernumber = (TextView) itemView.findViewById(R.id.ordernumber);
            status = (TextView) itemView.findViewById(R.id.status);
            payed = (TextView) itemView.findViewById(R.id.payed);
            trained = (TextView) itemView.findViewById(R.id.trained);
            service_type = (TextView) itemView.findViewById(R.id.service_type);
            date = (TextView) itemView.findViewById(R.id.date);
            time= (TextView) itemView.findViewById(R.id.time);
            longtime=(TextView)itemView.findViewById(R.id.longtime);
            actualtimelong=(TextView)itemView.findViewById(R.id.actualtimelong);
            coachname=(TextView)itemView.findViewById(R.id.coachname);
            order_time=(TextView)itemView.findViewById(R.id.order_time);

            cancel =  itemView.findViewById(R.id.cancel);
            order_pay = itemView.findViewById(R.id.order_pay);
            learncar = itemView.findViewById(R.id.learncar);
            evaluate=itemView.findViewById(R.id.evaluate);

        }

        /**
         * Reports the holder's current position to the listener, or does nothing if none was set
         * when this holder was created.
         */
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }

    }

    /**
     * Refreshes all rows via notifyDataSetChanged, whatever status value is passed.
     */
    public void changeMoreStatus(int status) {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Receives whole-row taps with the tapped view and its position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
