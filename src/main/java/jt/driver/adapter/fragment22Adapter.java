/*
 * Binds training video entries to rows inflated from itemview_fragment22, each showing the title
 * and the timestamp formatted as a date. Each holder keeps the click listener set when it was
 * created and reports taps with its position. That means the listener must be set before the first
 * layout, or earlier rows stay silent.
 */
package jt.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jt.driver.R;
import jt.driver.model.bean.videolistinfoitem;
import jt.driver.utils.Timestampshift;

/**
 * Training videos of subject 2 / 3: title and date of each video.
 */
public class fragment22Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    /**
     * The list is kept by reference; changes to it need a notify call to show.
     */
    private ArrayList<videolistinfoitem> mData = null;
    public Context Mcontext;

    public fragment22Adapter(Context context, ArrayList<videolistinfoitem> list) {
        this.Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = list;
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.itemview_fragment22, parent, false);
        // The current listener is passed in here, and the holder keeps it for good.
        return new ItemViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.title.setText(mData.get(position).getTitle());
            // The timestamp is rendered with the year-month-day pattern only, with no time of day.
            itemViewHolder.time.setText(Timestampshift.getTime(mData.get(position).getTimestamp(), "yyyy-MM-dd"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The single view type keeps the instanceof check in onBindViewHolder always true for
        // holders made by this adapter.
        return TYPE_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, time;
        private MyItemClickListener mListener;

        public ItemViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when no listener was set before this holder was created.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
