/*
 * Binds a list of timed training orders into a RecyclerView, one itemview_caltimeorder row per
 * order. Each row shows the order number, subject, payment, training and order status, coach,
 * dates and hours. Pay, cancel, learn-car and evaluate controls appear according to payment and
 * status. The host fragment is cast to orderfragment4, and its presenter sends a cancel after the
 * user confirms in a dialog, while pay opens Orderchild_pay with the order's identifiers. The list
 * is held by reference, so callers change it and then call changeMoreStatus to redraw, and
 * whole-row clicks go to the listener given through setOnItemClickListener.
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
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.orderfragment4;

public class caltimeAdapter5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to each holder when that holder is created, so it must be set before rows are first
     * laid out; holders built earlier keep whatever listener, possibly null, was set then.
     */
    private MyItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private static final int TYPE_ITEM = 0;  //普通Item View
    public static final int LOADING_MORE = 1;
    public Context Mcontext;
    /**
     * The caller's own list, not a copy; every bind and every button click reads it again by
     * position, so edits to it appear after notifyDataSetChanged.
     */
    private List<caltimeorderinfo.caltimeorderiteminfo> mData = null;
    /**
     * Fragment whose presenter performs the order cancel requested from a row's confirm dialog.
     */
    orderfragment4 caltime;

    public caltimeAdapter5(Context context, Fragment caltime, List<caltimeorderinfo.caltimeorderiteminfo> mData) {
        this.Mcontext = context;
        // The cast throws ClassCastException if any Fragment other than orderfragment4 is passed
        // in.
        this.caltime = (orderfragment4) caltime;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns TYPE_ITEM for every position, so this branch always runs and a
        // holder is always returned.
        if (viewType == TYPE_ITEM) {
            View layout = mInflater.inflate(R.layout.itemview_caltimeorder, parent, false);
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
            // All four action controls are hidden first because RecyclerView reuses holders:
            // without this reset, a button shown for one order would stay visible after the holder
            // is rebound to an order that should not show it.
            itemViewHolder.cancel.setVisibility(View.GONE);
            itemViewHolder.order_pay.setVisibility(View.GONE);
            itemViewHolder.learncar.setVisibility(View.GONE);
            itemViewHolder.evaluate.setVisibility(View.GONE);
            // Starts the payment screen with this order's number, price, child id and child order
            // number as extras, read at click time using the position captured when the row was
            // bound.
            itemViewHolder.order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Mcontext, Orderchild_pay.class);
                    intent.putExtra("ordernum", mData.get(position).getOrdernum());
                    intent.putExtra("pricetotal", mData.get(position).getPrice());
                    intent.putExtra("childId", mData.get(position).getId());
                    intent.putExtra("childnum", mData.get(position).getChildordernum());
                    Mcontext.startActivity(intent);
                }
            });
            itemViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a confirm dialog from calcel_orderdialog; only ok_btn sends the
                    // cancel, and cancel_btn just closes the dialog.
                    final AlertDialog alert = new AlertDialog.Builder(Mcontext).create();
                    View view = LayoutInflater.from(Mcontext).inflate(R.layout.calcel_orderdialog, null);
                    view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks the fragment's presenter to cancel using the order's oid, a
                            // fixed reason text saying the user cancelled the signup order, and
                            // the child id, then closes the dialog.
                            caltime.getYuecheorderPresente().calcelorder(mData.get(position).getOid(), "用户取消报名订单", mData.get(position).getId());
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
            itemViewHolder.ordernumber.setText(mData.get(position).getOrdernum());
            // Subject code 2 shows subject two; any other value, not only 3, shows subject three.
            if (mData.get(position).getSubject() == 2) {
                itemViewHolder.service_type.setText("科目二");
            } else {
                itemViewHolder.service_type.setText("科目三");
            }
            // For paid orders, learncar shows unless status is 0 or 9, and cancel shows only at
            // status 0. For unpaid orders, pay and cancel both show unless status is 9. Example:
            // paid with status 2 shows only learncar; unpaid with status 0 shows pay and cancel.
            if (mData.get(position).getPayed() == 1) {
                itemViewHolder.payed.setText("已支付");
                if (mData.get(position).getStatus() == 0 || mData.get(position).getStatus() == 9) {
                    itemViewHolder.learncar.setVisibility(View.GONE);
                } else {
                    itemViewHolder.learncar.setVisibility(View.VISIBLE);
                }
                if (mData.get(position).getStatus() != 0) {
                    itemViewHolder.cancel.setVisibility(View.GONE);
                } else {
                    itemViewHolder.cancel.setVisibility(View.VISIBLE);
                }
            } else {
                itemViewHolder.payed.setText("未支付");
                if (mData.get(position).getStatus() == 9) {
                    itemViewHolder.order_pay.setVisibility(View.GONE);
                    itemViewHolder.cancel.setVisibility(View.GONE);
                } else {
                    itemViewHolder.order_pay.setVisibility(View.VISIBLE);
                    itemViewHolder.cancel.setVisibility(View.VISIBLE);
                }
            }
            // Training status 0 to 3 maps to waiting, in training, needs extra hours and complete;
            // any other value sets no text, so the row keeps whatever this holder showed before.
            switch (mData.get(position).getTrainStatus()) {
                case 0:
                    itemViewHolder.trained.setText("待培训");
                    break;
                case 1:
                    itemViewHolder.trained.setText("培训中");
                    break;
                case 2:
                    itemViewHolder.trained.setText("需补时培训");
                    break;
                case 3:
                    itemViewHolder.trained.setText("培训完成");
                    break;
            }
            // Status 4, practice finished, also reveals the evaluate control that the reset above
            // hid; codes other than 0 to 5 and 9 set no text.
            switch (mData.get(position).getStatus()) {
                case 0:
                    itemViewHolder.status.setText("未确认");
                    break;
                case 1:
                    itemViewHolder.status.setText("教练已确认");
                    break;
                case 9:
                    itemViewHolder.status.setText("已取消");
                    break;
                case 2:
                    //上课中
                    itemViewHolder.status.setText("学车中");
                    break;
                case 3:
                    //小休
                    itemViewHolder.status.setText("休息中");
                    break;
                case 4:
                    //完成
                    itemViewHolder.status.setText("完成练车");
                    itemViewHolder.evaluate.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    itemViewHolder.status.setText("已评价");
                    break;
            }
            // The row date comes from time_start in MM-dd form, while order_time below comes from
            // the separate date field.
            itemViewHolder.date.setText(Timestampshift.getTime(mData.get(position).getTime_start(), "MM-dd"));
            itemViewHolder.coachname.setText(mData.get(position).getCo_name());
            itemViewHolder.actualtimelong.setText(mData.get(position).getActualHour());
            // Planned hours get an H suffix, so 2 is shown as 2H.
            itemViewHolder.longtime.setText(mData.get(position).getHour() + "H");
            itemViewHolder.order_time.setText(Timestampshift.getTime(mData.get(position).getDate(), "MM-dd"));
            // Start and finish are each formatted HH:mm and joined by a dash, giving text such as
            // 08:00-10:00.
            itemViewHolder.time.setText(Timestampshift.getTime(mData.get(position).getTime_start(), "HH:mm") + "-" + Timestampshift.getTime(mData.get(position).getTime_finish(), "HH:mm"));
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
     * The status argument is not read; the call only rebinds every row from the current contents
     * of the list.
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

    /**
     * Looks up the row's text and action views once at creation so that each bind only sets
     * values; the row view is registered as its own click target.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView ordernumber, status, payed, trained, service_type, date, time, longtime, actualtimelong, coachname, order_time;
        private View cancel, order_pay, learncar, evaluate;
        private MyItemClickListener mListener;

        public ItemViewHolder(View itemView, Context context, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            ordernumber = (TextView) itemView.findViewById(R.id.ordernumber);
            status = (TextView) itemView.findViewById(R.id.status);
            payed = (TextView) itemView.findViewById(R.id.payed);
            trained = (TextView) itemView.findViewById(R.id.trained);
            service_type = (TextView) itemView.findViewById(R.id.service_type);
            date = (TextView) itemView.findViewById(R.id.date);
            time = (TextView) itemView.findViewById(R.id.time);
            longtime = (TextView) itemView.findViewById(R.id.longtime);
            actualtimelong = (TextView) itemView.findViewById(R.id.actualtimelong);
            coachname = (TextView) itemView.findViewById(R.id.coachname);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
            cancel = itemView.findViewById(R.id.cancel);
            order_pay = itemView.findViewById(R.id.order_pay);
            learncar = itemView.findViewById(R.id.learncar);
            evaluate = itemView.findViewById(R.id.evaluate);
        }

        @Override
        public void onClick(View v) {
            // The click is forwarded only if a listener existed when this holder was made;
            // getPosition supplies the row's position at click time.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
