/*
 * Shows a list of VideoModel rows in a RecyclerView: each row inflates video_item_layout, loads a
 * thumbnail through Picasso from a URL built from the video id, and shows the video name. The
 * adapter keeps a reference to the caller's list, not a copy, so the owner changes that list in
 * place and then calls refreshRecycleView to redraw. Taps on a row go back to the owner through
 * OnItemClick with the row's id, name and the same thumbnail URL.
 */
package com.quanolix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolix.R;
import com.quanolix.model.VideoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.VideoViewHolder> {
    Context mContext;
    List<VideoModel> dataList;
    OnItemClick onItemClick;

    public interface OnItemClick{
        /**
         * Receives the tapped row's id, name and thumbnail URL, built the same way as the image
         * loaded in onBindViewHolder.
         */
        void onItemSelected(String videoId, String videoName, String videoThumb);
    }

    public RecycleAdapter(Context context, List<VideoModel> videos, OnItemClick onItemClick) {
        dataList = videos;
        mContext = context;
        this.onItemClick = onItemClick;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_layout, parent, false);
        return new VideoViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder,
                                 final int position) {

        // The thumbnail URL is the video id placed between a fixed prefix and suffix;
        // R.drawable.index is shown both while loading and when loading fails.
        Picasso.with(mContext).load("http://img.youtube.com/vi/"+dataList.get(position).getVideoId()+ "/mqdefault.jpg")
                .placeholder(R.drawable.index)
                .error(R.drawable.index)
                .into(holder.ivThumb);

        holder.tvVideoName.setText(dataList.get(position).getVideoName());

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row again by position when the tap happens, so it uses whatever the
                // list holds at that index then.
                onItemClick.onItemSelected(dataList.get(position).getVideoId(), dataList.get(position).getVideoName(), "http://img.youtube.com/vi/"+dataList.get(position).getVideoId()+ "/mqdefault.jpg");
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView ivThumb;
        TextView tvVideoName;
        LinearLayout main;

        VideoViewHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main_layout);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvVideoName = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Redraws every row after the shared list was changed in place; the owner calls this after
     * each sort.
     */
    public void refreshRecycleView(){
        notifyDataSetChanged();
    }
}
