#!/usr/bin/env python3
"""Stand-in for the shop's backend (the real HTTP JSON server can't be had).

Listens on 127.0.0.1:80 and, with --cert/--key, on 127.0.0.1:443 for the shop's host names.
Routes by path only. The catalogue comes from seed.json; users, carts, favourites, addresses,
orders, sign-ins and coupons live in memory (a restart starts from the seed). Verification codes
are random; the last one sent to a phone is shown at GET /stub/inbox?mobile=<phone>.
"""
import argparse, itertools, json, os, random, ssl, struct, threading, time, zlib
from email.parser import BytesParser
from email.policy import HTTP
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

SEED = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8"))
BASE = "http://www.shop.example/"
RULES = SEED["rules"]
CATS = {str(i): {"cat_id": str(i), "parent_id": str(p), "cat_name": n} for i, p, n in SEED["categories"]}
BRANDS = {str(i): {"brand_id": str(i), "brand_name": n, "brand_english": e, "origin": o} for i, n, e, o in SEED["brands"]}
GOODS = {}
for row in SEED["goods"]:
    g = dict(zip(SEED["goods_cols"], row))
    g.update({k: str(g[k]) for k in ("goods_id", "cat_id", "brand_id")})
    g["brand"] = BRANDS[g["brand_id"]]
    g["goods_name"] = g["brand"]["brand_name"] + " " + g["short_name"]
    g["comments"] = [c for c in SEED["comments"] if str(c[0]) == g["goods_id"]]
    GOODS[g["goods_id"]] = g
REGIONS = {}


def add_regions(rows, parent):
    for r in rows:
        REGIONS[str(r[0])] = {"region_id": str(r[0]), "region_name": r[1], "parent": parent}
        add_regions(r[2] if len(r) > 2 else [], str(r[0]))


add_regions(SEED["regions"], "0")
SHIPPING = {str(i): {"shipping_id": str(i), "name": n, "fee": f, "regions": [str(x) for x in rs]} for i, n, f, rs in SEED["shipping"]}
BONUS_COLS = ["type_id", "type_name", "type_money", "min_goods_amount", "total", "send_start_date", "send_end_date", "use_start_date", "use_end_date"]
BONUS_TYPES = {str(b[0]): dict(zip(BONUS_COLS, [str(b[0])] + b[1:])) for b in SEED["bonus_types"]}
ARTICLES = [dict(zip(["id", "cat_id", "title", "views", "content"], a)) for a in SEED["articles"]]
HOT_WORDS = dict(SEED["hot_words"])
LOCK = threading.Lock()
NEXT = itertools.count(10000)
CODES, INBOX, VERIFIED = {}, {}, set()
USERS, ORDERS = {}, {}


def money(x):
    return "%.2f" % float(x)


def price(g):
    return g["promote_price"] or g["shop_price"]


def img(path):
    return BASE + path


def thumb(g, n=0):
    return "images/goods/%s%s.jpg" % (g["goods_id"], "_%d" % n if n else "")


def today(days_ago=0):
    return time.strftime("%Y-%m-%d", time.localtime(time.time() - 86400 * days_ago))


def ok(data="", message="", **extra):
    return dict(status="true", message=message, data=data, **extra)


def no(message, **extra):
    return dict(status="false", message=message, data="", **extra)


def page(items, p, size_key, default):
    n, size = int(p.get("page") or 1), int(p.get(size_key) or default)
    return items[(n - 1) * size:n * size]


def under(cat_id, ancestor):
    while cat_id != "0":
        if cat_id == ancestor:
            return True
        cat_id = CATS[cat_id]["parent_id"]
    return False


def stars(g):
    return sum(c[2] for c in g["comments"]) / len(g["comments"]) if g["comments"] else 0


def by_sales(goods):
    return sorted(goods, key=lambda g: -g["sales"])


def address_of(address_id):
    for u in USERS.values():
        for a in u["addresses"]:
            if a["address_id"] == address_id:
                return u, a
    return None, None


def region_names(a):
    return {k: REGIONS[a[k]]["region_name"] if a[k] in REGIONS else "" for k in ("province", "city", "district")}


def keep_order(o, a):
    o.update(address=dict(a, **region_names(a)), order_sn="".join(ch for ch in o["add_time"] if ch.isdigit()) + o["order_id"])
    ORDERS[o["order_id"]] = o


def load_users():
    for s in SEED["users"]:
        u = {k: v for k, v in s.items() if k not in ("orders", "cart", "bonus", "signs_days_ago")}
        u["addresses"] = [dict(a, province=str(a["province"]), city=str(a["city"]), district=str(a["district"])) for a in s["addresses"]]
        u["cart"] = [{"rec_id": str(r), "goods_id": str(g), "num": n} for r, g, n in s["cart"]]
        u["favourites"] = [str(g) for g in s["favourites"]]
        u["bonus"] = [{"bonus_id": str(b), "type_id": str(t), "used": used} for b, t, used in s["bonus"]]
        u["signs"] = [today(d) for d in s["signs_days_ago"]]
        USERS[u["user_id"]] = u
        for o in s["orders"]:
            o = dict(o, user_id=u["user_id"], shipping_id=str(o["shipping_id"]))
            o["goods"] = [{"rec_id": str(r), "goods_id": str(g), "num": n, "price": price(GOODS[str(g)])} for r, g, n in o["goods"]]
            keep_order(o, address_of(o["address_id"])[1])


