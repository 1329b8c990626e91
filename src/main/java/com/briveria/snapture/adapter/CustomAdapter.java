/*
 * Sticker thumbnails for a RecyclerView: each Image gets a Picasso-loaded picture, a lock badge
 * shown when isLocked is true, and a loading spinner hidden once the load finishes or fails.
 * Unlike BackgroundAdapter, binding is wrapped in a try block, so an exception while binding falls
 * back to the edit_white image. Taps go to the OnClickLIstner with the item and its current
 * position.
 */
package com.briveria.snapture.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briveria.snapture.R;
import com.briveria.snapture.interfaces.OnClickLIstner;
import com.briveria.snapture.utils.Image;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    /**
     * Optional; taps are ignored while it is null.
     */
    public OnClickLIstner onClickLIstner;
    Activity activity;
    private ArrayList<Image> dataSet;

    public CustomAdapter(Activity activity, ArrayList<Image> data) {
        this.dataSet = data;
        this.activity = activity;
    }

    public void setOnClickLIstner(OnClickLIstner onClickLIstner) {
        this.onClickLIstner = onClickLIstner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_raw_sticker, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        try {
            // Shown on each bind, then hidden in both Picasso callbacks and in the catch block.
            holder.avLoadingIndicatorView.smoothToShow();
            // Both branches set visibility because holders are reused across items.
            if (dataSet.get(listPosition).isLocked() == true) {
                holder.imageview_lock.setVisibility(View.VISIBLE);
            } else {
                holder.imageview_lock.setVisibility(View.GONE);
            }
            // Asynchronous load failures reach onError and show the error image; they do not reach
            // the catch below.
            Picasso.with(activity).load(dataSet.get(listPosition).getMydrawableurl()).error(R.mipmap.edit_white).into(holder.imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    holder.avLoadingIndicatorView.smoothToHide();
                }

                @Override
                public void onError() {
                    holder.avLoadingIndicatorView.smoothToHide();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while binding, such as an out-of-range position or a null
            // item, and shows the same image a failed load would.
            holder.imageView.setImageResource(R.mipmap.edit_white);
            holder.avLoadingIndicatorView.smoothToHide();
        }
    }

    @Override
    public int getItemCount() {

        return dataSet.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, imageview_lock;
        AVLoadingIndicatorView avLoadingIndicatorView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The sticker layout uses the iv_image_sticker id rather than iv_image.
            imageView = (ImageView) itemView.findViewById(R.id.iv_image_sticker);
            imageview_lock = (ImageView) itemView.findViewById(R.id.iv_lock);
            avLoadingIndicatorView = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi_loadingbar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onClickLIstner != null) {
                // The position is read at click time, so it matches the holder's current place in
                // the list.
                onClickLIstner.onClick(v, dataSet.get(getAdapterPosition()), getAdapterPosition());
            }


        }
    }
}
