/*
 * Wires HeartDialogActivity's views and click handlers from a layout source, and undoes that
 * wiring on request. bind looks up each required view by id, casts it into the target's fields,
 * and attaches debouncing click listeners that call onOkClick and onSetFree. The two clickable
 * views are kept on an InnerUnbinder so that unbind can detach their listeners later. A binding
 * can be released only once.
 */
package goo.py.catcha.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class HeartDialogActivity$$ViewBinder<T extends HeartDialogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that the views given click listeners can be stored on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cat_food_count, "field 'textView'");
    target.textView = finder.castView(view, R.id.cat_food_count, "field 'textView'");
    // The ok view is both a field and the click target for onOkClick, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.ok, "field 'textView_ok' and method 'onOkClick'");
    target.textView_ok = finder.castView(view, R.id.ok, "field 'textView_ok'");
    unbinder.view2131624175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.textView2, "field 'dialog_text'");
    target.dialog_text = finder.castView(view, R.id.textView2, "field 'dialog_text'");
    // set_free is bound only for its click; no field on the activity holds this view.
    view = finder.findRequiredView(source, R.id.set_free, "method 'onSetFree'");
    unbinder.view2131624174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetFree();
      }
    });
    return unbinder;
  }

  /** @hide */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /** @hide */
  protected static class InnerUnbinder<T extends HeartDialogActivity> implements Unbinder {
    private T target;

    View view2131624175;

    View view2131624174;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind finds it null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields and removes both listeners so the views can no longer call back into the
     * activity.
     */
    protected void unbind(T target) {
      target.textView = null;
      view2131624175.setOnClickListener(null);
      target.textView_ok = null;
      target.dialog_text = null;
      view2131624174.setOnClickListener(null);
    }
  }
}
