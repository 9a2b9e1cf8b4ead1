/*
 * Shows comments with their replies as RecyclerView rows. Each bind runs three steps in order:
 * init_view clears the reply container and wires the reply button, init_text fills name, content
 * and time and appends one WebView per reply, and init_image loads the avatar or a default image
 * through Universal Image Loader. The reply dialog hands non-empty text to the hosting
 * followactivity via init_reply, keyed by the row's b_id.
 */
package jt.driver.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.replyitem;
import jt.driver.utils.Show_toast;
import jt.driver.utils.Sp;
import jt.driver.view.fragment.fragment3_box.followactivity;

public class replylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;//上拉加载更多
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    private List<replyitem.follow1>mData=null;
    public Context Mcontext;


    public replylistAdapter(Context context, List<replyitem.follow1> mData) {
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
            View view = mInflater.inflate(R.layout.itemview_replylist, parent, false);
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
            // init_view must run before init_text: it empties addto, so a recycled row does not
            // keep the previous row's replies when init_text appends.
            init_view(holder,position);
            init_text(holder,position);
            init_image(holder,position);

        }
    }

    List<ImageView> listimage;

    private void init_view(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder holder2=(ItemViewHolder)holder;
        holder2.addto.removeAllViews();
        holder2.reply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap builds a new dialog from newreplyview with an input box and send and
                // cancel buttons.
                final AlertDialog dialog=new AlertDialog.Builder(Mcontext).create();
                View view=LayoutInflater.from(Mcontext).inflate(R.layout.newreplyview,null);
                final EditText editid=(EditText)view.findViewById(R.id.editid);
                final Button send=(Button)view.findViewById(R.id.send);
                final Button calcel=(Button)view.findViewById(R.id.calcel);
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content=editid.getText().toString();
                        // Only the exact empty string is rejected: a toast shows and the dialog
                        // stays open; text made of spaces passes.
                        if(content.equals("")){
                            Show_toast.showText(Mcontext,"内容不能为空");
                            return;
                        }
                        ((followactivity)Mcontext).init_reply(mData.get(position).getB_id(),content);
                        dialog.dismiss();
                    }
                });
                calcel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setView(view);
                dialog.show();
            }
        });
    }

    private void init_image(RecyclerView.ViewHolder holder,final int position) {
        // An avatar request is made on every bind, with a null or empty headimg falling back to
        // Sp's default URL, so a recycled ImageView always gets a new image request.
        if (mData.get(position).getHeadimg()!=null&&!mData.get(position).getHeadimg().equals("")) {
            ImageLoader.getInstance().displayImage(mData.get(position).getHeadimg(), ((ItemViewHolder)holder).headding);
        }else {
            ImageLoader.getInstance().displayImage(Sp.INSTANCE.getDefimageurl(), ((ItemViewHolder)holder).headding);
        }



    }

    private void init_text(RecyclerView.ViewHolder holder,final int position) {
        ItemViewHolder holder2=(ItemViewHolder)holder;
        holder2.content_name.setText(mData.get(position).getName());
        holder2.myContent.setText(mData.get(position).getComtent());
        // The timestamp is shown as given, with no date formatting.
        holder2.time_right.setText(mData.get(position).getTimestamp());
        for(int i=0;i<mData.get(position).getReply().size();i++){
            // A comment with three replies adds three outreply views, each with its own WebView,
            // to addto.
            View view=LayoutInflater.from(Mcontext).inflate(R.layout.outreply,null);
            WebView webView=(WebView)view.findViewById(R.id.web2);
            // A null base URL with text/html and utf-8 renders the reply body as HTML after
            // getHtmlData wraps it.
            webView.loadDataWithBaseURL(null, getHtmlData(mData.get(position).getReply().get(i).getContent()), "text/html", "utf-8", null);
            holder2.addto.addView(view);
        }
    }

    /**
     * Wraps a fragment in a page with a device-width viewport that blocks zoom and CSS capping
     * images at the view width; "<p>ok</p>" becomes the head followed by
     * "<body><p>ok</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    private void setwidth(ImageView v){
        // Sets both sides to one sixth of Sp.INSTANCE.getsrcw() with integer division, so 1080
        // gives 180 and 1000 gives 166; the view must already have layout parameters.
        v.getLayoutParams().height= Sp.INSTANCE.getsrcw()/6;
        v.getLayoutParams().width= Sp.INSTANCE.getsrcw()/6;
    }

    private void display(String url,ImageView v){
        // Makes the view visible before starting the load, so an image hidden earlier is shown
        // again.
        v.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url,v);
    }

    @Override
    public int getItemCount() {

        // Row count follows the list size; an empty list shows no rows.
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
        private ImageView  headding;
        private TextView content_name,myContent,time_right;
        private MyItemClickListener mListener;
        LinearLayout addto;
        View reply;
        public ItemViewHolder(View view,Context context,MyItemClickListener myItemClickListener){
            super(view);
            mListener = myItemClickListener;
            // Whole-row taps go through onClick below to the listener captured here; the reply
            // button has its own handler set in init_view.
            view.setOnClickListener(this);
            myContent = (TextView) view.findViewById(R.id.myContent);
            content_name = (TextView) view.findViewById(R.id.content_name);
            headding = (ImageView) view.findViewById(R.id.headding);
            time_right= (TextView) view.findViewById(R.id.time_right);
            addto=((LinearLayout) view.findViewById(R.id.addto));
            reply=view.findViewById(R.id.reply);

        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

}
