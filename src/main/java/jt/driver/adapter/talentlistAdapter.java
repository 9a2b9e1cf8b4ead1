/*
 * Binds a list of talentlistinfoitem posts to RecyclerView rows. Each row shows the avatar, name,
 * text, time, hot and applaud counts, three badge labels and up to nine picture thumbnails.
 * onBindViewHolder runs init_view, init_text, init_image and init_click in that order. init_view
 * resets the recycled row and rebuilds the shared listimage field, and init_image reads that
 * field. Applaud taps post to the server and write the returned status and count back into the
 * list item, so later binds show them. Taps on pictures, the avatar and the reply view start other
 * activities with the item's ids or image string.
 */
package jt.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.talentlistinfoitem;
import jt.driver.utils.Show_toast;
import jt.driver.utils.Sp;
import jt.driver.view.fragment.fragment3_box.Big_pic;
import jt.driver.view.fragment.fragment3_box.followactivity;
import jt.driver.view.fragment.fragment3_box.userpostactivirt;

import org.json.JSONException;
import org.json.JSONObject;

public class talentlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING_MORE = 1;
    private static final int TYPE_ITEM = 0;
    private LayoutInflater mInflater;
    /**
     * Kept by reference from the constructor; getItemCount and every bind read this same list, so
     * changes the caller makes show after a notify.
     */
    private List<talentlistinfoitem> mData = null;
    private MyItemClickListener mItemClickListener;
    public Context Mcontext;
    /**
     * Rebuilt by init_view on every bind from the nine thumbnails of the row being bound.
     * init_image then indexes it by picture number, so it only describes the current row between
     * those two calls.
     */
    List<ImageView> listimage ;
    /**
     * When false, init_image attaches no avatar click listener, so tapping the avatar does not
     * open the user's post list.
     */
    boolean flag = true;

    public talentlistAdapter(Context context, List<talentlistinfoitem> list,boolean flag) {
        this.Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = list;
        this.flag = flag;
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns TYPE_ITEM, so this branch always runs. mItemClickListener
        // is read here at creation, so setOnItemClickListener must be called before rows are
        // created for the listener to reach them.
        if (viewType == TYPE_ITEM) {
            //实例化展示的view
            View v = mInflater.inflate(R.layout.itemview_talentlist, viewGroup, false);
            //实例化viewholder
            holder = new ItemViewHolder(v, Mcontext, mItemClickListener);
        }
        return holder;
    }


    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // init_view must come before init_image: it fills listimage and hides what init_image
        // later turns on.
        if(holder instanceof ItemViewHolder){
            init_view(holder,position);
            init_text(holder,position);
            init_image(holder,position);
            init_click(holder,position);
            ((ItemViewHolder) holder).reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured when this row was last bound, and its item id
                    // is sent as b_id.
                    Intent intent = new Intent(Mcontext, followactivity.class);
                    intent.putExtra("b_id", mData.get(position).getId());
                    Mcontext.startActivity(intent);
                }
            });
        }
    }

    private void init_click(final RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).click_applaud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item object is fetched once, at tap time, so the async callback writes the
                // new status and count into that same object.
                final talentlistinfoitem item = mData.get(position);
                AsyncHttpClient client = new AsyncHttpClient();
                // The endpoint is Sp's base URL joined with the applaud path. The request carries
                // the user id, token, post id as b_id and group id.
                String url = Sp.INSTANCE.getURL() + Sp.INSTANCE.getApplaud();
                RequestParams params = new RequestParams();
                params.put("user_id",Sp.INSTANCE.getUserid());
                params.put("token",Sp.INSTANCE.getToken());
                params.put("b_id",mData.get(position).getId());
                params.put("group_id",Sp.INSTANCE.getGroup_id());
                client.post(url, params, new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Success needs two checks: ret must be "200" and then data.code must
                            // be "0". Otherwise the msg at the level that failed is shown as a
                            // toast.
                            if(response.getString("ret").equals("200")){
                               JSONObject jsonObject = response.getJSONObject("data");
                               if(jsonObject.getString("code").equals("0")){
                                   // The icon and counter are looked up inside the tapped
                                   // click_applaud view, not through the holder, so the layout
                                   // must place them inside it.
                                   ImageView loveicon = view.findViewById(R.id.loveicon);
                                TextView likes =view.findViewById(R.id.likes);
                                int likesColor;
                                // An info.status of "1" means applauded: highlighted icon,
                                // mainColor2 text and AStatus 1. Any other value gives the plain
                                // icon, gray text and AStatus 0.
                                if(jsonObject.getJSONObject("info").getString("status").equals("1")){
                                    loveicon.setImageResource(R.drawable.ic_thiinggood2);
                                    likesColor =   Mcontext.getResources().getColor(R.color.mainColor2);
                                    item.setAStatus(1);
                                }else{
                                    loveicon.setImageResource(R.drawable.ic_thinkgood);
                                    likesColor =   Mcontext.getResources().getColor(R.color.gray);
                                    item.setAStatus(0);
                                }
                                likes.setTextColor(likesColor);
                                // The count is taken from info.num, and the item keeps the new
                                // status and count for the next bind.
                                likes.setText(jsonObject.getJSONObject("info").getString("num"));
                                item.setApplaud(jsonObject.getJSONObject("info").getString("num"));
                               }else{
                                   Show_toast.showText(Mcontext,jsonObject.getString("msg"));
                               }
                            }else{
                                Show_toast.showText(Mcontext,response.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type stops the update where it happened. The
                            // exception is only printed, and no toast is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Network or HTTP failures get only the base handler's behaviour; the row
                        // and the item stay unchanged.
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        });
    }

    private void init_image(final RecyclerView.ViewHolder holder, int position) {
        // AStatus 1 gives the same highlighted look the applaud callback sets, so a rebound row
        // matches the last server answer.
        if(mData.get(position).getAStatus() == 1){
            ((ItemViewHolder) holder).likes.setTextColor(Mcontext.getResources().getColor(R.color.mainColor2));
            ((ItemViewHolder) holder).loveicon.setImageResource(R.drawable.ic_thiinggood2);
        }else{
            ((ItemViewHolder) holder).likes.setTextColor(Mcontext.getResources().getColor(R.color.gray));
            ((ItemViewHolder) holder).loveicon.setImageResource(R.drawable.ic_thinkgood);
        }
        // Badges are only ever made visible here. init_view has already hidden all three, so a
        // recycled row does not keep an earlier item's badges.
        if(mData.get(position).getRecommend()==1){
            ((ItemViewHolder) holder).smallImage3.setVisibility(View.VISIBLE);
        }
        if(mData.get(position).getTop()==1){
            ((ItemViewHolder) holder).smallImage1.setVisibility(View.VISIBLE);
        }
        if(mData.get(position).getBulletin()==1){
            ((ItemViewHolder) holder).smallImage2.setVisibility(View.VISIBLE);
        }
        //头像处理
        if(mData.get(position).getHeadimg()!=null&&!mData.get(position).getHeadimg().equals("")){
            // A null or empty headimg falls back to the avatar URL stored in Sp.
            ImageLoader.getInstance().displayImage(mData.get(position).getHeadimg(),((ItemViewHolder) holder).headding);
        }else{
            ImageLoader.getInstance().displayImage(Sp.INSTANCE.getHeadimg(),((ItemViewHolder) holder).headding);
        }
        if(flag) {
            ((ItemViewHolder) holder).headding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Mcontext, userpostactivirt.class);
                    intent.putExtra("u_id", mData.get(position).getUid());
                    Mcontext.startActivity(intent);
                }
            });
        }
        //处理图片
        if(mData.get(position).getImg()!=null&&!mData.get(position).getImg().equals("")){
            ((ItemViewHolder) holder).line1.setVisibility(View.VISIBLE);
            // Img holds comma-separated URLs laid out in three rows of three. Index 3 and up shows
            // line2, and index 6 and up shows line3. For "a,b,c,d", line1 and line2 show with
            // image1 to image4.
            String imgs[] = mData.get(position).getImg().split(",");
            for(int i=0;i<imgs.length;i++){
                // A tenth or later URL makes listimage.get throw IndexOutOfBoundsException. It is
                // caught and printed, so those URLs are not shown and the loop ends normally.
                try {
                    if(i>2){
                        ((ItemViewHolder) holder).line2.setVisibility(View.VISIBLE);
                    }
                    if(i>5){
                        ((ItemViewHolder) holder).line3.setVisibility(View.VISIBLE);
                    }
                    display(imgs[i],listimage.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Text fields are set on every bind, so a recycled row keeps no earlier text. init_image then
     * colours the likes counter to match AStatus.
     */
    private void init_text(final RecyclerView.ViewHolder holder,int position) {
        ((ItemViewHolder) holder).content_name.setText(mData.get(position).getName()); //名字
        ((ItemViewHolder) holder).myContent.setText(mData.get(position).getContent()); //内容
        ((ItemViewHolder) holder).time_right.setText(mData.get(position).getTimestamp());
        ((ItemViewHolder) holder).hotding.setText(mData.get(position).getHot());//热度
        ((ItemViewHolder) holder).likes.setText(mData.get(position).getApplaud());//点赞
    }

    /**
     * Resets everything that init_image only ever switches on. Badges go to INVISIBLE so they keep
     * their space, picture rows go to GONE, and all nine thumbnails go to INVISIBLE. Without this,
     * a recycled holder would show the previous item's state.
     */
    private void init_view(RecyclerView.ViewHolder holder,final Integer position) {
        ((ItemViewHolder) holder).smallImage1.setVisibility(View.INVISIBLE);
        ((ItemViewHolder) holder).smallImage2.setVisibility(View.INVISIBLE);
        ((ItemViewHolder) holder).smallImage3.setVisibility(View.INVISIBLE);
        ((ItemViewHolder) holder).line1.setVisibility(View.GONE);
        ((ItemViewHolder) holder).line2.setVisibility(View.GONE);
        ((ItemViewHolder) holder).line3.setVisibility(View.GONE);
        listimage = new ArrayList<>();
        listimage.add(((ItemViewHolder) holder).image1);
        listimage.add(((ItemViewHolder) holder).image2);
        listimage.add(((ItemViewHolder) holder).image3);
        listimage.add(((ItemViewHolder) holder).image4);
        listimage.add(((ItemViewHolder) holder).image5);
        listimage.add(((ItemViewHolder) holder).image6);
        listimage.add(((ItemViewHolder) holder).image7);
        listimage.add(((ItemViewHolder) holder).image8);
        listimage.add(((ItemViewHolder) holder).image9);
        // Each thumbnail gets its own index finalI. A tap passes that index as flag to Big_pic,
        // together with the whole comma-separated img string of the item.
        for(int i=0;i<9;i++){
            listimage.get(i).setVisibility(View.INVISIBLE);
            setwidth(listimage.get(i));
            final int finalI = i;
            listimage.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Mcontext, Big_pic.class);
                    intent.putExtra("imgs",mData.get(position).getImg());
                    intent.putExtra("flag", finalI);
                    Mcontext.startActivity(intent);
                }
            });
        }
    }

    // 比例为1：1
    private void setwidth(ImageView imageView) {
        // Width and height both take a fifth of Sp's getsrcw value, making each thumbnail square;
        // for example, 1080 gives 216 by 216.
        imageView.getLayoutParams().height = Sp.INSTANCE.getsrcw().intValue()/5;
        imageView.getLayoutParams().width = Sp.INSTANCE.getsrcw().intValue()/5;
    }

    private void display(String url,ImageView image){
        // The thumbnail is shown again, because init_view hid it, before the URL is loaded into
        // it.
        image.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, image);
    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }

    /**
     * Redraws every row with notifyDataSetChanged.
     */
    public void changeMoreStatus(int status){
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Looks up the row's views once per inflated layout. The whole row is the click target for the
     * item listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView headding;
        private TextView myContent,content_name,time_right,hotding,likes;
        private ImageView image1,image2,image3,image4,image5,image6,image7,image8,image9,loveicon;
        private View line1,line2,line3,reply,click_applaud;
        private TextView smallImage1,smallImage2,smallImage3;
        private MyItemClickListener mListener;
        RecyclerView RecyclerViewId;
        public ItemViewHolder(View itemView, Context context, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            myContent= (TextView) itemView.findViewById(R.id.myContent);
            content_name= (TextView) itemView.findViewById(R.id.content_name);
            time_right= (TextView) itemView.findViewById(R.id.time_right);
            hotding= (TextView) itemView.findViewById(R.id.hotding);
            likes= (TextView) itemView.findViewById(R.id.likes);
            loveicon= (ImageView) itemView.findViewById(R.id.loveicon);
            RecyclerViewId= (RecyclerView) itemView.findViewById(R.id.RecyclerViewId);
            smallImage1 = (TextView) itemView.findViewById(R.id.smallImage1);
            smallImage2 = (TextView) itemView.findViewById(R.id.smallImage2);
            smallImage3 = (TextView) itemView.findViewById(R.id.smallImage3);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            image3 = (ImageView) itemView.findViewById(R.id.image3);
            image4 = (ImageView) itemView.findViewById(R.id.image4);
            image5 = (ImageView) itemView.findViewById(R.id.image5);
            image6 = (ImageView) itemView.findViewById(R.id.image6);
            image7 = (ImageView) itemView.findViewById(R.id.image7);
            image8 = (ImageView) itemView.findViewById(R.id.image8);
            image9 = (ImageView) itemView.findViewById(R.id.image9);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            line3 = itemView.findViewById(R.id.line3);
            headding = (ImageView) itemView.findViewById(R.id.headding);
            reply = itemView.findViewById(R.id.reply);
            click_applaud = itemView.findViewById(R.id.click_applaud);

        }

        @Override
        public void onClick(View v) {
            // The listener given at creation, if any, receives the tapped view and the holder's
            // getPosition().
            if(mListener!=null)
                mListener.onItemClick(v,getPosition());
        }
    }

}
