/*
 * Shows GetScheduleListiteminfo schedule entries in a RecyclerView, one itemview_teachinglist row
 * each, with title, appointment length, effective length, time interval and timestamp. Rows are
 * created with whatever MyItemClickListener is set at that moment. A tap on a row passes the view
 * and its position to that listener.
 */
package jt.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.GetScheduleListinfo;

public class teachingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING_MORE = 1;
    private static final int TYPE_ITEM = 0;
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    /**
     * Kept by reference from the constructor, so getItemCount and each bind read the caller's
     * list.
     */
    private List<GetScheduleListinfo.GetScheduleListiteminfo> mData = null;
    public Context Mcontext;

    public teachingAdapter(Context context, List<GetScheduleListinfo.GetScheduleListiteminfo> list ) {
        this.Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = list;
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns TYPE_ITEM, so a holder is always made. It keeps the
        // listener that is set now, so setOnItemClickListener must be called before rows are
        // created.
        if (viewType == TYPE_ITEM) {
            //实例化展示的view
            View v = mInflater.inflate(R.layout.itemview_teachinglist, viewGroup, false);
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
        // All five text fields are set on every bind, so a recycled row shows nothing from its
        // earlier entry.
        if (holder instanceof ItemViewHolder){
           ((ItemViewHolder) holder).item1.setText(mData.get(position).getTitle());
            ((ItemViewHolder) holder).item2.setText(mData.get(position).getAppointmentLength());
            ((ItemViewHolder) holder).item3.setText(mData.get(position).getEffectiveLength());
            ((ItemViewHolder) holder).item4.setText(mData.get(position).getTimeInterval());
            ((ItemViewHolder) holder).time.setText(mData.get(position).getTimestamp());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }

    public void changeMoreStatus(int status){
        // Redraws every row with notifyDataSetChanged.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Looks up the five TextViews once per inflated row and makes the whole row clickable.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private MyItemClickListener mListener;
        private TextView item1,item2,item3,item4,time;
        public ItemViewHolder(View itemView, Context context, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            item1 = (TextView) itemView.findViewById(R.id.item1);
            item2 = (TextView) itemView.findViewById(R.id.item2);
            item3 = (TextView) itemView.findViewById(R.id.item3);
            item4 = (TextView) itemView.findViewById(R.id.item4);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens on a tap when no listener was set before this holder was created.
            if(mListener!=null)
                mListener.onItemClick(v,getPosition());
        }
    }

}
