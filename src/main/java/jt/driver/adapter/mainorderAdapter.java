/*
 * Binds a list of order records to RecyclerView rows, filling each row's text fields and choosing
 * a status label from the record's payment flag and progress code. The constructor keeps the
 * caller's list and casts the context to mainOrder, whose presenter receives the cancel request
 * confirmed in a per-row dialog. The pay button opens Order_pay with the row's order identifiers
 * as Intent extras. Callers change the list in place and call changeMoreStatus to redraw every
 * row.
 */
package jt.driver.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.mainorderinfo;
import jt.driver.utils.Timestampshift;
import jt.driver.view.fragment.fragment1_box.Order_pay;
import jt.driver.view.fragment.fragment4_box.mainOrder;

public class mainorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;//上拉加载更多
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    /**
     * Holds the caller's list object itself, so later changes to it show after a refresh; rows
     * read it by position both when bound and when a button is clicked.
     */
    private List<mainorderinfo.mainorderiteminfo>mData=null;
    public Context Mcontext;
    mainOrder mainorder;



    public mainorderAdapter(Context context, List<mainorderinfo.mainorderiteminfo> mData) {
        Mcontext = context;
        // Throws ClassCastException unless the context is a mainOrder; the cancel dialog needs it
        // to reach getMainorderPresente().
        mainorder= (mainOrder) Mcontext;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    /**
     * 重写onCreateViewHolder方法，返回不同的ViewHolder。
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns TYPE_ITEM for every position, so this branch always inflates the
        // row layout and the holder is never null.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.itemview_mainorder, parent, false);
            holder = new ItemViewHolder(view, Mcontext, mItemClickListener);
        }
        return holder;
    }

    /**
     * Each holder copies the listener when it is built, so a listener set here reaches only
     * holders created afterwards; set it before the list is first shown.
     */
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
        final ItemViewHolder holder2=(ItemViewHolder)holder;
        // Holders are reused for other rows, so every bind first restores the defaults
        // (button_place hidden, cancel and pay shown); the status branches below only switch
        // button_place on or order_pay off.
        holder2.button_place.setVisibility(View.GONE);
        holder2.cancel.setVisibility(View.VISIBLE);
        holder2.order_pay.setVisibility(View.VISIBLE);

        holder2.cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a fresh confirmation dialog on each tap, inflating calcel_orderdialog for
                // its ok and cancel buttons.
                final AlertDialog dialog=new AlertDialog.Builder(Mcontext).create();
                View view=LayoutInflater.from(Mcontext).inflate(R.layout.calcel_orderdialog,null);
                view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the row's id, a fixed cancel reason text and -1 to the presenter,
                        // then closes the dialog without waiting for the outcome.
                        mainorder.getMainorderPresente().calcelorder(mData.get(position).getId(),"用户取消报名订单",-1);
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setView(view);
                dialog.show();
            }
        });

        holder2.order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries the row's order number, id, child id and child order number under the
                // keys ordernum, orderid, childId and childordernum.
                Intent i=new Intent(Mcontext, Order_pay.class);
                i.putExtra("ordernum",mData.get(position).getOrdernum());
                i.putExtra("orderid",mData.get(position).getId());
                i.putExtra("childId",mData.get(position).getChildid());
                i.putExtra("childordernum",mData.get(position).getChildordernum());
                Mcontext.startActivity(i);
            }
        });


        if (holder instanceof ItemViewHolder) {
            holder2.ordernumber.setText(mData.get(position).getOrdernum());

            // Payment flag 0 means unpaid unless the status is 9: payed 0 with status 3 shows
            // "未支付" (unpaid) and reveals button_place, while payed 0 with status 9 shows "已取消"
            // (cancelled).
            if(mData.get(position).getPayed()==0){
                if(mData.get(position).getStatus()!=9)
                {
                    holder2.status.setText("未支付");
                    holder2.button_place.setVisibility(View.VISIBLE);
                }
                else
                    holder2.status.setText("已取消");


            } else if(mData.get(position).getPayed()==2)
            {
                // Payment flag 2 shows refunded whatever the status is.
                holder2.status.setText("已退款");
            }else {
                // Any other payment flag maps status codes 0 to 9 to progress labels: awaiting
                // confirmation, confirmed, the three test subjects 科目一 to 科目三 each followed by its
                // passed stage, licence obtained, then cancelled; a code outside 0 to 9 sets no
                // text.
                switch (mData.get(position).getStatus()){
                    case 0:
                        holder2.status.setText("待确认");
                        // Status 0 after payment shows button_place and hides the pay button, the
                        // only case that hides it.
                        holder2.button_place.setVisibility(View.VISIBLE);
                        holder2.order_pay.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder2.status.setText("已确认");
                        break;
                    case 2:
                        holder2.status.setText("科目一");
                        break;
                    case 3:
                        holder2.status.setText("科目一通过");
                        break;
                    case 4:
                        holder2.status.setText("科目二");
                        break;
                    case 5:
                        holder2.status.setText("科目二通过");
                        break;
                    case 6:
                        holder2.status.setText("科目三");
                        break;
                    case 7:
                        holder2.status.setText("科目三通过");
                        break;
                    case 8:
                        holder2.status.setText("已领驾照");
                        break;
                    case 9:
                        holder2.status.setText("已取消");
                        break;


                }
            }
            holder2.type.setText(mData.get(position).getService_type());
            // Turns the total into a String, so setText shows it as text rather than taking a
            // number as a resource id.
            holder2.price.setText(""+mData.get(position).getPricetotal());
            holder2.areaname.setText(mData.get(position).getAreaname());
            holder2.co_name.setText(mData.get(position).getCo_name());
            holder2. co_name2.setText(mData.get(position).getCo_name2());
            holder2.co_phone.setText(mData.get(position).getCo_phone());
            holder2.co_phone2.setText(mData.get(position).getCo_phone2());
            holder2.time.setText(Timestampshift.getTime(mData.get(position).getTimestamp(),"yyyy-MM-dd"));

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
        private TextView ordernumber;
        private TextView status;
        private TextView time,type,price,areaname,co_name,co_name2,co_phone,co_phone2;
        private View button_place,cancel,order_pay;
        /**
         * Filled from the adapter's listener at construction; onClick below forwards to it with
         * the holder's current position and does nothing while it is null.
         */
        private MyItemClickListener mListener;

        public ItemViewHolder(View view,Context context,MyItemClickListener myItemClickListener){
            super(view);
            mListener = myItemClickListener;
            ordernumber = (TextView) view.findViewById(R.id.ordernumber);
            status = (TextView) view.findViewById(R.id.status);
            time= (TextView) view.findViewById(R.id.time);
            type= (TextView) view.findViewById(R.id.service_type);
            price= (TextView) view.findViewById(R.id.price);
            areaname= (TextView) view.findViewById(R.id.areaname);
            co_name= (TextView) view.findViewById(R.id.co_name);
            co_name2= (TextView) view.findViewById(R.id.co_name2);
            co_phone= (TextView) view.findViewById(R.id.co_phone);
            co_phone2= (TextView) view.findViewById(R.id.co_phone2);
            button_place=view.findViewById(R.id.button_place);
            cancel=view.findViewById(R.id.cancel);
            order_pay=view.findViewById(R.id.order_pay);
        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

}
