/*
 * Shows egg cards from a list of EggDataList rows, each with its level, card colour and a rare
 * star. Tapping a card starts EggBrokeActivity and passes that egg's name, rarity, colour and
 * level as extras. Bottom margins treat the list as rows of two, and navigationHeight is added
 * under the last row so those cards clear the navigation bar. Each holder remembers its layout's
 * original margin, so rebinding resets the margin instead of stacking it.
 */
package goo.py.catcha.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import goo.py.catcha.R;
import goo.py.catcha.activity.EggBrokeActivity;
import goo.py.catcha.database.EggDataList;

import java.util.List;

/*
 * Egg DataBase RecyclerView Adapter
 */

public class EggDBRecyclerViewAdapter extends RecyclerView.Adapter<EggDBRecyclerViewAdapter.DataBaseViewHolder> {
    private Context context;
    private List<EggDataList> mainInfo;
    /**
     * Extra bottom margin given to cards in the last row.
     */
    private final int navigationHeight;
    public class DataBaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bind Views
         */
        @BindView(R.id.card_view) CardView card_view;
        @BindView(R.id.cat_level_title) TextView cat_level_title;
        @BindView(R.id.rare_star) ImageView rare_star;

        /**
         * Read once from the freshly inflated layout, before any bind changes it, so every bind
         * starts from the same base.
         */
        final int marginBottom;
        /**
         * View Holder Sets
         */
        public DataBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Assumes the item's layout params are MarginLayoutParams, which holds when the
            // parent's params support margins.
            marginBottom = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin;
        }
    }

        /*
         * DataBase Adapter <--> Activity Connection.
         */
    public EggDBRecyclerViewAdapter(List<EggDataList> dataListInfo, Context context, int navigationHeight) {
        this.mainInfo = dataListInfo;
        this.context = context;
        this.navigationHeight = navigationHeight;
    }

        /**
         * View Holder Connects to CardView
         */
    @Override
    public DataBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_egg_view, parent, false);

        return new EggDBRecyclerViewAdapter.DataBaseViewHolder(view);
    }

        /**
         * Set Each CardView Each Each CardView's Components
         */
    @Override
    public void onBindViewHolder(DataBaseViewHolder holder, final int position) {
        // Items in the last row get the navigation bar height added to their bottom margin
        if ( getItemCount() < 3 ) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = holder.marginBottom;
        } else if (getItemCount()%2 == 0) {
            // Only reached with three or more items; with one or two, every card keeps its base
            // margin. With an even count the last two positions form the final row, so a count of
            // 6 pads positions 4 and 5.
            if ( position >= getItemCount() - 2) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = holder.marginBottom + navigationHeight;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = holder.marginBottom;
            }
        } else if (getItemCount()%2 == 1) {
            // With an odd count the last row holds one card, so a count of 5 pads only position 4.
            if ( position >= getItemCount() - 1) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = holder.marginBottom + navigationHeight;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = holder.marginBottom;
            }
        }

        // The level is shown as a bare number.
        holder.cat_level_title.setText(String.valueOf(mainInfo.get(position).getGROUP_LEVEL()));
        holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());
        // A new listener replaces the old one on every bind, and it uses the position captured at
        // that bind.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EggBrokeActivity.class);
                intent.putExtra("name", mainInfo.get(position).getGROUP_NAME());
                intent.putExtra("is_rare", mainInfo.get(position).getGROUP_IS_RARE());
                intent.putExtra("color", mainInfo.get(position).getGROUP_COLOR());
                // The egg's level is passed under the key "count".
                intent.putExtra("count", mainInfo.get(position).getGROUP_LEVEL());
                context.startActivity(intent);
            }
        });
        // The same rule as the cat list: a GROUP_IS_RARE of 10 or less shows the star.
        if (mainInfo.get(position).getGROUP_IS_RARE() <= 10) {
            holder.rare_star.setVisibility(View.VISIBLE);
        } else {
            holder.rare_star.setVisibility(View.GONE);
        }
    }

        /*
         * Return the size of your data set.
         */
    @Override
    public int getItemCount() {
        return mainInfo.size();
    }

    /**
     * Removes the row from the shared list, then tells the view which item went and that later
     * items changed position.
     */
    private void removeItem(int position) {
        mainInfo.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mainInfo.size());
    }
}
