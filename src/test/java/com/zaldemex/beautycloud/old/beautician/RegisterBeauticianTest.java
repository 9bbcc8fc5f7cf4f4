/*
 * Covers the application to become a beautician, reached from user 10002's profile tab. The first
 * test fills step one, choosing sex in a popup and the area through a returned result. A missing
 * photo and a video entry are each refused. Two pictures are then submitted, one in Bimp.drr and
 * one moved into Bimp.drr0. The test checks the review screen, the stored application and the
 * user's status. The second seeds a rejected application and checks the entry opens the review
 * screen in its rejected state. Resubmitting from there goes back to step one.
 */
package com.zaldemex.beautycloud.old.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.RegisterBeauticanActivity;
import com.zaldemex.beautycloud.activity.RegisterBeauticanStepOne;
import com.zaldemex.beautycloud.activity.RegisterBeauticanStepTwo;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Server;

/** A user applies to become a beautician from her profile tab and follows the review. */
public class RegisterBeauticianTest extends OldBeauticianTest {

    /** The profile tab's "become a beautician" entry, once the user's state is known. */
    private Activity entry(MainActivity main, Class<? extends Activity> screen) {
        // The entry only shows once the user's state has loaded, so it is tapped after it becomes
        // visible.
        idleUntil("the entry", () -> main.findViewById(R.id.noRegisterView).getVisibility() == android.view.View.VISIBLE);
        return opens(main, R.id.noRegisterView, screen);
    }

    @Test
    public void aUserAppliesWithHerDetailsAndPhotosAndSeesItUnderReview() {
        // Both picture lists are static and shared, so they are emptied first. picked() then
        // starts at picked0.jpg, and no leftover picture is submitted.
        Bimp.drr.clear();
        Bimp.drr0.clear();
        Activity intro = entry(profile("10002"), RegisterBeauticanActivity.class);
        Activity form = opens(intro, R.id.currentRegisterBtn, RegisterBeauticanStepOne.class);
        type(form, R.id.beauticanName, "李阿雅");
        type(form, R.id.userIdNumber, "440301199001011234");
        type(form, R.id.mobileNumber, "13800000002");
        type(form, R.id.thisAge, "3");
        tap(form, R.id.sex);
        // The sex choice is a popup window, found as Robolectric's latest popup on the
        // application.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.man));
        assertEquals("男", text(form, R.id.sex));
        Intent area = intentOf(form, R.id.area);
        shadowOf(form).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("AddAddressArea", "南山区").putExtra("AddAddressCode", "440305"));
        tap(form, R.id.submitBtn);
        // Submitting without a photo is refused with this toast.
        idleUntilToast("请上传本人照片");

        BimpModel video = new BimpModel();
        video.setType(1);
        Bimp.drr.add(video);
        ((GridView) form.findViewById(R.id.mGridViewUserImage)).performItemClick(null, 1, 1);
        idleUntilToast(form.getString(R.string.please_delete_vedio));
        Bimp.drr.clear();
        // Two files, picked0.jpg and picked1.jpg; the second is moved into Bimp.drr0, so each list
        // holds one picture.
        picked();
        picked();
        Bimp.drr0.add(Bimp.drr.remove(1));
        tap(form, R.id.submitBtn);
        Activity review = next(form);
        assertTrue(review instanceof RegisterBeauticanStepTwo);
        // Submitting finishes step one and empties both picture lists.
        assertTrue(form.isFinishing() && Bimp.drr.isEmpty() && Bimp.drr0.isEmpty());
        idleUntil("her application", () -> text(review, R.id.name).equals("李阿雅"));
        assertEquals(review.getString(R.string.info_shenhe_ing), text(review, R.id.title));
        assertTrue(shown(review).containsAll(List.of("男", "13800000002", "440301199001011234", "3", "南山区")));
        Map<String, Object> applied = Server.store().findOne("beauticianApplications", "uid", "10002");
        // Choosing "男" is stored as gender "1"; in the rejected test, gender "2" shows as "女".
        assertEquals(List.of("1", "440305", "1"), List.of(applied.get("status"), applied.get("zone"), applied.get("gender")));
        assertTrue(String.valueOf(applied.get("grant")).startsWith("http://media.example/upload/"));
        // After applying, the user's status is "2", the same value the rejected test seeds before
        // its application.
        assertEquals("2", Server.store().findOne("users", "uid", "10002").get("beautician_status"));
    }

    @Test
    public void aRejectedApplicantSeesItAndAppliesAgain() {
        // The user is seeded in the applied state, with an application of status "2" for zone
        // 440304. The review screen shows that zone as 福田区 under the rejected title.
        Server.store().update(Server.store().findOne("users", "uid", "10002"), "beautician_status", "2");
        Server.store().insert("beauticianApplications", "uid", "10002", "status", "2", "nickname", "李阿雅", "gender", "2", "mobile", "13800000002",
                "idcard", "440301199001011234", "work_years", "3", "zone", "440304", "photo", "http://media.example/img/face_10002.png", "grant", "");
        Activity review = entry(profile("10002"), RegisterBeauticanStepTwo.class);
        idleUntil("her application", () -> text(review, R.id.area).equals("福田区"));
        assertEquals(review.getString(R.string.info_bohui_ing), text(review, R.id.title));
        assertEquals("女", text(review, R.id.sex));
        opens(review, R.id.reSubmitBtn, RegisterBeauticanStepOne.class);
        // Resubmitting opens step one and finishes the review screen.
        assertTrue(review.isFinishing());
    }
}
