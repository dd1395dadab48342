/*
 * Shows one tab per playlist read from a spreadsheet. onCreate sets the layout and toolbar and
 * starts YTPlaylistDataCall. That task shows a cancellable progress dialog and fetches the
 * playlist list on a background thread, using the share ID and sheet name from the app config. It
 * then hands a YTPlaylistDataBean to setupViewPager on the UI thread. setupViewPager gives the
 * pager one YoutubePlaylistFragment per entry and links the tab strip to it.
 */
package mobile.lib.kalapilibrary.UI.activity.YoutubeVideo;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import mobile.lib.kalapilibrary.Adapter.ThirdPartyDataLoader.YTPlayListDataProvider;
import mobile.lib.kalapilibrary.Adapter.ViewPagerAdapter;
import mobile.lib.kalapilibrary.Model.YTPlaylistDataBean;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.UI.activity.BaseActivity;
import mobile.lib.kalapilibrary.UI.fragment.YoutubePlaylistFragment;

public class YTScrollableTabLayoutActivity  extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getMyApplication().getViewConfig().getLayoutResForYTScrollableTabLayout());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setGoBackByArrow(false);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        YTPlaylistDataCall ytPlaylistDataCall = new YTPlaylistDataCall();
        ytPlaylistDataCall.execute();
    }


    protected void setupViewPager(ViewPager viewPager, YTPlaylistDataBean ytPlaylistDataBean) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < ytPlaylistDataBean.getPlaylistData().size(); i++) {

            // getFragmentOfYouTubeDataList is called once per entry. Each returned fragment gets
            // that entry's playlist ID and is added under that entry's title, so tab order follows
            // the list order.
            YoutubePlaylistFragment fragmentOfYouTubeDataList = getMyApplication().getViewConfig().getFragmentOfYouTubeDataList();
            fragmentOfYouTubeDataList.setFragmentData(ytPlaylistDataBean.getPlaylistData().get(i).getPlaylistID());
            adapter.addFrag(fragmentOfYouTubeDataList, ytPlaylistDataBean.getPlaylistData().get(i).getTitle());
        }
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The tab strip is visible only with two or more playlists. With one or none it is hidden,
        // and the pager alone holds the content.
        if (ytPlaylistDataBean.getPlaylistData().size() > 1)
            tabLayout.setVisibility(View.VISIBLE);
        else
            tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyApplication().getAds().showBottomAds(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMyApplication().getAds().showBottomAds(this);
    }

    class YTPlaylistDataCall extends AsyncTask<Object, Integer, Object> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(YTScrollableTabLayoutActivity.this);
            // Cancelling only closes the dialog. The task keeps running and still builds the pager
            // when the data arrives.
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.strLoading));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a background thread, so the config's share ID and sheet name are read from
            // that thread.
            YTPlayListDataProvider ytPlayListDataProvider = new YTPlayListDataProvider();
            return ytPlayListDataProvider.getYTPlaylist(getMyApplication().getAppConfig().getExcelShareID(),
                    getMyApplication().getAppConfig().getExcelSheetName());
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // The finally block dismisses the dialog in every case: when setup succeeds, when it
            // throws, and when the result is not a YTPlaylistDataBean.
            try {
                // A null or differently typed result leaves the pager without an adapter and shows
                // no tabs.
                if (object instanceof YTPlaylistDataBean) {
                    YTPlaylistDataBean ytPlaylistDataBean = (YTPlaylistDataBean) object;
                    setupViewPager(viewPager, ytPlaylistDataBean);
                }
            } catch (Exception e) {
            } finally {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    }

}
