/*
 * openProfile() starts Dashboard and sets known statistics and coins. It then taps the profile
 * button and builds UserProfile from the intent that tap started. Every tap goes through tap(),
 * which first moves the clock past the screen's one-second tap guard, then runs the work the tap
 * posted. The avatar tests read the tiles of avatarList by index, after the tabs choose which list
 * it shows. The custom-avatar test completes the picker and crop results itself, through
 * receiveResult.
 */
package com.welneto.doteenpanchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utility.GamePreferences;

/**
 * The profile screen, opened from Dashboard's profile view: the name, the statistics, bought
 * avatars and a picked and cropped custom avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private Activity dashboard;

    private UserProfile openProfile() {
        dashboard = CoinMarketNewTest.startDashboard();
        // These values are set after Dashboard starts but before the profile opens, so the profile
        // reads them: 7 of 9 games won is 77.7%, shown cut down to "77%", and 1000 coins shows as
        // "1,000".
        GamePreferences.setGamesPlayed(9);
        GamePreferences.setWins(7);
        GamePreferences.setCoins(1000);
        dashboard.findViewById(R.id.button_profile_dashboard).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(UserProfile.class, intent).setup().get();
    }

    /** Taps a view after the screen's one-second guard against double taps. */
    private static void tap(Activity activity, int viewId) {
        tap(activity.findViewById(viewId));
    }

    private static void tap(View view) {
        // Waits one second of virtual time so the double-tap guard lets the click through, then
        // idles so the click's posted work finishes before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The avatar tile at index, in the list shown under the checked category. */
    private static View tileButton(UserProfile profile, int index, int viewId) {
        return ((ViewGroup) profile.findViewById(R.id.avatarList)).getChildAt(index).findViewById(viewId);
    }

    @Test
    public void nameIsEditedAndStatisticsShown() {
        UserProfile profile = openProfile();
        assertEquals("9", text(profile, R.id.gamesPlayedValue));
        assertEquals("7", text(profile, R.id.gamesWonValue));
        assertEquals("77%", text(profile, R.id.winRateValue));
        assertEquals("1,000", text(profile, R.id.coinsText));

        tap(profile, R.id.editNameButton);
        ((EditText) profile.findViewById(R.id.nameEditText)).setText("Asha");
        tap(profile, R.id.saveNameButton);
        assertEquals("Asha", text(profile, R.id.userNameText));
        assertEquals("Asha", GamePreferences.getUserName());

        tap(profile, R.id.editNameButton);
        ((EditText) profile.findViewById(R.id.nameEditText)).setText("");
        tap(profile, R.id.saveNameButton);
        // An empty name is refused with a toast, and the stored name stays "Asha".
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", GamePreferences.getUserName());
        tap(profile, R.id.closeButton);
        // Closing at this point shows the enter-name message and keeps the screen open.
        assertEquals(profile.getString(R.string.enterNameMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void avatarIsBoughtWithCoinsOrRefused() {
        UserProfile profile = openProfile();
        tap(profile, R.id.avatarsTab);
        // Male avatars 1..4 cost 500, 1000, 2500 and 5000.
        assertEquals(4, ((ViewGroup) profile.findViewById(R.id.avatarList)).getChildCount());
        tap(tileButton(profile, 3, R.id.avatarItemButton));
        Dialog lowCoins = ShadowDialog.getLatestDialog();
        assertEquals("Lack Of Coins?", ((TextView) lowCoins.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals(1000, GamePreferences.getCoins());
        lowCoins.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(CoinMarketNew.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // Tile 0 costs 500: 1000 - 500 = 500 coins are left, and avatar id 1 joins the
        // "userAvatar" list.
        tap(tileButton(profile, 0, R.id.avatarItemButton));
        assertEquals(500, GamePreferences.getCoins());
        assertEquals("500", text(profile, R.id.coinsText));
        assertTrue(GamePreferences.getIntegerList("userAvatar").contains(1));
        // My Avatars opens: the add tile, then the bought avatar, which is selected.
        assertEquals(2, ((ViewGroup) profile.findViewById(R.id.avatarList)).getChildCount());
        String before = GamePreferences.getUserImage();
        tap(tileButton(profile, 1, R.id.avatarItemButton));
        assertFalse(GamePreferences.getUserImage().equals(before));
    }

    @Test
    public void customAvatarIsPickedAndCropped() throws Exception {
        UserProfile profile = openProfile();
        tap(profile, R.id.avatarsTab);
        tap(profile, R.id.myAvatarsTab);
        tap(tileButton(profile, 0, R.id.addAvatarButton));
        // Taking the picker intent from the started-for-result list also makes it the one the next
        // receiveResult answers.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The crop screen resolves as a device resolves it: through the app's manifest.
        shadowOf(profile.getApplication()).checkActivities(true);
        // A successful pick with a content Uri makes the profile start the crop screen for a
        // result.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));

        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The crop intent carries its output Uri in EXTRA_OUTPUT. An 80 by 80 PNG is written there
        // so the profile has a real file to load when the crop reports success.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = GamePreferences.getUserImage();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // The cropped file's path is kept in the "cameraGalleryAvatar" list and becomes the user
        // image.
        assertTrue(GamePreferences.getStringList("cameraGalleryAvatar").contains(output.getPath()));
        assertFalse(GamePreferences.getUserImage().equals(before));

        // A crop error carries a Throwable under "error", and its message is shown as a toast.
        shadowOf(profile).receiveResult(crop, Crop.RESULT_ERROR, new Intent().putExtra("error", new RuntimeException("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
    }
}
