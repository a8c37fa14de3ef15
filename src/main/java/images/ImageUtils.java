/*
 * Converts bitmaps to Base64 PNG strings and back, and puts the user's stored avatar into an
 * ImageView. PNG is lossless, so the quality value 100 has no effect on the output.
 */
package images;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import common.AppFonts;
import utility.GamePreferences;

/**
 * Avatars travel and are stored as Base64 PNG strings.
 */
public class ImageUtils {

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // NO_WRAP keeps the whole string on one line, with no newlines inside it.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public static String encode(Bitmap bitmap) {
        return encodeBitmap(bitmap);
    }

    /**
     * A null string (no image) gives a null bitmap.
     */
    public static Bitmap toBitmap(String imageString) {
        if (imageString == null) {
            return null;
        }
        // DEFAULT decoding also accepts the unwrapped strings that encodeBitmap makes. Bytes that
        // are not an image give a null bitmap, and text that is not Base64 makes decode throw
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Shows this device's own avatar (the stored profile image), or the default avatar while none
     * is stored.
     */
    public static void setUserAvatar(Activity activity, ImageView imageView) {
        // A null stored image selects the default avatar. Any other string is decoded, and a
        // string that decodes to no bitmap leaves the view empty.
        String profileImage = GamePreferences.getProfileImage();
        if (profileImage == null) {
            imageView.setImageResource(AppFonts.getDefaultAvatarId());
        } else {
            imageView.setImageBitmap(toBitmap(profileImage));
        }
    }

    public static void loadAvatar(Activity activity, ImageView imageView) {
        setUserAvatar(activity, imageView);
    }
}
