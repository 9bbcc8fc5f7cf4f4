package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, newer program: buying and paying (ui/home/buy, ui/order/appointment_buy, ui/find/scan/buy,
 * the bank result of ui/WebViewActivity). build() also answers /v3/Reserve/quick (registered in AppointmentRoutes)
 * and /v3/Beauty/buildOrder (in BeauticianRoutes); addPayWait answers /v3/Order/addPayWait (in OrderRoutes).
 *
 * An order is built as a batch (payBatches: batchId, batchno, uid, kind 1 project, 2 booking, 3 salon project,
 * orderIds, money and wallet in cents, couponsId, payType 1 WeChat, 2 wallet, 4 online bank, bankCode, instalment,
 * prepayId, isPay, payTime, payWait) of one orders row per unit bought, status 0 (awaiting payment, not listed)
 * until the batch is paid, then 1 (project), 4 (booked) or 11 (salon project, to exchange at the salon). The price
 * is the item's (special price, salon's current price) less its per-unit minus, the new customer's discount and a
 * coupon (catalog coupons, is_out 2 once used); what the wallet pays needs the pay password (ProfileRoutes' finance).
 * A batch with nothing left to pay is paid at once. WeChat pay never confirms to this server (as ProfileRoutes'
 * recharges); the online bank's page (/v3/Bank/pay) is billing too: it pays nothing, and shows a batch as paid only
 * when the bank's notice has marked it so in the store. An item whose isCouponsAble is "0" takes no coupon.
 * Tables: banks (bankCode, bankName, bankLogo, instalments: the terms its cards split into), payConfig (instalment:
 * most terms offered, isBankPayOpen, bankPayMinus: the bank's own offer shown, activityId: the /Wap/Activity page
 * offered after paying).
 */
public final class BuyRoutes {
    private static final String[] PAID_STATUS = {"", "1", "4", "11"};
    private static final String BANK = "http://api.shop.example/v3/Bank/";

    public static void register(Router r) {
        r.on("/v3/Buy", BuyRoutes::buyInfo);
        r.on("/v3/Buy/buildOrder", req -> build(req, "1"));
        r.on("/v3/Bank", req -> ok("data", Server.store().table("banks")));
        r.on("/v3/Bank/getInstallmentBank", BuyRoutes::instalments);
        r.on("/v3/Bank/pay", BuyRoutes::bankPage);
        r.on("/v3/Bank/success", BuyRoutes::bankSuccessPage);
        r.on("/v3/Finance/checkTradePwd", req -> {
            checkPassword(req.user(), req.get("password"));
            return ok();
        });
    }

    /**
     * What buying itemId takes: the item (special price when it has one) or a salon's own project (beautyItems,
     * current price when columnType is 1), its discounts, the coupons and pay ways on offer; the buyer's mobile and
     * wallet (ProfileRoutes' finance row) when logged in ("" and 0 when not).
     */
    static Object buyInfo(Request req) {
        Store s = Server.store();
        Map<String, Object> item = item(s.findOne("items", "itemId", req.get("itemId")) != null ? "1" : "3", req.get("itemId"));
        Map<String, Object> user = req.userOrNull(), config = s.table("payConfig").get(0), detail = new LinkedHashMap<>();
        for (String f : new String[]{"itemTitle", "itemPrice", "itemIntro", "itemPic", "minus", "isNew", "newDiscount"}) detail.put(f, item.get(f));
        detail.put("mobile", user == null ? "" : user.get("mobile"));
        Map<String, Object> wallet = user == null ? null : s.findOne("finance", "uid", user.get("uid"));
        detail.put("remain", wallet == null ? "0.00" : wallet.get("remain"));
        detail.put("hasTradePass", wallet != null && !"".equals(wallet.get("tradePass")) ? "1" : "2");
        detail.put("isNewUser", user != null && isNewUser(user) ? "1" : "2");
        detail.put("newDiscountType", "1");
        int coupons = 0;
        for (Map<String, Object> c : s.find("coupons", "uid", user == null ? "" : user.get("uid"))) {
            if (ProfileRoutes.couponState(c, "").equals("0")) coupons++;
        }
        detail.put("couponsNum", "" + coupons);
        detail.put("isCouponsAble", item.getOrDefault("isCouponsAble", "1"));
        detail.put("instalment", Integer.parseInt((String) config.get("instalment")));
        detail.put("isBankPayOpen", config.get("isBankPayOpen"));
        detail.put("bankPayMinus", config.get("bankPayMinus"));
        return ok("detail", detail);
    }

    /**
     * Builds the order of itemId (kind 1 project, 2 booking, 3 salon project): money (WeChat, payType 1, or the
     * online bank, 4) and wallet must make up the price after discounts and coupon; paid at once when money is 0.
     */
    static Object build(Request req, String kind) {
        Store s = Server.store();
        Map<String, Object> u = req.user(), item = item(kind, req.get("itemId"));
        int num = kind.equals("2") ? 1 : Math.max(1, req.getInt("num", 1));
        long gross = cents(item.get("itemPrice")) * num;
        long discount = cents(item.get("minus")) * num + (isNewUser(u) && "1".equals(item.get("isNew")) ? cents(item.get("newDiscount")) : 0);
        Map<String, Object> coupon = null;
        if (!req.get("couponsId").isEmpty()) {
            coupon = s.findOne("coupons", "voucherId", req.get("couponsId"), "uid", u.get("uid"));
            boolean serves = coupon != null && ProfileRoutes.couponState(coupon, money(gross - discount)).equals("0");
            if (!serves || "0".equals(item.getOrDefault("isCouponsAble", "1"))) {
                throw fail(1001, "该优惠券不可用");
            }
            discount += cents(coupon.get("denomination"));
        }
        long total = Math.max(0, gross - discount), money = cents(req.get("money")), wallet = cents(req.get("wallet"));
        if (money < 0 || wallet < 0 || money + wallet != total) throw fail(1001, "订单金额有误，请重新下单");
        if (wallet > 0) {
            checkPassword(u, req.get("password"));
            if (cents(ProfileRoutes.wallet(u).get("remain")) < wallet) throw fail(1001, "余额不足");
        }
        String payType = req.get("payType"), bankCode = req.get("bankCode"), instalment = req.get("instalment");
        if (money > 0 && payType.equals("4")) {
            Map<String, Object> bank = s.findOne("banks", "bankCode", bankCode);
            if (bank == null) throw fail(1001, "请选择银行");
            if (!instalment.isEmpty() && !instalment.equals("0") && !Arrays.asList(((String) bank.get("instalments")).split(",")).contains(instalment)) {
                throw fail(1001, "该银行不支持" + instalment + "期分期");
            }
        } else if (money > 0 && !payType.equals("1")) {
            throw fail(1001, "余额不足，请选择其他支付方式");
        }
        List<Object> fields = new ArrayList<>(List.of("status", "0", "mobile", req.get("noticeMobile")));
        if (kind.equals("1") && !req.get("beauticianUid").isEmpty()) {
            Map<String, Object> b = s.findOne("beauticians", "beauticianUid", req.get("beauticianUid"));
            if (b == null) throw fail(1001, "美疗师不存在");
            fields.addAll(List.of("beauticianUid", b.get("beauticianUid"), "beautyUid", b.get("beautyUid"), "beautyEdit", "2", "isBuyFromBeautician", "1"));
        } else if (kind.equals("2")) {
            String mark = req.need("timeMark", "请选择预约时间"), beautician = req.get("beauticianUid");
            if (!mark.matches("\\d+")) throw fail(1001, "请选择预约时间");
            if (!OrderRoutes.free(beautician, mark, "")) throw fail(1001, "该时间已被预约，请重新选择");
            fields.addAll(List.of("timeMark", mark, "beautyUid", req.need("beautyUid", "请选择服务地点"), "beauticianUid", beautician,
                    "truename", req.need("truename", "请选择个人信息"), "mobile", req.need("mobile", "请选择个人信息")));
        } else if (kind.equals("3")) {
            fields.addAll(List.of("itemTitle", item.get("itemTitle"), "itemPic", item.get("itemPic"), "itemIntro", item.get("itemIntro"),
                    "beautyUid", item.get("beautyUid"), "beautyEdit", "2"));
        }
        List<String> orderIds = new ArrayList<>();
        for (int k = 0; k < num; k++) {
            long share = total / num + (k == num - 1 ? total % num : 0);
            orderIds.add((String) OrderRoutes.newOrder(s, (String) u.get("uid"), (String) item.get("itemId"), money(share), fields.toArray()).get("orderId"));
        }
        String id = s.nextId("payBatches", "batchId");
        String batchno = LocalDate.now(OrderRoutes.ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", Integer.parseInt(id));
        Map<String, Object> batch = s.insert("payBatches", "batchId", id, "batchno", batchno, "uid", u.get("uid"), "kind", kind,
                "orderIds", String.join(",", orderIds), "money", money, "wallet", wallet, "couponsId", coupon == null ? "" : coupon.get("voucherId"),
                "payType", money == 0 ? "2" : payType, "bankCode", bankCode, "instalment", instalment,
                "prepayId", money > 0 && payType.equals("1") ? "wx" + Store.md5(batchno).substring(0, 24) : "", "isPay", "0", "payTime", "", "payWait", "");
        if (money == 0) pay(batch);
        return ok("detail", detail(batch));
    }

    /** Plans of at most instalment terms for money: what each term costs and the banks that split into it. */
    static Object instalments(Request req) {
        long money = cents(req.get("money"));
        if (money <= 0) throw fail(1001, "请输入正确的金额");
        List<Map<String, Object>> plans = new ArrayList<>();
        for (int term : new int[]{3, 6, 12}) {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (Map<String, Object> b : Server.store().table("banks")) {
                if (Arrays.asList(((String) b.get("instalments")).split(",")).contains("" + term)) banks.add(b);
            }
            if (term <= req.getInt("instalment", 0) && !banks.isEmpty()) {
                plans.add(Map.of("instalment", "" + term, "money", money((money + term - 1) / term), "bank", banks));
            }
        }
        return ok("data", plans);
    }

    /** The online bank's payment page of a batch: it pays nothing; the failure while unpaid, the success link once paid. */
    static Object bankPage(Request req) {
        Store s = Server.store();
        Map<String, Object> batch = s.findOne("payBatches", "batchno", req.get("batchno"), "payType", "4");
        if (batch == null) return page("交易失败", "<p>订单不存在</p>");
        Map<String, Object> bank = s.findOne("banks", "bankCode", batch.get("bankCode"));
        String money = "<p>" + bank.get("bankName") + " 支付金额：￥" + money((Long) batch.get("money"))
                + ("0".equals(batch.get("instalment")) || "".equals(batch.get("instalment")) ? "" : "，分" + batch.get("instalment") + "期") + "</p>";
        if ("0".equals(batch.get("isPay"))) return page("交易失败", money + "<p>银行未完成扣款，请重新支付</p>");
        return page("交易成功", money + "<a href=\"" + BANK + "success?batchno=" + batch.get("batchno") + "\">返回商户</a>");
    }

    /** Where the bank sends the buyer back to (bankSuccessUrl). */
    static Object bankSuccessPage(Request req) {
        Map<String, Object> batch = Server.store().findOne("payBatches", "batchno", req.get("batchno"));
        if (batch == null || !"1".equals(batch.get("isPay"))) return page("交易未完成", "<p>订单未支付</p>");
        return page("交易成功", "<p>订单已支付，请回到应用查看</p>");
    }

    /** The app reports a bank payment its page showed as done: kept with the batch for the payment check. */
    static Object addPayWait(Request req) {
        Map<String, Object> batch = Server.store().findOne("payBatches", "batchno", req.need("batchno", "订单不存在"), "uid", req.user().get("uid"));
        if (batch == null) throw fail(1001, "订单不存在");
        Server.store().update(batch, "payWait", OrderRoutes.now());
        return ok();
    }

    /** Pays a batch: its orders become paid, the wallet part is taken and the coupon used. */
    private static void pay(Map<String, Object> batch) {
        Store s = Server.store();
        List<Map<String, Object>> orders = orders(batch);
        for (Map<String, Object> o : orders) s.update(o, "status", PAID_STATUS[Integer.parseInt((String) batch.get("kind"))], "buyTime", OrderRoutes.now());
        if ((Long) batch.get("wallet") > 0) {
            Map<String, Object> u = s.findOne("users", "uid", batch.get("uid"));
            ProfileRoutes.pay(u, -(Long) batch.get("wallet") / 100.0, "购买项目：" + orders.get(0).get("itemTitle"));
        }
        if (!"".equals(batch.get("couponsId"))) s.update(s.findOne("coupons", "voucherId", batch.get("couponsId")), "is_out", "2");
        s.update(batch, "isPay", "1", "payTime", OrderRoutes.now());
    }

    /** The build answer the pay screens read: the batch, its first order's item, salon and beautician, its orders. */
    private static Map<String, Object> detail(Map<String, Object> batch) {
        List<Map<String, Object>> orders = orders(batch);
        Map<String, Object> o = OrderRoutes.shown(orders.get(0)), config = Server.store().table("payConfig").get(0);
        Map<String, Object> d = ProfileRoutes.pick(o, "itemId", "itemTitle", "itemPic", "beautyUid", "beautyName", "beautyEdit", "beautyAddress",
                "beautyLng", "beautyLat", "beauticianUid", "beauticianName", "beauticianMobile", "isBuyFromBeautician", "isReserveEdit");
        d.put("batchno", batch.get("batchno"));
        d.put("num", "" + orders.size());
        boolean booking = "2".equals(batch.get("kind"));
        d.put("time", booking ? Instant.ofEpochSecond(Long.parseLong((String) o.get("timeMark"))).atZone(OrderRoutes.ZONE).format(OrderRoutes.TIME)
                : o.get("buyTime"));
        d.put("isPay", batch.get("isPay"));
        d.put("prepayId", batch.get("prepayId"));
        d.put("alipayCallbackUrl", "");
        boolean bank = "4".equals(batch.get("payType"));
        d.put("bankPayUrl", bank ? BANK + "pay?batchno=" + batch.get("batchno") : "");
        d.put("bankSuccessUrl", bank ? BANK + "success?batchno=" + batch.get("batchno") : "");
        Map<String, Object> activity = Server.store().findOne("pages", "path", "/Wap/Activity", "id", config.get("activityId"));
        d.put("activityTxt", activity == null ? "" : activity.get("title"));
        d.put("activityUrl", activity == null ? "" : "http://api.salon.example/Wap/Activity?id=" + activity.get("id"));
        List<Map<String, Object>> info = new ArrayList<>();
        for (Map<String, Object> row : orders) info.add(Map.of("orderId", row.get("orderId"), "orderno", row.get("orderno"), "total", row.get("total")));
        d.put("orderInfo", info);
        return d;
    }

    /** Kind 3 sells a salon's project (beautyItems), the others the catalog's items; the price as itemPrice. */
    private static Map<String, Object> item(String kind, String itemId) {
        Map<String, Object> row = Server.store().findOne(kind.equals("3") ? "beautyItems" : "items", "itemId", itemId), item = new LinkedHashMap<>();
        if (row == null) throw fail(1001, "项目不存在");
        item.putAll(Map.of("minus", "0", "isNew", "0", "newDiscount", "0"));
        item.putAll(row);
        item.put("itemPrice", kind.equals("3") ? beautyItemPrice(row) : itemPrice(row));
        return item;
    }

    /** A catalog item's price: its special price when it is a special offer (isSpecial 1). */
    static String itemPrice(Map<String, Object> item) {
        return ProfileRoutes.s(item.get("1".equals(item.get("isSpecial")) ? "specialPrice" : "price"));
    }

    /** A salon's own project's price (beautyItems): its current price when columnType is 1, else the original one. */
    static String beautyItemPrice(Map<String, Object> item) {
        return ProfileRoutes.s(item.get("1".equals(item.get("columnType")) ? "currentPrice" : "originalPrice"));
    }

    /** A buyer with no paid order yet. */
    private static boolean isNewUser(Map<String, Object> u) {
        return OrderRoutes.listed("uid", u.get("uid")).isEmpty();
    }

    /** The pay password of the user's wallet must be set and be password. */
    private static void checkPassword(Map<String, Object> u, String password) {
        Object set = ProfileRoutes.wallet(u).get("tradePass");
        if ("".equals(set)) throw fail(1001, "您还没有设置支付密码");
        if (!set.equals(password)) throw fail(1001, "支付密码错误");
    }

    private static List<Map<String, Object>> orders(Map<String, Object> batch) {
        List<Map<String, Object>> orders = new ArrayList<>();
        for (String id : ((String) batch.get("orderIds")).split(",")) orders.add(Server.store().findOne("orders", "orderId", id));
        return orders;
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** An amount ("198.00", "0", "") in cents; -1 when it is no amount. */
    private static long cents(Object amount) {
        try {
            return Math.round(Double.parseDouble(String.valueOf(amount)) * 100);
        } catch (NumberFormatException e) {
            return String.valueOf(amount).isEmpty() ? 0 : -1;
        }
    }

    private static String money(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }
}
