/*
 * GridLayoutManager that, while attached to a RecyclerView of known width, may replace its column
 * count with one whose column width best matches a reference width from DisplayUtils. The view is
 * held weakly and dropped on detach. Before the first layout, a one-shot layout listener redoes
 * the computation. spanCount mirrors the last setSpanCount value and seeds each recomputation.
 */
package com.mivorio.dev623844.app699877;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
  extends GridLayoutManager
{
  protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
  protected int spanCount;
  
  public ColumnGridLayoutManager(Context context, int spanCount)
  {
    super(context, spanCount);
  }
  
  // Picks the column count (requested count up to +8) whose column width is closest to the target width.
  protected final int computeSpanCount(int requestedSpanCount)
  {
    RecyclerView view = recyclerView.get();
    if (view == null) {
      return requestedSpanCount;
    }
    // Width 0 means no layout has happened yet, so the requested count is kept for now and
    // SpanCountUpdater recomputes once a layout pass completes.
    if (view.getWidth() == 0)
    {
      view.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(view));
      return requestedSpanCount;
    }
    Context context = view.getContext();
    if (DisplayUtils.shouldAdaptColumns(context))
    {
      int width = view.getWidth();
      int targetColumnWidth = DisplayUtils.getReferenceWidth(context) / requestedSpanCount;
      int bestDiff = Integer.MAX_VALUE;
      int bestSpanCount = requestedSpanCount;
      int previousDiff = Integer.MAX_VALUE;
      for (int i = 0; i < 9; i++)
      {
        int candidate = requestedSpanCount + i;
        // Column width shrinks as candidates grow, so diff falls then rises. For example,
        // reference 720 and requested 2 give target 360, and a width of 1080 gives diffs 180, 0,
        // then 90, which exceeds the previous 0, so 3 is returned.
        int diff = Math.abs(width / candidate - targetColumnWidth);
        if (diff < bestDiff)
        {
          bestSpanCount = candidate;
          bestDiff = diff;
        }
        else if (diff > previousDiff)
        {
          return bestSpanCount;
        }
        previousDiff = diff;
      }
      return bestSpanCount;
    }
    return requestedSpanCount;
  }
  
  public void onAttachedToWindow(RecyclerView view)
  {
    super.onAttachedToWindow(view);
    // Stored before computing because computeSpanCount reads the view through this reference.
    // Since setSpanCount keeps the result, a later attach starts from the adapted count.
    recyclerView = new WeakReference<>(view);
    setSpanCount(computeSpanCount(spanCount));
  }
  
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
  {
    super.onDetachedFromWindow(view, recycler);
    recyclerView = new WeakReference<>(null);
  }
  
  public void setSpanCount(int count)
  {
    super.setSpanCount(count);
    spanCount = count;
  }
  
  protected final class SpanCountUpdater
    implements ViewTreeObserver.OnGlobalLayoutListener
  {
    private RecyclerView recyclerView;
    
    public SpanCountUpdater(RecyclerView view)
    {
      recyclerView = view;
    }
    
    public final void onGlobalLayout()
    {
      RecyclerView view = recyclerView;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
      {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
      else
      {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
    }
  }
}