load_users()
ROUTES = {}


def route(path):
    def add(fn):
        ROUTES[path.lower()] = fn
        return fn
    return add


class Refused(Exception):
    """A request the shop turns down: answered with status "false" and this message."""


def need(value, message):
    if not value:
        raise Refused(message)
    return value


def user(p, required=True):
    u = USERS.get(p.get("user_id", ""))
    return need(u, "请先登录") if required else u


def by_phone(phone):
    return next((u for u in USERS.values() if u["mobile"] == phone), None)


def goods(p):
    return need(GOODS.get(p.get("goods_id", "")), "商品不存在")


# ---- accounts, codes, sign-in ----

@route("/user/login")
def login(p):
    u = by_phone(p.get("username"))
    need(u and u["password"] == p.get("password"), "用户名或密码错误")
    return ok({"uid": u["user_id"]}, "登录成功")


@route("/user/sendMessage")
def send_message(p):
    phone, purpose = p.get("mobile_phone", "").strip(), "reg" if p.get("type") == "reg" else "pwd"
    need(phone, "请输入手机号")
    need(purpose == "pwd" or not by_phone(phone), "该手机号已注册")
    need(purpose == "reg" or by_phone(phone), "该手机号未注册")
    code = "%06d" % random.randrange(10 ** 6)
    CODES[phone] = (code, purpose)
    INBOX[phone] = {"mobile": phone, "code": code, "type": p.get("type", ""), "time": time.strftime("%Y-%m-%d %H:%M:%S")}
    return ok(message="验证码已发送")


@route("/user/checkVerifyCode")
def check_code(p):
    phone, purpose = p.get("mobile_phone", "").strip(), "reg" if p.get("type") == "reg" else "pwd"
    need(CODES.get(phone) == (p.get("code", "").strip(), purpose), "验证码错误")
    del CODES[phone]
    VERIFIED.add((phone, purpose))
    return ok(message="验证成功")


@route("/stub/inbox")
def inbox(p):
    return ok(need(INBOX.get(p.get("mobile", "")), "没有短信"))


@route("/user/Register")
def register(p):
    phone, pw = p.get("mobile_phone", "").strip(), p.get("Password", "")
    need(not by_phone(phone), "该手机号已注册")
    need((phone, "reg") in VERIFIED, "请先验证手机号")
    need(pw, "请输入密码")
    VERIFIED.discard((phone, "reg"))
    uid = str(next(NEXT))
    USERS[uid] = {"user_id": uid, "mobile": phone, "password": pw, "user_name": phone, "user_money": "0.00", "frozen_money": "0.00",
        "pay_points": 0, "lv": "1", "address_id": "", "addresses": [], "cart": [], "favourites": [], "bonus": [], "signs": []}
    return ok({"uid": uid}, "注册成功")


@route("/user/rest_pwd")
def reset_password(p):
    phone, pw = p.get("mobile_phone", ""), p.get("pass_word", "")
    u = need(by_phone(phone), "该手机号未注册")
    need((phone, "pwd") in VERIFIED, "请先验证手机号")
    need(pw, "请输入密码")
    VERIFIED.discard((phone, "pwd"))
    u["password"] = pw
    return ok(message="密码已重置")


def streak(u):
    start, n = (0 if today() in u["signs"] else 1), 0
    while today(start + n) in u["signs"]:
        n += 1
    return n


@route("/user/Sign")
def sign(p):
    u = user(p)
    need(today() not in u["signs"], "今天已签到")
    u["signs"].append(today())
    u["pay_points"] += RULES["sign_points"]
    return ok(message="签到成功，获得%d美美币" % RULES["sign_points"])


@route("/user/SignLog")
def sign_log(p):
    u = user(p)
    start = int(p.get("start_time") or 0)
    end = int(p.get("end_time") or time.time()) + 86399
    days = []
    for d in sorted(u["signs"]):
        t = time.mktime(time.strptime(d, "%Y-%m-%d"))
        if start <= t <= end:
            days.append(str(int(d[8:])))
    return ok(days, "本月已签到%d天" % len(days), continuous_num=str(streak(u)))


def profile(u):
    return {"user_id": u["user_id"], "user_name": u["user_name"], "mobile_phone": u["mobile"], "pay_points": str(u["pay_points"]),
        "user_money": u["user_money"], "frozen_money": u["frozen_money"], "lv": u["lv"],
        "bonus_num": str(sum(1 for b in u["bonus"] if not b["used"]))}


@route("/user/GetUserInfo")
def user_info(p):
    u = user(p)
    return dict(ok(profile(u)), message=profile(u))


# ---- coupons ----

