/*
 * Exercises the details screen of project 50001 as a guest and as user 10001, checking each tap
 * against the intent it would start or the rows the stub server stores. project sets the user
 * through host before opening the screen and waits for the title, so every test starts from a
 * loaded project. The buying test depends on its order: a comment is refused until
 * OrderRoutes.newOrder records a purchase. Only then does the comment screen open and post, and
 * the result is read back through the salon's comment list.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonCommentActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.SubmitOrdersActivity;
import com.zaldemex.beautycloud.activity.ToCommentBeautySalonActivity;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import stubserver.Server;
import stubserver.routes.OrderRoutes;

/** A salon project (BeautySalonProjectDetailsActivity): praise, buy, its tabs, and commenting once bought (ToCommentBeautySalonActivity). */
public class SalonProjectTest extends OldHomeTest {

    private BeautySalonProjectDetailsActivity project(String uid) {
        host(uid);
        // The titles, prices and salon asserted in these tests all belong to item 50001.
        BeautySalonProjectDetailsActivity d = open(BeautySalonProjectDetailsActivity.class, "itemId", "50001");
        idleUntil("the project", () -> text(d, R.id.projectTitle).equals("玻尿酸补水导入"));
        return d;
    }

    @Test
    public void aGuestSeesTheProjectAndIsSentToLoginToPraiseBuyOrComment() {
        BeautySalonProjectDetailsActivity d = project(null);
        // Current price, original price, category and salon name come from the project; the share
        // and comment buttons both read 1.
        assertEquals(Arrays.asList("￥168.00", "￥238.00", "面部护理", "悦美美容会所", "1", "1"), Arrays.asList(text(d, R.id.projectPrise),
                text(d, R.id.oldPrise), text(d, R.id.projectRole), text(d, R.id.beautySalonName), text(d, R.id.shareButton),
                text(d, R.id.recommendedComment)));
        // A guest's tap on praise, buy or comment leads to LoginActivity in each case.
        for (int id : new int[]{R.id.dynamicPraiseLayout, R.id.buyLayout, R.id.recommendedComment}) {
            assertEquals(LoginActivity.class.getName(), tapped(d, id).getComponent().getClassName());
        }
        Intent salon = tapped(d, R.id.beautySalonName);
        assertEquals(BeautySalonHomeActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("20001", salon.getStringExtra("beautyId"));
    }

    @Test
    public void theTabsShowTheServiceStepsAndThePurchaseNotes() {
        BeautySalonProjectDetailsActivity d = project(null);
        tap(d, R.id.serviceInfoRadio);
        // Both tabs fill the same fragment container, so each wait reads the texts shown under it
        // after its radio tap.
        idleUntil("the service steps", () -> shown((View) d.findViewById(R.id.fragment)).containsAll(Arrays.asList("清洁", "10分钟", "面膜", "20分钟",
                "全程使用一次性用品")));
        tap(d, R.id.purchaseInfoRadio);
        idleUntil("the purchase notes", () -> shown((View) d.findViewById(R.id.fragment)).containsAll(Arrays.asList("2024-01-01~2030-12-31",
                "10:00~21:00", "请提前提前1天预约", "每次限用一张，不与其他优惠同享")));
    }

    @Test
    public void aPraiseTappedOnAProjectThatFailedToLoadSendsNothing() {
        host("10001");
        // Item 9 fails to load, which the net_error toast confirms before praise is tapped.
        BeautySalonProjectDetailsActivity d = open(BeautySalonProjectDetailsActivity.class, "itemId", "9");
        idleUntilToast(d.getString(R.string.net_error));
        tap(d, R.id.dynamicPraiseLayout);
        // The 500 ms idle gives any praise request time to reach the stub server before the
        // praises table is searched for sourceId 9.
        idleFor(500, () -> false);
        assertNull(Server.store().findOne("praises", "uid", "10001", "sourceType", "6", "sourceId", "9"));
    }

    @Test
    public void aUserPraisesAndBuysButCommentsOnlyOnceTheProjectIsBought() throws Exception {
        BeautySalonProjectDetailsActivity d = project("10001");
        tap(d, R.id.dynamicPraiseLayout);
        // The count goes from 1 to 2 once the praise lands; the stored row uses sourceType 6 for a
        // project.
        idleUntil("praised", () -> text(d, R.id.dynamicPraiseNumber).equals("2"));
        assertNotNull(Server.store().findOne("praises", "uid", "10001", "sourceType", "6", "sourceId", "50001"));
        Intent buy = tapped(d, R.id.buyLayout);
        assertEquals(SubmitOrdersActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("50001", buy.getStringExtra("itemId"));
        tap(d, R.id.recommendedComment);
        // With no order yet, the comment button gives this toast instead of opening the comment
        // screen.
        idleUntilToast(d.getString(R.string.you_dont_buy_this_project));

        // After an order for user 10001 on 50001 at 168.00, the same tap opens
        // ToCommentBeautySalonActivity.
        OrderRoutes.newOrder(Server.store(), "10001", "50001", "168.00");
        ToCommentBeautySalonActivity comment = opens(d, R.id.recommendedComment, ToCommentBeautySalonActivity.class);
        assertEquals("悦美美容会所", text(comment, R.id.title));
        ((RatingBar) comment.findViewById(R.id.environmentRatingNumber)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.serviceRatingNumber)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.roleRatingNumber)).setRating(3);
        type(comment, R.id.dynamicContent, "补水效果明显");
        Bimp.drr.add(photo()); // what the photo picker (ShowImageActivity) hands back
        tap(comment, R.id.submitBtn);
        idleUntil("sent", comment::isFinishing);
        Map<String, Object> c = Server.store().findOne("comments", "uid", "10001", "sourceType", "6", "sourceId", "50001");
        // The bars set to 4, 5 and 3 are stored as 4.0, 5.0 and 3.0 under e_scores, s_scores and
        // x_scores, matching environment, service and role.
        assertEquals(Arrays.asList("补水效果明显", "4.0", "5.0", "3.0"), Arrays.asList(c.get("content"), c.get("e_scores"), c.get("s_scores"), c.get("x_scores")));
        // The photo is uploaded and the comment keeps the name returned under the stub upload
        // prefix.
        assertTrue(String.valueOf(c.get("image")).startsWith("http://media.example/upload/"));

        BeautySalonCommentActivity all = open(BeautySalonCommentActivity.class, "beautyId", "20001", "beautyName", "悦美美容会所");
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.mListView)).getRefreshableView();
        idleUntil("the new comment", () -> shown(rows(list)).contains("补水效果明显"));
        // The first three texts of the salon's comment list are its score, its reviewer count and
        // a commenter's name.
        assertEquals(Arrays.asList("4.3分", "共3人评价", "小美"), shown(rows(list)).subList(0, 3));
    }

    /** A picture picked from the device. */
    private static BimpModel photo() throws Exception {
        // A real JPEG file is written so the photo has readable contents; an 8x8 ARGB bitmap
        // compressed at quality 90 is enough.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BimpModel model = new BimpModel();
        // Only the local path is set on the model.
        model.setUrl(file.getPath());
        return model;
    }
}
