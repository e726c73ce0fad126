/*
 * Wires an EggBrokeActivity's views and click handlers from a layout root and returns an Unbinder
 * that undoes that wiring. bind looks up each required view by id and stores the background and
 * count views in the activity's fields. It also puts debouncing click listeners on the video,
 * hammer and egg views, and these call the matching activity methods. The unbinder keeps those
 * three clickable views so that unbind can detach their listeners. unbind also clears the
 * activity's fields and refuses a second call.
 */
package goo.py.catcha.activity;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class EggBrokeActivity$$ViewBinder<T extends EggBrokeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found; createUnbinder is protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names this binding in the error the finder raises when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.background, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.background, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.count, "field 'textView'");
    target.textView = finder.castView(view, R.id.count, "field 'textView'");
    view = finder.findRequiredView(source, R.id.video_view, "method 'onVideoClicked'");
    unbinder.videoView = view;
    // Butter Knife's debouncing listener ignores further clicks until the next main-loop pass, so
    // a quick double tap calls onVideoClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVideoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.hammer_view, "method 'onHammerClicked'");
    unbinder.hammerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHammerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.egg_view, "method 'onEggClicked'");
    unbinder.eggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEggClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EggBrokeActivity> implements Unbinder {
    private T target;

    View videoView;
    View hammerView;
    View eggView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of clearing
      // an already-released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the listeners drops the anonymous classes that hold the activity, and nulling the
     * fields drops the view references.
     */
    protected void unbind(T target) {
      target.coordinatorLayout = null;
      target.textView = null;

      videoView.setOnClickListener(null);
      hammerView.setOnClickListener(null);
      eggView.setOnClickListener(null);
    }
  }
}