def bonus_type(t):
    claimed = sum(1 for u in USERS.values() for b in u["bonus"] if b["type_id"] == t["type_id"])
    return dict({k: str(t[k]) for k in BONUS_COLS if k != "total"}, sum_reuse=str(t["total"] - claimed), end_reuse=str(claimed))


@route("/comment/BonusUserList")
def user_bonus(p):
    u = user(p)
    return ok([dict(bonus_type(BONUS_TYPES[b["type_id"]]), bonus_id=b["bonus_id"], type=b["used"]) for b in u["bonus"]])


@route("/comment/BonusTypeList")
def bonus_types(p):
    u = user(p, False)
    mine = {b["type_id"] for b in u["bonus"]} if u else set()
    return ok([dict(bonus_type(t), received=int(t["type_id"] in mine)) for t in BONUS_TYPES.values()])


@route("/comment/GetBonusUser")
def claim_bonus(p):
    u, t = user(p), need(BONUS_TYPES.get(p.get("bonus_type", "")), "没有这种券")
    need(t["send_start_date"] <= today() <= t["send_end_date"], "不在领取期")
    need(all(b["type_id"] != t["type_id"] for b in u["bonus"]), "已领取过")
    need(int(bonus_type(t)["sum_reuse"]) > 0, "已领完")
    u["bonus"].append({"bonus_id": str(next(NEXT)), "type_id": t["type_id"], "used": 0})
    return ok(message="领取成功")


# ---- catalogue ----

def list_goods(g):
    return {"id": g["goods_id"], "name": g["goods_name"], "brief": g["brief"], "brand_english_name": g["brand"]["brand_english"],
        "brand_name": g["brand"]["brand_name"], "specs": g["specs"], "short_name": g["short_name"], "market_price": money(g["market_price"]),
        "shop_price": money(g["shop_price"]), "promote_price": money(g["promote_price"]) if g["promote_price"] else "",
        "thumb": img(thumb(g)), "goods_img": img(thumb(g, 1)), "url": "", "short_style_name": g["short_name"],
        "sum_comment": round(stars(g)), "cout_comment": len(g["comments"])}


@route("/site/index_img")
def banner(p):
    return ok({"gallery": [img(b) for b in SEED["banner"]]})


@route("/goods/rank_list")
def rank_list(p):
    out = []
    for c in (c for c in CATS.values() if c["parent_id"] == "0"):
        top = by_sales(g for g in GOODS.values() if under(g["cat_id"], c["cat_id"]))[:3]
        if len(top) == 3:
            out.append({"cat_id": c["cat_id"], "cat_name": c["cat_name"], "recommend_goods": [list_goods(g) for g in top]})
    return ok(out)


@route("/goods/rank_list_info")
def rank_list_info(p):
    c = p.get("cat_id", "")
    found = by_sales(g for g in GOODS.values() if not c or under(g["cat_id"], c))
    return ok([{"id": g["goods_id"], "thumb": img(thumb(g)), "name": g["goods_name"], "specs": g["specs"], "sum_comment": stars(g),
        "cout_comment": str(len(g["comments"])), "promote_price": money(price(g))} for g in page(found, p, "pagesize", 10)], count=len(found))


@route("/goods/get_rec_goods")
def featured(p):
    return ok({"goods_info": [{"goods_id": g["goods_id"], "goods_name": g["goods_name"], "brand_name": g["brand"]["brand_name"],
        "goods_thumb": thumb(g), "specs": g["specs"]} for g in (GOODS[str(i)] for i in SEED["featured"])]})


@route("/goods/Get_mangoods")
def men_goods(p):
    return ok([{"goods_id": g["goods_id"], "goods_name": g["goods_name"], "shop_price": money(price(g)), "goods_thumb": thumb(g)}
        for g in by_sales(g for g in GOODS.values() if under(g["cat_id"], str(SEED["men_cat"])))])


@route("/goods/hot_list")
def hot_list(p):
    return ok([list_goods(g) for g in by_sales(GOODS.values())[:30]])


@route("/brand/Get_brand_top")
def brand_top(p):
    sales = {b: sum(g["sales"] for g in GOODS.values() if g["brand_id"] == b) for b in BRANDS}
    return ok([{"brand_id": b["brand_id"], "brand_logo": img("images/brand/%s.png" % b["brand_id"]), "brand_name": b["brand_name"],
        "brand_english": b["brand_english"]} for b in sorted(BRANDS.values(), key=lambda b: -sales[b["brand_id"]])])


@route("/category/GetCategoryTh")
def categories(p):
    kids = lambda c: [x for x in CATS.values() if x["parent_id"] == c]
    return ok(**{"0": {"children": [dict(c, children_t=kids(c["cat_id"])) for c in kids(p.get("cat_id", ""))]}})


def collected(u, g):
    return int(bool(u) and g["goods_id"] in u["favourites"])


