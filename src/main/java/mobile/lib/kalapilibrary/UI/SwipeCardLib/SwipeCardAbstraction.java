/*
 * Base fragment for a swipeable card stack. onCreateView inflates the subclass layout, takes the
 * SwipeCardView from getSwipeView, and runs loadData. It then forwards the view's fling and click
 * callbacks to hooks the subclass implements. Each exit direction has its own abstract action,
 * while the about-to-empty hook is optional and scroll progress is ignored. CardsAdapter is an
 * inner adapter base that serves items straight from the list it was built with and delegates row
 * views to getItemViewType.
 */
package mobile.lib.kalapilibrary.UI.SwipeCardLib;

import android.app.Fragment;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SwipeCardAbstraction extends Fragment {

    protected View view;
    protected SwipeCardView swipeCardView;

    protected CardsAdapter arrayAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is set before getSwipeView and loadData run, so both can use the inflated layout.
        view = inflater.inflate(getLayoutRes(), container, false);
        swipeCardView = getSwipeView();
        // loadData runs once swipeCardView is known, so it can attach an adapter to it. The
        // listeners are attached right after.
        loadData();
        swipeCardView.setFlingListener(new SwipeCardView.OnCardFlingListener() {
            @Override
            public void onCardExitLeft(Object dataObject) {
                onCardExitLeftAction(dataObject);
            }

            @Override
            public void onCardExitRight(Object dataObject) {
                onCardExitRightAction(dataObject);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                onAdapterAboutToEmptyAction(itemsInAdapter);

            }

            @Override
            public void onScroll(float scrollProgressPercent) {

            }

            @Override
            public void onCardExitTop(Object dataObject) {
                onCardExitTopAction(dataObject);

            }

            @Override
            public void onCardExitBottom(Object dataObject) {
                onCardExitBottomAction(dataObject);

            }
        });

        swipeCardView.setOnItemClickListener(new SwipeCardView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                clickOnItem(itemPosition,dataObject);
            }
        });
        return view;
    }


    protected abstract void onCardExitLeftAction(Object dataObject);

    protected abstract void onCardExitRightAction(Object dataObject);

    /**
     * Does nothing by default. Override it to react when the view reports how few items remain,
     * for example to add more cards.
     */
    protected void onAdapterAboutToEmptyAction(int itemsInAdapter){

    }
    protected abstract void onCardExitTopAction(Object dataObject);

    protected abstract void onCardExitBottomAction(Object dataObject);

    protected abstract int getLayoutRes();

    protected abstract SwipeCardView getSwipeView();

    protected abstract void clickOnItem(int itemPosition, Object dataObject);

    protected abstract void loadData();

    public BitmapFactory.Options getBitmapFactoryOption()
    {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 8 decodes at one eighth of width and height. A 4000x3000 image comes
        // back as 500x375, which is 1/64 of the pixels.
        bitmapOptions.inSampleSize=8;
        return bitmapOptions;
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing
     * SwipeCardAbstraction, such as arrayAdapter's owner.
     */
    public abstract class CardsAdapter extends BaseAdapter {
        /**
         * Holds the constructor's list reference. getItem and getCount read it directly, so later
         * changes to that list show up here.
         */
        protected final List<?> list;
        protected final LayoutInflater layoutInflater;

        public CardsAdapter(Context context, List<?> list) {
            this.list = list;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row view comes from the subclass's getItemViewType, with the same three
            // arguments.
            return getItemViewType(position, convertView, parent);
        }
        protected abstract View getItemViewType(int position, View convertView, ViewGroup parent);

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so ids do not tell items apart.
            return 0;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
