/*
 * Looks up each of the seven views of a DataBaseViewHolder by id in the source, casts it to the
 * type of its field and stores it there, then returns an unbinder that holds the same holder.
 * findRequiredView fails when an id is absent, and the quoted field name goes into that error.
 * Calling unbind on the returned object nulls the seven fields and drops the holder, so a second
 * call throws.
 */
package goo.py.catcha.recyclerview;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

@SuppressWarnings("unchecked")
public class FamilyDBSelectableRecyclerViewAdapter$DataBaseViewHolder$$ViewBinder<T extends FamilyDBSelectableRecyclerViewAdapter.DataBaseViewHolder> implements ViewBinder<T> {

  /**
   * Views are assigned in declaration order; a failing lookup stops binding, leaving the later
   * fields unset.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
    target.cat_title = finder.castView(view, R.id.cat_title, "field 'cat_title'");
    view = finder.findRequiredView(source, R.id.cat_level_title, "field 'cat_level_title'");
    target.cat_level_title = finder.castView(view, R.id.cat_level_title, "field 'cat_level_title'");
    view = finder.findRequiredView(source, R.id.cat_view, "field 'cat_view'");
    target.cat_view = finder.castView(view, R.id.cat_view, "field 'cat_view'");
    view = finder.findRequiredView(source, R.id.rare_star, "field 'rare_star'");
    target.rare_star = finder.castView(view, R.id.rare_star, "field 'rare_star'");
    view = finder.findRequiredView(source, R.id.cat_gender, "field 'cat_gender'");
    target.cat_gender = finder.castView(view, R.id.cat_gender, "field 'cat_gender'");
    view = finder.findRequiredView(source, R.id.background_img, "field 'background_img'");
    target.background_img = finder.castView(view, R.id.background_img, "field 'background_img'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'card_view'");
    target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass can return its own InnerUnbinder that also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FamilyDBSelectableRecyclerViewAdapter.DataBaseViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The held target doubles as the already-unbound flag.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled only after the fields are cleared, so a throw inside unbind(target) leaves the
      // unbinder usable again.
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, letting the views be released.
     */
    protected void unbind(T target) {
      target.cat_title = null;
      target.cat_level_title = null;
      target.cat_view = null;
      target.rare_star = null;
      target.cat_gender = null;
      target.background_img = null;
      target.card_view = null;
    }
  }
}