@route("/goods/getgoods")
def goods_detail(p):
    g, u = goods(p), user(p, False)
    return ok({"goods_id": g["goods_id"], "goods_name": g["goods_name"], "shop_price": money(g["shop_price"]),
        "promote_price": money(g["promote_price"]) if g["promote_price"] else "0", "market_price": money(g["market_price"]),
        "fx": money(price(g) * RULES["fx_rate"]), "salesnum": str(g["sales"]), "barcode": "6900000%s" % g["goods_id"],
        "goods_number": str(g["stock"]), "song_mmb": str(int(price(g) * RULES["mmb_rate"])), "is_collected": collected(u, g),
        "brand": {"brand_name": g["brand"]["brand_name"], "brand_english_name": g["brand"]["brand_english"]},
        "gallery": [{"img_url": img(thumb(g, n)), "img_original": img(thumb(g, n))} for n in (1, 2, 3)]})


@route("/goods/Get_brand_goods_tp")
def recommended(p):
    g, u = goods(p), user(p, False)
    top = CATS[CATS[g["cat_id"]]["parent_id"]]["parent_id"]
    near = [x for x in GOODS.values() if x is not g and (x["brand_id"] == g["brand_id"] or under(x["cat_id"], top))]
    near.sort(key=lambda x: (x["brand_id"] != g["brand_id"], -x["sales"]))
    return ok([{"goods_id": x["goods_id"], "goods_name": x["goods_name"], "brand_english_name": x["brand"]["brand_english"],
        "shop_price": money(price(x)), "goods_thumb": img(thumb(x)), "is_collected": collected(u, x)} for x in near[:6]])


@route("/goods/getgoodsspecs")
def goods_specs(p):
    g = goods(p)
    attrs = SEED["specs"].get(g["goods_id"], [["1", "规格", [["1", g["specs"], 0]]]])
    return ok({"spe": {a: {"name": n, "attr_type": "1", "values": [{"id": i, "label": label, "price": str(add), "format_price": "￥" + money(add)}
        for i, label, add in vals]} for a, n, vals in attrs}})


@route("/goods/getGoodsContent")
def goods_content(p):
    g = goods(p)
    return ok({"goods_desc": "<h3>%s</h3><p>%s</p><p>%s %s</p>%s" % (g["goods_name"], g["brief"], g["specs"], g["carton_size"],
        "".join('<img src="%s" width="100%%"/>' % img(thumb(g, n)) for n in (1, 2)))})


@route("/goods/GoodsSpecsInFo")
def goods_sheet(p):
    g = goods(p)
    return ok({"carton_size": g["carton_size"], "specs": g["specs"], "color": g["color"], "effect": g["effect"],
        "brand_name": g["brand"]["brand_name"], "original_place": g["brand"]["origin"], "shelf_life": g["shelf_life"]})


@route("/comment/GoodsComment")
def goods_comments(p):
    g = goods(p)
    cs = sorted(g["comments"], key=lambda c: c[4], reverse=True)
    return ok([{"nickname": n, "comment_rank": str(r), "content": t, "add_time": d, "specs": g["specs"],
        "user_img": img("images/user/%d.png" % (zlib.crc32(n.encode()) % 8))} for _, n, r, t, d in page(cs, p, "pagesize", 10)], count=len(cs))


# ---- search ----

def words(g):
    return " ".join([g["goods_name"], g["brief"], g["brand"]["brand_english"], g["effect"], CATS[g["cat_id"]]["cat_name"]]).lower()


@route("/search/do")
def search(p):
    kw, u = p.get("keywords", "").strip(), user(p, False)
    if kw:
        HOT_WORDS[kw] = HOT_WORDS.get(kw, 0) + 1
    found = [g for g in GOODS.values() if kw.lower() in words(g)]
    lo, hi = float(p.get("price_min") or 0), float(p.get("price_max") or 1e9)
    hits = [g for g in found if lo <= g["shop_price"] <= hi and p.get("brand_id", g["brand_id"]) in ("", g["brand_id"])
        and under(g["cat_id"], p.get("cat_id") or g["cat_id"])]
    keys = {"shop_price": lambda g: g["shop_price"], "salesnum": lambda g: g["sales"], "comment_num": lambda g: len(g["comments"]), "market_price": lambda g: g["market_price"]}
    hits.sort(key=keys.get(p.get("sort"), lambda g: g["goods_id"]), reverse=p.get("order", "").upper() == "DESC")
    grades = RULES["price_grades"] + [None]
    price_grade = []
    for a, b in zip(grades, grades[1:]):
        n = sum(1 for g in found if a <= g["shop_price"] and (b is None or g["shop_price"] < b))
        if n:
            price_grade.append({"goods_num": str(n), "price_range": "%d-%s" % (a, b or "")})
    attrs = [{"filter_attr_id": str(i + 1), "filter_attr_name": name, "attr_list": [{"attr_value": v} for v in
        sorted({g[key] for g in found} - {""})]} for i, (name, key) in enumerate((("功效", "effect"), ("颜色", "color")))]
    return ok({"count": len(hits), "goods_list": [{"goods_id": g["goods_id"], "goods_name": g["goods_name"], "shop_price": money(g["shop_price"]),
        "market_price": money(g["market_price"]), "comment_num": str(len(g["comments"])), "brand_name": g["brand"]["brand_name"],
        "salesnum": str(g["sales"]), "goods_thumb": img(thumb(g)), "promote_price": money(g["promote_price"]) if g["promote_price"] else "",
        "specs": g["specs"], "comment_rank": round(100 * sum(c[2] >= 4 for c in g["comments"]) / len(g["comments"])) if g["comments"] else 0,
        "goods_brief": g["brief"], "goods_img": thumb(g), "goods_collect": collected(u, g), "brand_id": g["brand_id"], "cat_id": g["cat_id"]}
        for g in page(hits, p, "page_size", 10)],
        "all_attr_list": [a for a in attrs if a["attr_list"]],
        "brand_list": [[b, BRANDS[b]["brand_name"]] for b in sorted({g["brand_id"] for g in found}, key=int)],
        "category_list": [[c, CATS[c]["cat_name"]] for c in sorted({g["cat_id"] for g in found}, key=int)],
        "price_grade": price_grade})


