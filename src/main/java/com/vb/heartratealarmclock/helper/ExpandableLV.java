/*
 * A ListView that measures at the full height of all its rows instead of a scrolling window. It
 * passes an effectively unbounded AT_MOST height to the normal measure pass. It then copies the
 * measured height into its own layout params.
 */
package com.vb.heartratealarmclock.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ExpandableLV extends ListView
{
    private static final String TAG = "LoadMoreListView";
    private RelativeLayout mFooterView;
    private LayoutInflater mInflater;
    private ProgressBar mProgressBarLoadMore;
    private int mCurrentScrollState;
    private boolean mIsLoadingMore = false;
    private AbsListView.OnScrollListener mOnScrollListener;

    public ExpandableLV(final Context context) {
        super(context);
    }

    public ExpandableLV(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLV(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is huge but still fits the 30-bit size part of a measure spec.
        // Under AT_MOST, ListView then adds up the heights of every row.
        final int heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom);
        final ViewGroup.LayoutParams params = getLayoutParams();
        // The parent then lays the list out at that full content height rather than the height set
        // in the layout.
        params.height = getMeasuredHeight();
    }

}
