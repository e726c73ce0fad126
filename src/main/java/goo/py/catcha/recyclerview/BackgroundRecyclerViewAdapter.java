/*
 * Supplies a RecyclerView with background choice cards, each showing a title, image, level and
 * cost. Tapping a card starts SelectActivity with that card's cost and position. The item count
 * and the image and title sets all follow the isNyanCatEnabled flag in the "meow" preferences,
 * which is read afresh on each getItemCount and onBindViewHolder call. The extra eighth card
 * therefore appears only while the flag is true. Each holder's view fields are filled by the view
 * binder when the holder is constructed.
 */
package goo.py.catcha.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import goo.py.catcha.R;
import goo.py.catcha.activity.SelectActivity;

public class BackgroundRecyclerViewAdapter extends RecyclerView.Adapter<BackgroundRecyclerViewAdapter.BackgroundViewHolder> {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public BackgroundRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_card_view, parent, false);
        BackgroundViewHolder backgroundViewHolder = new BackgroundViewHolder(view);

        return backgroundViewHolder;
    }

    @Override // CardView에 대한 Title, Image를 정의.
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        String[] backgroundTitles;
        int[] backgroundImg;

        // Each image list has as many entries as getItemCount returns for the same flag, 7 or 8,
        // so indexing by position stays in range.
        if(!sharedPreferences.getBoolean("isNyanCatEnabled", false)) {
            backgroundImg = new int[]{R.drawable.fanfare_background, R.drawable.pink_cloud_background, R.drawable.cloud_background, R.drawable.noon_hill_background, R.drawable.hill_background, R.drawable.heart_background, R.drawable.paw_background};
        } else {
            backgroundImg = new int[]{R.drawable.fanfare_background, R.drawable.pink_cloud_background, R.drawable.cloud_background, R.drawable.noon_hill_background, R.drawable.hill_background, R.drawable.heart_background, R.drawable.paw_background, R.drawable.nyan_cat_background};
        }

        if(!sharedPreferences.getBoolean("isNyanCatEnabled", false)) {
            backgroundTitles = context.getResources().getStringArray(R.array.backgroundTitles);
        } else {
            backgroundTitles = context.getResources().getStringArray(R.array.backgroundTitles_nyan_cat);
        }

        holder.background_title.setText(backgroundTitles[position]);
        // Level is 2 at position 0 and 2*position+2 otherwise; for example, position 3 shows 8.
        holder.background_level.setText(position == 0 ? ""+(position+2): ""+(position+2+position)); //Cost는 position값을 기반으로 구한다.
        // Cost is 10 at position 0 and (position+1)*position+10 otherwise; for example, position 3
        // gives 4*3+10 = 22.
        holder.background_cost.setText(position == 0 ? ""+(position+1)*10: ""+((position+1) * position + 10));
        holder.background_img.setImageResource(backgroundImg[position]);
    }

    @Override
    public int getItemCount() {
        sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // This must agree with the flag check in onBindViewHolder, which indexes image arrays of
        // exactly these lengths.
        return sharedPreferences.getBoolean("isNyanCatEnabled", false) ? 8: 7;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.background_img)
        ImageView background_img;

        @BindView(R.id.background_title)
        TextView background_title;

        @BindView(R.id.background_level)
        TextView background_level;

        @BindView(R.id.background_cost)
        TextView background_cost;

        @BindView(R.id.card_view)
        CardView card_view;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.card_view)
        void onLinearLayoutClick() {
            // The layout position is sent as an extra and also used to recompute the cost with the
            // same formula as onBindViewHolder, so SelectActivity receives the price shown on the
            // tapped card.
            int position = getLayoutPosition();
            Intent intent = new Intent(context, SelectActivity.class);
            intent.putExtra("cost", position == 0 ? (position+1)*10: (position+1) * position + 10);
            intent.putExtra("position", position);
            Log.e("Send Position Value", "Clicked Position: " + position);
            context.startActivity(intent);
        }
    }
}