@route("/search/hotword")
def hot_words(p):
    return ok(sorted(HOT_WORDS, key=lambda w: -HOT_WORDS[w])[:10])


@route("/search/ks")
def suggest(p):
    kw = p.get("keywords", "").strip().lower()
    names = list(HOT_WORDS) + [c["cat_name"] for c in CATS.values()] + [b["brand_name"] for b in BRANDS.values()] + [g["goods_name"] for g in GOODS.values()]
    return ok(list(dict.fromkeys(n for n in names if kw and kw in n.lower()))[:10])


# ---- help articles ----

@route("/article/top")
def top_articles(p):
    return ok([{"id": str(a["id"]), "title": a["title"]} for a in sorted(ARTICLES, key=lambda a: -a["views"])[:int(p.get("num") or 3)]])


@route("/article/get_shop_help")
def shop_help(p):
    return ok([{"cat_id": str(i), "cat_name": n, "list": [{"article_id": str(a["id"]), "title": a["title"]} for a in ARTICLES if a["cat_id"] == i]}
        for i, n in SEED["help_cats"] if p.get("cat_id") in (None, "", "null", str(i))], code="200")


def matching_articles(p):
    kw = p.get("keywords", "").strip()
    return kw, [a for a in ARTICLES if kw and (kw in a["title"] or kw in a["content"])]


@route("/user/Suggest_search")
def help_search(p):
    kw, hits = matching_articles(p)
    return ok([{"title": a["title"], "url": "http://api.store.example/article/show?article_id=%d" % a["id"]} for a in hits], "搜索")


def html(title, body):
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>" % (title, title, body)


@route("/article/show")
def article_page(p):
    a = next((a for a in ARTICLES if str(a["id"]) == p.get("article_id")), None)
    return html(a["title"], a["content"]) if a else None


for name, (title, body) in SEED["pages"].items():
    route("/" + name)(lambda p, t=title, b=body: html(t, b))


# ---- favourites, cart ----

@route("/user/AddCollect")
def add_favourite(p):
    u, g = user(p), goods(p)
    if g["goods_id"] not in u["favourites"]:
        u["favourites"].append(g["goods_id"])
    return ok(message="收藏成功")


@route("/user/CancelCollect")
def cancel_favourite(p):
    u, ids = user(p), p.get("goods_id", "")
    ids = [str(i) for i in json.loads(ids)] if ids.startswith("[") else [ids]
    u["favourites"] = [f for f in u["favourites"] if f not in ids]
    return ok(message="取消成功")


@route("/user/collectlist")
def favourites(p):
    u = user(p, False)
    fav = [GOODS[f] for f in reversed(u["favourites"])] if u else []
    return ok({"count": len(fav), "list": [{"goods_id": g["goods_id"], "goods_name": g["goods_name"], "market_price": money(g["market_price"]),
        "shop_price": money(price(g)), "goods_thumb": img(thumb(g))} for g in page(fav, p, "pagesize", 10)]})


@route("/cart/add")
def cart_add(p):
    u, g, n = user(p), goods(p), int(p.get("num") or 1)
    row = next((r for r in u["cart"] if r["goods_id"] == g["goods_id"]), None)
    need((row["num"] if row else 0) + n <= g["stock"], "库存不足")
    if row:
        row["num"] += n
    else:
        u["cart"].append({"rec_id": str(next(NEXT)), "goods_id": g["goods_id"], "num": n})
    return ok(message="已加入购物车")


@route("/cart/cartGoods")
def cart(p):
    u = user(p, False)
    return ok([{"rec_id": r["rec_id"], "goods_id": g["goods_id"], "goods_number": str(r["num"]), "goods_price": money(price(g)),
        "market_price": money(g["market_price"]), "goods_img": img(thumb(g)), "brand_name": g["brand"]["brand_name"],
        "goods_name": g["short_name"], "specs": g["specs"]} for r in (u["cart"] if u else []) for g in [GOODS[r["goods_id"]]]])


