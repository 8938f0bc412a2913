/*
 * An edit text that draws the String held in its tag before the typed text. On the first measure
 * it widens the left padding by the prefix's pixel width so typing starts after it, and onDraw
 * paints the prefix in that space.
 */
package quaretor.bilimbephotobooth.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PrefixEditText extends AppCompatEditText {
    public PrefixEditText(Context context) {
        super(context);
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float mOriginalLeftPadding = -1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculatePrefix();
    }

    // The prefix text comes from the view's tag
    private void calculatePrefix() {
        // The -1 value makes this run only once, on the first measure. The tag must be a non-null
        // String set before that first measure.
        if (mOriginalLeftPadding == -1) {
            String prefix = (String) getTag();
            float[] widths = new float[prefix.length()];
            getPaint().getTextWidths(prefix, widths);
            float textWidth = 0;
            for (float w : widths) {
                textWidth += w;
            }
            // Keeps the padding from before the widening, which onDraw uses as the prefix's x
            // position. For example, a prefix 30 px wide with a compound left padding of 12 gives
            // a new left padding of 42 and draws the prefix at x 12.
            mOriginalLeftPadding = getCompoundPaddingLeft();
            setPadding((int) (textWidth + mOriginalLeftPadding), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String prefix = (String) getTag();
        // getLineBounds returns the first line's baseline, so the prefix sits on the same baseline
        // as the typed text.
        canvas.drawText(prefix, mOriginalLeftPadding, getLineBounds(0, null), getPaint());
    }
}
