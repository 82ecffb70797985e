/*
 * Static helpers that build a layout manager from the recycler view's own context and install it.
 * Each returns silently when the view is null. The pager variant adds snapping, so scrolling
 * settles on one item at a time.
 */
package expand.layout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Utility for recyclerView of layout manager.
 */

public final class RecyclerLayouts {

  /**
   * Set linear layout manager
   */
  public static void setLinearLayoutManager(
      RecyclerView recyclerView,
      int orientation
  ){
    if (recyclerView == null){
      return;
    }
    final Context context = recyclerView.getContext();
    // The false argument keeps items in normal, non-reversed order.
    final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context, orientation, false);
    recyclerView.setLayoutManager(mLinearLayoutManager);
  }

  /**
   * Set grid layout manager
   */
  public static void setGridLayoutManager(
      RecyclerView recyclerView,
      int spanCount
  ){
    if (recyclerView == null){
      return;
    }
    final Context context = recyclerView.getContext();
    // The grid uses the default vertical orientation, and spanCount sets the columns per row.
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
    recyclerView.setLayoutManager(gridLayoutManager);
  }

  /**
   * Set layout manager like ViewPager
   */
  public static void setPagerLayoutManager(
      RecyclerView recyclerView,
      int orientation
  ){
    if (recyclerView == null){
      return;
    }
    final Context context = recyclerView.getContext();
    final LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, false);
    recyclerView.setLayoutManager(layoutManager);
    // A new snap helper is made per call, and attachToRecyclerView throws if the view already has
    // a fling listener set.
    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    pagerSnapHelper.attachToRecyclerView(recyclerView);
  }

}
