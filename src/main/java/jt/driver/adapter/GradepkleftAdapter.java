/*
 * Shows a list of points records in a RecyclerView, one row per entry of the list passed to the
 * constructor. The adapter keeps the caller's list itself rather than a copy, so the caller
 * changes that list and then calls changeMoreStatus to redraw it. Every position reports the
 * single row type, so onCreateViewHolder always inflates the record layout. Each holder keeps
 * whatever click listener was set when it was created, so setOnItemClickListener has to run before
 * rows are created. Binding fills time, date, description and points from the entry at the bound
 * position.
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
import jt.driver.model.bean.leftgradesininfo;
import jt.driver.utils.Timestampshift;

/**
 * Description: <积分记录>
 */
public class GradepkleftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyItemClickListener mItemClickListener;
    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;
    private LayoutInflater mInflater;
    private List<leftgradesininfo.leftgradesiniteminfo> mData = null;
    public Context Mcontext;


    public GradepkleftAdapter(Context context, List<leftgradesininfo.leftgradesiniteminfo> data) {
        Mcontext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // holder stays null only for a view type other than TYPE_ITEM, and getItemViewType never
        // returns one, so a holder is always returned.
        RecyclerView.ViewHolder holder=null;
        if(viewType==TYPE_ITEM){
            View view = mInflater.inflate(R.layout.gradeleftitemview, parent, false);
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
            vh2.time.setText(mData.get(position).getTim());
            // The record's timestamp is formatted through Timestampshift with the "MM-dd" pattern,
            // while the time text above is shown exactly as stored.
            vh2.date.setText(Timestampshift.getTime(mData.get(position).getTimestamp(),"MM-dd"));
            vh2.desc.setText(mData.get(position).getDesc());
            // Points are shown as the number followed by a unit suffix, so a value of 20 is shown
            // as 20 with the suffix appended.
            vh2.mygeade.setText(mData.get(position).getGrades()+"分");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void changeMoreStatus(int status){
        // Rebinds every row from the current contents of mData, which is the caller's own list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
       return TYPE_ITEM;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView time;
        private TextView date;
        private TextView desc;
        private TextView mygeade;
        private MyItemClickListener mListener;
        /**
         * The listener is copied into the holder here, so a later setOnItemClickListener call does
         * not reach holders that already exist.
         */
        public ItemViewHolder(View view, Context context, MyItemClickListener listener) {
            super(view);
            this.mListener=listener;
            view.setOnClickListener(this);
            time = (TextView) view.findViewById(R.id.time);
            date = (TextView) view.findViewById(R.id.date);
            desc = (TextView) view.findViewById(R.id.desc);
            mygeade = (TextView) view.findViewById(R.id.mygeade);
        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                // Reports the row's current position, which the listener can use to index the same
                // list the adapter shows.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public static interface MyItemClickListener{

        public void onItemClick(View view, int postion);
    }
}
