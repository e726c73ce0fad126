/*
 * Fills a RecyclerView with one card per family entry, showing the family name, the names of its
 * two cats, drawings of both cats and its love level. For each row, onBindViewHolder turns the
 * family's stored male and female indices into positions in the cat list using the group cursor's
 * count. It then draws each cat with Cat.catGen into its own frame layout. If a computed position
 * is negative, the family record is deleted by name instead. Tapping a card opens
 * HeartDialogActivity with the family's level and name; a long press shows a toast.
 */
package goo.py.catcha.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import butterknife.OnLongClick;

import goo.py.catcha.R;
import goo.py.catcha.activity.HeartDialogActivity;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.database.DataList;
import goo.py.catcha.database.FamilyDataBase;
import goo.py.catcha.database.FamilyDataList;
import goo.py.catcha.util.Cat;

import java.util.ArrayList;
import java.util.List;

public class FamilyDBRecyclerViewAdapter extends RecyclerView.Adapter<FamilyDBRecyclerViewAdapter.FamilyDataBaseViewHolder> {

    /**
     * The cat list is read only at positions computed from the family entries, while the family
     * list supplies one entry per row.
     */
    private List<DataList> mainInfo;
    private List<FamilyDataList> mainInfo_family;
    private Context context;
    /**
     * Extra bottom spacing added only under the last card.
     */
    private final int navigationHeight;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    public FamilyDBRecyclerViewAdapter(List<DataList> mainInfo, List<FamilyDataList> mainInfo_family, Context context, int navigationHeight) {
        this.mainInfo = mainInfo;
        this.mainInfo_family = mainInfo_family;
        this.context = context;
        this.navigationHeight = navigationHeight;
    }

    @Override
    public FamilyDataBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching gives the view the parent's layout params, which
        // the holder constructor casts to MarginLayoutParams.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_familly_card_view, parent, false);
        FamilyDataBaseViewHolder familyDataBaseViewHolder = new FamilyDataBaseViewHolder(v);
        return familyDataBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(FamilyDataBaseViewHolder holder, int position) {
        // Both branches assign the margin because holders are reused. Without the else branch, a
        // holder that once showed the last card would keep the extra space. For example, with
        // marginBottom 8 and navigationHeight 48, the last card gets 56 and every other card gets
        // 8.
        if (position == getItemCount() - 1) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = holder.marginBottom + navigationHeight;
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = holder.marginBottom;
        }

        // Both database helpers are opened for each bind and closed after either branch.
        DataBase dataBase = new DataBase(context);
        FamilyDataBase familyDataBase = new FamilyDataBase(context);
        Cursor groups = dataBase.getGroupData();

