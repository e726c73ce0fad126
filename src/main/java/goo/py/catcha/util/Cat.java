/*
 * Builds a cat picture as a stack of full-size ImageViews, each showing one drawable tinted by a
 * colour filter. catGen lists the layers from the back feet to the shadow, so when they are added
 * to a FrameLayout in that order, later layers paint over earlier ones.
 */
package goo.py.catcha.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import goo.py.catcha.R;

import java.util.ArrayList;

public class Cat
{

	private int 	cat_shape_image_id = R.drawable.shape,
					cat_ear_inside_image_id = R.drawable.ear_inside,
					cat_face_image_id = R.drawable.face,
					cat_foot_image_id = R.drawable.foot,
					cat_foot_back_image_id = R.drawable.foot_back;

	private Context context;

	public Cat(Context context)
	{
		this.context = context;
	}

	/**
	 * flags needs at least five entries and colors at least three. colors[0] is the fur, colors[1]
	 * the inner ears and colors[2] the collar or bowtie. A flag of exactly 1 swaps in a fixed
	 * colour or shape; for example, flags[3] == 1 paints the cap black, and any other value keeps
	 * the fur colour.
	 */
	public ArrayList<ImageView> catGen(int[] flags, int[] colors)
	{
		ArrayList<ImageView> cat_layers = new ArrayList<ImageView>();
		
		cat_layers.add(imageGen(colors[0], cat_foot_back_image_id));

		cat_layers.add(imageGen(colors[0], cat_foot_image_id));

		cat_layers.add(imageGen(colors[0], cat_shape_image_id));

		cat_layers.add(imageGen(colors[1], cat_ear_inside_image_id));

		cat_layers.add(imageGen(flags[0] == 1 ? Color.WHITE : colors[0], R.drawable.face_spot));

		cat_layers.add(imageGen(colors[2], flags[1] == 1 ? R.drawable.bowtie : R.drawable.collar));

		cat_layers.add(imageGen(flags[2] == 1 ? Color.WHITE : colors[0], R.drawable.belly));

		cat_layers.add(imageGen(flags[3] == 1 ? Color.BLACK : colors[0], R.drawable.cap));

		cat_layers.add(imageGen(flags[4] == 1 ? Color.WHITE : colors[0], R.drawable.tail_cap));
		
		cat_layers.add(imageGen(Color.BLACK, cat_face_image_id));

		cat_layers.add(imageGen(Color.BLACK, R.drawable.shadow));

		return cat_layers;
	}
	
	private ImageView imageGen(int color, int drawable_id)
	{
		ImageView image = new ImageView(context);

		image.setImageResource(drawable_id);

		image.setColorFilter(color);

		// MATCH_PARENT makes every layer fill the same parent, which keeps the parts aligned.
		image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		return image;
	}
}
