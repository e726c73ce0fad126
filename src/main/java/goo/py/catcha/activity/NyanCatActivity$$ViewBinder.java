/*
 * Hooks NyanCatActivity's nyan_cat view to onNyanCatClick as a long-press listener, and removes
 * that listener on unbind. The handler's boolean result is passed straight back as the long-click
 * result. The view is kept on InnerUnbinder only so its listener can be cleared; no field on the
 * activity is set.
 */
package goo.py.catcha.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class NyanCatActivity$$ViewBinder<T extends NyanCatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.nyan_cat, "method 'onNyanCatClick'");
    unbinder.view2131624142 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The handler's return value decides whether Android treats the long press as consumed.
        return target.onNyanCatClick(p0);
      }
    });
    return unbinder;
  }

  /** @hide */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /** @hide */
  protected static class InnerUnbinder<T extends NyanCatActivity> implements Unbinder {
    private T target;

    View view2131624142;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeated unbind, because target is already null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listener is the only cleanup, since bind set no activity fields.
      view2131624142.setOnLongClickListener(null);
    }
  }
}
