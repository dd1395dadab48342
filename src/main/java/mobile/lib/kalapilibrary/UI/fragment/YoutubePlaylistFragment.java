/*
 * Shows a YouTube playlist as a vertical list. The view is inflated from a layout chosen by the
 * app's view config, and a background task fetches the playlist through YoutubePlayListProvider.
 * The fetch uses the configured API key and the playlist id passed in as fragment data. The result
 * either fills the list or shows a "no record" image. Tapping a row first runs the application's
 * full-page ad flow, and the tapped item is sent as JSON to the configured player activity only
 * when that flow reports it has finished.
 */
package mobile.lib.kalapilibrary.UI.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobile.lib.kalapilibrary.Adapter.ThirdPartyDataLoader.YoutubePlayListProvider;
import mobile.lib.kalapilibrary.Adapter.YoutubeDataListAdapter;
import mobile.lib.kalapilibrary.Interface.OnAd;
import mobile.lib.kalapilibrary.Listener.RecyclerItemClickListener;
import mobile.lib.kalapilibrary.Model.YoutubeDataBean;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.Utility.ConstantValue;

public class YoutubePlaylistFragment extends BaseFragment {

    RecyclerView recyclerView;

    private ImageView ivNoRecordFound;

    String yt_api_key;
    /**
     * Set only after a non-empty fetch, in the same step that attaches the adapter, so any row the
     * click handler can see has a matching entry here.
     */
    List<YoutubeDataBean> youtubeDataBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getMyApplication().getViewConfig().getLayoutResForYouTubeDataListFragment(), container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        ivNoRecordFound = (ImageView) view.findViewById(R.id.ivNoRecordFound);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The player is launched inside onAdFinish, so opening the video waits for
                        // the ad flow and happens only if that flow calls back.
                        getMyApplication().showFullPageAd(getActivity(), new OnAd() {
                            @Override
                            public void onAdFinish() {
                                YoutubeDataBean youtubeDataBean = youtubeDataBeans.get(position);

                                Intent intent = new Intent(getActivity(), getMyApplication().getViewConfig().getActivityOfYouTubePlayer());
                                Gson gson = new Gson();
                                // The bean is passed as a Gson JSON string under YOUTUBE_DATABEAN,
                                // so the player activity must parse it back into a
                                // YoutubeDataBean.
                                intent.putExtra(ConstantValue.YOUTUBE_DATABEAN, gson.toJson(youtubeDataBean));


                                startActivity(intent);
                            }
                        });

                    }
                })
        );
        yt_api_key = getMyApplication().getAppConfig().getApi_Key_Youtube();
        // With a null or empty key no fetch starts, and the list and empty-state image keep the
        // visibility set in the inflated layout.
        if (yt_api_key != null && !yt_api_key.equals("")) {
            YoutubeDataCall youtubeDataCall = new YoutubeDataCall();
            youtubeDataCall.execute();
        }


        return view;

    }

    @Override
    protected void garbageCollectorCall() {

    }

    class YoutubeDataCall extends AsyncTask<Object, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            YoutubePlayListProvider youtubePlayListProvider = new YoutubePlayListProvider(yt_api_key);
            // Runs off the main thread; the playlist id comes from getPlayListOfYoutube, so the
            // fragment data must be a String.
            return youtubePlayListProvider.getList(getPlayListOfYoutube());
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                // A result that is not an ArrayList (including null), an empty list, and any
                // exception while setting the adapter all lead to the empty-state image.
                if (result instanceof ArrayList) {


                    if (((ArrayList) result).size() > 0) {
                        YoutubeDataListAdapter adapter = new YoutubeDataListAdapter(getActivity(), (List<YoutubeDataBean>) result);
                        recyclerView.setAdapter(adapter);

                        youtubeDataBeans = (List<YoutubeDataBean>) result;

                        showDataError(false);
                    } else {
                        showDataError(true);

                    }
                } else {
                    showDataError(true);

                }
            } catch (Exception e) {
                showDataError(true);
            }
        }
    }

    /**
     * true hides the list and shows the "no record" image; false does the reverse.
     */
    private void showDataError(boolean isEmptyList) {
        if (isEmptyList) {
            recyclerView.setVisibility(View.GONE);
            ivNoRecordFound.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ivNoRecordFound.setVisibility(View.GONE);
        }
    }

    /**
     * get Play List of youtube
     *
     * @return PlayListOfYoutube
     */
    protected String getPlayListOfYoutube() {
        // Casts whatever the base fragment holds as its data; a non-String value throws
        // ClassCastException here.
        return (String) getFragmentData();
    }

}
