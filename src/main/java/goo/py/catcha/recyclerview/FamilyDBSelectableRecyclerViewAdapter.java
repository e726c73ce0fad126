/*
 * Shows the rows of the group table as cat cards and lets the user pick a pair: the first tapped
 * card takes the male role, the second the female. Each bind draws the cat from the row's parts
 * and colors, then restores the card's role from selection fields shared by the whole adapter,
 * which the click listener also writes. Once both roles are set, a dialog asks for a family name.
 * With a non-empty, unused name and at least 20 coins, it deducts the coins, saves the family with
 * two derived indices, stores a new egg and finishes the activity. Tapping a selected card clears
 * its role.
 */
package goo.py.catcha.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.database.DataList;
import goo.py.catcha.database.EggDataBase;
import goo.py.catcha.database.FamilyDataBase;
import goo.py.catcha.util.Cat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FamilyDBSelectableRecyclerViewAdapter extends RecyclerView.Adapter<FamilyDBSelectableRecyclerViewAdapter.DataBaseViewHolder> {
    private Context context;
    private List<DataList> mainInfo;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    /**
     * Selection state for all cards: which roles are taken, and the adapter positions of the rows
     * holding them; a cleared role sets its position to -1.
     */
    private boolean male_selected=false;
    private boolean female_selected=false;
    /**
     * male_position and female_position are the indices saved with a new family, derived in the
     * click handler from the adapter position counted back from the end of the group cursor.
     */
    private int male_position,female_position,male_db_position,female_db_position;

    public class DataBaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cat_title)
        TextView cat_title;
        @BindView(R.id.cat_level_title)
        TextView cat_level_title;
        @BindView(R.id.cat_view)
        FrameLayout cat_view;
        @BindView(R.id.rare_star)
        ImageView rare_star;
        @BindView(R.id.cat_gender)
        ImageView cat_gender;
        @BindView(R.id.background_img)
        ImageView background_img;
        @BindView(R.id.card_view)
        CardView card_view;

        public DataBaseViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching ViewBinder; a missing id fails here,
            // at holder creation.
            ButterKnife.bind(this,itemView);
        }
    }

    public FamilyDBSelectableRecyclerViewAdapter(List<DataList> info, Context context, Activity activity) {
        // The list is held by reference, so removeItem also shrinks the caller's list.
        this.mainInfo = info;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public DataBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_family_select_card_view, parent, false);
        DataBaseViewHolder dataBaseViewHolder = new DataBaseViewHolder(v);
        return dataBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(final DataBaseViewHolder holder, final int position) {
        holder.cat_title.setText(mainInfo.get(position).getGROUP_NAME());
        // Both arrays are passed positionally to catGen, so this order is part of its contract.
        int[] catInfo = {
                mainInfo.get(position).getGROUP_BOWTIE(),
                mainInfo.get(position).getGROUP_CAP(),
                mainInfo.get(position).getGROUP_TAILCAP(),
                mainInfo.get(position).getGROUP_BELLY(),
                mainInfo.get(position).getGROUP_FACESPOT(),
                mainInfo.get(position).getGROUP_IS_RARE()
        };
        int[] colorInfo = {
                mainInfo.get(position).getGROUP_COLOR(),
                mainInfo.get(position).getGROUP_EAR_INSIDE_COLOR(),
                mainInfo.get(position).getGROUP_ACCESSORY_COLOR()
        };
        Cat cat = new Cat(context);
        // Each returned ImageView is a layer, stacked in cat_view in list order.
        ArrayList<ImageView> catView = cat.catGen(catInfo, colorInfo);
        // A recycled card still holds the layers of its previous cat.
        holder.cat_view.removeAllViews();
        for (int k = 0; k< catView.size(); k++)
            holder.cat_view.addView(catView.get(k));
        // Values of 10 or below show the star, the same bound used when a new egg is drawn as rare
        // below.
        if (mainInfo.get(position).getGROUP_IS_RARE()<=10)
            holder.rare_star.setVisibility(View.VISIBLE);
        else
            holder.rare_star.setVisibility(View.GONE);
        sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
        holder.cat_level_title.setText("LV : "+mainInfo.get(position).getGROUP_LEVEL());
        // Plain row color; replaced just below when this row holds a role.
        holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());
        // A recycled card shows the role of the row it is bound to now, not of its previous row.
        boolean isMale = male_selected && male_db_position == position;
        boolean isFemale = female_selected && female_db_position == position;
        holder.card_view.setSelected(isMale || isFemale);
        holder.cat_gender.setVisibility(isMale || isFemale ? View.VISIBLE : View.GONE);
        if (isMale || isFemale) {
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(isMale ? R.color.colorMale : R.color.colorFemale));
            holder.cat_gender.setImageResource(isMale ? R.drawable.ic_male : R.drawable.ic_female);
        }
        // The listener captures this bind's position, so it stays valid only until the row is
        // rebound.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DataBase dataBase = new DataBase(context);
                // This cursor over the group table serves only to map a tapped position to a
                // family index.
                Cursor cursor =dataBase.getGroupData();
                // With both roles already taken, neither inner branch runs and only the dialog
                // below is shown again.
                if (!holder.card_view.isSelected()){
                    if (!male_selected && !female_selected){
                        holder.card_view.setSelected(true);
                        holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorMale));
                        male_selected=true;
                        male_db_position=position;
                        // index in the group table, counted from its end
                        while (cursor.moveToNext()){
                            if (male_db_position==cursor.getPosition()){
                                // Example: with 5 cursor rows and the card at position 1, the
                                // match comes at cursor position 1, giving 4 - 1 = 3. If the
                                // position is not below the row count, no row matches and
                                // male_position keeps its old value.
                                male_position = (cursor.getCount()-1)-cursor.getPosition();
                                Log.d("MALE", "onClick: "+((cursor.getCount()-1)-cursor.getPosition()));
                            }
                        }

                        holder.cat_gender.setVisibility(View.VISIBLE);
                        holder.cat_gender.setImageResource(R.drawable.ic_male);
                    }
                    else if (male_selected && !female_selected){
                        holder.card_view.setSelected(true);
                        holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorFemale));
                        female_selected=true;
                        female_db_position=position;
                        while (cursor.moveToNext()){
                            if (female_db_position==cursor.getPosition()){
                                female_position = (cursor.getCount()-1)-cursor.getPosition();
                                Log.d("FEMALE", "onClick: "+((cursor.getCount()-1)-cursor.getPosition()));
                            }
                        }
                        holder.cat_gender.setVisibility(View.VISIBLE);
                        holder.cat_gender.setImageResource(R.drawable.ic_female);
                    }

                    // Both roles set: the two names are looked up in mainInfo by their adapter
                    // positions.
                    if (male_selected && female_selected){
                        new MaterialDialog.Builder(context)
                                .title(mainInfo.get(male_db_position).getGROUP_NAME() + ", " + mainInfo.get(female_db_position).getGROUP_NAME())
                                .content(R.string.cat_family_make_content)
                                .positiveText("20"+context.getResources().getString(R.string.coin)+context.getResources().getString(R.string.use))
                                .negativeText(android.R.string.no)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        activity.finish();
                                    }
                                })
                                .cancelable(false)
                                .input(context.getResources().getString(R.string.cat_family_hint), null, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, final CharSequence input) {
                                        // A local copy that shadows the field of the same name.
                                        final SharedPreferences sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
                                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // A missing coin count reads as 0, which fails this check.
                                        if (sharedPreferences.getInt("coin_count", 0) >=20){
                                            String[] name = {String.valueOf(input)};
                                            FamilyDataBase familyDataBase = new FamilyDataBase(context);
                                            // The entered text is the selection argument; any row
                                            // returned means the name is taken.
                                            Cursor cursor = familyDataBase.getGroupName(name);
                                            // An empty name or a taken name only shows a toast; no
                                            // coins are spent.
                                            if (String.valueOf(input).isEmpty())
                                                Toast.makeText(context, R.string.error_empty, Toast.LENGTH_SHORT).show();
                                            else if (cursor !=null && cursor.moveToNext())
                                                Toast.makeText(context, R.string.error_same, Toast.LENGTH_SHORT).show();
                                            else {
                                                Log.d("MALE", "onClick: "+male_position);
                                                Log.d("FEMALE", "onClick: "+female_position);
                                                // Coins are deducted before the family and egg are
                                                // written; apply() saves asynchronously.
                                                editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0)-20);
                                                editor.apply();
                                                // The new family starts at level 1 with the two
                                                // derived indices.
                                                familyDataBase.setGroupData(String.valueOf(input), 1, male_position, female_position);
                                                Random random = new Random();
                                                // Draws 0 to 99; the values 0 through 10 are 11 of
                                                // the 100, so about 11% of eggs are rare.
                                                int isRare = random.nextInt(100);
                                                if (isRare<=10) {
                                                    int[] catColor = context.getResources().getIntArray(R.array.colorRareCat);
                                                    int color = random.nextInt(catColor.length);
                                                    EggDataBase eggDataBase = new EggDataBase(context);
                                                    // The rare egg is named by the current time in
                                                    // milliseconds and takes a random color from the
                                                    // rare palette; the drawn value is stored with it.
                                                    eggDataBase.setGroupData(String.valueOf(System.currentTimeMillis()), 1000, catColor[color], isRare);
                                                    Toast.makeText(context, R.string.egg_get, Toast.LENGTH_SHORT).show();
                                                }
                                                else {
                                                    int[] catColor = context.getResources().getIntArray(R.array.colorCat);
                                                    int color = random.nextInt(catColor.length);
                                                    EggDataBase eggDataBase = new EggDataBase(context);
                                                    // The common egg works the same way, with 500 and
                                                    // the normal palette.
                                                    eggDataBase.setGroupData(String.valueOf(System.currentTimeMillis()), 500, catColor[color], isRare);
                                                    Toast.makeText(context, R.string.egg_get, Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                            // The name cursor is opened only in this branch and is
                                            // closed here on each of its outcomes.
                                            if (cursor != null) cursor.close();
                                        }

                                        else
                                            Toast.makeText(context, R.string.no_coin, Toast.LENGTH_SHORT).show();
                                        // Runs after any outcome of the coin check, saved or not.
                                        activity.finish();
                                    }
                                }).show();
                    }
                }
                else if (position == male_db_position){
                    holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());
                    male_selected=false;
                    // -1 matches no adapter position, so later binds show this row as unselected.
                    male_db_position=-1;
                    holder.cat_gender.setVisibility(View.GONE);
                    holder.card_view.setSelected(false);
                    Log.d("male_selected", String.valueOf(male_selected));
                }
                else if (position == female_db_position){
                    holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());
                    female_selected=false;
                    female_db_position=-1;
                    holder.cat_gender.setVisibility(View.GONE);
                    holder.card_view.setSelected(false);
                    Log.d("female_selected", String.valueOf(female_selected));
                }
                // Runs on every click path, including the branches that only toggle selection.
                cursor.close();
                dataBase.close();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mainInfo.size();
    }

    public void removeItem(int position) {
        mainInfo.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward so their click listeners capture the shifted
        // positions.
        notifyItemRangeChanged(position, mainInfo.size());
    }


}
