/*
 * Wires an EggDBRecyclerViewAdapter holder to its egg card layout. bind looks up three required
 * views, the level text, the card and the rare star, and casts each into the holder's field. No
 * click listener is set here. The returned unbinder nulls those fields and throws if used twice.
 */
package goo.py.catcha.recyclerview;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class EggDBRecyclerViewAdapter$DataBaseViewHolder$$ViewBinder<T extends EggDBRecyclerViewAdapter.DataBaseViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing view makes the lookup fail with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.cat_level_title, "field 'cat_level_title'");
    target.cat_level_title = finder.castView(view, R.id.cat_level_title, "field 'cat_level_title'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'card_view'");
    target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
    view = finder.findRequiredView(source, R.id.rare_star, "field 'rare_star'");
    target.rare_star = finder.castView(view, R.id.rare_star, "field 'rare_star'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EggDBRecyclerViewAdapter.DataBaseViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a repeat call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nothing is detached from the views; only the holder's references are dropped.
     */
    protected void unbind(T target) {
      target.cat_level_title = null;
      target.card_view = null;
      target.rare_star = null;
    }
  }
}
