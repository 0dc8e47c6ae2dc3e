package garvimex.com.animals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

		// Read the picture's size only
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Largest power of two that keeps the picture at least reqWidth x reqHeight
		int inSampleSize = 1;
		// E.g. 2000x1500 asked at 500x500: halving once gives 1000x750, which passes; halving
		// twice gives 500x375, which fails, so inSampleSize is 2.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}

		options.inSampleSize = inSampleSize;
		// Must be reset, or the second decode again reads only the size and returns null.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

}
