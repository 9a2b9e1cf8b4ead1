/*
 * Shows practice-booking orders in a RecyclerView, one row per list item, for the order3fragment2
 * screen. The list passed to the constructor is stored as given, and onBindViewHolder reads each
 * row from it every time a holder is bound, so after changing it the caller must notify the
 * adapter. Row holders locate their views once, and binding sets the text, decides which of the
 * pay, cancel, learncar and evaluate buttons appear, and attaches the pay and cancel handlers.
 * Confirming a cancel calls the owning fragment's presenter, and paying opens Orderchild_pay.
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
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment2;

public class caltimeAdapter3_3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;

    /**
     * Owning fragment, needed only to reach its presenter for cancellation; the constructor casts
     * to order3fragment2, so passing another fragment type throws there.
     */
    order3fragment2 caltime;
    public Context Mcontext;

    private List<caltimeorderinfo.caltimeorderiteminfo> mData = null;


    /**
     * Captured by each holder when it is constructed, so this listener must be set before the
     * RecyclerView creates rows.
     */
    private MyItemClickListener mItemClickListener;


    private LayoutInflater mInflater;


    public caltimeAdapter3_3(Context Mcontext, Fragment caltime, List<caltimeorderinfo.caltimeorderiteminfo> mData) {
        this.Mcontext = Mcontext;
        this.caltime = (order3fragment2)caltime;
        this.mInflater = LayoutInflater.from(Mcontext);
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_ITEM is ever reported by getItemViewType, so the null result for other types
        // does not occur.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = mInflater.inflate(R.layout.itemview_caltimeorder, parent, false);
            holder = new ItemViewHolder(v, Mcontext, mItemClickListener);
        }
        return holder;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        if (holders instanceof ItemViewHolder) {
            //item内容
            final ItemViewHolder holder = (ItemViewHolder) holders;

            //默认按钮隐藏
            holder.cancel.setVisibility(View.GONE);
            // Recycled holders may still show buttons from a previous order, so all four start
            // hidden and the checks below turn on only the ones that apply.
            holder.order_pay.setVisibility(View.GONE);
            holder.learncar.setVisibility(View.GONE);
            holder.evaluate.setVisibility(View.GONE);

            holder.order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras carry the parent order number, total price, and child order id and
                    // number to the payment screen.
                    Intent intent=new Intent(Mcontext, Orderchild_pay.class);
                    intent.putExtra("ordernum",mData.get(position).getOrdernum());
                    intent.putExtra("pricetotal",mData.get(position).getPrice());
                    intent.putExtra("childId",mData.get(position).getId());
                    intent.putExtra("childnum",mData.get(position).getChildordernum());
                    Mcontext.startActivity(intent);
                }
            });

            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog alert=new AlertDialog.Builder(Mcontext).create();
                    View view= LayoutInflater.from(Mcontext).inflate(R.layout.calcel_orderdialog,null);
                    view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes oid, a fixed cancellation reason and the child id to the
                            // presenter, then closes the dialog at once without waiting for a
                            // result.
                            caltime.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                            alert.dismiss();
                        }
                    });
                    view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    alert.setView(view);
                    alert.show();
                }
            });

            holder.ordernumber.setText(mData.get(position).getOrdernum());
            // Subject 2 gets the first label; any other subject value falls to the second.
            if (mData.get(position).getSubject()==2) {
                holder.service_type.setText("科目二");
            } else {
                holder.service_type.setText("科目三");
            }
            // When payed == 1, learncar appears for every status except 0 and 9, and cancel only
            // for status 0. Otherwise the order is treated as unpaid and pay plus cancel appear
            // unless status is 9. Example: payed 1, status 0 shows just cancel; payed 0, status 9
            // shows nothing.
            if (mData.get(position).getPayed()==1){
                holder.payed.setText("已支付");
                if (mData.get(position).getStatus()==0 ||mData.get(position).getStatus()==9) {
                    holder.learncar.setVisibility(View.GONE);
                }else {
                    holder.learncar.setVisibility(View.VISIBLE);
                }

                if (mData.get(position).getStatus()==0){
                    holder.cancel.setVisibility(View.VISIBLE);
                }else {
                    holder.cancel.setVisibility(View.GONE);
                }
            }else {
                holder.payed.setText("未支付");
                if (mData.get(position).getStatus()==9){
                    holder.order_pay.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                }else {
                    holder.order_pay.setVisibility(View.VISIBLE);
                    holder.cancel.setVisibility(View.VISIBLE);
                }

            }
            // Labels exist only for train states 0 through 3; other values set no text.
            switch (mData.get(position).getTrainStatus()){
                case 0:
                    holder.trained.setText("待培训");
                    break;
                case 1:
                    holder.trained.setText("培训中");
                    break;
                case 2:
                    holder.trained.setText("需补时培训");
                    break;
                case 3:
                    holder.trained.setText("培训完成");
                    break;
            }

            // Status 4 additionally shows evaluate, regardless of payment; statuses without a case
            // here, such as 6, set no status text.
            switch (mData.get(position).getStatus()){
                case 0:
                    holder.status.setText("未确认");
                    break;
                case 1:
                    holder.status.setText("教练已确认");
                    break;
                case 2:
                    holder.status.setText("学车中");
                    break;
                case 3:
                    holder.status.setText("休息中");
                    break;
                case 4:
                    holder.status.setText("完成练车");
                    holder.evaluate.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.status.setText("已评价");
                    break;
                case 9:
                    holder.status.setText("已取消");
                    break;
            }
            // Row date comes from the start timestamp, while order_time below formats the order's
            // own date, both as MM-dd.
            holder.date.setText(Timestampshift.getTime(mData.get(position).getTime_start(),"MM-dd"));
            holder.coachname.setText(mData.get(position).getCo_name());

            holder.actualtimelong.setText(mData.get(position).getActualHour());
            // The hour count is shown with an "H" appended, so 3 displays as "3H".
            holder.longtime.setText(mData.get(position).getHour()+"H");
            holder.order_time.setText(Timestampshift.getTime(mData.get(position).getDate(),"MM-dd"));
            // Start and finish are each formatted as HH:mm and joined with a dash, giving text
            // such as "14:00-16:00".
            holder.time.setText(Timestampshift.getTime(mData.get(position).getTime_start(),"HH:mm")+"-"+Timestampshift.getTime(mData.get(position).getTime_finish(),"HH:mm"));
        }
    }


    @Override
    public int getItemCount() {
        // The count is read straight from the stored list, which therefore has to be non-null.
        return mData.size();
    }

    // 只有一种item类型
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * 正常的Item
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Row-tap listener fixed at construction; the pay and cancel buttons have their own
         * handlers set during binding.
         */
        private MyItemClickListener mListener;
        private TextView ordernumber,status,payed,trained,service_type,date,time,longtime,actualtimelong,coachname,order_time;
        private View cancel,order_pay ,learncar,evaluate;

        public ItemViewHolder(View itemView, Context context, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            ordernumber=(TextView) itemView.findViewById(R.id.ordernumber);
            status=(TextView) itemView.findViewById(R.id.status);
            payed=(TextView) itemView.findViewById(R.id.payed);
            trained=(TextView) itemView.findViewById(R.id.trained);
            service_type=(TextView) itemView.findViewById(R.id.service_type);
            date=(TextView) itemView.findViewById(R.id.date);
            time=(TextView) itemView.findViewById(R.id.time);
            longtime=(TextView) itemView.findViewById(R.id.longtime);
            actualtimelong=(TextView) itemView.findViewById(R.id.actualtimelong);
            coachname=(TextView) itemView.findViewById(R.id.coachname);
            order_time=(TextView) itemView.findViewById(R.id.order_time);
            cancel=itemView.findViewById(R.id.cancel);
            order_pay=itemView.findViewById(R.id.order_pay);

            learncar=itemView.findViewById(R.id.learncar);

            evaluate=itemView.findViewById(R.id.evaluate);

        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // Passes the position RecyclerView reports when the tap happens.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Ignores its argument and asks RecyclerView to rebind every row from the current list.
     */
    public void changeMoreStatus(int status) {
        notifyDataSetChanged();
    }
}
