/*
 * Shows one card per DataList entry in a RecyclerView, and opens a per-card menu that can feed,
 * open the background store, share, save or rename the cat. onCreateViewHolder inflates the card.
 * onBindViewHolder sets the text, star, background, colour and bottom margin, then starts a
 * ProgressCatTask that builds the cat's image layers off the UI thread and adds them to the card's
 * frame. Clicking a card builds a five-item dialog, and the picked index chooses an activity to
 * start or a PNG of the card to write to external storage. animateTo edits the list in place and
 * sends one notify call per removal, insertion or move.
 */
package goo.py.catcha.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;

import goo.py.catcha.R;
import goo.py.catcha.activity.BackgroundActivity;
import goo.py.catcha.activity.CatNameDialogActivity;
import goo.py.catcha.activity.FeedDialogActivity;
import goo.py.catcha.database.DataList;
import goo.py.catcha.util.Cat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the same list object it was given, so the edits made by animateTo, addItem and
 * removeDataItem change the caller's list as well.
 */
public class DBRecyclerViewAdapter extends RecyclerView.Adapter<DBRecyclerViewAdapter.DataBaseViewHolder> {
    private List<DataList> mainInfo;
    private Context context;
    /**
     * Extra bottom margin, in pixels as a layout margin, added under the last cards of the list.
     */
    private final int navigationHeight;
    /**
     * Set only by the constructor; inside the holder the holder's own field of the same name is
     * used instead.
     */
    private MaterialDialog materialDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public DBRecyclerViewAdapter(List<DataList> mainInfo, Context context, int navigationHeight, MaterialDialog materialDialog) {
        this.mainInfo = mainInfo;
        this.context = context;
        this.navigationHeight=navigationHeight;
        this.materialDialog=materialDialog;
    }

    /**
     * Inner class, so it reads the adapter's list, context and preferences directly.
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
        /**
         * The menu dialog opened by the latest click on this card; the item callback dismisses it
         * after handling a choice.
         */
        MaterialDialog materialDialog;
        /**
         * The margin the layout itself gives, read once, so binding can always start from this
         * base and never adds navigationHeight twice on a recycled card.
         */
        final int marginBottom;


