/*
 * Binds the card's views and click handlers to a DataBaseViewHolder, and returns an unbinder that
 * later clears them. bind looks up each view by its id, casts it and stores it in the holder field
 * of the same name. The card view also gets a debounced click listener and a long-click listener,
 * both of which call methods on the holder. The unbinder keeps that card view so unbind can detach
 * both listeners before the holder's fields are set to null.
 */
package goo.py.catcha.recyclerview;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class DBRecyclerViewAdapter$DataBaseViewHolder$$ViewBinder<T extends DBRecyclerViewAdapter.DataBaseViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so the card view can be stored on it while the bindings are set
    // up.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a layout without any of these views stops at bind time.
    view = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
    target.cat_title = finder.castView(view, R.id.cat_title, "field 'cat_title'");
    view = finder.findRequiredView(source, R.id.cat_level_title, "field 'cat_level_title'");
    target.cat_level_title = finder.castView(view, R.id.cat_level_title, "field 'cat_level_title'");
    view = finder.findRequiredView(source, R.id.cat_view, "field 'cat_view'");
    target.cat_view = finder.castView(view, R.id.cat_view, "field 'cat_view'");
    view = finder.findRequiredView(source, R.id.rare_star, "field 'rare_star'");
    target.rare_star = finder.castView(view, R.id.rare_star, "field 'rare_star'");
    view = finder.findRequiredView(source, R.id.background_img, "field 'background_img'");
    target.background_img = finder.castView(view, R.id.background_img, "field 'background_img'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'card_view', method 'onLinearLayoutClick', and method 'onLinearLayoutLongClick'");
    target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
    unbinder.cardViewView = view;
    // Butter Knife's debouncing listener drops clicks that arrive right after one already handled,
    // so a quick double tap opens the menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinearLayoutClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's boolean goes straight back to the view, so it decides whether the long
        // press counts as consumed.
        return target.onLinearLayoutLongClick(
          );
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DBRecyclerViewAdapter.DataBaseViewHolder> implements Unbinder {
    private T target;

    View cardViewView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.cat_title = null;
      target.cat_level_title = null;
      target.cat_view = null;
      target.rare_star = null;
      target.background_img = null;
      // Listeners are cleared through the stored view, because the holder's card_view field is set
      // to null just below.
      cardViewView.setOnClickListener(null);
      cardViewView.setOnLongClickListener(null);

      target.card_view = null;
    }
  }
}
