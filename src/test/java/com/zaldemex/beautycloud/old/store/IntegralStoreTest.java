/*
 * Walks through the points store reached from the profile menu: paging its goods, a good's three
 * detail tabs, an exchange checked for quantity and points, the profile points page with its links
 * and exchange orders, and the list of ways to earn points. details taps a store row and waits for
 * the good's scroll view to become visible, so its tab fragments can be read. An exchange is
 * verified through the success screen, its integralOrders row and the user's remaining points.
 */
package com.zaldemex.beautycloud.old.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.GetIntegralActivity;
import com.zaldemex.beautycloud.activity.IntefralExchangeDetailsActivity;
import com.zaldemex.beautycloud.activity.IntefralExchangeSuccessActivity;
import com.zaldemex.beautycloud.activity.IntefralStoreActivity;
import com.zaldemex.beautycloud.activity.LogisticsStationActivity;
import com.zaldemex.beautycloud.activity.MyAddressActivity;
import com.zaldemex.beautycloud.activity.OrderManagerActivity;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;
import com.zaldemex.beautycloud.activity.ProfileIntegralActivity;
import com.zaldemex.beautycloud.activity.SubmitIntefralOrderActivity;
import com.zaldemex.beautycloud.fragment.IntefralExchangeOrderFragment;
import com.zaldemex.beautycloud.fragment.ProductAfterSaleProtectionFragment;
import com.zaldemex.beautycloud.fragment.ProductDetailsFragment;
import com.zaldemex.beautycloud.fragment.ProductParameterFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import stubserver.Server;

/** The points store from the profile tab: its goods, a good's tabs, and an exchange paid with points. */
public class IntegralStoreTest extends OldStoreTest {

    private IntefralStoreActivity store() {
        return fromMenu(R.id.integralLayout, IntefralStoreActivity.class);
    }

    /** The details of the good of that row of the store. */
    private IntefralExchangeDetailsActivity details(IntefralStoreActivity store, ListView list, int row) {
        // tapRow opens the good, and next returns the started details activity. Its scroll view
        // turns visible only once the good has loaded.
        tapRow(list, row);
        IntefralExchangeDetailsActivity d = (IntefralExchangeDetailsActivity) next(store);
        idleUntil("the good", () -> d.findViewById(R.id.topFloatScrollview).getVisibility() == View.VISIBLE);
        return d;
    }

    @Test
    public void theStoreListsGoodsNewestFirstFourAPageAndMyExchanges() {
        IntefralStoreActivity store = store();
        View root = store.getWindow().getDecorView();
        // The first page holds four goods, and scrolling to the end loads a fifth.
        ListView list = list(root, R.id.exchangeList, 4);
        // A store row shows title, points, price and participant count, in that order.
        assertEquals(Arrays.asList("美容云定制化妆包", "积分兑换:150", "商品价格:39.00", "已参与:0"), shown(rows(list).get(0)).subList(0, 4));
        scrollToEnd(root, R.id.exchangeList);
        idleUntil("page 2", () -> count(list) == 5);
        assertEquals("玻尿酸补水面膜（5片装）", text(rows(list).get(4), R.id.goodTitle));

        // The title opens a popup. Its my-exchange entry replaces the goods with the user's two
        // exchanges and changes the screen title.
        tap(store, R.id.topTitle);
        tap(popup().findViewById(R.id.myExchange));
        idleUntil("my exchanges", () -> count(list) == 2);
        assertEquals(store.getString(R.string.my_exchange), text(store, R.id.title));
        assertEquals(Arrays.asList("氨基酸洁面乳", "玻尿酸补水面膜（5片装）"), Arrays.asList(text(rows(list).get(0), R.id.goodTitle),
                text(rows(list).get(1), R.id.goodTitle)));
    }

