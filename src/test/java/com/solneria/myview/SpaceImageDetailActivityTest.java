/*
 * Opens SpaceImageDetailActivity with an image address in "images". It checks that the image view
 * is tagged with that address and that the frame placeholder is later replaced by the downloaded
 * picture.
 */
package com.solneria.myview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ImageView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

/** One big image, started on its own: the picture named by "images", fetched from the server. */
public class SpaceImageDetailActivityTest extends AppTestBase {

	@Test
	public void showsThePictureNamedByImages() {
		String url = "http://www.shop-server.example:8080/picture/admin/rec1.png";
		SpaceImageDetailActivity a = Robolectric.buildActivity(SpaceImageDetailActivity.class,
				new Intent(context(), SpaceImageDetailActivity.class).putExtra("images", url)).setup().get();
		ImageView word = (ImageView) a.findViewById(R.id.word);
		// The address is kept as the view's tag.
		assertEquals(url, word.getTag());
		// the frame picture comes from the app's resources, the downloaded one does not
		waitFor("the picture", () -> shadowOf(word.getDrawable()).getCreatedFromResId() != R.drawable.shop_photo_frame);
	}
}
