/*
 * Shows a list of DataList records as cat cards in a RecyclerView. onCreateViewHolder inflates
 * cat_card_view and binds the holder's fields through ButterKnife. onBindViewHolder fills each
 * card from the record at its position: name, level, cat layers from Cat.catGen, rare star,
 * background image and card color. A tap opens FeedDialogActivity for that cat when the "meow"
 * preferences allow feeding, and a long press saves the card as a PNG under the Catcha folder of
 * external storage. The record list is shared with the caller, and removeItem changes it in place.
 */
package goo.py.catcha.recyclerview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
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
import goo.py.catcha.activity.FeedDialogActivity;
import goo.py.catcha.database.DataList;
import goo.py.catcha.util.Cat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseRecyclerViewAdapter extends RecyclerView.Adapter<DataBaseRecyclerViewAdapter.DataBaseViewHolder> {

    /**
     * Held by reference, not copied here; the adapter positions and the click handlers index into
     * this list.
     */
    private List<DataList> mainInfo;
    private Context context;
    /**
     * Assigned on every bind and read only within that bind.
     */
    private SharedPreferences sharedPreferences;

    public DataBaseRecyclerViewAdapter(List<DataList> mainInfo, Context context) {
        this.mainInfo = mainInfo;
        this.context = context;
    }

    /**
     * A non-static inner class, so its handlers can reach mainInfo and context of the adapter.
     */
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

        public DataBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnLongClick(R.id.card_view)
        boolean onLinearLayoutLongClick(View view) {
            // getLayoutPosition returns the row as currently laid out, which selects the record in
            // mainInfo.
            int position = getLayoutPosition();
            // Without the write permission nothing is written; only a toast is shown.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(context, R.string.need_permission, Toast.LENGTH_SHORT).show();
            } else {
                // Saving the card as an image is only unlocked from level 5 on
                if (mainInfo.get(position).getGROUP_LEVEL() >= 5 ) {
                    // A cat named "Tom" is saved as <external storage>/Catcha/Tom.png, so two cats
                    // with the same name write to the same file.
                    String path = Environment.getExternalStorageDirectory().toString() + "/Catcha/" + mainInfo.get(position).getGROUP_NAME() + ".png";
                    // view is the long-pressed card view, so the whole card, background and text
                    // included, is rendered into the image.
                    if (saveFrameLayout(view, path)) {
                        Toast.makeText(context, context.getResources().getString(R.string.saved) + path, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.level_low, Toast.LENGTH_SHORT).show();
                }
            }
            // The long click is consumed, so lifting the finger doesn't also open the feed dialog.
            return true;
        }

        @OnClick(R.id.card_view)
        void onLinearLayoutClick() {
            // The "isFeedAvailable" flag defaults to true when it has never been stored.
            if (context.getSharedPreferences("meow", Context.MODE_PRIVATE).getBoolean("isFeedAvailable", true)) {
                Intent intent = new Intent(context, FeedDialogActivity.class);
                // The cat's name, level and rare value are passed to the dialog under the extra
                // keys "name", "level" and "isRare".
                intent.putExtra("name", mainInfo.get(getLayoutPosition()).getGROUP_NAME());
                intent.putExtra("level", mainInfo.get(getLayoutPosition()).getGROUP_LEVEL());
                intent.putExtra("isRare", mainInfo.get(getLayoutPosition()).getGROUP_IS_RARE());
                context.startActivity(intent);

            } else {
                Toast.makeText(context, R.string.feed_available_not_yet, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public DataBaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_card_view, parent, false);
        DataBaseViewHolder dataBaseViewHolder = new DataBaseViewHolder(v);
        return dataBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(DataBaseViewHolder holder, final int position) {
        holder.cat_title.setText(mainInfo.get(position).getGROUP_NAME());

        // Six ints taken from the record, passed to catGen in this order together with the three
        // colors below.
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
        // Each returned ImageView is a layer; FrameLayout draws children in the order they are
        // added, so later layers are drawn on top.
        ArrayList<ImageView> arrayList = cat.catGen(booleans, colors);
        // A recycled card still holds the layers of its previous cat.
        holder.cat_view.removeAllViews();
        for(int i=0; i<arrayList.size(); i++) {
            holder.cat_view.addView(arrayList.get(i));
        }

        // The star is shown for rare values of 10 or less, for example 3, and hidden for 11. Both
        // branches set visibility, so a recycled card never keeps the star of the previous cat.
        if(mainInfo.get(position).getGROUP_IS_RARE() <= 10) {
            holder.rare_star.setVisibility(View.VISIBLE);
        } else {
            holder.rare_star.setVisibility(View.GONE);
        }

        sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
        int[] backgrounds;

        // The sixth entry, nyan_cat_background, exists in the array only while "isNyanCatEnabled"
        // is true.
        if (!sharedPreferences.getBoolean("isNyanCatEnabled", false)) {
            backgrounds = new int[]{R.drawable.fanfare_background, R.drawable.pink_cloud_background, R.drawable.cloud_background, R.drawable.noon_hill_background, R.drawable.hill_background};
        } else {
            backgrounds = new int[]{R.drawable.fanfare_background, R.drawable.pink_cloud_background, R.drawable.cloud_background, R.drawable.noon_hill_background, R.drawable.hill_background, R.drawable.nyan_cat_background};
        }

        Log.d("Wallpaper Tests", "" + mainInfo.get(position).getGROUP_BACKGROUND());
        // A stored background of 0 means none; other values are 1-based
        if(mainInfo.get(position).getGROUP_BACKGROUND() != 0) {
            // A stored value of 3 picks backgrounds[2], cloud_background. With 0 the image view is
            // cleared, also on a recycled card.
            holder.background_img.setImageResource(backgrounds[mainInfo.get(position).getGROUP_BACKGROUND()-1]);
        } else {
            holder.background_img.setImageDrawable(null);
        }

        // A level of 7 shows as "LV : 7".
        holder.cat_level_title.setText("LV : " + mainInfo.get(position).getGROUP_LEVEL());
        // The card is tinted with the cat's main color, the first entry of colors.
        holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());
    }

    @Override
    public int getItemCount() {
        return mainInfo.size();
    }

    /**
     * Removes the record from the shared list and animates its row out. The range change then
     * makes the following rows rebind, so the positions their handlers read stay in step with the
     * list.
     */
    public void removeItem(int position) {
        mainInfo.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mainInfo.size());
    }

    /**
     * Returns false when saving fails.
     */
    private boolean saveFrameLayout(View v, String path) {
        // The drawing cache renders the view into the bitmap compressed below. The finally block
        // releases it and closes the file even when saving fails.
        v.setDrawingCacheEnabled(true);
        // buildDrawingCache renders the view so that getDrawingCache can return it as a bitmap.
        v.buildDrawingCache();
        Bitmap b = v.getDrawingCache();
        FileOutputStream fos = null;

        try {
            // mkdirs returns false when the folder already exists; the result is ignored and the
            // write below is attempted either way.
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Catcha");
            dir.mkdirs();
            // An existing file at path is overwritten.
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            // The stream is closed here on success; the second close in finally has no effect on a
            // FileOutputStream that is already closed.
            fos.close();

            // Registering the finished file with the media scanner lets gallery apps list the
            // image.
            MediaScannerConnection.scanFile (context,
                    new String[]{path}, new String[]{"image/png"}, null);
            return true;
        } catch (Exception e) {
            // Any exception, including a null bitmap from the drawing cache, ends up here and is
            // reported to the caller as false.
            return false;
        } finally {
            v.destroyDrawingCache();
            // Errors while closing are ignored, so they cannot replace the result already
            // returned.
            if (fos != null) try { fos.close(); } catch (Exception e) { }
        }
    }
}
