/*
 * Builds at most MAX_VISIBLE card views from the adapter starting at topPosition, with the top
 * card as the last child, and rebuilds them on every data change. The view intercepts all touches:
 * ACTION_DOWN records the start, moves drag and tilt the top card, and release chooses an exit, a
 * return or a click. An exit animates the card away, then advances topPosition, rebuilds the cards
 * and calls the listener, while the exiting flag blocks touches.
 */
package mobile.lib.kalapilibrary.UI.SwipeCardLib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards, one per adapter item, the first on top. The top card follows the finger;
 * released past a quarter of the view's width or height it leaves that way and the listener hears
 * which way with the card's item, released short it goes back, and a tap reports the item.
 */
public class SwipeCardView extends FrameLayout {

    public interface OnCardFlingListener {
        void onCardExitLeft(Object dataObject);

        void onCardExitRight(Object dataObject);

        /**
         * @param itemsInAdapter cards left, called once no more than MIN_ADAPTER_STACK are
         */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * @param scrollProgressPercent the drag from -1 (left) to 1 (right)
         */
        void onScroll(float scrollProgressPercent);

        void onCardExitTop(Object dataObject);

        void onCardExitBottom(Object dataObject);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * At most this many card views exist at once.
     */
    public static final int MAX_VISIBLE = 3;
    public static final int MIN_ADAPTER_STACK = 3;
    /**
     * Milliseconds for both the exit and the return animations.
     */
    private static final int EXIT_DURATION = 200;
    private static final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3;

    private Adapter adapter;
    /**
     * Adapter position of the top card.
     */
    private int topPosition;
    /**
     * Last child, drawn on top; null when no cards are left.
     */
    private View topCard;
    /**
     * Set during the exit animation so no second swipe can start and advance topPosition twice.
     */
    private boolean exiting;
    /**
     * Whether the touch has stayed within the touch slop of where it went down.
     */
    private boolean tap;
    private float downX, downY;
    private final int touchSlop;
    private OnCardFlingListener flingListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Any change rebuilds the cards from the current topPosition, which it leaves as is.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            showCards();
        }
    };

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Restarts at the first item; the new adapter must not be null, since it is registered at
     * once.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        topPosition = 0;
        adapter.registerDataSetObserver(dataSetObserver);
        showCards();
    }

    public void setFlingListener(OnCardFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Lays the next MAX_VISIBLE cards out, the top one last so it is drawn above the others.
     */
    private void showCards() {
        removeAllViews();
        // Example: 5 items with topPosition 3 give 2 cards; once topPosition reaches the count the
        // result is 0 or less, nothing is added and topCard becomes null.
        int count = Math.min(MAX_VISIBLE, adapter.getCount() - topPosition);
        // Each view goes in at index 0, below the ones before it, so the first item ends as the
        // last child.
        for (int i = 0; i < count; i++)
            addView(adapter.getView(topPosition + i, null, this), 0);
        topCard = count > 0 ? getChildAt(count - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every touch while a card is shown, so views inside the cards never receive them;
        // clicks come through release.
        return topCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || exiting)
            return false;
        // Measured before the switch; on ACTION_DOWN these use the previous start, but tap is set
        // true right after, so that stale check has no effect.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) >= touchSlop || Math.abs(dy) >= touchSlop)
            tap = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tap = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                topCard.setTranslationX(dx);
                topCard.setTranslationY(dy);
                // Tilt grows with the drag: a drag of the full width gives 15 degrees.
                topCard.setRotation(15 * dx / getWidth());
                if (flingListener != null)
                    flingListener.onScroll(Math.max(-1, Math.min(1, 2 * dx / getWidth())));
                return true;
            case MotionEvent.ACTION_UP:
                release(dx, dy);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is released at no offset, so the card goes back and no click
                // is reported.
                tap = false;
                release(0, 0);
                return true;
        }
        return false;
    }

    /**
     * Past a quarter of the width or height the card leaves; short of it, it goes back, and a
     * touch that never left the touch slop is a tap.
     */
    private void release(float dx, float dy) {
        // Horizontal wins a tie. Example: width 400, dx -120, dy 30: 120 exceeds 100, so the card
        // exits left to x -400 and keeps its y of 30.
        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > getWidth() / 4f) {
            exit(dx < 0 ? LEFT : RIGHT, Math.signum(dx) * getWidth(), dy);
        } else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > getHeight() / 4f) {
            exit(dy < 0 ? TOP : BOTTOM, dx, Math.signum(dy) * getHeight());
        } else {
            topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(EXIT_DURATION);
            if (flingListener != null)
                flingListener.onScroll(0);
            // A click needs both a short release and a touch that stayed inside the slop.
            if (tap && onItemClickListener != null)
                onItemClickListener.onItemClicked(topPosition, adapter.getItem(topPosition));
        }
    }

    /**
     * Moves the top card off the view to (toX, toY), then shows the next card and reports the
     * item to the listener of that direction.
     */
    private void exit(final int direction, float toX, float toY) {
        exiting = true;
        topCard.animate().translationX(toX).translationY(toY).setDuration(EXIT_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                exiting = false;
                // The item is read before topPosition moves past it.
                Object item = adapter.getItem(topPosition++);
                // Cards are rebuilt before the listener runs, so it already sees the next top
                // card.
                showCards();
                if (flingListener != null) {
                    if (direction == LEFT)
                        flingListener.onCardExitLeft(item);
                    else if (direction == RIGHT)
                        flingListener.onCardExitRight(item);
                    else if (direction == TOP)
                        flingListener.onCardExitTop(item);
                    else
                        flingListener.onCardExitBottom(item);
                    int left = adapter.getCount() - topPosition;
                    // Reported after every exit while 3 or fewer remain: with 5 items the third
                    // exit leaves 2 and calls it, and so does each later exit.
                    if (left <= MIN_ADAPTER_STACK)
                        flingListener.onAdapterAboutToEmpty(left);
                }
            }
        });
    }
}