        // mainInfo holds the cats in reverse order of their stored indices
        int male_position = (groups.getCount()) - (mainInfo_family.get(position).getGROUP_MALE() + 1);
        // Worked example: with a count of 5, a GROUP_MALE of 1 gives 5 - 2 = 3. A GROUP_FEMALE of
        // 5 gives -1, which sends the row to the removal branch.
        int female_position = (groups.getCount()) - (mainInfo_family.get(position).getGROUP_FEMALE() + 1);
        groups.close();
        if (female_position < 0 || male_position < 0) {
            familyDataBase.removeGroupData(mainInfo_family.get(position).getGROUP_NAME());
        } else {
            holder.cat_familly_title.setText(mainInfo_family.get(position).getGROUP_NAME());

            Log.d("CHECK", "onBindViewHolder: " + mainInfo_family.get(position).getGROUP_MALE());
            // Both cats' flag and colour arrays are built in the same field order, so catGen
            // receives matching inputs for each.
            int[] booleans_male = {mainInfo.get(male_position).getGROUP_BOWTIE(), mainInfo.get(male_position).getGROUP_CAP(), mainInfo.get(male_position).getGROUP_TAILCAP(), mainInfo.get(male_position).getGROUP_BELLY(), mainInfo.get(male_position).getGROUP_FACESPOT(), mainInfo.get(male_position).getGROUP_IS_RARE()};
            int[] colors_male = {mainInfo.get(male_position).getGROUP_COLOR(), mainInfo.get(male_position).getGROUP_EAR_INSIDE_COLOR(), mainInfo.get(male_position).getGROUP_ACCESSORY_COLOR()};

            int[] booleans_female = {mainInfo.get(female_position).getGROUP_BOWTIE(), mainInfo.get(female_position).getGROUP_CAP(), mainInfo.get(female_position).getGROUP_TAILCAP(), mainInfo.get(female_position).getGROUP_BELLY(), mainInfo.get(female_position).getGROUP_FACESPOT(), mainInfo.get(female_position).getGROUP_IS_RARE()};
            int[] colors_female = {mainInfo.get(female_position).getGROUP_COLOR(), mainInfo.get(female_position).getGROUP_EAR_INSIDE_COLOR(), mainInfo.get(female_position).getGROUP_ACCESSORY_COLOR()};

            Cat cat_male = new Cat(context);
            Cat cat_female = new Cat(context);

            // catGen returns a list of image views. They are added in list order, so in a
            // FrameLayout each later view draws above the earlier ones.
            ArrayList<ImageView> arrayList_male = cat_male.catGen(booleans_male, colors_male);
            ArrayList<ImageView> arrayList_female = cat_female.catGen(booleans_female, colors_female);
            // recycled holders still carry the previous cats' layers
            holder.cat_1_view.removeAllViews();
            holder.cat_2_view.removeAllViews();
            for (int i = 0; i < arrayList_male.size(); i++) {
                holder.cat_1_view.addView(arrayList_male.get(i));
            }
            for (int i = 0; i < arrayList_female.size(); i++) {
                holder.cat_2_view.addView(arrayList_female.get(i));
            }
            // Only the male cat is mirrored horizontally; the female's drawing keeps its original
            // orientation.
            holder.cat_1_view.setScaleX(-1);
            sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
            holder.cat_familly_male_title.setText(mainInfo.get(male_position).getGROUP_NAME());
            holder.cat_familly_female_title.setText(mainInfo.get(female_position).getGROUP_NAME());
            holder.cat_familly_level_title.setText("Love LV : " + mainInfo_family.get(position).getGROUP_LEVEL());
        }
        dataBase.close();
        familyDataBase.close();
    }

    /**
     * notifyItemRangeChanged rebinds the rows from the removed position on, so their bindings
     * reflect the shifted positions.
     */
    private void removeItem(int position) {
        mainInfo.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mainInfo.size());
    }

    @Override
    public int getItemCount() {
        // The row count follows the family list, not the cat list.
        return mainInfo_family.size();
    }

    public class FamilyDataBaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cat_familly_title)
        TextView cat_familly_title;
        @BindView(R.id.cat_familly_male_title)
        TextView cat_familly_male_title;
        @BindView(R.id.cat_familly_female_title)
        TextView cat_familly_female_title;
        @BindView(R.id.cat_familly_level_title)
        TextView cat_familly_level_title;
        @BindView(R.id.cat_1_view)
        FrameLayout cat_1_view;
        @BindView(R.id.cat_2_view)
        FrameLayout cat_2_view;
        @BindView(R.id.card_view)
        CardView card_view;
        /**
         * The layout's own bottom margin is captured once, when the holder is created.
         * onBindViewHolder uses it as the base when it resets or extends the margin.
         */
        final int marginBottom;

        public FamilyDataBaseViewHolder(View itemView) {
            super(itemView);
            // Binding has to happen first so the fields are set before any bind or click uses
            // them.
            ButterKnife.bind(this, itemView);
            marginBottom = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin;
        }

        @OnClick(R.id.card_view)
        void onLinearLayoutClick(View v) {
            // getLayoutPosition is read at click time, so the handler uses the card's current row
            // rather than the position it was first bound at.
            Intent intent = new Intent(context, HeartDialogActivity.class);
            intent.putExtra("level", mainInfo_family.get(getLayoutPosition()).getGROUP_LEVEL());
            intent.putExtra("name", mainInfo_family.get(getLayoutPosition()).getGROUP_NAME());
            context.startActivity(intent);
        }

        @OnLongClick(R.id.card_view)
        boolean onLinearLayoutLongClick() {
            Toast.makeText(context, mainInfo_family.get(getLayoutPosition()).getGROUP_NAME() + " : " + context.getResources().getString(R.string.meow_cat), Toast.LENGTH_SHORT).show();
            // Returning false reports the long press as not consumed.
            return false;
        }

    }

}
