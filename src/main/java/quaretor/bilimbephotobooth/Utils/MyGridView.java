/*
 * A GridView that, when its layout height is wrap_content, measures all of its rows instead of
 * limiting itself to a fixed height. It then grows to show every item rather than scrolling on its
 * own.
 */
package quaretor.bilimbephotobooth.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MAX_VALUE shifted right by 2 fits the 30 bits MeasureSpec keeps for the size, since the
        // top 2 bits hold the mode. AT_MOST lets the grid take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            //The Gridview is set to wrap_content
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
        else {
            //The Gridview is set to match_parent or a specific height
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
