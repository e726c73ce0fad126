/*
 * Binds CatNameDialogActivity's views and click handlers from layout ids and returns an Unbinder
 * that undoes the binding. bind looks up each required view and casts it into the matching field.
 * It wraps the ok and set_free buttons in debouncing listeners that call onOkClick and onSetFree.
 * The unbinder keeps the two button views so it can clear their listeners later, along with the
 * field references on the target.
 */
package goo.py.catcha.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class CatNameDialogActivity$$ViewBinder<T extends CatNameDialogActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.cat_view, "field 'cat_image'");
    target.cat_image = finder.castView(view, R.id.cat_view, "field 'cat_image'");
    view = finder.findRequiredView(source, R.id.dialog_background, "field 'dialog_background'");
    target.dialog_background = finder.castView(view, R.id.dialog_background, "field 'dialog_background'");
    view = finder.findRequiredView(source, R.id.cat_name_edit, "field 'cat_name_edit'");
    target.cat_name_edit = finder.castView(view, R.id.cat_name_edit, "field 'cat_name_edit'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.ok, "method 'onOkClick'");
    unbinder.okView = view;
    // The debouncing listener ignores a repeat click posted before the first is handled, so a
    // quick double tap runs onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.set_free, "method 'onSetFree'");
    unbinder.setFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSetFree();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /** Simple unbinder that runs on all T's. */
  protected static class InnerUnbinder<T extends CatNameDialogActivity>
      implements Unbinder {
    private T target;

    View okView;
    View setFreeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because target is set to null after the first one.
     */
    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      unbind(target);
      target = null;
    }

    /**
     * Protected hook that nulls each bound field and detaches both click listeners; an override
     * can clear more.
     */
    protected void unbind(T target) {
      target.cat_image = null;
      target.dialog_background = null;
      target.cat_name_edit = null;
      target.textView = null;

      okView.setOnClickListener(null);
      setFreeView.setOnClickListener(null);
    }
  }
}
