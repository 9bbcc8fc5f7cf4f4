package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;

/** Stand-in server part, newer program: buying and paying (ui/home/buy, ui/order/appointment_buy, ui/find/scan/buy). */
public final class BuyRoutes {
    public static void register(Router r) {
        r.on("/v3/Buy", BuyRoutes::buyInfo);
    }

    /**
     * What buying itemId takes: a catalog item (special price when it has one) or a salon's own
     * project (beautyItems, current price when columnType is 1); the buyer's mobile and wallet
     * (ProfileRoutes' finance row) when logged in ("" and 0 when not).
     */
    static Object buyInfo(Request req) {
        Map<String, Object> item = Server.store().findOne("items", "itemId", req.get("itemId")), user = req.userOrNull();
        String price;
        if (item != null) {
            price = "1".equals(item.get("isSpecial")) ? (String) item.get("specialPrice") : (String) item.get("price");
        } else {
            item = Server.store().findOne("beautyItems", "itemId", req.get("itemId"));
            if (item == null) throw fail(1001, "项目不存在");
            price = "1".equals(item.get("columnType")) ? (String) item.get("currentPrice") : (String) item.get("originalPrice");
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("itemTitle", item.get("itemTitle"));
        detail.put("itemPrice", price);
        detail.put("itemIntro", item.get("itemIntro"));
        detail.put("itemPic", item.get("itemPic"));
        detail.put("mobile", user == null ? "" : user.get("mobile"));
        Map<String, Object> wallet = user == null ? null : Server.store().findOne("finance", "uid", user.get("uid"));
        detail.put("remain", wallet == null ? "0.00" : wallet.get("remain"));
        detail.put("hasTradePass", wallet != null && !"".equals(wallet.get("tradePass")) ? "1" : "2");
        return ok("detail", detail);
    }
}
