/*
 * Tests the detail editing screen her profile's info tab opens, built by details() with the extras
 * that tab would pass. The first test has a video entry refused in the photo grid and picks a new
 * area through a returned result. It then edits the intro, adds a picture, saves, and reads the
 * stored beautician row. The second walks a service phone change across two screens, checking each
 * validation toast. It uses the SMS code the stub server made, then resumes the detail screen to
 * see the new masked number. Bimp.drr is static and shared, so it is cleared in details() and
 * again after the video check.
 */
package com.zaldemex.beautycloud.old.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AreaLocationActivity;
import com.zaldemex.beautycloud.activity.ProfileBeauticanInfoModifyActivity;
import com.zaldemex.beautycloud.activity.ProfileBeauticanMobileNumberActivity;
import com.zaldemex.beautycloud.activity.ProfileBeauticanModifyMobileActivity;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.Server;

/** Her details as her profile's info tab opens them: intro, service area, work photos, and her service phone. */
public class ProfileInfoTest extends OldBeauticianTest {

    /**
     * Returns the controller rather than the activity, so a caller can pause and resume the screen
     * later. Bimp.drr is cleared first, so no picture queued by an earlier test shows in the grid.
     */
    private ActivityController<ProfileBeauticanInfoModifyActivity> details() {
        host(ME);
        Bimp.drr.clear();
        return Robolectric.buildActivity(ProfileBeauticanInfoModifyActivity.class, new Intent(app, ProfileBeauticanInfoModifyActivity.class)
                .putExtra("serviceArea", "福田区").putExtra("intro", "专注面部护理八年，擅长补水与美白")
                .putExtra("service_zone_code", "440304").putExtra("beauticianMobile", "13900000003")).setup();
    }

    @Test
    public void sheChangesHerIntroAreaAndPhotos() {
        ProfileBeauticanInfoModifyActivity screen = details().get();
        // Only the first three and last four digits show: 13900000003 becomes 139****0003.
        assertEquals("139****0003", text(screen, R.id.mobileTv));
        BimpModel video = new BimpModel();
        video.setType(1);
        Bimp.drr.add(video);
        GridView photos = screen.findViewById(R.id.mGridView);
        // The type 1 entry sits at position 0; clicking position 1 makes the screen answer with
        // the please_delete_vedio toast.
        photos.performItemClick(null, 1, 1);
        idleUntilToast(screen.getString(R.string.please_delete_vedio));
        // Cleared so the entry is not part of the save.
        Bimp.drr.clear();

        Intent area = intentOf(screen, R.id.serviceAreaLayout);
        assertEquals(AreaLocationActivity.class.getName(), area.getComponent().getClassName());
        // Robolectric hands the screen the result as if AreaLocationActivity had returned
        // RESULT_OK with the new area and code.
        shadowOf(screen).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("AddAddressArea", "南山区").putExtra("AddAddressCode", "440305"));
        assertEquals("南山区", text(screen, R.id.serviceAreaTv));
        type(screen, R.id.profileIntroEdit, "擅长补水、美白与抗衰");
        picked();
        tap(screen, R.id.saveBtn);
        idleUntil("saved", screen::isFinishing);
        Map<String, Object> her = Server.store().findOne("beauticians", "beauticianUid", ME);
        assertEquals("擅长补水、美白与抗衰", her.get("beauticianIntro"));
        // Code and area are joined so one check covers both fields: "440305" + "南山区".
        assertEquals("440305南山区", "" + her.get("areacode") + her.get("serveZone"));
        // The picture is stored as a numbered JPEG URL on the stub media host; saving also empties
        // Bimp.drr.
        assertTrue(String.valueOf(her.get("beauticianPhoto")).matches("http://media.example/upload/\\d+\\.jpg"));
        assertTrue(Bimp.drr.isEmpty());
    }

    @Test
    public void sheChangesHerServicePhoneWithAnSmsCode() {
        ActivityController<ProfileBeauticanInfoModifyActivity> controller = details();
        ProfileBeauticanInfoModifyActivity screen = controller.get();
        Activity number = opens(screen, R.id.mobileNumberLayout, ProfileBeauticanMobileNumberActivity.class);
        assertEquals("您的服务手机号:139****0003", text(number, R.id.yourMobileNumber));
        Activity change = opens(number, R.id.replaceMobileNumberBtn, ProfileBeauticanModifyMobileActivity.class);
        // The number screen finishes once it opens the change screen.
        assertTrue(number.isFinishing());

        // The code button stays disabled until a full number is typed; the ten digits typed next
        // still leave it disabled.
        assertFalse(change.findViewById(R.id.timeButton).isClickable());
        tap(change, R.id.verifyButton);
        idleUntilToast(change.getString(R.string.mobile_cant_null));
        type(change, R.id.mobileNumber, "1370000001");
        assertFalse(change.findViewById(R.id.timeButton).isClickable());
        type(change, R.id.mobileNumber, "13700000011");
        tap(change, R.id.verifyButton);
        // With a valid eleven-digit number but no code, verifying fails on the missing code.
        idleUntilToast(change.getString(R.string.verify_code_cant_null));
        tap(change, R.id.timeButton);
        String code = smsCode("13700000011");
        // A code surely different from the real one: "111111" when the server made "000000",
        // otherwise "000000".
        type(change, R.id.verifyCode, code.equals("000000") ? "111111" : "000000");
        tap(change, R.id.verifyButton);
        idleUntilToast("验证码错误");
        type(change, R.id.verifyCode, code);
        tap(change, R.id.verifyButton);
        idleUntil("changed", change::isFinishing);
        assertEquals("13700000011", Server.store().findOne("beauticians", "beauticianUid", ME).get("beauticianMobile"));

        // Resuming makes the screen show the stored number again: 13700000011 becomes 137****0011.
        controller.pause().resume();
        assertEquals("137****0011", text(screen, R.id.mobileTv));
    }
}
