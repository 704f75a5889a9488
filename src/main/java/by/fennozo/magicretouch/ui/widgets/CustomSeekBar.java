package by.fennozo.magicretouch.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

/**
 * A seek bar that also reports a tap (a touch that ends where it began, without a drag) to its
 * OnProgressNextBarClickListener. The tap moves the progress as usual first, so a tap on the
 * thumb standing at the right end leaves the progress there when the listener runs.
 */
public class CustomSeekBar extends SeekBar {

    private OnProgressNextBarClickListener onProgressNextBarClickListener;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX;
    private float downY;
    private boolean isTap;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressNextBarClickListener(OnProgressNextBarClickListener onProgressNextBarClickListener) {
        this.onProgressNextBarClickListener = onProgressNextBarClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    isTap = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isTap = false;
                break;
        }

        boolean handled = super.onTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_UP && isTap && isEnabled()) {
            isTap = false;
            performClick();
        }

        return handled;
    }

    /**
     * A tap, or a click from accessibility, reaches the listener here.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();

        if (onProgressNextBarClickListener != null) {
            onProgressNextBarClickListener.onNextBtnClick();
            handled = true;
        }

        return handled;
    }

    public interface OnProgressNextBarClickListener {
        void onNextBtnClick();
    }
}
