/*
 * Lists the user's cats as cards and sells one background, chosen by backgroundIndex, to any of
 * them. onBindViewHolder draws each cat from its DataList row, with its colour, level and rare
 * star, over that same background. A card click checks the cat's level and the coin balance in the
 * "meow" preferences, then asks for confirmation. On confirmation it stores the background for
 * that cat through DataBase and deducts cost from the balance. context, mainInfo, backgroundIndex
 * and cost are fixed by the constructor and shared by every holder.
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

/*
 * DataBase SelectAble RecyclerView Adapter
 */

public class DBSelectableRecyclerViewAdapter extends RecyclerView.Adapter<DBSelectableRecyclerViewAdapter.DataBaseViewHolder> {
    private Context context;
    private List<DataList> mainInfo;
    /**
     * Position in the backgrounds array built in onBindViewHolder, the same for every card; it
     * must be 0 to 6, or 0 to 7 when "isNyanCatEnabled" is set.
     */
    private int backgroundIndex;
    /**
     * Number of coins deducted from "coin_count" when a purchase is confirmed.
     */
    private int cost;

    /**
     * Set on each bind; the holders keep their own preference fields for the click path.
     */
    private SharedPreferences sharedPreferences;

        /*
         * DataBase ViewHolder
         */
    public class DataBaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bind Views
         */
        @BindView(R.id.cat_title) TextView cat_title;
        @BindView(R.id.cat_level_title) TextView cat_level_title;
        @BindView(R.id.card_view) CardView card_view;
        @BindView(R.id.cat_view) FrameLayout cat_view;
        @BindView(R.id.rare_star) ImageView rare_star;
        @BindView(R.id.background_img) ImageView background_img;

        /**
         * Created on each click and used later by the dialog callback, so it must stay a field
         * rather than a local.
         */
        private SharedPreferences.Editor editor;
        private SharedPreferences sharedPreferences;

        /**
         * View Holder Sets
         */
        public DataBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Works out the level needed for this background and rejects the click if the cat is below
         * it. Otherwise it checks the coin balance and only then shows the confirm dialog.
         */
        @OnClick(R.id.card_view) void onLinearLayoutClick() {
            int pos;
            sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();

            // Required level: index 0 gives 2, while index 3 gives 3 + (3 + 2) = 8.
            if (backgroundIndex == 0) {
                pos = backgroundIndex + 2;
            } else {
                pos = backgroundIndex + (backgroundIndex + 2);
            }

            final DataBase database = new DataBase(context);
            Log.e("Sent Position Value", mainInfo.get(getLayoutPosition()).getGROUP_NAME() + "Received Position: " + backgroundIndex);

            // The cat's level must be at least the required level; a level 5 cat can buy index 1
            // (needs 4) but not index 2 (needs 6).
            if (pos <= mainInfo.get(getLayoutPosition()).getGROUP_LEVEL()) {
                // A missing "coin_count" reads as 0, so a new user can buy only when cost is 0.
                if (sharedPreferences.getInt("coin_count", 0) >= cost) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.buy_background)
                            .content(R.string.buy_background_content)
                            .positiveText(android.R.string.yes)
                            .negativeText(android.R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The database gets the index plus one, so index 2 is stored
                                    // as 3.
                                    database.changeBackground(mainInfo.get(getLayoutPosition()).getGROUP_NAME(), backgroundIndex + 1);

                                    // The balance is read again when the user confirms, and apply
                                    // writes it asynchronously.
                                    editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) - cost);
                                    editor.apply();