    @Test
    public void aGoodShowsItsDetailsParametersAndAfterSaleTabs() {
        IntefralStoreActivity store = store();
        IntefralExchangeDetailsActivity d = details(store, list(store.getWindow().getDecorView(), R.id.exchangeList, 4), 1);
        // The good at row 1 shows 200 points, price 59.00 and one participant. Its details tab is
        // shown first.
        assertEquals(Arrays.asList("氨基酸洁面乳", "积分兑换:200", "商品价格:59.00", "已参与:1"), Arrays.asList(text(d, R.id.exchangeGoodsName),
                text(d, R.id.intefralExchangePrise), text(d, R.id.monyExchangePrise), text(d, R.id.hadActiviedMenber)));
        assertEquals("温和清洁不紧绷", text(fragment(d, ProductDetailsFragment.class, null), R.id.contentTv));
        // Each tab button shows its own fragment: parameters, then after-sale with both refund
        // lines visible.
        tap(d, R.id.productParameter);
        assertEquals("规格：100g", text(fragment(d, ProductParameterFragment.class, null), R.id.goodParms));
        tap(d, R.id.AfterSaleProtection);
        View after = fragment(d, ProductAfterSaleProtectionFragment.class, null);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(after.findViewById(R.id.outRefund).getVisibility(),
                after.findViewById(R.id.anyTimeRefund).getVisibility()));
    }

    @Test
    public void exchangingTwoMasksTakesSixHundredPointsAndSendsThemToMyAddress() {
        IntefralStoreActivity store = store();
        ListView list = list(store.getWindow().getDecorView(), R.id.exchangeList, 4);
        // The mask is the fifth good, on page two, so the list is scrolled before opening it.
        scrollToEnd(store.getWindow().getDecorView(), R.id.exchangeList);
        idleUntil("page 2", () -> count(list) == 5);
        IntefralExchangeDetailsActivity d = details(store, list, 4);
        SubmitIntefralOrderActivity submit = opens(d, fragment(d, ProductDetailsFragment.class, null).findViewById(R.id.exchangeBtn),
                SubmitIntefralOrderActivity.class);
        // One mask costs 300 points, and the plus button raises the total to 600.0.
        assertEquals(Arrays.asList("玻尿酸补水面膜（5片装）", "300.0积分"), Arrays.asList(text(submit, R.id.titleTv), text(submit, R.id.totalPriseTv)));
        tap(submit, R.id.addImageView);
        assertEquals("600.0积分", text(submit, R.id.totalPriseTv));
        tap(submit, R.id.submitOrders);
        // Without an address the order is refused before anything is sent.
        idleUntilToast(submit.getString(R.string.please_select_address));

        MyAddressActivity addresses = opens(submit, R.id.selectAddressBtn, MyAddressActivity.class);
        ListView rows = addresses.findViewById(R.id.locationList);
        idleUntil("my addresses", () -> rows.getAdapter() != null && count(rows) == 1);
        // Picking the address row and going back fills the submit screen with that address's
        // phone.
        tap(rows(rows).get(0).findViewById(R.id.myAddress));
        back(submit, addresses);
        assertEquals("13800000001", text(submit, R.id.yourMobileNumber));
        tap(submit, R.id.submitOrders);

        IntefralExchangeSuccessActivity done = (IntefralExchangeSuccessActivity) next(submit);
        // The order is found by uid and status 1. It records good 1, quantity 2, score 600 and
        // address 1. The user's points fall from 1280 to 1280 − 600 = 680.
        Map<String, Object> order = Server.store().findOne("integralOrders", "uid", USER, "status", "1");
        assertEquals(Arrays.asList("商品名称:玻尿酸补水面膜（5片装）", "订单编号:" + order.get("orderNum")),
                Arrays.asList(text(done, R.id.itemTitleTv), text(done, R.id.itemPassword)));
        assertEquals(Arrays.asList("1", "2", "600", "1"), Arrays.asList(order.get("goodId"), order.get("num"), order.get("score"), order.get("addressId")));
        assertEquals("680", points(USER));
        // Success finishes the submit screen. The button back to the store closes both the success
        // screen and the details.
        assertTrue(submit.isFinishing());
        tap(done, R.id.toInterfralStore);
        assertTrue(done.isFinishing() && d.isFinishing());
    }

    @Test
    public void anExchangeNeedsAQuantityAndPointsEnoughForIt() {
        // Signs in, then opens the submit screen directly with the extras of good 2 at 800 points.
        loginOldAs(USER);
        SubmitIntefralOrderActivity submit = open(SubmitIntefralOrderActivity.class, "goodId", "2", "goodTitle", "美容院面部清洁护理一次",
                "goodPrice", "198.00", "goodScore", "800");
        tap(submit, R.id.selectAddressBtn);
        // Instead of using the address list, the address arrives as a result with code 4 carrying
        // its id, text and phone.
        shadowOf(submit).receiveResult(started(submit), 4, new Intent().putExtra("USERADRESS_ID", "1")
                .putExtra("USERADRESS", "深圳市福田区-深南大道2001号3栋501").putExtra("USERTEL", "13800000001"));
        tap(submit, R.id.subtractionImageView);
        // Minus from the starting quantity gives 0 and a total of 0.0, which submit refuses.
        assertEquals(Arrays.asList("0", "0.0积分"), Arrays.asList(text(submit, R.id.numberEditText), text(submit, R.id.totalPriseTv)));
        tap(submit, R.id.submitOrders);
        idleUntilToast("请选择兑换数量");
        tap(submit, R.id.addImageView);
        tap(submit, R.id.addImageView);
        tap(submit, R.id.submitOrders);
        // Two pluses give quantity 2, so 2 × 800 = 1600 points, above the 1280 held. The exchange
        // is refused, points stay unchanged and no order for good 2 is stored.
        idleUntilToast("积分不足，当前积分1280");
        assertEquals("1280", points(USER));
        assertTrue(Server.store().find("integralOrders", "goodId", "2").isEmpty());
    }

    @Test
    public void myPointsPageLeadsToTheRulesTheStoreAndMyExchangesWithTheirLogistics() {
        ProfileHomeActivity home = fromMenu(R.id.profileLayout, ProfileHomeActivity.class);
        // The profile shows the points only once loaded, so the wait precedes opening the points
        // page.
        idleUntil("my points", () -> text(home, R.id.intefralText).equals("积分(1280)"));
        ProfileIntegralActivity mine = opens(home, R.id.intefralText, ProfileIntegralActivity.class);
        assertEquals("1280", text(mine, R.id.intefralNumber));
        // tapped returns the intent each entry starts. The two help entries pass these urls, and
        // the store entry targets the store activity.
        assertEquals("http://api.app-host.example/Single/integral_rules", tapped(mine, R.id.intefralRules).getStringExtra("url"));
        assertEquals("http://api.app-host.example/Single/get_integral", tapped(mine, R.id.howGetIntefral).getStringExtra("url"));
        assertEquals(IntefralStoreActivity.class.getName(), tapped(mine, R.id.intefralStore).getComponent().getClassName());

        OrderManagerActivity orders = opens(mine, R.id.intefralRecord, OrderManagerActivity.class);
        View tab = fragment(orders, IntefralExchangeOrderFragment.class, null);
        ListView list = list(tab, R.id.orderList, 2);
        // Each exchange row shows name, points, quantity and state. The mask order awaits receipt
        // and the cleanser has been signed for.
        assertEquals(Arrays.asList("玻尿酸补水面膜（5片装）", "积分:300", "数量:2", "待签收", "氨基酸洁面乳", "积分:200", "数量:1", "已签收"),
                Arrays.asList(text(rows(list).get(0), R.id.orderName), text(rows(list).get(0), R.id.needIntefalNumber),
                        text(rows(list).get(0), R.id.orderNumber), text(rows(list).get(0), R.id.orderState),
                        text(rows(list).get(1), R.id.orderName), text(rows(list).get(1), R.id.needIntefalNumber),
                        text(rows(list).get(1), R.id.orderNumber), text(rows(list).get(1), R.id.orderState)));
        // Tracking the first order repeats its name, points, quantity, state and order number in
        // rows 0 and 1. Rows 2 and 3 hold two logistics entries.
        LogisticsStationActivity track = opens(orders, rows(list).get(0).findViewById(R.id.checkLogistics), LogisticsStationActivity.class);
        ListView steps = track.findViewById(R.id.orderStationList);
        idleUntil("the steps", () -> count(steps) == 3);
        assertEquals(Arrays.asList("玻尿酸补水面膜（5片装）", "积分:300", "数量:2", "待签收", "订单编号:", "JF17650000002"),
                shown(rows(steps).subList(0, 2)));
        assertEquals("快件已到达深圳福田集散中心", text(rows(steps).get(2), R.id.orderInfo));
        assertEquals("商家已发货，顺丰速运 SF1000000002", text(rows(steps).get(3), R.id.orderInfo));
    }

    @Test
    public void theWaysToEarnPointsAreListed() {
        GetIntegralActivity ways = start(GetIntegralActivity.class);
        ListView list = ways.findViewById(R.id.integralList);
        assertEquals(7, count(list));
        // Row 0 shows the intro text, and rows 1 to 7 show the ways from the string array in array
        // order.
        assertEquals(ways.getString(R.string.old1_get_integral_intro), shown(rows(list).get(0)).get(0));
        assertEquals(Arrays.asList(ways.getResources().getStringArray(R.array.old_adapters_integral_ways)), shown(rows(list).subList(1, 8)));
    }
}
