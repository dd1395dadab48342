/*
 * Drives a small card screen built on SwipeCardAbstraction with real touch events. LetterCards
 * supplies a six-letter adapter and records every callback into one list, in the order the
 * callbacks fire. drag sends a down, a move and an up at chosen offsets from the view's centre,
 * then runs the main looper so animations and callbacks complete. The test checks the four exit
 * directions, the about-to-empty reports, a short drag that snaps back, a tap, and drags that end
 * without a tap.
 */
package mobile.lib.kalapilibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobile.lib.kalapilibrary.UI.SwipeCardLib.SwipeCardAbstraction;
import mobile.lib.kalapilibrary.UI.SwipeCardLib.SwipeCardView;

/**
 * An app's card screen on SwipeCardAbstraction, swiped and tapped.
 */
public class SwipeCardTest extends LibraryTestBase {

    /** The app's part: its layout, its items and what each action does. */
    public static class LetterCards extends SwipeCardAbstraction {
        /**
         * Callback log in firing order; the assertions compare it as a whole, so an extra or
         * missing callback changes it.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        protected int getLayoutRes() {
            return R.layout.swipe_cards;
        }

        @Override
        protected SwipeCardView getSwipeView() {
            return (SwipeCardView) view.findViewById(R.id.swipeCardView);
        }

        @Override
        protected void loadData() {
            // The anonymous adapter's getItemViewType returns the card view itself: a white text
            // view holding its letter, so the top card's text shows which item is on top.
            arrayAdapter = new CardsAdapter(getActivity(), Arrays.asList("a", "b", "c", "d", "e", "f")) {
                @Override
                protected View getItemViewType(int position, View convertView, ViewGroup parent) {
                    TextView card = new TextView(parent.getContext());
                    card.setBackgroundColor(Color.WHITE);
                    card.setText((String) getItem(position));
                    return card;
                }
            };
            swipeCardView.setAdapter(arrayAdapter);
        }

        @Override
        protected void onCardExitLeftAction(Object dataObject) {
            heard.add("left " + dataObject);
        }

        @Override
        protected void onCardExitRightAction(Object dataObject) {
            heard.add("right " + dataObject);
        }

        @Override
        protected void onCardExitTopAction(Object dataObject) {
            heard.add("top " + dataObject);
        }

        @Override
        protected void onCardExitBottomAction(Object dataObject) {
            heard.add("bottom " + dataObject);
        }

        @Override
        protected void onAdapterAboutToEmptyAction(int itemsInAdapter) {
            // In the test this is heard only after the third and fourth exits, with 3 and then 2
            // items remaining.
            heard.add("cards left " + itemsInAdapter);
        }

        @Override
        protected void clickOnItem(int itemPosition, Object dataObject) {
            heard.add("tap " + itemPosition + " " + dataObject);
        }
    }

    /** A drag by a share of the view's width and height, released there. */
    private static void drag(SwipeCardView cards, float shareX, float shareY) {
        // Starts at the centre; for example, a share of 0.4 on a view 400 pixels wide moves the
        // touch 160 pixels.
        float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f;
        float toX = x + shareX * cards.getWidth(), toY = y + shareY * cards.getHeight();
        long now = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        // 500 ms of simulated time lets the card's fly-out or return finish and its callback run
        // before the next drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void swipesAndTapsReachTheirActionsWithTheirItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetterCards letterCards = new LetterCards();
        // commitNow attaches the fragment synchronously, and idling the looper runs the posted
        // layout so the cards have a size before any drag.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, letterCards).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeCardView cards = (SwipeCardView) letterCards.getView();

        // Each drag goes far along one axis (left, right, up, then down); the smaller shares on
        // the other axis show that the dominant direction decides the exit.
        drag(cards, -0.4f, 0.1f);
        drag(cards, 0.4f, 0);
        drag(cards, 0.1f, -0.4f);
        drag(cards, 0, 0.4f);
        assertEquals(Arrays.asList("left a", "right b", "top c", "cards left 3", "bottom d", "cards left 2"), letterCards.heard);

        // A tenth of each dimension is too short to exit, so the top card returns to zero
        // translation and is still e.
        drag(cards, 0.1f, 0.1f);
        View top = cards.getChildAt(cards.getChildCount() - 1);
        assertEquals("a short drag goes back", 0, top.getTranslationX(), 0.01);
        assertEquals("e", ((TextView) top).getText());
        // A drag of zero is a tap on the top card; it is reported with adapter position 4 and item
        // e as the seventh log entry.
        drag(cards, 0, 0);
        assertEquals("tap 4 e", letterCards.heard.get(6));
        float x = cards.getWidth() / 2f;
        // Each round drags right by 0.6 of the half-width, then ends with either a cancel or an up
        // back at the start; neither counts as a tap, so the log stays at seven.
        for (int end : new int[]{MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP}) {
            cards.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 9, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x * 1.6f, 9, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(0, 9, end, x, 9, 0));
        }
        assertEquals("a cancel or a drag that comes back is no tap", 7, letterCards.heard.size());
    }
}