@route("/cart/Del_cart")
def cart_change(p):
    for u in USERS.values():
        for r in u["cart"]:
            if r["rec_id"] == p.get("rec_id"):
                if p.get("act") == "del":
                    u["cart"].remove(r)
                    return ok(message="已删除")
                n = int(p.get("num") or 0)
                need(0 < n <= GOODS[r["goods_id"]]["stock"], "数量不对")
                r["num"] = n
                return ok(message="已更新")
    raise Refused("购物车里没有这件商品")


# ---- addresses, regions, shipping, invoices ----

def address_json(u, a):
    return dict({k: a[k] for k in ("address_id", "consignee", "mobile", "tel", "address", "zipcode")}, **region_names(a),
        address_type="1" if a["address_id"] == u["address_id"] else "0")


@route("/order/GetAddress")
def addresses(p):
    u = user(p, False)
    return ok([address_json(u, a) for a in u["addresses"]] if u else [])


@route("/order/GetAddress_pcd")
def regions(p):
    parent = {"province": "0", "city": p.get("province_id"), "district": p.get("city_id")}.get(p.get("act"))
    return ok([{"region_id": r["region_id"], "region_name": r["region_name"]} for r in REGIONS.values() if r["parent"] == parent])


@route("/order/AddAddress")
def address_edit(p):
    act, (owner, a) = p.get("act"), address_of(p.get("address_id", ""))
    if act == "select":
        need(a, "地址不存在")
        return ok(dict(address_json(owner, a), province_id=a["province"], city_id=a["city"], district_id=a["district"]))
    u = user(p)
    if act == "add":
        need(p.get("consignee") and REGIONS.get(p.get("district", ""), {}).get("parent") == p.get("city"), "请填写收货人和所在地区")
        a = {"address_id": str(next(NEXT)), "tel": ""}
        u["addresses"].append(a)
        u["address_id"] = u["address_id"] or a["address_id"]
    else:
        need(act == "edit" and owner is u, "地址不存在")
    for k in ("consignee", "mobile", "address", "zipcode", "province", "city", "district"):
        if p.get(k) or k not in a:
            a[k] = p.get(k, "")
    return ok({"address_id": a["address_id"]}, "保存成功")


@route("/order/Set_address_def")
def address_default(p):
    u, (owner, a) = user(p), address_of(p.get("address_id", ""))
    need(owner is u, "地址不存在")
    u["address_id"] = a["address_id"]
    return ok(message="已设为默认地址")


@route("/order/Set_address_del")
def address_delete(p):
    u, (owner, a) = user(p), address_of(p.get("address_id", ""))
    need(owner is u, "地址不存在")
    u["addresses"].remove(a)
    if u["address_id"] == a["address_id"]:
        u["address_id"] = u["addresses"][0]["address_id"] if u["addresses"] else ""
    return ok(message="删除成功")


@route("/order/getShipping")
def shipping(p):
    a = need(address_of(p.get("address_id", ""))[1], "地址不存在")
    return ok([{"shipping_id": s["shipping_id"], "name": s["name"], "shipping_fee": money(s["fee"])}
        for s in SHIPPING.values() if not s["regions"] or a["province"] in s["regions"]])


@route("/order/inv_type_list")
def invoice_types(p):
    return ok({"inv_content_list": SEED["invoice"]["contents"], "inv_type_list": [{"inv_type": t, "rate": r} for t, r in SEED["invoice"]["types"]]})


# ---- orders, after-sales ----

def amounts(o):
    return sum(r["price"] * r["num"] for r in o["goods"]), SHIPPING[o["shipping_id"]]["fee"]


def order_rows(o):
    return [{"order_id": o["order_id"], "rec_id": r["rec_id"], "goods_id": r["goods_id"], "goods_thumb": img(thumb(GOODS[r["goods_id"]])),
        "goods_name": GOODS[r["goods_id"]]["goods_name"], "specs": GOODS[r["goods_id"]]["specs"], "goods_price": money(r["price"]),
        "goods_number": str(r["num"])} for r in o["goods"]]


@route("/order/GetOrderList")
def order_list(p):
    t = p.get("type") or "0"
    mine = sorted((o for o in ORDERS.values() if o["user_id"] == p.get("user_id") and t in ("0", str(o["order_type"]))),
        key=lambda o: o["add_time"], reverse=True)
    return ok({"count": len(mine), "list": [dict({k: o["address"][k] for k in ("consignee", "mobile", "province", "city", "district", "address")},
        order_id=o["order_id"], order_sn=o["order_sn"], order_type=str(o["order_type"]), pay_fee=money(sum(amounts(o))),
        best_time=o["best_time"], add_time=o["add_time"], goods=order_rows(o)) for o in page(mine, p, "pagesize", 5)]})


