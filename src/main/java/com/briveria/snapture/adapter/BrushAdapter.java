/*
 * Binds a list of Brush objects to preview images in a RecyclerView, loading each previewId with
 * Picasso. Taps are passed to an OnBClickLIstner along with the brush and its position. The item
 * count and each bind are printed to standard output.
 */
package com.briveria.snapture.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briveria.snapture.R;
import com.briveria.snapture.drawing.Brush;
import com.briveria.snapture.interfaces.OnBClickLIstner;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.MyViewHolder> {
    /**
     * Public list read directly on every bind and count; changes to it appear after the adapter is
     * notified.
     */
    public List<Brush> dataSet;
    public OnBClickLIstner onClickLIstner;
    Activity activity;

    public BrushAdapter(Activity activity, List<Brush> data) {
        this.dataSet = data;
        this.activity = activity;
    }

    public void setOnClickLIstner(OnBClickLIstner onClickLIstner) {
        this.onClickLIstner = onClickLIstner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brush_gridview_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        System.out.println(dataSet.get(listPosition).previewId + "datasize=" + dataSet.size());
        // previewId is passed to Picasso's load as is, and no error image is set here.
        Picasso.with(activity).load(dataSet.get(listPosition).previewId).into(holder.iv_image);

    }

    @Override
    public int getItemCount() {
        System.out.println("datasize=" + dataSet.size());
        return dataSet.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onClickLIstner != null) {
                // The position is read at click time; a null listener means taps are ignored.
                onClickLIstner.onClick(v, dataSet.get(getAdapterPosition()), getAdapterPosition());
            }


        }
    }
}
