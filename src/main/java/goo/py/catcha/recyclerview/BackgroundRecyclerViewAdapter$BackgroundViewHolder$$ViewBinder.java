/*
 * Wires the views of one background card into a BackgroundViewHolder and hooks the card's click to
 * the holder's onLinearLayoutClick method, returning an unbinder that undoes this. bind looks up
 * each required view by id and casts it into the matching holder field. It also keeps the card
 * view inside the unbinder so the click listener can be removed later. unbind must follow bind and
 * may run only once per binding.
 */
package goo.py.catcha.recyclerview;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class BackgroundRecyclerViewAdapter$BackgroundViewHolder$$ViewBinder<T extends BackgroundRecyclerViewAdapter.BackgroundViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so every holder
    // field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.background_level, "field 'background_level'");
    target.background_level = finder.castView(view, R.id.background_level, "field 'background_level'");
    view = finder.findRequiredView(source, R.id.background_title, "field 'background_title'");
    target.background_title = finder.castView(view, R.id.background_title, "field 'background_title'");
    view = finder.findRequiredView(source, R.id.background_cost, "field 'background_cost'");
    target.background_cost = finder.castView(view, R.id.background_cost, "field 'background_cost'");
    view = finder.findRequiredView(source, R.id.background_img, "field 'background_img'");
    target.background_img = finder.castView(view, R.id.background_img, "field 'background_img'");
    // The card view is both stored in a field and given a click handler, which is why its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.card_view, "field 'card_view' and method 'onLinearLayoutClick'");
    target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
    // The raw view is kept here so unbind can still clear its click listener after the holder
    // field has been set to null.
    unbinder.cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinearLayoutClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BackgroundRecyclerViewAdapter.BackgroundViewHolder> implements Unbinder {
    private T target;

    View cardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the target is set to null below after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.background_level = null;
      target.background_title = null;
      target.background_cost = null;
      target.background_img = null;
      cardView.setOnClickListener(null);
      target.card_view = null;
    }
  }
}