@route("/order/getorder")
def order_detail(p):
    o = order(p)
    total, fee = amounts(o)
    return ok(dict({k: o["address"][k] for k in ("consignee", "province", "city", "district", "address", "mobile")},
        order_id=o["order_id"], order_sn=o["order_sn"], order_type=str(o["order_type"]), shipping_time=o.get("shipping_time", ""),
        pay_name=o["pay_name"], add_time=o["add_time"], goods_amount=money(total), shipping_fee=money(fee),
        money_paid=money(total + fee if o["order_type"] >= 2 else 0), goods=order_rows(o)))


def order(p, state=None, wrong=""):
    o = need(ORDERS.get(p.get("order_id", "")), "订单不存在")
    need(state is None or o["order_type"] == state, wrong)
    return o


@route("/order/Over_order")
def confirm_receipt(p):
    order(p, 3, "订单未发货")["order_type"] = 4
    return ok(message="确认收货")


@route("/order/Shipping_remind")
def remind_shipping(p):
    o = order(p, 2, "订单不在待发货状态")
    need(not o.get("reminded"), "已经提醒过了")
    o["reminded"] = True
    return ok(message="已提醒卖家发货")


@route("/order/Show_logistics")
def logistics(p):
    o = order(p)
    need(o.get("invoice_no"), "暂无物流信息")
    name = SHIPPING[o["shipping_id"]]["name"]
    return ok({"shipping_name": name, "invoice_no": o["invoice_no"], "shipping_time": o["shipping_time"]}, "%s %s" % (name, o["invoice_no"]))


def order_row(p):
    return need(next(((o, r) for o in ORDERS.values() for r in o["goods"] if r["rec_id"] == p.get("order_goods_id")), None), "订单商品不存在")


@route("/order/Refund_reason")
def refund_reasons(p):
    o, r = order_row(p)
    return ok({"reason": SEED["refund_reasons"], "refund_money": money(r["price"] * r["num"])})


@route("/order/Refund_img")
def refund_photo(p):
    o, r = order_row(p)
    r.setdefault("photos", []).append(len(p.get("file") or b""))
    return ok(message="上传成功")


@route("/order/GetRefundInFo")
def refund_apply(p):
    o, r = order_row(p)
    need(o["user_id"] == p.get("user_id"), "订单商品不存在")
    need(o["order_type"] >= 2, "订单未付款")
    need(not r.get("refund"), "已经申请过了")
    try:
        amount = float(p.get("refund_money", ""))
    except ValueError:
        raise Refused("退款金额不对")
    need(0 < amount <= r["price"] * r["num"] and p.get("refund_type") in ("1", "2", "3"), "退款金额或类型不对")
    r["refund"] = {k: p.get(k, "") for k in ("refund_type", "refund_reason", "refund_desc", "mobile_phone")}
    r["refund"]["refund_money"] = money(amount)
    return ok(message="申请已提交")


# ---- account (issue 8): change the login password, set or reset the pay password ----

@route("/user/edit_pwd")
def change_password(p):
    u = user(p)
    need(u["password"] == p.get("old_pwd"), "原登录密码错误")
    u["password"] = need(p.get("pass_word", ""), "请输入新密码")
    return ok(message="登录密码已修改")


@route("/user/set_pay_pwd")
def set_pay_password(p):
    phone, pw = p.get("mobile_phone", ""), need(p.get("pay_pwd", ""), "请输入支付密码")
    if phone:
        u = need(by_phone(phone), "该手机号未注册")
        need((phone, "pwd") in VERIFIED, "请先验证手机号")
        VERIFIED.discard((phone, "pwd"))
    else:
        u = user(p)
        need(u.get("pay_pwd", "") == p.get("old_pwd", ""), "原支付密码错误")
    u["pay_pwd"] = pw
    return ok(message="支付密码已设置")


# ---- help part: notifications, system notices, prizes, the message centre, the help search page ----

STATES = ["已关闭", "待付款", "已付款，等待发货", "已发货", "已签收", "已完成"]
NOTICES = [dict(zip(["title", "content", "add_time"], n)) for n in SEED["notices"]]


def order_notes(p):
    u = user(p)
    return [{"title": "订单%s%s" % (o["order_sn"], STATES[o["order_type"]]), "add_time": o.get("shipping_time") or o["add_time"],
        "content": "、".join(GOODS[r["goods_id"]]["goods_name"] for r in o["goods"])
        + ("（%s %s）" % (SHIPPING[o["shipping_id"]]["name"], o["invoice_no"]) if o.get("invoice_no") else "")}
        for o in ORDERS.values() if o["user_id"] == u["user_id"]]


def newest(items):
    return ok(sorted(items, key=lambda n: n["add_time"], reverse=True))


@route("/user/Notice_list")
def notifications(p):
    return newest(order_notes(p))


@route("/article/Notice_list")
def notices(p):
    return newest(NOTICES)


@route("/user/Message_list")
def messages(p):
    return newest(order_notes(p) + NOTICES)


@route("/user/Exchange_list")
def prizes(p):
    return ok([{"title": n, "content": "%d 积分兑换，剩余 %d 件" % (points, left), "add_time": "兑换截止 " + end}
        for n, points, left, end in sorted(SEED["prizes"], key=lambda x: x[1]) if left > 0 and end >= today()])


