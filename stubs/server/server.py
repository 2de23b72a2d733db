#!/usr/bin/env python3
"""Stand-in for the app's back-end server (/YqjApi/...), written from the app's calls alone
(UserBo, the other Bo classes and the picture addresses the screens build).

Python 3 standard library only. Serves 127.0.0.1:PORT; every answer is computed from the data file
(data.json beside this file unless --data names another) and the request's parameters (query string
or form body, GET or POST). Answers are JSON: {"status": "1"/"0", "message": ..., "data": ...} plus
the extra string fields some calls give (userId, sfl, dj, pz, hjje, outTradeNo, orderString).
Pictures are plain placeholder PNGs. State lives in memory: sign-ins bind the request's deviceID to
a user, SMS codes (printed on stdout), passwords, read messages, orders and their payment.
Months in the data are "yyyy-MM" or a number of months back from today (1 = last month).

    python3 stubs/server/server.py --port N [--data FILE]
"""
import argparse
import datetime
import hashlib
import json
import os
import random
import re
import struct
import threading
import time
import traceback
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlparse


class Fail(Exception):
    pass


def month_of(v):
    if isinstance(v, str):
        return v
    t = datetime.date.today()
    n = t.year * 12 + t.month - 1 - v
    return "%04d-%02d" % (n // 12, n % 12 + 1)


def money(x):
    return "%.2f" % x


def png(w, h, rgb):
    raw = (b"\x00" + bytes(rgb) * w) * h

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


D = {}            # the data, loaded in main()
DEVICES = {}      # deviceID -> userId
CODES = {}        # phonenum -> SMS code
LOCK = threading.Lock()
API = {}


def api(f):
    API[f.__name__] = f
    return f


def ok(data=None, message="成功", **extra):
    answer = {"status": "1", "message": message}
    if data is not None:
        answer["data"] = data
    answer.update(extra)
    return answer


def arg(p, key):
    v = p.get(key, "").strip()
    return "" if v == "null" else v


def find(rows, key, value, message):
    for r in rows:
        if r[key] == value:
            return r
    raise Fail(message)


def device_user(p):
    uid = DEVICES.get(arg(p, "deviceID"))
    if uid is None:
        raise Fail("请先登录")
    return find(D["users"], "userId", uid, "用户不存在")


def named_user(p):
    uid = arg(p, "userId")
    return find(D["users"], "userId", uid, "用户不存在") if uid else device_user(p)


def zt(p):
    return find(D["zts"], "ztid", arg(p, "ztid"), "账套不存在")


def kjqj(p, key="kjqj"):
    v = arg(p, key)
    if not re.fullmatch(r"\d{4}-(0[1-9]|1[0-2])", v):
        raise Fail("会计期间有误")
    return v


def paged(p, rows, size=None):
    try:
        n = max(int(arg(p, "page") or 1), 1)
    except ValueError:
        raise Fail("页码有误")
    size = size or D.get("pageSize", 10)
    return rows[(n - 1) * size:n * size]


def month_row(key, ztid, month):
    return next((r for r in D[key] if r["ztid"] == ztid and r["kjqj"] == month), None)


# ---- users, messages, orders (UserBo, OrderBo) ----

@api
def login(p):
    u = find(D["users"], "phonenum", arg(p, "phonenum"), "该手机号未注册")
    if u["password"] != p.get("password", ""):
        raise Fail("密码错误")
    if arg(p, "deviceID"):
        DEVICES[arg(p, "deviceID")] = u["userId"]
    return ok(message="登录成功", userId=u["userId"])


@api
def getYzm(p):
    phone = arg(p, "phonenum")
    find(D["users"], "phonenum", phone, "该手机号未注册")
    CODES[phone] = "%06d" % random.randint(0, 999999)
    print("getYzm phonenum=%s yzm=%s" % (phone, CODES[phone]), flush=True)
    return ok(message="短信已发送")


@api
def verifyPhonenum(p):
    phone = arg(p, "phonenum")
    if not CODES.get(phone) or CODES[phone] != arg(p, "yzm"):
        raise Fail("验证码错误")
    if not arg(p, "deviceID"):
        raise Fail("无法识别设备")
    del CODES[phone]
    DEVICES[arg(p, "deviceID")] = find(D["users"], "phonenum", phone, "该手机号未注册")["userId"]
    return ok(message="验证成功")


@api
def resetPwd(p):
    u = device_user(p)
    if not p.get("newPwd"):
        raise Fail("请输入新密码")
    u["password"] = p["newPwd"]
    return ok(message="重置密码成功")


@api
def modifyPwd(p):
    phone = arg(p, "phonenum")
    u = find(D["users"], "phonenum", phone, "该手机号未注册") if phone else device_user(p)
    if u["password"] != p.get("oldPwd", ""):
        raise Fail("原密码错误")
    if not p.get("newPwd"):
        raise Fail("请输入新密码")
    u["password"] = p["newPwd"]
    return ok(message="修改密码成功")


@api
def queryZts(p):
    u = device_user(p)
    return ok([{"ztid": z, "ztmc": find(D["zts"], "ztid", z, "账套不存在")["ztmc"]} for z in u["ztids"]])


@api
def getMessage(p):
    u = named_user(p)
    return ok(paged(p, [m for m in D["messages"] if m["userId"] == u["userId"]]))


@api
def getMessageById(p):
    m = find(D["messages"], "msgId", arg(p, "msgId"), "消息不存在")
    m["status"] = "1"
    return ok(m)


@api
def hasUnreadMessage(p):
    u = named_user(p)
    if any(m["userId"] == u["userId"] and m["status"] == "0" for m in D["messages"]):
        return ok(message="有未读消息")
    return {"status": "0", "message": "暂无未读消息"}


def order_out(o):
    o = dict(o)
    if o["ddlx"] == "代理记账":
        o["fwzq"] = o["fwsc"]
        o["je"] = o["hj"] = money(float(o["dj"]) * int(o["fwsc"]))
    o.pop("trades", None)
    return o


def trade_no(o):
    no = time.strftime("%Y%m%d%H%M%S") + "%06d" % random.randint(0, 999999)
    o.setdefault("trades", []).append(no)
    return no


@api
def getOrders(p):
    u = named_user(p)
    return ok(paged(p, [order_out(o) for o in D["orders"] if o["userId"] == u["userId"]]))


@api
def getOrderById(p):
    return ok(order_out(find(D["orders"], "orderId", arg(p, "orderId"), "订单不存在")))


@api
def getOrderStringForAlipay(p):
    o = find(D["orders"], "orderId", arg(p, "orderId"), "订单不存在")
    if o["ddzt"] != "0":
        raise Fail("该订单无需支付")
    no = trade_no(o)
    order_string = urlencode({"app_id": "2019000000000000", "method": "alipay.trade.app.pay",
                              "biz_content": json.dumps({"out_trade_no": no, "total_amount": order_out(o)["je"],
                                                         "subject": o["ddlx"]}, ensure_ascii=False)})
    return ok(message="下单成功", outTradeNo=no, orderString=order_string)


@api
def receiveAppPaymentInformation(p):
    o = find(D["orders"], "orderId", arg(p, "ddid"), "订单不存在")
    if arg(p, "out_trade_no") not in o.get("trades", []):
        raise Fail("交易号不符")
    if arg(p, "zfjg") != "1":
        raise Fail("支付未完成")
    o["ddzt"] = "1"
    return ok(message="支付成功")


@api
def createRenewOrder(p):
    z = zt(p)
    owners = [u for u in D["users"] if z["ztid"] in u["ztids"]]
    uid = DEVICES.get(arg(p, "deviceID"))
    owner = next((u for u in owners if u["userId"] == uid), owners[0] if owners else None)
    if owner is None:
        raise Fail("账套没有所属用户")
    r = z["renew"]
    n = len(D["orders"]) + 1
    o = {"orderId": "o%d" % n, "userId": owner["userId"], "ztid": z["ztid"], "ddlx": "代理记账", "ddzt": "0",
         "gsmc": z["ztmc"], "dj": r["dj"], "fwsc": r["xfsc"], "fwgs": r["fwgs"],
         "fwdq": z["company"]["szdq"], "fwxz": r["nsxz"], "tcsm": r["tclx"], "bz": "续费",
         "ddsj": time.strftime("%Y-%m-%d %H:%M"), "ddhm": "DD" + time.strftime("%Y%m%d") + "%04d" % n}
    D["orders"].append(o)
    return ok({"orderId": o["orderId"], "gsmc": o["gsmc"], "je": order_out(o)["je"], "tclx": r["tclx"],
               "xfsc": r["xfsc"], "nsxz": r["nsxz"], "outTradeNo": trade_no(o)}, message="续费订单已生成")


# ---- figures of an account set and month ----

def income(ztid, month):
    row = month_row("income", ztid, month)
    return row["je"] if row else {}


def codes(item):
    return [s["kmdm"] for s in item.get("sub", [])] or [item["kmdm"]]


def profit(je):
    sr = sum(je.get(k, 0) for i in D["incomeItems"] if i["dir"] > 0 for k in codes(i))
    zc = sum(je.get(k, 0) for i in D["incomeItems"] if i["dir"] < 0 for k in codes(i))
    return sr, zc, sr - zc


def year_to(ztid, month):
    total = {}
    for r in D["income"]:
        if r["ztid"] == ztid and r["kjqj"][:4] == month[:4] and r["kjqj"] <= month:
            for k, v in r["je"].items():
                total[k] = total.get(k, 0) + v
    return total


def taxes(ztid, month):
    row = month_row("taxes", ztid, month)
    rows = row["rows"] if row else []
    return rows, sum(t["je"] for t in rows)


def funds(ztid, month):
    row = month_row("funds", ztid, month) or {k: [0, 0] for k in ("kcxj", "yhck", "qthbzj")}
    out = {k: [{"name": "月初余额", "value": money(row[k][0])}, {"name": "月末余额", "value": money(row[k][1])},
               {"name": "本月净流量", "value": money(row[k][1] - row[k][0])}] for k in ("kcxj", "yhck", "qthbzj")}
    yc = sum(row[k][0] for k in ("kcxj", "yhck", "qthbzj"))
    ym = sum(row[k][1] for k in ("kcxj", "yhck", "qthbzj"))
    out.update(yc=money(yc), ym=money(ym), zjjld=money(ym - yc))
    return out


@api
def getHomeInterface(p):
    z, month = zt(p), kjqj(p)
    sr, zc, lr = profit(income(z["ztid"], month))
    tax_rows, tax = taxes(z["ztid"], month)
    f = funds(z["ztid"], month)
    data = {"ztid": z["ztid"], "ztmc": z["ztmc"],
            "jycg": [{"name": "收入", "value": money(sr)}, {"name": "支出", "value": money(zc)},
                     {"name": "利润", "value": money(lr)}],
            "zjqk": [{"name": "月初资金", "value": f["yc"]}, {"name": "月末资金", "value": f["ym"]},
                     {"name": "资金净流量", "value": f["zjjld"]}],
            "nsqk": [{"name": t["name"], "je": money(t["je"])} for t in tax_rows]}
    dj = sum(1 for b in D["bills"] if b["ztid"] == z["ztid"] and b["kjqj"] == month)
    pz = sum(1 for v in D["vouchers"] if v["ztid"] == z["ztid"] and v["kjqj"] == month)
    return ok(data, sfl="%.2f%%" % (tax / sr * 100 if sr else 0), dj=str(dj), pz=str(pz))


@api
def incomeStatement(p):
    z, month = zt(p), kjqj(p)
    je, year = income(z["ztid"], month), year_to(z["ztid"], month)

    def row(xm, kmdm, ks):
        return {"xm": xm, "kmdm": kmdm, "byje": money(sum(je.get(k, 0) for k in ks)),
                "byljje": money(sum(year.get(k, 0) for k in ks))}
    rows = []
    for i in D["incomeItems"]:
        r = row(i["xm"], i.get("kmdm", ""), codes(i))
        r["subItem"] = [row(s["xm"], s["kmdm"], [s["kmdm"]]) for s in i.get("sub", [])]
        rows.append(r)
    rows.append({"xm": "利润总额", "kmdm": "", "byje": money(profit(je)[2]), "byljje": money(profit(year)[2]),
                 "subItem": []})
    return ok(rows)


@api
def profitSituation(p):
    z, month = zt(p), kjqj(p)
    sr, zc, lr = profit(income(z["ztid"], month))
    return ok({"kjqj": month, "sr": money(sr), "zc": money(zc), "lr": money(lr)})


def year_rows(p):
    """Every month of the year nf from January through the last month with figures; a month
    without a row has zero figures."""
    z, nf = zt(p), arg(p, "nf")
    rows = {r["kjqj"]: r for r in D["income"] if r["ztid"] == z["ztid"] and r["kjqj"][:4] == nf}
    last = int(max(rows)[5:]) if rows else 0
    return [rows.get("%s-%02d" % (nf, m), {"kjqj": "%s-%02d" % (nf, m), "je": {}}) for m in range(1, last + 1)]


@api
def profitTrend(p):
    return ok([{"kjqj": r["kjqj"], "lr": money(profit(r["je"])[2])} for r in year_rows(p)])


@api
def revenueAndExpenditure(p):
    return ok([{"kjqj": r["kjqj"], "sr": money(profit(r["je"])[0]), "zc": money(profit(r["je"])[1])}
               for r in year_rows(p)])


@api
def balanceSheet(p):
    z, month, lx = zt(p), kjqj(p), arg(p, "lx")
    if lx not in ("zc", "fz"):
        raise Fail("报表类型有误")
    row = month_row("balance", z["ztid"], month)
    ye = row["ye"] if row else {}
    rows = []
    for i in (i for i in D["balanceItems"] if i["lx"] == lx):
        subs = [(s, ye.get(s["kmdm"], [0, 0])) for s in i["sub"]]
        qm, nc = sum(v[0] for _, v in subs), sum(v[1] for _, v in subs)
        rows.append({"xm": i["xm"], "qmye": money(qm), "ncye": money(nc), "byljje": money(qm), "byje": money(nc),
                     "subItem": [{"xm": s["xm"], "kmdm": s["kmdm"], "qmye": money(v[0]), "ncye": money(v[1])}
                                 for s, v in subs]})
    return ok(rows)


@api
def fundSituation(p):
    z, month = zt(p), kjqj(p)
    return ok(funds(z["ztid"], month))


@api
def taxSituation(p):
    z, month = zt(p), kjqj(p)
    rows, total = taxes(z["ztid"], month)
    return ok([{"name": t["name"], "je": money(t["je"]), "zb": round(t["je"] / total, 4) if total else 0}
               for t in rows], hjje=money(total))


# ---- vouchers (pz): a voucher shows four lines a page, page pzhid ----

def voucher_page(v, n):
    z = find(D["zts"], "ztid", v["ztid"], "账套不存在")
    lines = v["mx"][(n - 1) * 4:n * 4]
    amount = lambda ls, k: money(sum(float(l[k] or 0) for l in ls))
    out = {"pzid": v["pzid"], "pzhid": str(n), "pzh": v["pzh"], "gsmc": z["ztmc"], "fjs": v["fjs"],
           "rq": "%s-%02d" % (v["kjqj"], v["d"]), "sj": "%s年第%s期" % (v["kjqj"][:4], int(v["kjqj"][5:])),
           "jfje": amount(v["mx"], "jf"), "dfje": amount(v["mx"], "df"), "hj": amount(v["mx"], "jf"), "mx": lines}
    out.update(z["staff"])
    return out


def pages(v):
    return range(1, (len(v["mx"]) + 3) // 4 + 1)


@api
def getPzs(p):
    z, month = zt(p), kjqj(p)
    vs = sorted((v for v in D["vouchers"] if v["ztid"] == z["ztid"] and v["kjqj"] == month), key=lambda v: v["pzh"])
    return ok(paged(p, [voucher_page(v, n) for v in vs for n in pages(v)]))


@api
def getPzById(p):
    v = find(D["vouchers"], "pzid", arg(p, "pzid"), "凭证不存在")
    n = arg(p, "pzhid") or "1"
    if not n.isdigit() or int(n) not in pages(v):
        raise Fail("凭证页不存在")
    return ok(voucher_page(v, int(n)))


# ---- contacts (往来) and bills (票据) ----

def contact_rows(c):
    out = []
    for r in c["rows"]:
        v = find(D["vouchers"], "pzid", r["pzid"], "凭证不存在")
        out.append(dict(r, kjqj=v["kjqj"], pz=v["pzh"]))
    return sorted(out, key=lambda r: (r["kjqj"], r["pz"]))


def contact_out(c, month):
    return {"kmdm": c["kmdm"], "gsmc": c["gsmc"], "name": "应收余额" if c["lx"] == "1" else "应付余额",
            "value": money(sum(r["je"] for r in contact_rows(c) if r["kjqj"] <= month))}


@api
def companyContacts(p):
    z, month, lx = zt(p), kjqj(p), arg(p, "lx")
    cs = [c for c in D["contacts"] if c["ztid"] == z["ztid"] and c["lx"] == lx
          and any(r["kjqj"] == month for r in contact_rows(c))]
    return ok(paged(p, [contact_out(c, month) for c in cs]))


@api
def companyContactsDetail(p):
    z, start, end = zt(p), kjqj(p, "ksqj"), kjqj(p, "jsqj")
    if start > end:
        raise Fail("开始期间不能晚于结束期间")
    c = next((c for c in D["contacts"] if c["ztid"] == z["ztid"] and c["kmdm"] == arg(p, "kmdm")), None)
    if c is None:
        raise Fail("往来单位不存在")
    out = contact_out(c, end)
    out["detail"] = [{"kjqj": r["kjqj"], "pz": r["pz"], "pzid": r["pzid"],
                      "je": "%s %s" % (r["kind"], money(abs(r["je"])))}
                     for r in contact_rows(c) if start <= r["kjqj"] <= end]
    return ok(out)


def bill_type(key, types, message):
    return find(types, "key", key, message)


def bill_out(b):
    yj = bill_type(b["pjlb"], D["billTypes"], "票据类别不存在")
    ej = bill_type(b["jtlb"], yj["sub"], "票据类别不存在")
    return dict(b, yj=yj["value"], ej=ej["value"])


@api
def getBillInfomation(p):
    z, month = zt(p), arg(p, "kjqj") and kjqj(p)
    words = arg(p, "cxParam").split()
    pjlb, jtlb = arg(p, "pjlb"), arg(p, "jtlb")
    rows = [bill_out(b) for b in D["bills"] if b["ztid"] == z["ztid"] and (not month or b["kjqj"] == month)
            and (not pjlb or b["pjlb"] == pjlb) and (not jtlb or b["jtlb"] == jtlb)]
    rows = [b for b in rows if all(any(w in b[k] for k in ("wldw", "je", "yj", "ej")) for w in words)]
    return ok(paged(p, rows))


@api
def getBillPicId(p):
    z, month = zt(p), kjqj(p)
    return ok(paged(p, [{"pjid": b["pjid"], "kjqj": b["kjqj"]} for b in D["bills"]
                        if b["ztid"] == z["ztid"] and b["kjqj"] == month]))


@api
def queryPjLb(p):
    zt(p)
    return ok([{"key": t["key"], "value": t["value"]} for t in D["billTypes"]])


@api
def queryJtLb(p):
    zt(p)
    return ok(bill_type(arg(p, "pjlb"), D["billTypes"], "票据类别不存在")["sub"])


# ---- company, service ----

@api
def getCompanyInfo(p):
    z = zt(p)
    return ok(dict(z["company"], ztid=z["ztid"], ztmc=z["ztmc"]))


@api
def billingInfomation(p):
    z = zt(p)
    return ok(dict(z["invoice"], qymc=z["ztmc"], sh=z["company"]["tyshxydm"]))


@api
def getAccounting(p):
    return ok(zt(p)["accountant"])


@api
def contactUs(p):
    us = D["us"]
    return ok([{"swhzPhone": us["swhzPhone"]}, {k: us[k] for k in ("zcdz", "kjzw", "rjsy")}, {"fbs": us["fbs"]}])


@api
def getYearInterval(p):
    z = zt(p)
    years = [int(r["kjqj"][:4]) for k in ("bills", "vouchers", "income", "balance", "funds", "taxes")
             for r in D[k] if r["ztid"] == z["ztid"]] or [datetime.date.today().year]
    return ok({"qsnf": min(years), "zznf": max(years)})


@api
def getKnowledge(p):
    return ok(paged(p, D["knowledge"], D.get("knowledgePageSize")))  # the service tab shows page 1's first three


@api
def getKnowledgeById(p):
    return ok(find(D["knowledge"], "answerId", arg(p, "answerId"), "文章不存在"))


@api
def getRecommendedBusiness(p):
    return ok(D["recommended"])


# ---- pictures ----

PICTURES = {"getBillPictureById": lambda p: find(D["bills"], "pjid", arg(p, "pjid"), "票据不存在")["pjid"],
            "getBusinessLicense": lambda p: "licence-" + zt(p)["ztid"],
            "getAccountingImage": lambda p: "accountant-" + zt(p)["ztid"],
            "getRecommendedBusinessById":
                lambda p: find(D["recommended"], "tpid", arg(p, "tpid"), "图片不存在")["tpid"]}


def picture(name, p):
    key = PICTURES[name](p)
    size = []
    for k, default in (("wide", 480), ("high", 320)):
        v = arg(p, k)
        size.append(min(max(int(v), 1), 1200) if v.isdigit() and int(v) > 0 else default)
    return png(size[0], size[1], hashlib.md5(key.encode()).digest()[:3])


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_call()

    def do_POST(self):
        self.handle_call()

    def handle_call(self):
        url = urlparse(self.path)
        query = url.query
        if self.command == "POST":
            query += "&" + self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        p = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        name = url.path[len("/YqjApi/"):] if url.path.startswith("/YqjApi/") else ""
        code, kind = 200, "application/json;charset=utf-8"
        try:
            with LOCK:
                if name in PICTURES:
                    body, kind = picture(name, p), "image/png"
                elif name in API:
                    body = API[name](p)
                else:
                    code, body = 404, {"status": "0", "message": "接口不存在"}
        except Fail as e:
            code = 404 if name in PICTURES else 200
            body = {"status": "0", "message": str(e)}
        except Exception:
            traceback.print_exc()
            code, body = 500, {"status": "0", "message": "服务器错误"}
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's /YqjApi back-end server.")
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        D.update(json.load(f))
    for key in ("bills", "vouchers", "income", "balance", "funds", "taxes"):
        for r in D[key]:
            r["kjqj"] = month_of(r.pop("m"))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
