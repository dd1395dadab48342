/*
 * Binds a list of YoutubeDataBean items to rows inflated from row_youtube_data, filling each
 * ViewHolder's cached views with the item's title, details and thumbnail URL.
 */
package mobile.lib.kalapilibrary.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobile.lib.kalapilibrary.Model.YoutubeDataBean;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.Utility.SetImageUtil;

/**
 * One row per video: thumbnail, title and description.
 */
public class YoutubeDataListAdapter extends RecyclerView.Adapter<YoutubeDataListAdapter.ViewHolder> {
    private final LayoutInflater layoutInflater;
    /**
     * Holds the caller's list itself, so changes to it show once the adapter is notified.
     */
    private final List<YoutubeDataBean> youtubeDataBeans;

    public YoutubeDataListAdapter(Context context, List<YoutubeDataBean> youtubeDataBeans) {
        this.layoutInflater = LayoutInflater.from(context);
        this.youtubeDataBeans = youtubeDataBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.row_youtube_data, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YoutubeDataBean youtubeDataBean = youtubeDataBeans.get(position);
        holder.title.setText(youtubeDataBean.getTitle());
        holder.description.setText(youtubeDataBean.getDetails());
        // The thumbnail URL can be null for a video that had no default thumbnail.
        SetImageUtil.setImage(holder.thumbnail, youtubeDataBean.getThumbnailURL());
    }

    @Override
    public int getItemCount() {
        return youtubeDataBeans.size();
    }

    /**
     * Looks the three views up once per inflated row, so binding a recycled row does no view
     * search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
            description = (TextView) itemView.findViewById(R.id.item_description);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
        }
    }
}
