/*
 * Lists saved addresses in a RecyclerView and forwards row actions to the hosting addressactivity.
 * The delete control calls the activity's presenter delete with the entry's id, and checking the
 * radio button calls setdefault with that id, each right after the activity shows its dialog. The
 * Context passed to the constructor must be that activity, because binding casts it. Row listeners
 * are rebuilt on every bind and capture the bound position. After entries are removed or
 * reordered, the list has to be redrawn, for example through changeMoreStatus, before those
 * listeners fire again.
 */
package jt.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import jt.driver.R;
import jt.driver.model.bean.addresslistinfoitem;
import jt.driver.view.fragment.fragment1_box.addressactivity;

/**
 * Description: <地址列表适配器>
 */
public class addresslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyItemClickListener mItemClickListener;
    private static final int TYPE_ITEM = 0;
    public static final int LOADING_MORE = 1;
    private LayoutInflater mInflater;
    private List<addresslistinfoitem> mData = null;
    public Context Mcontext;


    public addresslistAdapter(Context context, List<addresslistinfoitem> data) {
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
            View view = mInflater.inflate(R.layout.itemview_addresslist, parent, false);
            holder = new ItemViewHolder(view,Mcontext, mItemClickListener);
        }
        return holder;

    }

    public void setOnItemClickListener( MyItemClickListener listener){
        this.mItemClickListener=listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder){
            // Throws ClassCastException if the adapter was built with any Context other than an
            // addressactivity.
            final addressactivity activity = (addressactivity)Mcontext;
            ItemViewHolder vh2 = (ItemViewHolder) holder;
            vh2.name_text.setText(mData.get(position).getName());
            vh2.phone_text.setText(mData.get(position).getTel());
            vh2.address_text.setText(mData.get(position).getAddr());
            // A new listener on each bind replaces the one left from the entry this recycled row
            // showed before; position is fixed at bind time.
            vh2.mydelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        activity.showdialog();
                        // The id is read from mData when the click happens, using the bound
                        // position, so the list must still match what was last bound.
                        activity.getAddressPresente().delete(mData.get(position).getId());
                }
            });
            // detach the recycled listener so restoring the state does not trigger it
            vh2.defaultBt.setOnCheckedChangeListener(null);
            // A def value of 1 marks the default address; any other value shows the button
            // unchecked.
            vh2.defaultBt.setChecked(mData.get(position).getDef()==1);
            vh2.defaultBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only checking sends a request; unchecking sends nothing, so the default
                    // changes only when another row is chosen.
                    if(isChecked){
                        activity.showdialog();
                        activity.getAddressPresente().setdefault(mData.get(position).getId());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void changeMoreStatus(int status){
        // Rebinds every row, which also re-creates the delete and default listeners with fresh
        // positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
       return TYPE_ITEM;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView name_text; //备注名
        private TextView phone_text; //电话
        private TextView address_text; //地理位置
        private View mydelete; //移除
        private RadioButton defaultBt;
        private Context mcontext;
        private MyItemClickListener mListener;
        /**
         * The listener is captured at creation, so setOnItemClickListener must be called before
         * rows are created to reach them.
         */
        public ItemViewHolder(View view, Context context, MyItemClickListener listener) {
            super(view);
            this.mcontext=context;
            this.mListener=listener;
            defaultBt = (RadioButton)view.findViewById(R.id.defaultBt);
            // Clicks on the whole row go to the item listener, separately from the delete control
            // and the radio button, which get their own listeners in onBindViewHolder.
            view.setOnClickListener(this);
            mydelete = view.findViewById(R.id.mydelete);
            name_text = (TextView)view.findViewById(R.id.name_text);
            phone_text = (TextView) view.findViewById(R.id.phone_text);
            address_text = (TextView)view.findViewById(R.id.address_text);
        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public static interface MyItemClickListener{

        public void onItemClick(View view, int postion);
    }
}
