/*
 * Wires CoinActivity's layout to its fields and click handlers, and undoes that wiring later.
 * bind() looks up six views and stores them on the activity, then looks up eight clickable views
 * and attaches a debounced listener to each that calls the matching activity method. The returned
 * InnerUnbinder keeps those eight views so that unbind() can clear the stored fields and detach
 * every listener. bind() has to run after the activity's content view is set, and unbind() may run
 * only once per bind.
 */
package goo.py.catcha.activity;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

/**
 * Typed on T so that subclasses of CoinActivity reuse the same lookups; all field and method
 * access goes through the target.
 */
public class CoinActivity$$ViewBinder<T extends CoinActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first because each clickable view is stored in it as it is found, so
    // it is complete by the time it is returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Required lookups fail at bind time when the id is missing from the layout, rather than
    // leaving a null field for later code to hit. The quoted text only names the member in that
    // failure message.
    view = finder.findRequiredView(source, R.id.fish_count, "field 'textView'");
    target.textView = finder.castView(view, R.id.fish_count, "field 'textView'");
    view = finder.findRequiredView(source, R.id.free_coin, "field 'free_coin'");
    target.free_coin = finder.castView(view, R.id.free_coin, "field 'free_coin'");
    view = finder.findRequiredView(source, R.id.purchase_list, "field 'purchase_list'");
    target.purchase_list = finder.castView(view, R.id.purchase_list, "field 'purchase_list'");
    view = finder.findRequiredView(source, R.id.unreceived_coin, "field 'unreceived_coin'");
    target.unreceived_coin = finder.castView(view, R.id.unreceived_coin, "field 'unreceived_coin'");
    view = finder.findRequiredView(source, R.id.percentage, "field 'percentage'");
    target.percentage = finder.castView(view, R.id.percentage, "field 'percentage'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // Click targets are stored on the unbinder instead of the activity, because the activity
    // declares no fields for them and the listeners still have to be removed later.
    view = finder.findRequiredView(source, R.id.receive, "method 'onReceiveCoin'");
    unbinder.receiveView = view;
    // DebouncingOnClickListener drops repeated taps that arrive together, so one tap does not
    // start the same ad or purchase flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceiveCoin();
      }
    });
    view = finder.findRequiredView(source, R.id.wallpaper_store, "method 'onWallpaper'");
    unbinder.wallpaperStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWallpaper();
      }
    });
    view = finder.findRequiredView(source, R.id.video_watch_view, "method 'onClickVideo'");
    unbinder.videoWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.video_watch_view_second, "method 'onClickVideoCh2'");
    unbinder.videoWatchViewSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoCh2();
      }
    });
    view = finder.findRequiredView(source, R.id.charger1, "method 'onClickCharger1'");
    unbinder.charger1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharger1();
      }
    });
    view = finder.findRequiredView(source, R.id.charger2, "method 'onClickCharger2'");
    unbinder.charger2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharger2();
      }
    });
    view = finder.findRequiredView(source, R.id.charger3, "method 'onClickCharger3'");
    unbinder.charger3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharger3();
      }
    });
    view = finder.findRequiredView(source, R.id.charger4, "method 'onClickCharger4'");
    unbinder.charger4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharger4();
      }
    });
    // The caller keeps this and calls unbind() when the views go away.
    return unbinder;
  }

  /**
   * Kept as a separate hook so that a binder for a subclass can return its own InnerUnbinder that
   * clears extra members.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus every view that got a click listener. It is the only owner of those view
   * references, since they are never written to the activity.
   */
  protected static class InnerUnbinder<T extends CoinActivity> implements Unbinder {
    private T target;

    View videoWatchView;

    View videoWatchViewSecondView;

    View receiveView;

    View charger1View;

    View charger2View;

    View charger3View;

    View charger4View;

    View wallpaperStoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the null guard and the clearing of target always wrap the overridable unbind(T).
     */
    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag. Once cleared, a second call fails loudly instead
      // of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the six bound fields on the activity so that it no longer holds its views after
     * unbinding.
     */
    protected void unbind(T target) {
      target.textView = null;
      target.free_coin = null;
      target.purchase_list = null;
      target.unreceived_coin = null;
      target.percentage = null;
      target.toolbar = null;

      // Removing the listeners breaks the link from each view back to the activity through the
      // anonymous listener classes.
      receiveView.setOnClickListener(null);
      wallpaperStoreView.setOnClickListener(null);
      videoWatchView.setOnClickListener(null);
      videoWatchViewSecondView.setOnClickListener(null);
      charger1View.setOnClickListener(null);
      charger2View.setOnClickListener(null);
      charger3View.setOnClickListener(null);
      charger4View.setOnClickListener(null);
    }
  }
}