        public DataBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The cast relies on the card having been inflated with its parent, which gives it
            // margin layout params.
            marginBottom=((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin;

        }

        @OnLongClick(R.id.card_view)
        boolean onLinearLayoutLongClick(){
            // Reads the list at the card's current layout position, so the name matches what is on
            // screen now.
            Toast.makeText(context, mainInfo.get(getLayoutPosition()).getGROUP_NAME()+" : "+context.getResources().getString(R.string.meow_cat), Toast.LENGTH_SHORT).show();
            // False reports the long press as not consumed.
            return false;
        }
        @OnClick(R.id.card_view)
        void onLinearLayoutClick(final View view){
            // The index passed to the callback is the order in which the items are added below: 0
            // feed, 1 background store, 2 share, 3 save, 4 rename.
            MaterialSimpleListAdapter adapter=new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
                @Override
                public void onMaterialListItemSelected(int index, MaterialSimpleListItem item) {
                    sharedPreferences=context.getSharedPreferences("meow",Context.MODE_PRIVATE);
                    editor=sharedPreferences.edit();
                    // Position is read when an item is picked, not when the card was clicked.
                    int position=getLayoutPosition();
                    int permissionOnOff = ContextCompat.checkSelfPermission(context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    switch (index) {
                        case 0:
                            //Feed List
                            if (sharedPreferences.getBoolean("isFeedAvailable",true)) {
                                Intent intent=new Intent(context,FeedDialogActivity.class);
                                intent.putExtra("name",mainInfo.get(getLayoutPosition()).getGROUP_NAME());
                                intent.putExtra("level",mainInfo.get(getLayoutPosition()).getGROUP_LEVEL());
                                intent.putExtra("isRare",mainInfo.get(getLayoutPosition()).getGROUP_IS_RARE());
                                context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(context, R.string.feed_available_not_yet, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            //Background Store
                            Intent intent=new Intent(context,BackgroundActivity.class);
                            context.startActivity(intent);
                            break;
                        case 2:
                            // The check runs each time an item is picked, so a permission granted
                            // meanwhile is seen.
                            if(permissionOnOff==PackageManager.PERMISSION_DENIED){
                                Toast.makeText(context, R.string.need_permission, Toast.LENGTH_SHORT).show();
                            }else if(mainInfo.get(position).getGROUP_LEVEL()>=5){
                                // For a cat named Momo the file is the external storage root plus
                                // /Catcha/Momo.png, so saving a cat again writes over the same
                                // file.
                                String filename=Environment.getExternalStorageDirectory().toString()+"/Catcha/"+mainInfo.get(position).getGROUP_NAME()+".png";
                                // view is the clicked card, so the image is the whole card as it
                                // is currently drawn.
                                // A file that could not be written is neither reported nor shared.
                                if (saveFrameLayout(view,filename)) {
                                    Toast.makeText(context, context.getResources().getString(R.string.saved)+filename, Toast.LENGTH_SHORT).show();
                                    Intent share=new Intent(Intent.ACTION_SEND);
                                    share.setType("image/png");
                                    // The stream is given as a plain file URI built from the same
                                    // path that was saved.
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+filename));
                                    context.startActivity(Intent.createChooser(share,context.getResources().getString(R.string.share)));
                                } else Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, R.string.level_low, Toast.LENGTH_SHORT).show();
                            }
                            //Share
                            break;
                        case 3:
                            if (permissionOnOff==PackageManager.PERMISSION_DENIED){
                                Toast.makeText(context, R.string.need_permission, Toast.LENGTH_SHORT).show();
                            }else if(mainInfo.get(position).getGROUP_LEVEL()>=5) {
                                // Same path rule as sharing, but the file is only saved and no
                                // chooser is opened.
                                String filename=Environment.getExternalStorageDirectory().toString()+"/Catcha/"+mainInfo.get(position).getGROUP_NAME()+".png";
                                if (saveFrameLayout(view,filename))
                                    Toast.makeText(context, context.getResources().getString(R.string.saved)+filename, Toast.LENGTH_SHORT).show();
                                else Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, R.string.level_low, Toast.LENGTH_SHORT).show();
                            }
                            //Save
                            break;
                        case 4:
                            //Name Change
                            int[] booleans={mainInfo.get(position).getGROUP_BOWTIE(),mainInfo.get(position).getGROUP_CAP(),mainInfo.get(position).getGROUP_TAILCAP(),mainInfo.get(position).getGROUP_BELLY(),mainInfo.get(position).getGROUP_FACESPOT(),mainInfo.get(position).getGROUP_IS_RARE()};
                            int[] colors={mainInfo.get(position).getGROUP_COLOR(),mainInfo.get(position).getGROUP_EAR_INSIDE_COLOR(),mainInfo.get(position).getGROUP_ACCESSORY_COLOR()};
                            Intent intent_name=new Intent(context,CatNameDialogActivity.class);
                            intent_name.putExtra("name",mainInfo.get(position).getGROUP_NAME());
                            intent_name.putExtra("booleans",booleans);
                            intent_name.putExtra("colors",colors);
                            context.startActivity(intent_name);
                            break;
                    }
                    // Runs after every index, including one that matches no case, so the menu
                    // always closes on a pick.
                    materialDialog.dismiss();

                }
            });
            // Adding the five items in this order fixes the indexes the switch above relies on.
            adapter.add(new MaterialSimpleListItem.Builder(context)
                    .content(R.string.feed_list)
                    .icon(R.drawable.food_lid_white)
                    .backgroundColor(context.getResources().getColor(R.color.colorPrimary))
                    .iconPadding(20)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(context)
                    .content(R.string.background_store)
                    .backgroundColor(context.getResources().getColor(R.color.colorCoin))
                    .iconPadding(20)
                    .icon(R.drawable.ic_photo_album_black_24dp)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(context)
                    .content(R.string.share)
                    .backgroundColor(context.getResources().getColor(R.color.colorGreen))
                    .iconPadding(20)
                    .icon(R.drawable.ic_share_black_24dp)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(context)
                    .content(R.string.save)
                    .icon(R.drawable.ic_save_black_24dp)
                    .iconPadding(20)
                    .backgroundColor(context.getResources().getColor(R.color.colorFish))
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(context)
                    .content(R.string.name_change)
                    .icon(R.drawable.ic_mode_edit_black_24dp)
                    .iconPadding(20)
                    .backgroundColor(context.getResources().getColor(R.color.colorMale))
                    .build());

            // The dialog is titled with the clicked cat's name and stored so the callback can
            // dismiss it.
            materialDialog=new MaterialDialog.Builder(context)
                    .title(mainInfo.get(getLayoutPosition()).getGROUP_NAME())
                    .adapter(adapter,null)
                    .show();
        }
    }



    /**
     * Draws the view through its drawing cache and writes it as a PNG; the quality value 100 has
     * no effect for PNG. Returns false when any step throws, so callers can tell a failed save.
     */
    private boolean saveFrameLayout(View view, String filename){

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        FileOutputStream fos = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/Catcha");
            // The result of mkdirs is not checked; when the folder is missing, opening the stream
            // throws and the method returns false.
            file.mkdirs();
            fos = new FileOutputStream(filename);
            // When the view has no drawing cache the bitmap is null, and the exception is caught,
            // giving false.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Scanned once the file is complete.
            MediaScannerConnection.scanFile(context, new String[] { filename }, new String[] { "image/png" }, null);
            return true;
        } catch (Exception e) {
            return false;
        }finally {
            // In finally so the cache is freed and the file closed even after a failure, and the
            // next save redraws from the current state.
            view.destroyDrawingCache();
            // Closing a stream that is already closed does nothing, so the second close after
            // success does no harm.
            if (fos != null) try { fos.close(); } catch (Exception e) { }
        }
    }
    @Override
    public DataBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching gives the card the parent's layout params, which
        // the holder constructor casts.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_card_view, parent, false);
        DataBaseViewHolder dataBaseViewHolder = new DataBaseViewHolder(v);
        return dataBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(DataBaseViewHolder holder, int position) {
        // Cards get the extra margin only when there are at least five. With n items, the last n %
        // 4 get navigationHeight added, or the last four when n % 4 is 0. For example, 10 items
        // gives 10 % 4 = 2, so positions 8 and 9 get it, and 12 items gives positions 8 to 11.
        // Every other card is reset to the base margin because holders are reused.
        if (getItemCount()<5) {//Item count lower than 5
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom;
        }
        else if ((getItemCount()%4)==0) {
            if(position>=getItemCount()-4){
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom+navigationHeight;
            }else{
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom;
            }
        }else if((getItemCount()%4)==1){
            if(position>=getItemCount()-1){
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom+navigationHeight;
            }else{
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom;
            }
        }else if((getItemCount()%4)==2){
            if(position>=getItemCount()-2){
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom+navigationHeight;
            }else{
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom;
            }
        }else if((getItemCount()%4)==3) {
            if (position >= getItemCount() - 3) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom+navigationHeight;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin=holder.marginBottom;
            }
        }

        //데이터 항목 초기화 부분
        holder.cat_title.setText(mainInfo.get(position).getGROUP_NAME());
        // A rare value of 10 or lower shows the star; GONE hides it without leaving space.
        if(mainInfo.get(position).getGROUP_IS_RARE()<=10){
            holder.rare_star.setVisibility(View.VISIBLE);
        }else{
            holder.rare_star.setVisibility(View.GONE);
        }


        sharedPreferences=context.getSharedPreferences("meow",Context.MODE_PRIVATE);
        int[] backgrounds;
        // The same backgrounds in the same order as the store; the nyan one is added as an eighth
        // entry only while this preference is on.
        boolean isNyanCat=sharedPreferences.getBoolean("isNyanCatEnabled",false);
        if (!isNyanCat){
             backgrounds=new int[]{R.drawable.fanfare_background,R.drawable.pink_cloud_background,R.drawable.cloud_background,R.drawable.noon_hill_background,R.drawable.hill_background,R.drawable.heart_background,R.drawable.paw_background};
        }else {
             backgrounds=new int[]{R.drawable.fanfare_background,R.drawable.pink_cloud_background,R.drawable.cloud_background,R.drawable.noon_hill_background,R.drawable.hill_background,R.drawable.heart_background,R.drawable.paw_background,R.drawable.nyan_cat_background};
        }
        // Logs the stored background index for each card as it is bound.
        Log.d("Wallpaper Tests",mainInfo.get(position).getGROUP_BACKGROUND()+"");
        // GROUP_BACKGROUND is 1-based: 1 to 7 pick the first seven entries, and 8 picks the nyan
        // entry. 0 shows no background image, also on a recycled card.
        if (mainInfo.get(position).getGROUP_BACKGROUND()!=0)
        holder.background_img.setImageResource(backgrounds[mainInfo.get(position).getGROUP_BACKGROUND()-1]);
        else holder.background_img.setImageDrawable(null);
        // The level number is followed by the age string, such as 3 plus that string.
        holder.cat_level_title.setText(mainInfo.get(position).getGROUP_LEVEL()+(context.getResources().getString(R.string.age)));
        // GROUP_COLOR is used directly as the card's colour integer.
        holder.card_view.setCardBackgroundColor(mainInfo.get(position).getGROUP_COLOR());

        // The position is passed to the task, which reads its own copy of the list; the cat layers
        // appear only after bind has returned.
        new ProgressCatTask(holder).execute(position);


    }

    /**
     * Turns the current list into models in three passes. After removals and additions both lists
     * hold the same entries, and the move pass then fixes their order. Matching uses contains and
     * indexOf, so it depends on DataList's equals.
     */
    public void animateTo(List<DataList> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<DataList> newModels) {
        // Walks backwards so that removing an entry doesn't shift entries not yet checked.
        for (int i = mainInfo.size() - 1; i >= 0; i--) {
            final DataList model = mainInfo.get(i);
            if (!newModels.contains(model)) {
                removeDataItem(i);
            }
        }
    }
    private void applyAndAnimateAdditions(List<DataList> newModels) {
        // Walks forwards and inserts at the target index, so each new entry lands where models has
        // it, after the entries before it are in place.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DataList model = newModels.get(i);
            if (!mainInfo.contains(model)) {
                addItem(i, model);
            }
        }
    }
    private void applyAndAnimateMovedItems(List<DataList> newModels) {
        // Each entry found at another index is moved to its place in models, from the last
        // position to the first.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DataList model = newModels.get(toPosition);
            final int fromPosition = mainInfo.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Removes the entry and tells the view which row went, so it can animate it; returns the
     * removed entry.
     */
    public DataList removeDataItem(int position) {
        final DataList model = mainInfo.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, DataList model) {
        mainInfo.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final DataList model = mainInfo.remove(fromPosition);
        mainInfo.add(toPosition, model);
        // One notifyItemMoved per move lets the view animate the card sliding rather than
        // rebinding the whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return mainInfo.size();
    }
    /**
     * Besides removing the row, asks the rows after it to rebind, since their positions have
     * shifted.
     */
    private  void removeItem(int position){
        mainInfo.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,mainInfo.size());
    }

    /**
     * Runs with one Integer, the position. The progress type is never published, and the result is
     * the list of image layers.
     */
    private class ProgressCatTask extends AsyncTask<Integer,ArrayList<ImageView >,ArrayList<ImageView>>{
        private DataBaseViewHolder dataBaseViewHolder;
        private int position;
        // A copy made on the UI thread when the card is bound, so a search that changes the list
        // meanwhile doesn't reach the worker thread.
        private final List<DataList> mainInfo = new ArrayList<>(DBRecyclerViewAdapter.this.mainInfo);
        public ProgressCatTask(DataBaseViewHolder dataBaseViewHolder){
            this.dataBaseViewHolder=dataBaseViewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ImageView> doInBackground(Integer... layoutPosition) {
            // The copy is read at the position passed in from onBindViewHolder.
            position=layoutPosition[0];
            // Same field order as the rename case in the click menu.
            int[] booleans={mainInfo.get(position).getGROUP_BOWTIE(),mainInfo.get(position).getGROUP_CAP(),mainInfo.get(position).getGROUP_TAILCAP(),mainInfo.get(position).getGROUP_BELLY(),mainInfo.get(position).getGROUP_FACESPOT(),mainInfo.get(position).getGROUP_IS_RARE()};
            int[] colors={mainInfo.get(position).getGROUP_COLOR(),mainInfo.get(position).getGROUP_EAR_INSIDE_COLOR(),mainInfo.get(position).getGROUP_ACCESSORY_COLOR()};
            // A new Cat is made for each bind and given the adapter's context.
            Cat cat=new Cat(context);
            ArrayList<ImageView > imageViewArrayList=cat.catGen(booleans,colors);
            return imageViewArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageView> imageViewArrayList) {
            super.onPostExecute(imageViewArrayList);

            // The layers replace any that a recycled card still shows.
            dataBaseViewHolder.cat_view.removeAllViews();
            // Views are added in list order, so later entries are drawn on top of earlier ones in
            // the frame.
            for(int i=0;i<imageViewArrayList.size();i++){
                dataBaseViewHolder.cat_view.addView(imageViewArrayList.get(i));
            }
        }
    }

}
