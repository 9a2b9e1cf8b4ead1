/*
 * Binds the study schedule of one subject to rows inflated from itemview_learncarricheng. The
 * subject number given to the constructor is turned into a label once, and every row shows that
 * same label. The other fields come from each item: title, date plus weekday, time slot, booked
 * and effective length, and a done or not-done label. Row taps go to the listener that was set
 * before the holder was created, along with the holder's position.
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
import jt.driver.model.bean.GetScheduleListinfo;
import jt.driver.utils.Timestampshift;

/**
 * Study schedule of one subject: per lesson the subject, title, day, time slot,
 * booked and effective length, and whether it is done.
 */
public class learncarrichengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    /**
     * The list is held by reference, and all of its rows belong to the one subject given at
     * construction.
     */
    private ArrayList<GetScheduleListinfo.GetScheduleListiteminfo> mData = null;
    private String subjectName;
    public Context Mcontext;

    public learncarrichengAdapter(Context context, ArrayList<GetScheduleListinfo.GetScheduleListiteminfo> list, int subject) {
        this.Mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = list;
        // The label is computed once; for example, subject 2 puts "科目二" on every row, and the
        // adapter cannot switch subjects later.
        this.subjectName = subjectName(subject);
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Only 1 to 4 have labels; any other number gives an empty string, so the subject field stays
     * blank instead of failing.
     */
    private static String subjectName(int subject) {
        switch (subject) {
            case 1:
                return "科目一";
            case 2:
                return "科目二";
            case 3:
                return "科目三";
            case 4:
                return "科目四";
            default:
                return "";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.itemview_learncarricheng, parent, false);
        return new ItemViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            GetScheduleListinfo.GetScheduleListiteminfo item = mData.get(position);
            itemViewHolder.subject.setText(subjectName);
            itemViewHolder.title.setText(item.getTitle());
            // The date and the weekday share one field, joined by two spaces.
            itemViewHolder.time.setText(Timestampshift.getTime(item.getTimestamp(), "yyyy-MM-dd") + "  " + item.getWeek());
            itemViewHolder.timeInterval.setText(item.getTimeInterval());
            // Both lengths are shown as the item returns them, each after its fixed label.
            itemViewHolder.appointmentLength.setText("预约时长：" + item.getAppointmentLength());
            itemViewHolder.effectiveLength.setText("有效时长：" + item.getEffectiveLength());
            // Only the value 1 counts as finished; 0 or any other value shows "未完成".
            itemViewHolder.is_done.setText(item.is_done() == 1 ? "已完成" : "未完成");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView subject, title, time, timeInterval, appointmentLength, effectiveLength, is_done;
        private MyItemClickListener mListener;

        public ItemViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            subject = (TextView) itemView.findViewById(R.id.subject);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            timeInterval = (TextView) itemView.findViewById(R.id.timeInterval);
            appointmentLength = (TextView) itemView.findViewById(R.id.appointmentLength);
            effectiveLength = (TextView) itemView.findViewById(R.id.effectiveLength);
            is_done = (TextView) itemView.findViewById(R.id.is_done);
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