@route("/article/search")
def help_page(p):
    kw, hits = matching_articles(p)
    return html(escape(kw), "".join("<b>%s</b><br>%s<br><br>" % (a["title"], a["content"]) for a in hits) or "没有找到相关的帮助")


# ---- orders (issue 10): publishing a review ----

@route("/comment/AddComment")
def add_comment(p):
    o, r = order_row(p)
    u = user(p)
    need(o["user_id"] == u["user_id"], "订单商品不存在")
    need(o["order_type"] == 4 and not r.get("commented"), "订单不在待评价状态")
    need(p.get("content", "").strip() and p.get("comment_rank") in ("1", "2", "3", "4", "5"), "请填写评价内容和星级")
    r["commented"] = True
    name = "匿名用户" if p.get("is_anonymous") == "1" else u["user_name"]
    GOODS[r["goods_id"]]["comments"].append([r["goods_id"], name, int(p["comment_rank"]), p["content"].strip(), today()])
    if all(x.get("commented") for x in o["goods"]):
        o["order_type"] = 5
    return ok(message="评价成功")


# ---- cart part: confirming an order (SureOrderActivity) ----

PAY_NAMES = {"1": "小美余额支付", "2": "支付宝", "3": "微信支付"}


@route("/order/AddOrder")
def order_add(p):
    u = user(p)
    try:
        rec_ids = set(str(r) for r in json.loads(p.get("rec_id") or "[]"))
    except ValueError:
        rec_ids = set()
    rows = [r for r in u["cart"] if r["rec_id"] in rec_ids]
    need(rows and len(rows) == len(rec_ids), "请选择购物车里的商品")
    owner, a = address_of(p.get("address_id", ""))
    need(owner is u, "请选择收货地址")
    s = need(SHIPPING.get(p.get("shipping_id", "")), "请选择配送方式")
    need(not s["regions"] or a["province"] in s["regions"], "该地址不支持这种配送方式")
    pay = need(PAY_NAMES.get(p.get("pay_id", "")), "请选择支付方式")
    for r in rows:
        need(r["num"] <= GOODS[r["goods_id"]]["stock"], "库存不足")
    o = dict({k: p.get(k, "") for k in ("inv_type", "inv_payee", "inv_content")}, order_id=str(next(NEXT)), user_id=u["user_id"],
        order_type=1, add_time=time.strftime("%Y-%m-%d %H:%M"), address_id=a["address_id"],
        shipping_id=s["shipping_id"], pay_name=pay, best_time="不限",
        goods=[{"rec_id": str(next(NEXT)), "goods_id": r["goods_id"], "num": r["num"], "price": price(GOODS[r["goods_id"]])} for r in rows])
    keep_order(o, a)
    u["cart"] = [r for r in u["cart"] if r not in rows]
    return ok({"order_id": o["order_id"], "order_sn": o["order_sn"]}, "订单已提交，请尽快付款")


# ---- HTTP ----

def png(path):
    c = zlib.crc32(path.encode())
    rgb, w = bytes([128 + (c >> s & 127) for s in (0, 8, 16)]), 48
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, w, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress((b"\0" + rgb * w) * w)) + chunk(b"IEND", b"")


def read_params(handler, url):
    p = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
    if handler.headers.get("Transfer-Encoding", "").lower() == "chunked":
        body = b""
        while True:
            n = int(handler.rfile.readline().split(b";")[0], 16)
            body += handler.rfile.read(n)
            handler.rfile.readline()
            if not n:
                break
    else:
        body = handler.rfile.read(int(handler.headers.get("Content-Length") or 0))
    ctype = handler.headers.get("Content-Type", "")
    if ctype.startswith("multipart/"):
        msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            data = part.get_payload(decode=True) or b""
            p[part.get_param("name", header="content-disposition")] = data if part.get_filename() is not None else data.decode("utf-8")
    elif body:
        p.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()})
    return p


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        p, fn, path = read_params(self, url), ROUTES.get(url.path.lower()), url.path.lower()
        if fn:
            with LOCK:
                try:
                    out = fn(p)
                except Refused as e:
                    out = no(str(e))
            if isinstance(out, dict):
                return self.reply("application/json; charset=utf-8", json.dumps(out, ensure_ascii=False).encode("utf-8"))
            if out is not None:
                return self.reply("text/html; charset=utf-8", out.encode("utf-8"))
        elif path.endswith((".jpg", ".jpeg", ".png", ".gif", ".webp")):
            return self.reply("image/png", png(path))
        self.send_error(404)

    do_POST = do_GET

    def reply(self, ctype, body):
        self.send_response(200)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--cert")
    ap.add_argument("--key")
    args = ap.parse_args()
    servers = [ThreadingHTTPServer(("127.0.0.1", 80), Handler)]
    if args.cert:
        https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(args.cert, args.key)
        https.socket = ctx.wrap_socket(https.socket, server_side=True)
        servers.append(https)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    servers[0].serve_forever()


if __name__ == "__main__":
    main()
