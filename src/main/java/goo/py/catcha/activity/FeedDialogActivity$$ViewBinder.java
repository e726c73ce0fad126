/*
 * Wires a FeedDialogActivity's views and click handlers from a layout root and returns an Unbinder
 * that reverses it. bind stores the food count, OK, text and cool-time views in the activity's
 * fields. The OK view also gets a debouncing listener that calls onOkClick, and the set-free view
 * gets one that calls onSetFree. The unbinder keeps those two clickable views so that unbind can
 * remove their listeners and null the fields. A second unbind throws.
 */
package goo.py.catcha.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class FeedDialogActivity$$ViewBinder<T extends FeedDialogActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before lookups so each clickable view can be kept on it as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cat_food_count, "field 'textView'");
    target.textView = finder.castView(view, R.id.cat_food_count, "field 'textView'");
    // R.id.ok is both a field and a click target, so one lookup feeds the field cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.ok, "field 'textView_ok' and method 'onOkClick'");
    target.textView_ok = finder.castView(view, R.id.ok, "field 'textView_ok'");
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.textView2, "field 'dialog_text'");
    target.dialog_text = finder.castView(view, R.id.textView2, "field 'dialog_text'");
    view = finder.findRequiredView(source, R.id.cool_time, "field 'cool_time'");
    target.cool_time = finder.castView(view, R.id.cool_time, "field 'cool_time'");
    // set_free is only a click target, so no activity field receives it.
    view = finder.findRequiredView(source, R.id.set_free, "method 'onSetFree'");
    unbinder.setFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSetFree();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FeedDialogActivity> implements Unbinder {
    private T target;

    View okView;
    View setFreeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target becomes null after the first unbind, which makes repeated calls fail instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaching the listeners releases the anonymous classes that reference the activity.
     */
    protected void unbind(T target) {
      target.textView = null;
      okView.setOnClickListener(null);
      target.textView_ok = null;
      target.dialog_text = null;
      target.cool_time = null;

      setFreeView.setOnClickListener(null);
    }
  }
}
