/*
 * Binds a list of merchandise items to grid cells inflated from itemview_fragment1, using a single
 * view type. Each holder keeps the click listener that was set when the holder was created, and
 * reports taps through it with the holder's position. setOnItemClickListener therefore has to be
 * called before the list first creates its views.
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

import java.util.ArrayList;

import jt.driver.R;
import jt.driver.model.bean.merchandiselistinfoitem;
import jt.driver.utils.Sp;

/**
 * Class packages (goods) of the shop tab, one grid cell each: picture, name and price.
 */
public class fragment1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    /**
     * The list is held by reference, not copied, so a caller that changes it must also notify the
     * adapter.
     */
    private ArrayList<merchandiselistinfoitem> mData = null;
    public Context Mcontext;

    public fragment1Adapter(Context context, ArrayList<merchandiselistinfoitem> list) {
        this.Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = list;
    }

    /**
     * Called with the tapped cell's view and the holder's position in the list.
     */
    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.itemview_fragment1, parent, false);
        return new ItemViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            merchandiselistinfoitem item = mData.get(position);
            // ImageLoader.getInstance() is a process-wide singleton that must be initialised
            // before the first bind.
            ImageLoader.getInstance().displayImage(item.getBig_img(), itemViewHolder.big_img);
            itemViewHolder.name.setText(item.getName());
            itemViewHolder.price.setText("￥" + Sp.INSTANCE.doubleToString(item.getPrice()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cells.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so every holder made in onCreateViewHolder passes the
        // instanceof check in onBindViewHolder.
        return TYPE_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView big_img;
        private TextView name, price;
        private MyItemClickListener mListener;

        public ItemViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            // The listener is captured here, so a later setOnItemClickListener call does not reach
            // holders that already exist.
            mListener = listener;
            big_img = (ImageView) itemView.findViewById(R.id.big_img);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // A null listener makes taps do nothing.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
