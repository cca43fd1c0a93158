// Stand-in for the shop's backend server, which can't be had: the after-sale endpoints.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Refunds and returns with their negotiation log. A refund moves only as these calls say: asked (0) or edited again
 * from 0 or refused (2); cancelled (5) from 0, 2, 3 or 4; sent back (4) from return accepted (3). Refunding (1),
 * refusing (2) and accepting a return (3) are the merchant's acts and come from the seed data. An open refund puts
 * its order in state 7 (refunding); when no refund of the order is open, the order's state before comes back.
 */
class RefundEndpoints extends Endpoints {

    private static final long DAY = 24 * 3600;

    RefundEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "order/order_refund_reason_list":
            case "order/order_refund":
            case "order/order_refund_info":
            case "order/refund_order_list":
            case "order/order_refund_cancel":
            case "order/order_refund_log":
            case "order/refund_declare":
            case "order/refund_delivery_submit":
            case "order/refund_order_express":
                break;
            default:
                return null;
        }
        ShopData.User u = user(f);
        if (u == null) {
            return tokenLost();
        }
        if (name.equals("order/order_refund_reason_list")) {
            return reasons(f.integer("type"));
        }
        if (name.equals("order/order_refund")) {
            return ask(u, f);
        }
        if (name.equals("order/refund_order_list")) {
            return list(u, f.integer("start"), f.integer("num"));
        }
        ShopData.Refund r = data.refund(f.integer("id"));
        if (r == null || r.uid != u.id || data.order(r.oid) == null) {
            return fail(0, "售后单不存在");
        }
        switch (name) {
            case "order/order_refund_info":
                return ok(info(r));
            case "order/order_refund_cancel":
                return cancel(r);
            case "order/order_refund_log":
                return ok(log(r));
            case "order/refund_declare":
                return declare(r);
            case "order/refund_delivery_submit":
                return sendBack(r, f);
            default:
                return express(r);
        }
    }

    private Map<String, Object> reasons(int type) {
        List<Object> list = new ArrayList<>();
        for (ShopData.RefundReason reason : data.refund_reasons) {
            if (reason.type == type) {
                list.add(map("id", reason.id, "reason", reason.reason));
            }
        }
        return ok(list);
    }

    /** A new request for the order item id[] or, with refund_id, the edit of one asked or refused. */
    private Map<String, Object> ask(ShopData.User u, Form f) {
        int type = f.integer("type");
        String reason = f.get("refund_reason");
        double price;
        try {
            price = Double.parseDouble(f.get("refund_price"));
        } catch (NumberFormatException e) {
            return fail(0, "请填写退款金额");
        }
        if (type != 1 && type != 2) {
            return fail(0, "请选择服务类型");
        }
        if (reason.isEmpty()) {
            return fail(0, "请选择原因");
        }
        ShopData.Refund r = data.refund(f.integer("refund_id"));
        ShopData.Order order;
        ShopData.OrderItem item;
        if (r != null) {
            if (r.uid != u.id || (r.state != 0 && r.state != 2)) {
                return fail(0, "该售后单不能修改");
            }
            order = data.order(r.oid);
            item = item(order, r.item_id);
        } else {
            List<String> ids = f.all("id[]");
            int itemId = ids.isEmpty() ? 0 : Integer.parseInt(ids.get(0));
            order = orderOfItem(u, itemId);
            item = item(order, itemId);
            if (item == null || order.state < 1 || (order.state > 4 && order.state != 7)) {
                return fail(0, "该订单不能申请售后");
            }
            if (item.refund_id != 0) {
                return fail(0, "该商品已申请过售后");
            }
        }
        if (price <= 0 || price > paid(item) + 0.001) {
            return fail(0, "退款金额不能超过实付金额");
        }
        long now = System.currentTimeMillis() / 1000;
        String content = "修改了退款申请";
        if (r == null) {
            r = new ShopData.Refund();
            r.id = data.newId();
            r.uid = u.id;
            r.oid = order.id;
            r.item_id = item.id;
            r.refund_num = "TK" + now + r.id;
            r.add_time = now;
            r.order_state = order.state == 7 ? openRefundState(order) : order.state;
            data.refunds.add(r);
            item.refund_id = r.id;
            order.state = 7;
            content = "发起了退款申请";
        }
        r.type = type;
        r.state = 0;
        r.is_received = type == 1 ? f.integer("is_received") : 1;
        r.refund_reason = reason;
        r.refund_price = String.format("%.2f", price);
        r.refund_remark = f.get("refund_remark");
        r.expire_time = now + 7 * DAY;
        addLog(r, content + "：" + reason + "，￥" + r.refund_price, f.all("refund_pic[]"));
        return ok(map("refund_id", String.valueOf(r.id)));
    }

    private Map<String, Object> list(ShopData.User u, int start, int num) {
        List<ShopData.Refund> mine = new ArrayList<>();
        for (ShopData.Refund r : data.refunds) {
            if (r.uid == u.id && data.order(r.oid) != null) {
                mine.add(0, r);
            }
        }
        List<Object> list = new ArrayList<>();
        for (ShopData.Refund r : page(mine, start, num)) {
            ShopData.OrderItem item = item(data.order(r.oid), r.item_id);
            list.add(map("id", r.id, "state", r.state, "refund_num", r.refund_num, "_child", List.of(
                    map("goods_pic", abs(item.goods_pic), "goods_name", item.goods_name,
                            "spec_style", item.spec_style, "amount", item.amount))));
        }
        return ok(list);
    }

    /** The refund as OrderRefundBean reads it; its child's oid is the order item and its id the goods. */
    private Map<String, Object> info(ShopData.Refund r) {
        ShopData.Order order = data.order(r.oid);
        ShopData.OrderItem item = item(order, r.item_id);
        Map<String, Object> bean = map("id", r.id, "type", r.type, "state", r.state, "expire_time", r.expire_time,
                "is_received", r.is_received, "refund_price", r.refund_price, "refund_reason", r.refund_reason,
                "brand_reason", r.brand_reason, "order_num", order.order_num, "refund_num", r.refund_num,
                "add_time", r.add_time);
        if (!r.delivery_name.isEmpty()) {
            bean.put("delivery_name", r.delivery_name);
            bean.put("delivery_num", r.delivery_num);
            bean.put("delivery_log", step(r, String.valueOf(r.delivery_time)));
        }
        bean.put("_child", List.of(map("id", item.gid, "oid", item.id, "goods_pic", abs(item.goods_pic),
                "goods_name", item.goods_name, "spec_style", item.spec_style,
                "tot_price", String.format("%.2f", paid(item)))));
        return bean;
    }

    private Map<String, Object> cancel(ShopData.Refund r) {
        if (r.state != 0 && r.state != 2 && r.state != 3 && r.state != 4) {
            return fail(0, "该售后单不能撤销");
        }
        r.state = 5;
        addLog(r, "撤销了退款申请", List.of());
        ShopData.Order order = data.order(r.oid);
        if (order.state == 7 && openRefundState(order) < 0) {
            order.state = r.order_state;
        }
        return ok(null);
    }

    private List<Object> log(ShopData.Refund r) {
        List<Object> list = new ArrayList<>();
        for (ShopData.RefundLog entry : r.log) {
            List<Object> pics = new ArrayList<>();
            for (String pic : entry.pics) {
                pics.add(map("pic", abs(pic)));
            }
            list.add(0, map("add_time", entry.add_time, "content", entry.content, "pic", pics));
        }
        return list;
    }

    /** Where to send the goods back: the brand's return address, once the merchant accepted the return. */
    private Map<String, Object> declare(ShopData.Refund r) {
        ShopData.Order order = data.order(r.oid);
        if (r.type != 2 || (r.state != 3 && r.state != 4)) {
            return fail(0, "商家尚未同意退货");
        }
        for (ShopData.ReturnAddress a : data.return_addresses) {
            if (a.bid == order.bid) {
                return ok(map("oid", order.id, "return_name", a.return_name, "return_mobile", a.return_mobile,
                        "return_address", a.return_address, "return_remark", a.return_remark));
            }
        }
        return fail(0, "商家未设置退货地址");
    }

    private Map<String, Object> sendBack(ShopData.Refund r, Form f) {
        if (r.state != 3) {
            return fail(0, "该售后单不需要填写物流");
        }
        if (f.get("delivery_name").isEmpty() || f.get("delivery_num").isEmpty()) {
            return fail(0, "请填写物流信息");
        }
        r.state = 4;
        r.delivery_com = f.get("delivery_com");
        r.delivery_name = f.get("delivery_name");
        r.delivery_num = f.get("delivery_num");
        r.user_mobile = f.get("user_mobile");
        r.delivery_time = System.currentTimeMillis() / 1000;
        r.expire_time = r.delivery_time + 10 * DAY;
        addLog(r, "填写了退货物流：" + r.delivery_name + " " + r.delivery_num, f.all("delivery_pic[]"));
        return ok(null);
    }

    /** The return parcel's tracking, shaped as the order's: carrier, number and steps, newest first. */
    private Map<String, Object> express(ShopData.Refund r) {
        if (r.delivery_name.isEmpty()) {
            return fail(0, "暂无物流信息");
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.delivery_time * 1000));
        return ok(map("delivery_com", r.delivery_name, "delivery_num", r.delivery_num, "data", List.of(step(r, time))));
    }

    /** The stand-in knows of no carrier: the one step of a parcel is its hand-over, at time. */
    private static Map<String, Object> step(ShopData.Refund r, String time) {
        return map("context", r.delivery_name + "已揽收，运单号" + r.delivery_num, "ftime", time);
    }

    /** Pictures are paths on this server or the keys of uploaded pictures. */
    private static void addLog(ShopData.Refund r, String content, List<String> pics) {
        ShopData.RefundLog entry = new ShopData.RefundLog();
        entry.add_time = System.currentTimeMillis() / 1000;
        entry.content = content;
        for (String pic : pics) {
            if (!pic.isEmpty()) {
                entry.pics.add(ShopData.uploadPath(pic));
            }
        }
        r.log.add(entry);
    }

    /** The order's state before its refunds of an order whose refunds are open, or -1 when none is open. */
    private int openRefundState(ShopData.Order order) {
        for (ShopData.Refund other : data.refunds) {
            if (other.oid == order.id && other.state != 1 && other.state != 5) {
                return other.order_state;
            }
        }
        return -1;
    }

    private ShopData.Order orderOfItem(ShopData.User u, int itemId) {
        for (ShopData.Order o : data.orders) {
            if (o.uid == u.id && item(o, itemId) != null) {
                return o;
            }
        }
        return null;
    }

    private static ShopData.OrderItem item(ShopData.Order order, int itemId) {
        if (order != null) {
            for (ShopData.OrderItem i : order.items) {
                if (i.id == itemId) {
                    return i;
                }
            }
        }
        return null;
    }

    /** What was paid for the item: its price times its amount. */
    private static double paid(ShopData.OrderItem item) {
        return Double.parseDouble(item.price) * item.amount;
    }
}
