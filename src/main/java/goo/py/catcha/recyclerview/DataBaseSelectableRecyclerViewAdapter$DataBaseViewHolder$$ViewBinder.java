/*
 * Binds the six view fields of a DataBaseSelectableRecyclerViewAdapter.DataBaseViewHolder to views
 * in its card layout, and routes a click on the card to the holder's onLinearLayoutClick. This
 * adapter's cards get no long-click listener. The returned InnerUnbinder keeps the card view so
 * that unbind can remove the click listener and null the fields.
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

public class DataBaseSelectableRecyclerViewAdapter$DataBaseViewHolder$$ViewBinder<T extends DataBaseSelectableRecyclerViewAdapter.DataBaseViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the card view can be stored in it before its listener is set.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when an id is missing from the layout, so
    // a bad layout fails when the holder is built.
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
    view = finder.findRequiredView(source, R.id.card_view, "field 'card_view' and method 'onLinearLayoutClick'");
    target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
    // Stored so unbind can remove the listener without going through target.card_view.
    unbinder.cardView = view;
    // Clicks that arrive in quick succession are collapsed, so one double tap opens one purchase
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinearLayoutClick(
        );
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DataBaseSelectableRecyclerViewAdapter.DataBaseViewHolder> implements Unbinder {
    private T target;

    View cardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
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
      // The listener is cleared before the field so the card stops referring to the holder.
      cardView.setOnClickListener(null);
      target.card_view = null;
    }
  }
}
