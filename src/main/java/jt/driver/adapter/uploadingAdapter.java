/*
 * Backs a grid of picked image paths plus one add cell at the end. getView inflates a new row on
 * each call and sizes the thumbnail square. The last position shows the add icon and calls
 * requestcamera on the hosting uploading activity. Deleting a path tells that activity how many of
 * nine slots remain, then redraws the grid.
 */
package jt.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import jt.driver.R;
import jt.driver.utils.Sp;
import jt.driver.view.fragment.fragment3_box.Big_pic;
import jt.driver.view.fragment.fragment3_box.uploading;

/**
 * 絵的adapter
 */

public class uploadingAdapter extends BaseAdapter {
    private List<String> list;
    Context context;
    private View view;
    public uploadingAdapter(Context context,List<String> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra slot for the add cell: with three paths, positions 0 to 2 are images and
        // position 3 is the add cell.
        return list.size() + 1;
    }
    @Override
    public Object getItem(int position) {
        // The add-cell position has no path, so it returns null.
        if(list.size() == position){
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast requires the context to be an uploading activity; any other context throws
        // ClassCastException here.
        final uploading up = (uploading) context;
        view = LayoutInflater.from(context).inflate(R.layout.uploaditemview, null);
        ImageView pingjia_pic_img = view.findViewById(R.id.pingjia_pic_img);
        // A quarter of Sp's getsrcw value on both sides; for example, 1080 gives 270 by 270.
        pingjia_pic_img.getLayoutParams().width = Sp.INSTANCE.getsrcw()/4;
        pingjia_pic_img.getLayoutParams().height = Sp.INSTANCE.getsrcw()/4;

        View click_pic_delete_big = view.findViewById(R.id.click_pic_delete_big);
        click_pic_delete_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With two paths, deleting one leaves 1, so setImagesize gets 8, and the redraw
                // moves the add cell to position 1.
                list.remove(position);
                up.setImagesize(9 - list.size());
                notifyDataSetChanged();
            }
        });
        pingjia_pic_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Big_pic.class);
                    // The cast needs the list's runtime class to implement Serializable; the
                    // tapped position goes as flag.
                    intent.putExtra("imgs",(Serializable) list);
                intent.putExtra("flag", position);
                context.startActivity(intent);
            }
        });
        // The add cell hides delete and replaces the preview listener set above with one that
        // opens the camera.
        if(position==list.size()){
            pingjia_pic_img.setBackgroundResource(R.mipmap.ic_upload_add);
            click_pic_delete_big.setVisibility(View.GONE);
            pingjia_pic_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    up.requestcamera();
                }
            });
        }else{
            // The stored path is prefixed with "file:/" so the image loader reads it as a local
            // file.
            ImageLoader.getInstance().displayImage("file:/"+list.get(position),pingjia_pic_img);
        }
        return view;
    }
}
