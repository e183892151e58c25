/*
 * Robolectric tests of the profile tab and of editing a profile, each on a brand-new account
 * logged in through the login screen. The first test signs in for the day twice and follows the
 * tab's three rows to their screens. The second test drives the avatar pick, crop and upload, then
 * the nickname and sex screens. Each child screen is built from the intent the parent started, and
 * its result is handed back by hand with receiveResult.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.android.young.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {

    /**
     * A new account means no earlier day sign-in, and "secret1" is the password newAccount
     * registers; the wait on a non-empty username shows the profile has loaded.
     */
    private MainActivity profileOfNewAccount() throws Exception {
        UserJobs.servers();
        UserJobs.login(UserJobs.newAccount(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView name = (TextView) main.findViewById(R.id.tv_username);
        UserJobs.waitFor(() -> name.getText().length() > 0);
        return main;
    }

    @Test
    public void profileShowsMeAndSignsInOnceADay() throws Exception {
        MainActivity main = profileOfNewAccount();
        main.findViewById(R.id.ll_user_sign).performClick();
        final TextView count = (TextView) main.findViewById(R.id.tv_user_sign_count);
        UserJobs.waitFor(count::isShown);
        // The first sign-in of a new account shows a count of one day.
        assertEquals("已签到1天", count.getText().toString());

        main.findViewById(R.id.ll_user_sign).performClick();
        // A second sign-in on the same day is refused by the server, and its message is toasted.
        UserJobs.waitFor(() -> "already signed in today".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.history_layout).performClick();
        // getNextStartedActivity consumes each intent, so each assertion sees only the one its own
        // tap started.
        assertEquals(GoneCardsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.room_layout).performClick();
        assertEquals(GoneRoomsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setting_layout).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // as the start command runs the app
    public void avatarFromGalleryIsCroppedAndUploaded_nameAndSexAreSaved() throws Exception {
        MainActivity main = profileOfNewAccount();
        main.findViewById(R.id.user_photo).performClick();
        UserInformationActivity info = UserJobs.next(main, UserInformationActivity.class);

        info.findViewById(R.id.info_photo_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.avatar_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result hands back a content URI, and the screen answers by starting a crop
        // intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // An 8x8 PNG is written to the crop's output path, so the upload has a real file to send.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", cropped);
        String before = UserPrefs.getUser();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload counts as finished when the cached user JSON changes; the server's avatar
        // thumb is then checked.
        UserJobs.waitFor(() -> !UserPrefs.getUser().equals(before));
        assertTrue(RetrofitClient.createService(SyrenixApi.class).getMyUserInfo().toBlocking().first().data.avatar.thumb.endsWith("avatar.jpg"));

        info.findViewById(R.id.info_nickname_layout).performClick();
        Intent nameIntent = shadowOf(info).getNextStartedActivity();
        UserNameActivity name = Robolectric.buildActivity(UserNameActivity.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.user_name_content)).setText("Neo_1");
        name.findViewById(R.id.user_name_finish).performClick();
        UserJobs.waitFor(name::isFinishing);
        // The name screen was built on its own, so its result code and intent are handed back to
        // info by hand, matched by the intent that started it.
        shadowOf(info).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Neo_1", ((TextView) info.findViewById(R.id.info_nickname)).getText().toString());

        info.findViewById(R.id.info_sex_layout).performClick();
        Intent sexIntent = shadowOf(info).getNextStartedActivity();
        UserSexActivity sex = Robolectric.buildActivity(UserSexActivity.class, sexIntent).setup().get();
        sex.findViewById(R.id.user_woman_layout).performClick();
        sex.findViewById(R.id.user_sex_finish).performClick();
        UserJobs.waitFor(sex::isFinishing);
        shadowOf(info).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", ((TextView) info.findViewById(R.id.info_sex)).getText().toString());
        // Choosing woman shows "女" on screen and stores gender "2" in the cached user JSON.
        assertTrue(UserPrefs.getUser().contains("\"gender\":\"2\""));
    }
}
