/*
 * Connects JackPotActivity's three reel ImageViews and its floating action button to the layout,
 * and releases them later. bind fills the jack_pot fields from required views and routes button
 * clicks through a debouncing listener into onClick. The button is kept on InnerUnbinder so unbind
 * can remove that listener. The listener captures finder and target, so both stay reachable until
 * unbind clears it.
 */
package goo.py.catcha.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class JackPotActivity$$ViewBinder<T extends JackPotActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.jack_pot_1, "field 'jack_pot_1'");
    target.jack_pot_1 = finder.castView(view, R.id.jack_pot_1, "field 'jack_pot_1'");
    view = finder.findRequiredView(source, R.id.jack_pot_2, "field 'jack_pot_2'");
    target.jack_pot_2 = finder.castView(view, R.id.jack_pot_2, "field 'jack_pot_2'");
    view = finder.findRequiredView(source, R.id.jack_pot_3, "field 'jack_pot_3'");
    target.jack_pot_3 = finder.castView(view, R.id.jack_pot_3, "field 'jack_pot_3'");
    view = finder.findRequiredView(source, R.id.floatingActionButton, "method 'onClick'");
    unbinder.view2131624137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View into the FloatingActionButton that onClick takes as
        // its parameter.
        target.onClick(finder.<FloatingActionButton>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    return unbinder;
  }

  /** @hide */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /** @hide */
  protected static class InnerUnbinder<T extends JackPotActivity> implements Unbinder {
    private T target;

    View view2131624137;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first call, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the three reel fields and the button's listener, so no click reaches the activity
     * after unbinding.
     */
    protected void unbind(T target) {
      target.jack_pot_1 = null;
      target.jack_pot_2 = null;
      target.jack_pot_3 = null;
      view2131624137.setOnClickListener(null);
    }
  }
}
