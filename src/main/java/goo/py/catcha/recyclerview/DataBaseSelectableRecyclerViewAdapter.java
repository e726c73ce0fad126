/*
 * Lists cats as cards, each showing the one background given by backgroundIndex, so the player can
 * buy that background for a chosen cat. Tapping a card checks the cat's level against a minimum
 * derived from the index and the coin balance in the "meow" preferences against cost, then asks
 * for confirmation. Confirming stores backgroundIndex + 1 for that cat through
 * DataBase.changeBackground and subtracts cost from "coin_count". Card binding otherwise matches
 * DataBaseRecyclerViewAdapter, except for the background image.
 */
package goo.py.catcha.recyclerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.database.DataList;
import goo.py.catcha.util.Cat;

import java.util.ArrayList;
import java.util.List;

public class DataBaseSelectableRecyclerViewAdapter extends RecyclerView.Adapter<DataBaseSelectableRecyclerViewAdapter.DataBaseViewHolder> {

    private List<DataList> mainInfo;
    private Context context;
    /**
     * Price in coins of the offered background, compared with and subtracted from "coin_count".
     */
    private int cost;
    /**
     * Index into the backgrounds array of onBindViewHolder; the constructor takes it as its
     * position parameter.
     */
    private int backgroundIndex;
    private SharedPreferences sharedPreferences;

    public DataBaseSelectableRecyclerViewAdapter(List<DataList> mainInfo, Context context, int cost, int position) {
        this.mainInfo = mainInfo;
        this.context = context;
        this.cost = cost;
        this.backgroundIndex = position;
    }

    public class DataBaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cat_title)
        TextView cat_title;

        @BindView(R.id.cat_level_title)
        TextView cat_level_title;

        @BindView(R.id.cat_view)
        FrameLayout cat_view;

        @BindView(R.id.rare_star)
        ImageView rare_star;

        @BindView(R.id.background_img)
        ImageView background_img;

        @BindView(R.id.card_view)
        CardView card_view;

        /**
         * Both are fetched again on each click and are used by the confirm callback.
         */
        private SharedPreferences.Editor editor;
        private SharedPreferences sharedPreferences;

        public DataBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.card_view)
        void onLinearLayoutClick() {

            sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // Minimum cat level needed for the selected background
            int level;
            // Both branches give 2 × index + 2: index 0 needs level 2, index 1 needs 4, index 2
            // needs 6 and index 4 needs 10.
            if(backgroundIndex == 0) {
                level = backgroundIndex + 2;
            } else {
                level = backgroundIndex + (backgroundIndex + 2);
            }

            // Created before the dialog so the final reference can be used inside the confirm
            // callback.
            final DataBase database = new DataBase(context);

            Log.e("Sent Position Value", mainInfo.get(getLayoutPosition()).getGROUP_NAME() + "Received Position: " + backgroundIndex);
            // The cat is chosen by the card's current layout position.
            if (level <= mainInfo.get(getLayoutPosition()).getGROUP_LEVEL()) {
                // The balance is checked here when the card is tapped; the amount deducted on
                // confirm is worked out from the balance read again inside the callback.
                if (sharedPreferences.getInt("coin_count", 0) >= cost) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.buy_background)
                            .content(R.string.buy_background_content)
                            .positiveText(android.R.string.yes)
                            .negativeText(android.R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Stored as backgroundIndex + 1, which is 1-based, so a stored
                                    // 0 still means no background; DataBaseRecyclerViewAdapter
                                    // subtracts 1 when it reads the value back.
                                    database.changeBackground(mainInfo.get(getLayoutPosition()).getGROUP_NAME(), backgroundIndex + 1);
                                    editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) - cost);
                                    // apply updates the preferences in memory at once and writes
                                    // them to disk in the background.
                                    editor.apply();
                                    Toast.makeText(context, R.string.purchase_complete, Toast.LENGTH_SHORT).show();
                                }
                            })
                            .build().show();
                } else {
                    Toast.makeText(context, R.string.no_coin, Toast.LENGTH_SHORT).show();
                }
            } else {
                // For index 2 on a cat below level 6, the message ends with the available-level
                // text followed by " 6".
                Toast.makeText(context, context.getResources().getString(R.string.level_low_background) + "\n" + context.getResources().getString(R.string.available_level) + " " + level, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public DataBaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_card_view, parent, false);
        DataBaseViewHolder dataBaseViewHolder = new DataBaseViewHolder(v);
        return dataBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(DataBaseViewHolder holder, final int position) {
        holder.cat_title.setText(mainInfo.get(position).getGROUP_NAME());

        int[] booleans = {
                mainInfo.get(position).getGROUP_BOWTIE(),
                mainInfo.get(position).getGROUP_CAP(),
                mainInfo.get(position).getGROUP_TAILCAP(),
                mainInfo.get(position).getGROUP_BELLY(),
                mainInfo.get(position).getGROUP_FACESPOT(),
                mainInfo.get(position).getGROUP_IS_RARE()
        };

        int[] colors = {
                mainInfo.get(position).getGROUP_COLOR(),
                mainInfo.get(position).getGROUP_EAR_INSIDE_COLOR(),
                mainInfo.get(position).getGROUP_ACCESSORY_COLOR()
        };

        Cat cat = new Cat(context);
        // The layers go into the FrameLayout in list order, so later views are drawn over earlier
        // ones.
        ArrayList<ImageView> arrayList = cat.catGen(booleans, colors);
        // A recycled card still holds the layers of its previous cat.
        holder.cat_view.removeAllViews();
        for(int i=0; i<arrayList.size(); i++) {
            holder.cat_view.addView(arrayList.get(i));
        }

        // Ranks of 10 or less show the star and higher ones hide it; setting both states resets
        // recycled cards.
        if(mainInfo.get(position).getGROUP_IS_RARE() <= 10) {
            holder.rare_star.setVisibility(View.VISIBLE);
        } else {
            holder.rare_star.setVisibility(View.GONE);
        }

        sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);

        int[] backgrounds;
        // The nyan entry is present only while "isNyanCatEnabled" is true, which makes six entries
        // instead of five.
        if (!sharedPreferences.getBoolean("isNyanCatEnabled", false)) {
            backgrounds = new int[]{R.drawable.fanfare_background, R.drawable.pink_cloud_background, R.drawable.cloud_background, R.drawable.noon_hill_background, R.drawable.hill_background};
        } else {
            backgrounds = new int[]{R.drawable.fanfare_background, R.drawable.pink_cloud_background, R.drawable.cloud_background, R.drawable.noon_hill_background, R.drawable.hill_background, R.drawable.nyan_cat_background};
        }

        Log.d("Wallpaper Tests", "" + mainInfo.get(position).getGROUP_BACKGROUND());
        // Every card previews the background being offered
        holder.background_img.setImageResource(backgrounds[backgroundIndex]);

        // A level of 12 shows as "LV : 12".
        holder.cat_level_title.setText("LV : " + mainInfo.get(position).getGROUP_LEVEL());
        holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());
    }

    @Override
    public int getItemCount() {
        return mainInfo.size();
    }

    /**
     * Removes the record from the shared list, then rebinds the later rows so their click handlers
     * read updated positions.
     */
    public void removeItem(int position) {
        mainInfo.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mainInfo.size());
    }
}
