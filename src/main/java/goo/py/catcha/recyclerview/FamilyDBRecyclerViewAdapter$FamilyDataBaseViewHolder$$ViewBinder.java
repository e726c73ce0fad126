/*
 * Connects a family card holder to its layout: each view is looked up by resource id in the
 * source, cast, and stored on the holder's field. The card view's tap and long-press are also
 * routed to the holder's two handlers. The returned unbinder keeps its own reference to the card
 * so it can detach both listeners later. Calling unbind clears every bound field and then drops
 * the target, so a second call throws.
 */
package goo.py.catcha.recyclerview;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import goo.py.catcha.R;

public class FamilyDBRecyclerViewAdapter$FamilyDataBaseViewHolder$$ViewBinder<T extends FamilyDBRecyclerViewAdapter.FamilyDataBaseViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup because the card view found below is recorded
        // on it.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.cat_familly_title, "field 'cat_familly_title'");
        target.cat_familly_title = finder.castView(view, R.id.cat_familly_title, "field 'cat_familly_title'");
        view = finder.findRequiredView(source, R.id.cat_familly_male_title, "field 'cat_familly_male_title'");
        target.cat_familly_male_title = finder.castView(view, R.id.cat_familly_male_title, "field 'cat_familly_male_title'");
        view = finder.findRequiredView(source, R.id.cat_familly_female_title, "field 'cat_familly_female_title'");
        target.cat_familly_female_title = finder.castView(view, R.id.cat_familly_female_title, "field 'cat_familly_female_title'");
        view = finder.findRequiredView(source, R.id.cat_familly_level_title, "field 'cat_familly_level_title'");
        target.cat_familly_level_title = finder.castView(view, R.id.cat_familly_level_title, "field 'cat_familly_level_title'");
        view = finder.findRequiredView(source, R.id.cat_1_view, "field 'cat_1_view'");
        target.cat_1_view = finder.castView(view, R.id.cat_1_view, "field 'cat_1_view'");
        view = finder.findRequiredView(source, R.id.cat_2_view, "field 'cat_2_view'");
        target.cat_2_view = finder.castView(view, R.id.cat_2_view, "field 'cat_2_view'");
        // The description names the field and both handler methods. findRequiredView uses it in
        // its failure message when the id is absent from the source.
        view = finder.findRequiredView(source, R.id.card_view, "field 'card_view', method 'onLinearLayoutClick', and method 'onLinearLayoutLongClick'");
        target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
        // Keeping the view here lets unbind remove the listeners without going through the
        // target's field, which unbind also clears.
        unbinder.cardView = view;
        // The debouncing listener collapses rapid repeated taps, so onLinearLayoutClick does not
        // run twice for one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLinearLayoutClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // The holder's boolean is passed straight through as Android's signal for whether
                // the long press was consumed.
                return target.onLinearLayoutLongClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends FamilyDBRecyclerViewAdapter.FamilyDataBaseViewHolder> implements Unbinder {
        private T target;

        View cardView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A non-null target means the bindings are still live. The null check turns a repeated
            // unbind into an explicit error.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Clearing the target marks this unbinder as spent.
            target = null;
        }

        protected void unbind(T target) {
            target.cat_familly_title = null;
            target.cat_familly_male_title = null;
            target.cat_familly_female_title = null;
            target.cat_familly_level_title = null;
            target.cat_1_view = null;
            target.cat_2_view = null;
            cardView.setOnClickListener(null);
            cardView.setOnLongClickListener(null);
            target.card_view = null;
        }
    }
}
