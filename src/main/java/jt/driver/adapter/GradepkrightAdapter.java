/*
 * Shows the monthly points ranking in a RecyclerView, turning each entry of the caller's list into
 * a row with name, points, avatar, time and a rank marker. The rank comes from the list position,
 * so the list must already be in ranking order with first place at index 0. The adapter holds the
 * caller's list itself, so the caller updates it and calls changeMoreStatus to redraw. Avatars go
 * through the Universal Image Loader singleton, which must be initialised before any row is bound.
 * Click handling keeps, in each holder, the listener that was set when that holder was created.
 */
package jt.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.moongradesininfoitem;

/**
 * Description: <本月榜单>
 */
public class GradepkrightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyItemClickListener mItemClickListener;
    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;
    private LayoutInflater mInflater;
    private List<moongradesininfoitem> mData = null;
    public Context Mcontext;


    public GradepkrightAdapter(Context context, List<moongradesininfoitem> data) {
        Mcontext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // holder is null only for a view type other than TYPE_ITEM, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder=null;
        if(viewType==TYPE_ITEM){
            View view = mInflater.inflate(R.layout.itemview_gradepkright1, parent, false);
            // The current listener is captured here, so setOnItemClickListener must be called
            // before rows are created for it to take effect on them.
            holder = new ItemViewHolder(view,Mcontext, mItemClickListener);
        }
        return holder;

    }

    public void setOnItemClickListener( MyItemClickListener listener){
        this.mItemClickListener=listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder vh2 = (ItemViewHolder) holder;
            vh2.textView.setText(mData.get(position).getName());
            // Points are shown as the number followed by a unit suffix.
            vh2.textViewscore.setText(mData.get(position).getGrades()+"分");
            // Loads the avatar from the entry's image URL into this row's ImageView, replacing
            // whatever image the recycled view showed before.
            ImageLoader.getInstance().displayImage(mData.get(position).getHeadimg(), vh2.imageView);
            vh2.time.setText(mData.get(position).getTim());
            // top three ranks get a badge image, the rest show their rank number; a recycled row
            // drops the badge or number it showed before
            vh2.left1.setText(""); vh2.left1.setBackgroundResource(0);
            // Worked example: position 0 shows the first-place badge, position 2 the third-place
            // badge, and position 5 shows the text "6" with no background.
            switch (position){
                case 0:vh2.left1.setBackgroundResource(R.mipmap.ic_number1); break;
                case 1:vh2.left1.setBackgroundResource(R.mipmap.ic_number2); break;
                case 2:vh2.left1.setBackgroundResource(R.mipmap.ic_number3); break;
                // The text colour is set only in this branch because badge rows show empty text.
                default:vh2.left1.setText((position+1)+""); vh2.left1.setTextColor(Mcontext.getResources().getColor(R.color.mainColorbit));break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void changeMoreStatus(int status){
        // Rebinds every row, which also recomputes every rank marker from the current list order.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
       return TYPE_ITEM;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView imageView;
        private TextView textView;
        private TextView textViewscore;
        private TextView time;
        private TextView left1;
        private Context mcontext;
        private MyItemClickListener mListener;
        public ItemViewHolder(View view, Context context, MyItemClickListener listener) {
            super(view);
            this.mcontext=context;
            this.mListener=listener;
            view.setOnClickListener(this);
            textView = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            textViewscore = (TextView) view.findViewById(R.id.score2);
            imageView = (ImageView) view.findViewById(R.id.imageView_left);
            left1 = (TextView) view.findViewById(R.id.left1);
        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                // Passes the clicked row's current position to the listener, if one was set when
                // the holder was created.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public static interface MyItemClickListener{

        public void onItemClick(View view, int postion);
    }
}