                                    Toast.makeText(context, R.string.purchase_complete, Toast.LENGTH_SHORT).show();
                                }
                            }).build().show();
                } else {
                    Toast.makeText(context, R.string.no_coin, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Tells the user the level they need, for example 8 for index 3.
                Toast.makeText(context, context.getResources().getString(R.string.level_low_background) + "\n" + context.getResources().getString(R.string.available_level) + " " + pos, Toast.LENGTH_SHORT).show();
            }
        }
    }

        /*
         * DataBase Adapter <--> Activity Connection.
         */
    public DBSelectableRecyclerViewAdapter(List<DataList> dataListInfo, Context context, int cost, int backgroundIndex) {
        // The list is kept by reference, so removeItem changes the caller's list as well.
        this.mainInfo = dataListInfo;
        this.context = context;
        this.cost = cost;
        this.backgroundIndex = backgroundIndex;
    }

        /**
         * View Holder Connects to CardView
         */
    @Override
    public DBSelectableRecyclerViewAdapter.DataBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_card_view, parent, false);

        return new DataBaseViewHolder(view);
    }

        /**
         * Set Each CardView Each Each CardView's Components
         */
    @Override
    public void onBindViewHolder(DBSelectableRecyclerViewAdapter.DataBaseViewHolder holder, int position) {
        holder.cat_title.setText(mainInfo.get(position).getGROUP_NAME());

        // Six feature flags and three colours are passed to catGen in this exact order.
        int[] booleans = {mainInfo.get(position).getGROUP_BOWTIE(), mainInfo.get(position).getGROUP_CAP(),
                mainInfo.get(position).getGROUP_TAILCAP(), mainInfo.get(position).getGROUP_BELLY(),
                mainInfo.get(position).getGROUP_FACESPOT(), mainInfo.get(position).getGROUP_IS_RARE()};

        int[] colors = {mainInfo.get(position).getGROUP_COLOR(), mainInfo.get(position).getGROUP_EAR_INSIDE_COLOR(),
                mainInfo.get(position).getGROUP_ACCESSORY_COLOR()};

        Cat cat = new Cat(context); // Here's Cats.
        // The returned images are stacked in list order, so later layers draw over earlier ones in
        // the FrameLayout.
        ArrayList<ImageView> arrayList = cat.catGen(booleans, colors);
        // A recycled card still holds the layers of its previous cat.
        holder.cat_view.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            holder.cat_view.addView(arrayList.get(i));
        }

        // The star shows when GROUP_IS_RARE is 10 or less and is removed from layout otherwise.
        if (mainInfo.get(position).getGROUP_IS_RARE() <= 10) {
            holder.rare_star.setVisibility(View.VISIBLE);
        } else {
            holder.rare_star.setVisibility(View.GONE);
        }

        // Set Backgrounds
        int[] backgrounds;
        sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
        // The eighth background exists only when "isNyanCatEnabled" is true; without it, index 7
        // throws ArrayIndexOutOfBoundsException.
        if (!sharedPreferences.getBoolean("isNyanCatEnabled", false)) {
            backgrounds = new int[]{
                    R.drawable. fanfare_background,
                    R.drawable. pink_cloud_background,
                    R.drawable. cloud_background,
                    R.drawable. noon_hill_background,
                    R.drawable. hill_background,
                    R.drawable. heart_background,
                    R.drawable. paw_background
            };
        } else {
            backgrounds = new int[]{
                    R.drawable. fanfare_background,
                    R.drawable. pink_cloud_background,
                    R.drawable. cloud_background,
                    R.drawable. noon_hill_background,
                    R.drawable. hill_background,
                    R.drawable. heart_background,
                    R.drawable. paw_background,
                    R.drawable. nyan_cat_background
            };
        }
        Log.d("Wallpaper Tests", "" + mainInfo.get(position).getGROUP_BACKGROUND());
        // Every card shows the background for sale; the cat's stored GROUP_BACKGROUND is only
        // logged.
        holder.background_img.setImageResource(backgrounds[backgroundIndex]);
        holder.cat_level_title.setText("LV : " + mainInfo.get(position).getGROUP_LEVEL());
        holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());
    }

        /*
         * Return the size of your data set.
         */
    @Override
    public int getItemCount() {
        return mainInfo.size();
    }

    /*
     * Remove Item from CardView
     */
    public void removeItem(int position) {
        // notifyItemRemoved animates the removal, and the range change makes later cards rebind
        // under their shifted positions.
        mainInfo.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mainInfo.size());
    }
}
