/*
 * Shows a list of timed driving-lesson child orders in a RecyclerView, one card per item, and
 * wires each card's pay, cancel, learn-car and evaluate buttons. The constructor records which
 * hosting screen created the adapter, storing a code in flag and the screen in a matching typed
 * field. The cancel and evaluation paths later switch on that code to call that same screen's
 * presenter or its init_data reload. onBindViewHolder works out labels and button visibility from
 * each item's payed, status, subject and trainStatus values. init_pingjia posts an evaluation with
 * AsyncHttpClient and refreshes the host screen when the server reports success, and row taps go
 * out through MyItemClickListener from ItemViewHolder.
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
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import jt.driver.R;
import jt.driver.customview.StarBarView;
import jt.driver.model.bean.caltimeorderinfo;
import jt.driver.utils.Show_toast;
import jt.driver.utils.Sp;
import jt.driver.utils.Timestampshift;
import jt.driver.view.fragment.fragment1_box.Orderchild_pay;
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.orderfragment1;
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.orderfragment2;
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.orderfragment3;
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.orderfragment4;
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment1;
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment2;
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment3;
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment4;
import jt.driver.view.fragment.fragment4_box.caltimeOrder;
import jt.driver.view.fragment.fragment4_box.learn_caring;
import jt.driver.view.fragment.fragment4_box.learn_caring2;

import org.json.JSONException;
import org.json.JSONObject;

public class caltimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context used to inflate layouts, build dialogs, show toasts and start activities; when the
     * constructor receives a null fragment, this same context is also cast to caltimeOrder and
     * used as the host.
     */
    public Context Mcontext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is stored by reference, not copied, so getItemCount and every bind read it
     * directly; changes the caller makes to it appear once a notify call such as changeMoreStatus
     * runs.
     */
    private List<caltimeorderinfo.caltimeorderiteminfo> mData = null;
    /**
     * The only value getItemViewType returns, so onCreateViewHolder always takes the branch that
     * inflates the order card layout.
     */
    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;
    /**
     * One host reference per supported screen; a constructor call fills at most one of these, and
     * the code stored in flag tells later switches which one to use.
     */
    caltimeOrder caltime;
    orderfragment1 caltime2;
    order3fragment1 caltime2_2;
    orderfragment2 caltime3;
    order3fragment2 caltime3_3;
    orderfragment3 caltime4;
    order3fragment3 caltime4_4;
    orderfragment4 caltime5;
    order3fragment4 caltime5_5;
    // 标识调用来源：0 为 caltimeOrder，其余对应各订单页面
    int flag=0;

    /**
     * The instanceof chain sets flag to 2, 3, 4 or 5 for orderfragment1 to orderfragment4 and to
     * 22, 33, 44 or 55 for order3fragment1 to order3fragment4. A null fragment keeps flag at 0 and
     * makes the context the host, so that context must then be a caltimeOrder or the cast throws
     * ClassCastException.
     */
    public caltimeAdapter(Context context, Fragment activity, List<caltimeorderinfo.caltimeorderiteminfo> mData) {
        Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
        if (activity==null){
            caltime=(caltimeOrder)Mcontext;
        }else if (activity instanceof orderfragment1){
            flag=2;
            caltime2=(orderfragment1) activity;
        }else if (activity instanceof order3fragment1){
            flag=22;
            caltime2_2=(order3fragment1) activity;
        }else if (activity instanceof orderfragment2){
            flag=3;
            caltime3=(orderfragment2) activity;
        }else if (activity instanceof order3fragment2){
            flag=33;
            caltime3_3=(order3fragment2) activity;
        }else if (activity instanceof orderfragment3){
            flag=4;
            caltime4=(orderfragment3) activity;
        }else if (activity instanceof order3fragment3){
            flag=44;
            caltime4_4=(order3fragment3) activity;
        }else if (activity instanceof orderfragment4){
            flag=5;
            caltime5=(orderfragment4) activity;
        }else if (activity instanceof order3fragment4){
            flag=55;
            caltime5_5=(order3fragment4) activity;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts as null and is only replaced for TYPE_ITEM.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.itemview_caltimeorder, parent, false);
            // The click listener is handed over when the holder is built, so
            // setOnItemClickListener only reaches holders created after it is called.
            holder = new ItemViewHolder(view,Mcontext,mItemClickListener);
        }
        return holder;
    }

    //自定义一个回调接口来实现Click事件
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);

    }

    private MyItemClickListener mItemClickListener;

    /**
     * Call this before the list first lays out its rows, because each ItemViewHolder copies the
     * listener in its constructor rather than reading this field on each click.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Holders are reused for different positions, so all four action buttons are hidden
            // first and shown again only by the rules below; otherwise a reused card would keep
            // buttons from the order it showed before.
            itemHolder.cancel.setVisibility(View.GONE);
            itemHolder.order_pay.setVisibility(View.GONE);
            itemHolder.learncar.setVisibility(View.GONE);
            itemHolder.evaluate.setVisibility(View.GONE);
            // This listener and the cancel one are attached on every bind even when the button
            // stays hidden; the final position captured here is the one the clicks later read from
            // mData.
            itemHolder.order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens Orderchild_pay with this row's order number, total price, child id and
                    // child order number as extras.
                    Intent intent = new Intent(Mcontext, Orderchild_pay.class);
                    intent.putExtra("ordernum",mData.get(position).getOrdernum());
                    intent.putExtra("pricetotal",mData.get(position).getPrice());
                    intent.putExtra("childId",mData.get(position).getId());
                    intent.putExtra("childnum",mData.get(position).getChildordernum());
                    Mcontext.startActivity(intent);
                }
            });
            itemHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling needs a confirmation in a custom dialog; only its ok_btn sends
                    // the request, and cancel_btn just closes it.
                    final AlertDialog alert = new AlertDialog.Builder(Mcontext).create();
                    View dialogView = LayoutInflater.from(Mcontext).inflate(R.layout.calcel_orderdialog, null);
                    dialogView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the cancel to the presenter of the screen recorded by flag.
                            // Each case passes the item's oid, a fixed reason text and the child
                            // id, then closes the dialog; the host's presenter is responsible for
                            // what happens afterwards.
                            switch (flag){
                                case 0:
                                    caltime.getCaltimeorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 2:
                                    caltime2.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 3:
                                    caltime3.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 4:
                                    caltime4.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 5:
                                    caltime5.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 22:
                                    caltime2_2.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 33:
                                    caltime3_3.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 44:
                                    caltime4_4.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                                case 55:
                                    caltime5_5.getYuecheorderPresente().calcelorder(mData.get(position).getOid(),"用户取消报名订单",mData.get(position).getId());
                                    alert.dismiss();
                                    break;
                            }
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
            itemHolder.ordernumber.setText(mData.get(position).getChildordernum());
            // A subject of 2 shows the subject-two label; every other value, not just 3, shows the
            // subject-three label.
            if (mData.get(position).getSubject()==2){
                itemHolder.service_type.setText("科目二");
            }else {
                itemHolder.service_type.setText("科目三");
            }
            if (mData.get(position).getPayed()==1){
                itemHolder.payed.setText("已支付");
                // A paid order that is neither unconfirmed (0) nor cancelled (9) gets the
                // learn-car button. For example payed 1 with status 2 shows learncar and hides
                // cancel, while payed 1 with status 0 hides learncar and shows cancel.
                if (mData.get(position).getStatus()!=0&&mData.get(position).getStatus()!=9){
                    itemHolder.learncar.setVisibility(View.VISIBLE);
                    itemHolder.learncar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // Subject 2 opens learn_caring and any other subject opens
                            // learn_caring2; both receive the item's cs_id.
                            if (mData.get(position).getSubject()==2){
                                intent = new Intent(Mcontext, learn_caring.class);
                                intent.putExtra("cs_id",mData.get(position).getCs_id());
                                Mcontext.startActivity(intent);
                            }else {
                                intent = new Intent(Mcontext, learn_caring2.class);
                                intent.putExtra("cs_id",mData.get(position).getCs_id());
                                Mcontext.startActivity(intent);
                            }
                        }
                    });
                }else {
                    itemHolder.learncar.setVisibility(View.GONE);
                }
                // A paid order can only be cancelled while its status is still 0.
                if (mData.get(position).getStatus()!=0){
                    itemHolder.cancel.setVisibility(View.GONE);
                }else {
                    itemHolder.cancel.setVisibility(View.VISIBLE);
                }
            }else {
                // Unpaid orders: status 9 hides both pay and cancel, and any other status, such as
                // 0 or 4, shows both of them.
                itemHolder.payed.setText("未支付");
                if (mData.get(position).getStatus()==9){
                    itemHolder.order_pay.setVisibility(View.GONE);
                    itemHolder.cancel.setVisibility(View.GONE);
                }else {
                    itemHolder.order_pay.setVisibility(View.VISIBLE);
                    itemHolder.cancel.setVisibility(View.VISIBLE);
                }
            }
            // Only trainStatus values 0 to 3 set a training label here.
            switch (mData.get(position).getTrainStatus()){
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
            // Status 4 is the only case that shows the evaluate button and attaches its dialog;
            // status 5 and 9 only set a label.
            switch (mData.get(position).getStatus()){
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
                    itemHolder.evaluate.setVisibility(View.VISIBLE);
                    itemHolder.evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the evaluation dialog with five star bars and a remark field,
                            // whose values are read only when ok_but is pressed.
                            final AlertDialog alert = new AlertDialog.Builder(Mcontext).create();
                            View dialogView = LayoutInflater.from(Mcontext).inflate(R.layout.pingjia_view, null);
                            StarBarView ratingBar1 = (StarBarView) dialogView.findViewById(R.id.ratingBar1);
                            StarBarView ratingBar2 = (StarBarView) dialogView.findViewById(R.id.ratingBar2);
                            StarBarView ratingBar3 = (StarBarView) dialogView.findViewById(R.id.ratingBar3);
                            StarBarView ratingBar4 = (StarBarView) dialogView.findViewById(R.id.ratingBar4);
                            StarBarView ratingBar5 = (StarBarView) dialogView.findViewById(R.id.ratingBar5);
                            EditText zdg_beizhu = (EditText) dialogView.findViewById(R.id.zdg_beizhu);
                            dialogView.findViewById(R.id.calcel_but).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                }
                            });
                            dialogView.findViewById(R.id.ok_but).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty remark shows a toast and keeps the dialog open; the
                                    // five star values are sent as read, with no range check in
                                    // this code.
                                    if (zdg_beizhu.getText().toString().equals("")){
                                        Show_toast.showText(Mcontext,"请填写评价内容");
                                    }else {
                                        // The dialog is passed along so the network callbacks can
                                        // close it once the server answers.
                                        init_pingjia(ratingBar1.getStarRating(),ratingBar2.getStarRating(),ratingBar3.getStarRating(),ratingBar4.getStarRating()
                                                ,ratingBar5.getStarRating(),zdg_beizhu.getText().toString(),mData.get(position).getId(),alert);
                                    }
                                }
                            });
                            alert.setView(dialogView);
                            alert.show();
                        }
                    });
                    break;
                case 5:
                    itemHolder.status.setText("已评价");
                    break;
                case 9:
                    itemHolder.status.setText("已取消");
                    break;
            }
            // Both date fields are formatted as month-day by Timestampshift from the item's
            // timestamps; the time field joins the start and finish clock times with a dash,
            // giving text such as "08:00-10:00".
            itemHolder.date.setText(Timestampshift.getTime(mData.get(position).getTime_start(),"MM-dd"));
            itemHolder.coachname.setText(mData.get(position).getCo_name());
            itemHolder.actualtimelong.setText(mData.get(position).getActualHour());
            // The planned hours get an "H" suffix, so a value of 2 shows as "2H".
            itemHolder.longtime.setText(mData.get(position).getHour()+"H");
            itemHolder.order_time.setText(Timestampshift.getTime(mData.get(position).getDate(),"MM-dd"));
            itemHolder.time.setText(Timestampshift.getTime(mData.get(position).getTime_start(),"HH:mm")+"-"+Timestampshift.getTime(mData.get(position).getTime_finish(),"HH:mm"));
        }
    }

    /**
     * Sends one evaluation for a single child order, with the remark text. The child id comes
     * from the row, while orderId is read from Sp rather than from the row.
     */
    private void init_pingjia(float estar1, float estar2, float estar3, float estar4, float estar5, String remark, int id,AlertDialog alert) {
        // A new client is made for each evaluation, and setTimeout takes milliseconds, so 20000
        // allows 20 seconds.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        // The service name is added as a query parameter to the base URL stored in Sp.
        final String getUrl = Sp.INSTANCE.getURL() + "?service=Order.Evaluate";
        RequestParams requestParams=new RequestParams();
        requestParams.put("user_id",Sp.INSTANCE.getUserid());
        requestParams.put("token",Sp.INSTANCE.getToken());
        requestParams.put("orderId",Sp.INSTANCE.getOrderId());
        requestParams.put("childId",id);
        requestParams.put("eService",estar1);
        requestParams.put("eService2",estar2);
        requestParams.put("eService3",estar3);
        requestParams.put("eService4",estar4);
        requestParams.put("eService5",estar5);
        requestParams.put("remark",remark);
        client.post(getUrl, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("评价"+response);
                try {
                    // Success needs both a top-level ret of "200" and a data.code of "0". In that
                    // case the server message is shown, the dialog closes and the host selected by
                    // flag reloads through init_data, and return skips the toast below.
                    if (response.getString("ret").equals("200")){
                        if (response.getJSONObject("data").getString("code").equals("0")){
                            Show_toast.showText(Mcontext,response.getJSONObject("data").getString("msg"));
                            alert.dismiss();
                            switch (flag){
                                case 0:
                                    caltime.init_data();
                                    break;
                                case 2:
                                    caltime2.init_data();
                                    break;
                                case 22:
                                    caltime2_2.init_data();
                                    break;
                                case 3:
                                    caltime3.init_data();
                                    break;
                                case 33:
                                    caltime3_3.init_data();
                                    break;
                                case 4:
                                    caltime4.init_data();
                                    break;
                                case 44:
                                    caltime4_4.init_data();
                                    break;
                                case 5:
                                    caltime5.init_data();
                                    break;
                                case 55:
                                    caltime5_5.init_data();
                                    break;
                            }
                            return;
                        }
                        // ret is "200" but data.code is not "0": the server's data.msg is shown
                        // and the dialog closes without a reload.
                        Show_toast.showText(Mcontext,response.getJSONObject("data").getString("msg"));
                        alert.dismiss();
                    }else {
                        // Any other ret shows the top-level msg instead of the one inside data.
                        Show_toast.showText(Mcontext,response.getString("msg"));
                        alert.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Show_toast.showText(Mcontext,"评价失败");
                alert.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is simply the list size, so an empty list shows no cards.
        return mData.size();
    }

    /**
     * Redraws every row by calling notifyDataSetChanged, which also rereads mData.
     */
    public void changeMoreStatus(int status) {
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one order card, looked up once, which onBindViewHolder then fills and
     * shows or hides for each position.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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


        private MyItemClickListener mListener;

        /**
         * Each view is found by id a single time here so binds don't repeat the lookup; the whole
         * card is made clickable and sent to onClick below.
         */
        public ItemViewHolder(View itemView,Context Mcontext,MyItemClickListener listener) {
            super(itemView);
            mListener=listener;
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
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v , getPosition());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }
}
