/*
 * Abstract activity that lists the videos of one playlist, whose ID is read from the
 * strSinglePlaylistID resource. onCreate sets up a vertical RecyclerView and a tap listener. When
 * the app config has a YouTube API key, it also starts YoutubeDataCall, which loads the list on a
 * background thread. On the UI thread YoutubeDataCall then stores the list in youtubeDataBeans and
 * installs the adapter. A tap first shows a full-page ad, and only when the ad finishes opens the
 * configured player with the tapped video.
 */
package mobile.lib.kalapilibrary.UI.activity.YoutubeVideo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobile.lib.kalapilibrary.Adapter.ThirdPartyDataLoader.YoutubePlayListProvider;
import mobile.lib.kalapilibrary.Adapter.YoutubeDataListAdapter;
import mobile.lib.kalapilibrary.Interface.OnAd;
import mobile.lib.kalapilibrary.Listener.RecyclerItemClickListener;
import mobile.lib.kalapilibrary.Model.YoutubeDataBean;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.UI.activity.BaseActivity;
import mobile.lib.kalapilibrary.Utility.ConstantValue;

public abstract class SingleYTDataListActivity extends BaseActivity {
    RecyclerView recyclerView;
    List<YoutubeDataBean> youtubeDataBeans;
    String singlePlaylistID,yt_api_key;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_data_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        singlePlaylistID = getString(R.string.strSinglePlaylistID);



        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                getMyApplication().showFullPageAd(SingleYTDataListActivity.this, new OnAd() {
                    @Override
                    public void onAdFinish() {
                        // Rows exist only once onPostExecute has set the adapter, which happens in
                        // the same step that fills youtubeDataBeans, so the tapped position
                        // indexes that list.
                        YoutubeDataBean youtubeDataBean = youtubeDataBeans.get(position);
                        Intent intent = new Intent(SingleYTDataListActivity.this, getMyApplication().getViewConfig().getActivityOfYouTubePlayer());
                        Gson gson = new Gson();
                        // The bean travels as a JSON string under YOUTUBE_DATABEAN. YTPlayActivity
                        // parses it back with Gson from that same key.
                        intent.putExtra(ConstantValue.YOUTUBE_DATABEAN, gson.toJson(youtubeDataBean));
                        startActivity(intent);
                    }
                });
            }
        }));

        yt_api_key = getMyApplication().getAppConfig().getApi_Key_Youtube();

        // A null or empty key skips loading entirely. The list then never gets an adapter and
        // stays blank.
        if (yt_api_key != null && !yt_api_key.equals("")) {
            YoutubeDataCall youtubeDataCall = new YoutubeDataCall();
            youtubeDataCall.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a restart Android also calls onResume, so showBottomAds runs from both methods.
        getMyApplication().getAds().showBottomAds(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMyApplication().getAds().showBottomAds(this);
    }



    class YoutubeDataCall extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object[] objects) {
            YoutubePlayListProvider youtubePlayListProvider = new YoutubePlayListProvider(yt_api_key);
            return youtubePlayListProvider.getList(singlePlaylistID);
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // Any result that is not an ArrayList, null included, leaves the list without an
            // adapter.
            if (object instanceof ArrayList) {

                youtubeDataBeans = (ArrayList) object;
                YoutubeDataListAdapter adapter = new YoutubeDataListAdapter(SingleYTDataListActivity.this, youtubeDataBeans);
                recyclerView.setAdapter(adapter);

            }
        }
    }
}
