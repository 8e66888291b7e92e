/*
 * Stand-in for the store's server: a small working replacement for api.store.example:8080/bond/ (the
 * app's API) and for the image hosts (images.shop.example, store.example, media.shop.example,
 * shop-server.example), written from the client's side of shared/server-contract.md. It listens on
 * 127.0.0.1:8080 (stubs/hosts points the app's host names there) and keeps real state in memory:
 * what one call stores, the next reads. What other parties create in real life (product types,
 * the app version, news, one approved keeper with a store, products and customer orders) is read
 * at start from data.json beside it, pictures from images/. "SMS" go to an outbox that is printed
 * and that tests read in-process.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer implements HttpHandler {

	public static final int PORT = 8080;
	static final long CODE_LIFE = 5 * 60 * 1000L; // 验证码五分钟内有效
	static final String SHARED = "stubserver.running"; // JVM-wide, as tests run in several class loaders
	static StoreServer running;

	HttpServer http;
	ExecutorService pool;
	Object peer; // the instance started by another class loader of this JVM
	final File dir;

	Map<String, String> versions;
	List<JSONObject> types, news, keepers, stores, products, orders, withdrawals, payments;
	Set<String> announced, verified;
	Map<String, String> down; // action -> "cut" (no reply), a CODE the server answers, or "-" and a header left out
	Map<String, String[]> codes; // phone/smsType -> {code, expiry}
	Map<String, byte[]> files, byName;
	List<String[]> outbox;
	int nextId;
	final Random random = new Random();

	StoreServer(File dir) {
		this.dir = dir;
	}

	/** Starts the server, or returns the one already running in this JVM (or on the port). */
	public static synchronized StoreServer start() {
		if (running != null) {
			return running;
		}
		Object other = System.getProperties().get(SHARED);
		if (other instanceof StoreServer) {
			running = (StoreServer) other;
			return running;
		}
		if (other != null) {
			running = new StoreServer(null);
			running.peer = other;
			return running;
		}
		StoreServer s = new StoreServer(findDir());
		s.reset();
		try {
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stubserver.address", "127.0.0.1")), PORT), 50);
		} catch (BindException e) {
			System.out.println("[StoreServer] port " + PORT + " is taken: using the server already there");
			s.http = null;
			running = s;
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "store-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s);
		s.http.start();
		System.getProperties().put(SHARED, s);
		running = s;
		return s;
	}

	public static void main(String[] args) {
		StoreServer s = start();
		if (s.http == null) {
			return;
		}
		System.out.println("[StoreServer] store server stand-in on http://api.store.example:" + PORT
				+ "/bond/ (127.0.0.1), data from " + s.dir + "; seeded keeper 13800138000 / 123456");
	}

	static File findDir() {
		File d = new File("stubs/server");
		if (new File(d, "data.json").isFile()) {
			return d;
		}
		try {
			File classes = new File(StoreServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(classes.getParentFile().getParentFile(), "stubs/server");
		} catch (Exception e) {
			return d;
		}
	}

	static Object call(Object target, String name, Object... args) {
		try {
			for (java.lang.reflect.Method m : target.getClass().getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					return m.invoke(target, args);
				}
			}
			throw new IllegalArgumentException(name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- what tests read and do (as the phone, the customers or the admin would) ----

	/** Drops all state and reads data.json and images/ again. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		if (peer != null) {
			call(peer, "reset");
			return;
		}
		try {
			JSONObject d = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
					StandardCharsets.UTF_8));
			versions = new HashMap<String, String>((Map<String, String>) (Map<?, ?>) d.getJSONObject("versions"));
			types = list(d, "productTypes");
			news = list(d, "news");
			keepers = list(d, "keepers");
			stores = list(d, "stores");
			products = list(d, "products");
			orders = list(d, "orders");
			withdrawals = new ArrayList<JSONObject>();
			payments = new ArrayList<JSONObject>();
			announced = new HashSet<String>();
			verified = new HashSet<String>();
			down = new HashMap<String, String>();
			codes = new HashMap<String, String[]>();
			outbox = new ArrayList<String[]>();
			files = new HashMap<String, byte[]>();
			byName = new HashMap<String, byte[]>();
			nextId = 5000;
			for (JSONObject o : orders) {
				if (Boolean.TRUE.equals(o.remove("announced"))) {
					announced.add(o.getString("ordersId"));
				}
			}
			for (List<JSONObject> l : Arrays.asList(keepers, stores, products, orders)) {
				for (JSONObject o : l) {
					for (String k : new String[] { "keepId", "storeId", "productsId", "ordersId" }) {
						String v = o.getString(k);
						if (v != null && v.matches("\\d{1,9}")) {
							nextId = Math.max(nextId, Integer.parseInt(v) + 1);
						}
					}
				}
			}
			File[] pics = new File(dir, "images").listFiles();
			for (File f : pics == null ? new File[0] : pics) {
				byName.put(f.getName(), Files.readAllBytes(f.toPath()));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The "SMS" sent so far, each {phone, text}. */
	@SuppressWarnings("unchecked")
	public synchronized List<String[]> outbox() {
		if (peer != null) {
			return (List<String[]>) call(peer, "outbox");
		}
		return new ArrayList<String[]>(outbox);
	}

	/** The last verification code sent to this phone, or null. */
	public synchronized String lastCode(String phone) {
		if (peer != null) {
			return (String) call(peer, "lastCode", phone);
		}
		for (int i = outbox.size() - 1; i >= 0; i--) {
			Matcher m = Pattern.compile("验证码是(\\d{6})").matcher(outbox.get(i)[1]);
			if (outbox.get(i)[0].equals(phone) && m.find()) {
				return m.group(1);
			}
		}
		return null;
	}

	/** The keeper with this phone, as the server holds it, or null. */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> keeper(String phone) {
		if (peer != null) {
			return (Map<String, Object>) call(peer, "keeper", phone);
		}
		return find(keepers, "telephone", phone);
	}

	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> store(String storeName) {
		if (peer != null) {
			return (Map<String, Object>) call(peer, "store", storeName);
		}
		return find(stores, "storeName", storeName);
	}

	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> product(String productsName) {
		if (peer != null) {
			return (Map<String, Object>) call(peer, "product", productsName);
		}
		return find(products, "productsName", productsName);
	}

	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> order(String ordersId) {
		if (peer != null) {
			return (Map<String, Object>) call(peer, "order", ordersId);
		}
		return find(orders, "ordersId", ordersId);
	}

	/** Withdrawal requests (tixian) taken so far. */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, Object>> withdrawals() {
		if (peer != null) {
			return (List<Map<String, Object>>) call(peer, "withdrawals");
		}
		return new ArrayList<Map<String, Object>>(withdrawals);
	}

	/** Payment orders (pay) made so far. */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, Object>> payments() {
		if (peer != null) {
			return (List<Map<String, Object>>) call(peer, "payments");
		}
		return new ArrayList<Map<String, Object>>(payments);
	}

	/**
	 * The admin's review: status 1 approves (the keeper then gets an empty store, storeStatus "0",
	 * if he has none), 2 rejects. Returns false for an unknown phone.
	 */
	public synchronized boolean setKeeperStatus(String phone, String status) {
		if (peer != null) {
			return (Boolean) call(peer, "setKeeperStatus", phone, status);
		}
		JSONObject k = find(keepers, "telephone", phone);
		if (k == null) {
			return false;
		}
		k.put("status", status);
		if ("1".equals(status) && storeOf(k.getString("keepId")) == null) {
			JSONObject s = new JSONObject();
			s.put("storeId", newId());
			s.put("keepId", k.getString("keepId"));
			s.put("storeStatus", "0");
			s.put("storeStar", "0");
			s.put("storeTurnover", 0.0);
			s.put("storeComm", 0.0);
			s.put("liuDongComm", 0.0);
			s.put("guDingComm", 0.0);
			stores.add(s);
		}
		return true;
	}

	/** The admin publishes a news item (newest first); returns its pushId, its page is news/<pushId>.html. */
	public synchronized String addNews(String title, String text) {
		if (peer != null) {
			return (String) call(peer, "addNews", title, text);
		}
		JSONObject n = new JSONObject();
		n.put("pushId", newId());
		n.put("pushTitle", title);
		n.put("pushDate", now().substring(0, 16));
		n.put("pushText", text);
		n.put("newURl", "http://api.store.example:8080/bond/news/" + n.getString("pushId") + ".html");
		news.add(0, n);
		return n.getString("pushId");
	}

	/**
	 * A customer places an order: the map holds the order fields (storeModel.storeId, userName,
	 * phone, address, listProductsModel...); id, date, proFlag 0 and totals are filled in when
	 * missing. Returns the new ordersId.
	 */
	public synchronized String addOrder(Map<String, Object> order) {
		if (peer != null) {
			return (String) call(peer, "addOrder", order);
		}
		JSONObject o = JSON.parseObject(JSON.toJSONString(order));
		String id = newId();
		o.put("ordersId", id);
		putIfNone(o, "ordersDate", now());
		putIfNone(o, "proFlag", "0");
		putIfNone(o, "payType", "2");
		putIfNone(o, "isVoucher", "N");
		putIfNone(o, "source", "app");
		putIfNone(o, "remarks", "");
		putIfNone(o, "listProductsModel", new JSONArray());
		putIfNone(o, "storeModel", new JSONObject());
		BigDecimal total = BigDecimal.ZERO;
		long weight = 0;
		for (Object x : o.getJSONArray("listProductsModel")) {
			JSONObject p = (JSONObject) x;
			p.put("ordersId", id);
			total = total.add(num(p.getString("productsPrice")).multiply(num(p.getString("productsQuantity"))));
			weight += num(p.getString("productsQuantity")).longValue();
		}
		putIfNone(o, "orderTotalPrice", total);
		putIfNone(o, "orderTotalWeight", weight);
		orders.add(0, o);
		return id;
	}

	/**
	 * Other programs publish an app version for this type (BLD): the newest one, which the app sees as
	 * newer than its own; null publishes none, so the app is told none is needed (10).
	 */
	public synchronized void setVersion(String type, String version) {
		if (peer != null) {
			call(peer, "setVersion", type, version);
			return;
		}
		if (version == null) {
			versions.remove(type);
		} else {
			versions.put(type, version);
		}
	}

	/**
	 * A fault on the server's side for this action (the part after '!', e.g. "getStoreOrderList"),
	 * until reset: "cut" closes each call's connection with no reply, as a broken network does; "-" and
	 * a header's name (e.g. "-DATANUM") answers as usual but leaves that header out; any other value
	 * is the CODE answered (e.g. "0", a server error), with no body.
	 */
	public synchronized void fail(String action, String how) {
		if (peer != null) {
			call(peer, "fail", action, how);
			return;
		}
		down.put(action, how);
	}

	// ---- HTTP ----

	static class Part {
		String fileName;
		byte[] data;
	}

	static class Reply {
		String code, cmd, dis = "", body;
		int num;

		Reply(String code, String dis) {
			this.code = code;
			this.dis = dis;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String rel = path.startsWith("/bond/") ? path.substring(6) : path.substring(1);
			byte[] in = ex.getRequestBody().readAllBytes();
			if (rel.indexOf('!') < 0) {
				serveFile(ex, rel);
				return;
			}
			Map<String, String> f = new HashMap<String, String>();
			TreeMap<Integer, Part> imgs = new TreeMap<Integer, Part>();
			parseQuery(ex.getRequestURI().getRawQuery(), f, false);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				parseMultipart(in, type, f, imgs);
			} else {
				parseQuery(new String(in, StandardCharsets.ISO_8859_1), f, true);
			}
			String action = rel.replaceAll("^.*!|\\.action$", "");
			Reply r;
			String how;
			synchronized (this) {
				how = down.get(action);
				if ("cut".equals(how)) {
					return;
				}
				r = how != null && !how.startsWith("-") ? new Reply(how, "服务器错误") : dispatch(action, f, imgs);
			}
			if (r.cmd == null) {
				r.cmd = f.containsKey("CMD") ? f.get("CMD") : action;
			}
			ex.getResponseHeaders().add("CODE", enc(r.code));
			ex.getResponseHeaders().add("CMD", enc(r.cmd));
			ex.getResponseHeaders().add("DIS", enc(r.dis));
			ex.getResponseHeaders().add("DATANUM", String.valueOf(r.num));
			if (how != null && how.startsWith("-")) {
				ex.getResponseHeaders().remove(how.substring(1));
			}
			if (r.body == null) {
				ex.sendResponseHeaders(200, -1);
			} else {
				byte[] out = enc(r.body).getBytes(StandardCharsets.US_ASCII);
				ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	Reply dispatch(String action, Map<String, String> f, TreeMap<Integer, Part> imgs) {
		switch (action) {
		case "shopKeepLogin":
			return login(f);
		case "sendCode":
			return sendCode(f.containsKey("mobile") ? f.get("mobile") : f.get("phone"), f.get("smsType"));
		case "VerificationCodes":
			return verify(f);
		case "register":
			return register(f);
		case "queryStorePSW":
			return queryPassword(f);
		case "updatePwd":
			return updatePassword(f);
		case "getSelfStoreDetail":
			return storeDetail(f);
		case "addStore":
			return addStore(f, imgs);
		case "idenCardImg":
			return idenCardImg(f, imgs);
		case "getProductTypeList":
			return list(types, null, null, "prodTypeData");
		case "addProduct":
			return addProduct(f, imgs);
		case "updateProduct":
			return updateProduct(f, imgs);
		case "getProDuctsList":
			return productList(f);
		case "putaway":
			return putaway(f);
		case "getProDuctsListHd":
			return activityProducts(f);
		case "recommend":
			return recommend(f);
		case "productActivity":
			return productActivity(f);
		case "getStoreOrderList":
			return orderList(f);
		case "sendOrGetProducts":
			return changeOrder(f.get("ordersId"), "0", "1", "发货成功", "该订单不能发货");
		case "orderOutQr":
			return changeOrder(f.get("ordersId"), "3", "6", "退单成功", "该订单没有申请退单");
		case "version":
			return version(f);
		case "pay":
			return pay(f);
		case "tixian":
			return withdraw(f);
		case "ordersMsg":
			return newOrderSignal(f);
		default:
			return new Reply("0", "未知请求");
		}
	}

	// ---- keepers, codes, passwords ----

	Reply login(Map<String, String> f) {
		JSONObject k = find(keepers, "telephone", f.get("phone"));
		if (k == null) {
			return new Reply("2", "该号码未注册");
		}
		if (!k.getString("password").equals(f.get("password"))) {
			return new Reply("0", "账号或密码错误");
		}
		JSONObject store = storeOf(k.getString("keepId"));
		if (store == null) {
			store = new JSONObject();
			store.put("storeId", "");
			store.put("storeStatus", "0");
		}
		JSONObject o = new JSONObject();
		o.put("store", store);
		o.put("keeperModel", k);
		return ok("登陆成功", o);
	}

	Reply sendCode(String phone, String smsType) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new Reply("3", "手机号码不正确");
		}
		if (!Arrays.asList("1", "2", "3").contains(smsType)) {
			return new Reply("0", "验证码类型错误");
		}
		boolean known = find(keepers, "telephone", phone) != null;
		if (smsType.equals("1") && known) {
			return new Reply("2", "该号已注册");
		}
		if (!smsType.equals("1") && !known) {
			return new Reply("3", "该号码未注册");
		}
		String[] c = codes.get(phone + "/" + smsType);
		if (c != null && Long.parseLong(c[1]) > System.currentTimeMillis()) {
			return new Reply("13", "之前的验证码还有效");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + smsType, new String[] { code, String.valueOf(System.currentTimeMillis() + CODE_LIFE) });
		sms(phone, "【商城】您的验证码是" + code + "，五分钟内有效。");
		return new Reply("1", "验证码已发送");
	}

	/** "1" right (the code is used up), "8" expired, "9" wrong. */
	String checkCode(String phone, String smsType, String code) {
		String[] c = codes.get(phone + "/" + smsType);
		if (c == null || !c[0].equals(code)) {
			return "9";
		}
		if (Long.parseLong(c[1]) <= System.currentTimeMillis()) {
			return "8";
		}
		codes.remove(phone + "/" + smsType);
		return "1";
	}

	Reply codeReply(String r) {
		return new Reply(r, r.equals("8") ? "验证码已超时" : r.equals("9") ? "验证码错误" : "验证成功");
	}

	Reply verify(Map<String, String> f) {
		String phone = f.get("phone");
		if (find(keepers, "telephone", phone) != null) {
			return new Reply("2", "手机号码已存在");
		}
		String r = checkCode(phone, "1", f.get("smsCode"));
		if (r.equals("1")) {
			verified.add(phone);
		}
		return codeReply(r);
	}

	Reply register(Map<String, String> f) {
		String phone = f.get("phone");
		if (find(keepers, "telephone", phone) != null) {
			return new Reply("2", "该号码已注册");
		}
		if (f.containsKey("smsCode")) { // CMD=keeperRegister: the code comes with the registration
			String r = checkCode(phone, "1", f.get("smsCode"));
			if (!r.equals("1")) {
				return codeReply(r);
			}
			verified.add(phone);
		}
		String password = f.get("password");
		if (!verified.contains(phone) || password == null || password.length() < 6) {
			return new Reply("3", "注册参数不合法");
		}
		verified.remove(phone);
		JSONObject k = new JSONObject();
		k.put("keepId", newId());
		k.put("username", phone);
		k.put("telephone", phone);
		k.put("password", password);
		k.put("status", "0");
		k.put("invitationCode", f.containsKey("invitationCode") ? f.get("invitationCode") : "");
		keepers.add(k);
		return new Reply("1", "注册成功");
	}

	Reply queryPassword(Map<String, String> f) {
		String phone = f.get("phone");
		JSONObject k = find(keepers, "telephone", phone);
		if (k == null) {
			return new Reply("0", "该号码未注册");
		}
		String r = checkCode(phone, "3", f.get("smsCode"));
		if (!r.equals("1")) {
			return codeReply(r);
		}
		sms(phone, "【商城】您的登录密码是" + k.getString("password") + "，请妥善保管。");
		return new Reply("1", "密码已通过短信发送");
	}

	Reply updatePassword(Map<String, String> f) {
		String phone = f.get("phone");
		JSONObject k = find(keepers, "telephone", phone);
		String newPwd = f.get("newPwd");
		if (k == null || !k.getString("password").equals(f.get("oldPwd")) || newPwd == null || newPwd.isEmpty()) {
			return new Reply("0", "账户或者密码错误");
		}
		String r = checkCode(phone, "2", f.get("smsCode"));
		if (r.equals("1")) {
			k.put("password", newPwd);
			return new Reply("1", "更新密码成功");
		}
		return codeReply(r);
	}

	Reply idenCardImg(Map<String, String> f, TreeMap<Integer, Part> imgs) {
		String cmd = f.containsKey("CMD") ? f.get("CMD") : "";
		switch (cmd) {
		case "pushInfo":
			return list(news, f.get("pageNum"), f.get("rowCount"), "pushInfo");
		case "storeHistoryOrder":
			return historyOrders(f);
		case "prodTypeData": {
			JSONObject s = storeOf(f.get("shopId"));
			return list(s == null ? new ArrayList<JSONObject>() : productsOf(s.getString("storeId")),
					f.get("pageNum"), f.get("rowCount"), "prodTypeData");
		}
		case "sendCode":
			return sendCode(f.get("phone"), f.get("smsType"));
		case "keeperRegister":
			return register(f);
		case "permission":
			return permission(f.get("shopId"));
		case "":
			break;
		default:
			return new Reply("0", "未知请求");
		}
		JSONObject k = find(keepers, "keepId", f.get("keepId"));
		if (k == null) {
			return new Reply("0", "账号不存在");
		}
		if ("1".equals(k.getString("status"))) {
			return new Reply("0", "店铺已审核通过");
		}
		if (imgs.size() < 2) {
			return new Reply("2", "请上传身份证正反面照片");
		}
		List<String> names = new ArrayList<String>();
		for (Part p : imgs.values()) {
			names.add(saveImage("upload/store/" + k.getString("keepId") + "/bigImage/", p));
		}
		k.put("idCardImages", String.join(",", names));
		k.put("status", "3");
		return new Reply("1", "申请已提交");
	}

	Reply permission(String keepId) {
		JSONObject k = find(keepers, "keepId", keepId);
		if (k == null) {
			return new Reply("0", "账号不存在");
		}
		switch (k.getString("status")) {
		case "1":
			JSONObject s = storeOf(keepId);
			return s == null || "0".equals(s.getString("storeStatus")) ? new Reply("3", "请先设置店铺")
					: new Reply("1", "审核通过");
		case "3":
			return new Reply("2", "店铺正在审核中,请耐心等待");
		case "2":
			return new Reply("4", "身份认证未通过,请重新提交身份证");
		default:
			return new Reply("9", "尚未申请开店");
		}
	}

	// ---- stores ----

	Reply storeDetail(Map<String, String> f) {
		String keepId = first(f, "keepId", "shopKeeperId", "shopId");
		return ok("", storeOf(keepId));
	}

	Reply addStore(Map<String, String> f, TreeMap<Integer, Part> imgs) {
		JSONObject m = JSON.parseObject(f.get("storeModel"));
		if (m == null) {
			return new Reply("0", "参数错误");
		}
		JSONObject s = find(stores, "storeId", m.getString("storeId"));
		if (s == null) {
			s = find(stores, "storeId", m.getString("keepId"));
		}
		if (s == null) {
			return new Reply("0", "店铺不存在");
		}
		if (m.getString("storeName") == null || m.getString("storeName").trim().isEmpty()) {
			return new Reply("0", "店铺名称不能为空");
		}
		for (String key : new String[] { "storeName", "storeOpeningTime", "storeTelephone", "shippingAmount",
				"distributionDistance", "cdma", "storeStatus", "storeBussinessCard", "storePublicity", "storeAddress",
				"lat", "lng" }) {
			if (m.containsKey(key)) {
				s.put(key, m.get(key));
			}
		}
		if (!imgs.isEmpty()) {
			s.put("storeLogo", saveImage("upload/store/" + s.getString("storeId") + "/bigImage/", imgs.firstEntry().getValue()));
		}
		return ok("店铺设置成功", s);
	}

	// ---- products ----

	Reply addProduct(Map<String, String> f, TreeMap<Integer, Part> imgs) {
		JSONObject m = JSON.parseObject(f.get("productsModel"));
		if (m == null) {
			return new Reply("0", "参数错误");
		}
		JSONObject s = find(stores, "storeId", m.getString("storeId"));
		String name = m.getString("productsName");
		if (s == null || name == null || name.trim().isEmpty()) {
			return new Reply("0", "发布失败，请检查参数");
		}
		for (JSONObject p : productsOf(s.getString("storeId"))) {
			if (name.equals(p.getString("productsName"))) {
				return new Reply("2", "不能上传相同产品");
			}
		}
		JSONObject p = new JSONObject();
		p.putAll(m);
		p.put("productsId", newId());
		p.put("storeId", s.getString("storeId"));
		p.put("productsStatus", "0");
		p.put("isGfd", "N");
		p.put("isStandard", "N");
		p.put("shopProRecom", "0");
		p.put("productsAddDate", now());
		putIfNone(p, "productsPrice", 0.0);
		p.put("productsImage", saveImages(p, imgs));
		products.add(p);
		return new Reply("1", "发布产品成功");
	}

	String saveImages(JSONObject p, TreeMap<Integer, Part> imgs) {
		List<String> names = new ArrayList<String>();
		for (Part part : imgs.values()) {
			names.add(saveImage("upload/products/" + p.getString("storeId") + "/smallImage/", part));
		}
		return String.join(",", names);
	}

	Reply updateProduct(Map<String, String> f, TreeMap<Integer, Part> imgs) {
		JSONObject m = JSON.parseObject(f.get("productsModel"));
		JSONObject p = m == null ? null : find(products, "productsId", m.getString("productsId"));
		if (p == null) {
			return new Reply("0", "产品不存在");
		}
		for (String key : new String[] { "productsName", "productsDescription", "productsPrice", "currPrice",
				"typeName", "productEme", "productsTypeId", "stockNumber", "productsUnit" }) {
			if (m.get(key) != null) {
				p.put(key, m.get(key));
			}
		}
		if (!imgs.isEmpty()) {
			p.put("productsImage", saveImages(p, imgs));
		}
		p.put("productsModifiedDate", now());
		return new Reply("1", "修改产品成功");
	}

	Reply productList(Map<String, String> f) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		String eme = f.get("productsEme");
		for (JSONObject p : productsOf(f.get("storeId"))) {
			boolean offShelf = "1".equals(p.getString("productsStatus"));
			if (offShelf == "1".equals(f.get("productsType")) && (eme == null || eme.isEmpty() || eme.equals(p.getString("productEme")))) {
				l.add(p);
			}
		}
		return list(l, f.get("pageNum"), f.get("count"), "appXiaJia");
	}

	Reply activityProducts(Map<String, String> f) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : productsOf(f.get("storeId"))) {
			if (!"1".equals(p.getString("productsStatus"))) {
				l.add(p);
			}
		}
		Reply r = list(l, f.get("pageNum"), f.get("count"), "appXiaJia");
		r.dis = "查询成功";
		return r;
	}

	Reply putaway(Map<String, String> f) {
		JSONObject p = find(products, "productsId", f.get("productId"));
		String to = f.get("productsType");
		if (p == null || !("0".equals(to) || "1".equals(to))) {
			return new Reply("0", "操作失败");
		}
		p.put("productsStatus", to);
		return new Reply("1", to.equals("0") ? "上架成功" : "下架成功");
	}

	Reply recommend(Map<String, String> f) {
		JSONObject p = find(products, "productsId", f.get("productsId"));
		String v = f.get("ShopProRecom");
		if (p == null || !("0".equals(v) || "1".equals(v))) {
			return new Reply("0", "设置失败");
		}
		p.put("shopProRecom", v);
		return new Reply("1", v.equals("1") ? "已设为精品推荐" : "已取消精品推荐");
	}

	Reply productActivity(Map<String, String> f) {
		JSONObject m = JSON.parseObject(f.get("products"));
		JSONObject p = m == null ? null : find(products, "productsId", m.getString("productsId"));
		String status = m == null ? null : m.getString("productsStatus");
		BigDecimal price = m == null ? null : m.getBigDecimal("producstSalesPromotion");
		if (p == null || !("2".equals(status) || "3".equals(status)) || price == null || price.signum() <= 0) {
			return new Reply("0", "设置失败");
		}
		p.put("productsStatus", status);
		p.put("producstSalesPromotion", price);
		p.put("promotionBeginDate", m.getString("promotionBeginDate"));
		p.put("promotionEndDate", m.getString("promotionEndDate"));
		return new Reply("1", status.equals("2") ? "促销设置成功" : "限时抢购设置成功");
	}

	// ---- orders ----

	static boolean done(JSONObject o) {
		return Arrays.asList("2", "4", "6").contains(o.getString("proFlag"));
	}

	List<JSONObject> ordersOf(String storeId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : orders) {
			if (storeId != null && storeId.equals(o.getJSONObject("storeModel").getString("storeId"))) {
				l.add(o);
			}
		}
		Collections.sort(l, (a, b) -> String.valueOf(b.getString("ordersDate")).compareTo(String.valueOf(a.getString("ordersDate"))));
		return l;
	}

	Reply orderList(Map<String, String> f) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		if (f.containsKey("sotreId")) { // NewCurrOrderActivity: the keeper's live orders between two dates
			JSONObject s = storeOf(f.get("sotreId"));
			String begin = f.containsKey("beginDate") ? f.get("beginDate") : "";
			String end = f.containsKey("endDate") ? f.get("endDate") : "";
			for (JSONObject o : ordersOf(s == null ? null : s.getString("storeId"))) {
				String date = o.getString("ordersDate");
				if (!done(o) && date.compareTo(begin) >= 0 && (end.isEmpty() || date.substring(0, 10).compareTo(end) <= 0)) {
					l.add(o);
				}
			}
			return list(l, null, null, "storeCurrOrder");
		}
		for (JSONObject o : ordersOf(f.get("storeId"))) {
			if (done(o) == "Y".equals(f.get("status"))) {
				l.add(o);
			}
		}
		return list(l, f.get("page"), f.get("rows"), "storeCurrOrder");
	}

	Reply historyOrders(Map<String, String> f) {
		JSONObject s = storeOf(f.get("shopId"));
		String source = "Y".equals(f.get("isApp")) ? "app" : "shop";
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : ordersOf(s == null ? null : s.getString("storeId"))) {
			if (done(o) && source.equals(o.getString("source"))) {
				l.add(o);
			}
		}
		return list(l, f.get("pageNum"), f.get("rowCount"), "storeHistoryOrder");
	}

	Reply changeOrder(String ordersId, String from, String to, String yes, String no) {
		JSONObject o = find(orders, "ordersId", ordersId);
		if (o == null) {
			return new Reply("0", "订单不存在");
		}
		if (!from.equals(o.getString("proFlag"))) {
			return new Reply("0", no);
		}
		o.put("proFlag", to);
		return new Reply("1", yes);
	}

	Reply newOrderSignal(Map<String, String> f) {
		JSONObject s = storeOf(f.get("shopId"));
		for (JSONObject o : ordersOf(s == null ? null : s.getString("storeId"))) {
			if (announced.add(o.getString("ordersId"))) {
				return new Reply("1", "有新订单了");
			}
		}
		return new Reply("0", "");
	}

	// ---- version, money ----

	Reply version(Map<String, String> f) {
		String v = versions.get(f.get("type"));
		if (v == null) {
			return new Reply("10", "版本无需更新");
		}
		Reply r = new Reply("1", "有新版本");
		r.body = v;
		return r;
	}

	Reply pay(Map<String, String> f) {
		JSONObject k = find(keepers, "keepId", f.get("shopId"));
		BigDecimal fee = num(f.get("total_fee"));
		if (k == null || fee.signum() <= 0) {
			return new Reply("0", "充值金额不正确");
		}
		JSONObject p = new JSONObject();
		p.put("payId", newId());
		p.put("keepId", k.getString("keepId"));
		p.put("total_fee", fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
		p.put("status", "unpaid");
		p.put("date", now());
		payments.add(p);
		Reply r = new Reply("1", "订单已生成");
		r.body = "out_trade_no=\"" + p.getString("payId") + "\"&subject=\"店铺充值\"&body=\"店铺余额充值\"&total_fee=\""
				+ p.getString("total_fee") + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
		return r;
	}

	Reply withdraw(Map<String, String> f) {
		JSONObject k = find(keepers, "keepId", f.get("storeId"));
		BigDecimal money = num(f.get("money"));
		if (k == null || money.signum() <= 0 || first(f, "bank").isEmpty() || first(f, "cardNo").isEmpty()
				|| first(f, "userName").isEmpty()) {
			return new Reply("0", "提现请求失败");
		}
		JSONObject w = new JSONObject();
		w.put("id", newId());
		w.put("keepId", k.getString("keepId"));
		w.put("money", money);
		w.put("remarks", first(f, "remarks"));
		w.put("bank", f.get("bank"));
		w.put("cardNo", f.get("cardNo"));
		w.put("userName", f.get("userName"));
		w.put("status", "pending");
		w.put("date", now());
		withdrawals.add(w);
		return new Reply("1", "提现申请已提交");
	}

	// ---- files ----

	String saveImage(String folder, Part p) {
		String base = p.fileName.replaceAll("^.*[/\\\\]", "");
		String name = base;
		for (int i = 1; byName.containsKey(name) && !Arrays.equals(byName.get(name), p.data); i++) {
			name = i + "_" + base;
		}
		files.put(folder + name, p.data);
		byName.put(name, p.data);
		return name;
	}

	void serveFile(HttpExchange ex, String rel) throws IOException {
		byte[] data;
		String type;
		Matcher news = Pattern.compile("news/(\\w+)\\.html").matcher(rel);
		JSONObject n;
		synchronized (this) {
			n = news.matches() ? find(this.news, "pushId", news.group(1)) : null;
			data = files.containsKey(rel) ? files.get(rel) : byName.get(rel.replaceAll("^.*/", ""));
		}
		if (n != null) {
			data = ("<html><head><meta charset=\"utf-8\"><title>" + n.getString("pushTitle") + "</title></head><body><h3>"
					+ n.getString("pushTitle") + "</h3><p>" + n.getString("pushDate") + "</p><p>" + n.getString("pushText")
					+ "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=UTF-8";
		} else {
			String ext = rel.replaceAll("^.*\\.", "").toLowerCase();
			type = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
	}

	// ---- helpers ----

	void sms(String phone, String text) {
		outbox.add(new String[] { phone, text });
		System.out.println("[SMS to " + phone + "] " + text);
	}

	Reply ok(String dis, Object o) {
		Reply r = new Reply("1", dis);
		r.body = o == null ? "0" : JSON.toJSONString(o);
		return r;
	}

	/** A list reply: CODE 1, the given CMD, DATANUM = all rows, body = the page or "0". */
	Reply list(List<JSONObject> all, String pageNum, String rows, String cmd) {
		int page = (int) Math.max(1, num(pageNum).longValue());
		int size = (int) num(rows).longValue();
		if (size <= 0) {
			size = Math.max(1, all.size());
		}
		int from = Math.min(all.size(), (page - 1) * size);
		List<JSONObject> l = all.subList(from, Math.min(all.size(), from + size));
		Reply r = ok("", l.isEmpty() ? null : l);
		r.cmd = cmd;
		r.num = all.size();
		return r;
	}

	JSONObject storeOf(String keepId) {
		return keepId == null || keepId.isEmpty() ? null : find(stores, "keepId", keepId);
	}

	/** The store's products, newest first. */
	List<JSONObject> productsOf(String storeId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = products.size() - 1; i >= 0; i--) {
			JSONObject p = products.get(i);
			if (p.getString("storeId").equals(storeId)) {
				l.add(p);
			}
		}
		return l;
	}

	static JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	static List<JSONObject> list(JSONObject d, String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = d.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	static String first(Map<String, String> f, String... keys) {
		for (String k : keys) {
			if (f.get(k) != null && !f.get(k).isEmpty()) {
				return f.get(k);
			}
		}
		return "";
	}

	static void putIfNone(JSONObject o, String key, Object value) {
		if (o.get(key) == null) {
			o.put(key, value);
		}
	}

	static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Form values come URL-encoded twice (twice = true), query values once. */
	static void parseQuery(String q, Map<String, String> f, boolean twice) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			String key = dec(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : dec(pair.substring(eq + 1));
			if (!key.isEmpty()) {
				f.put(key, twice ? dec(value) : value);
			}
		}
	}

	/** Text parts carry URL-encoded values; image parts are named Content<i>. */
	static void parseMultipart(byte[] body, String type, Map<String, String> f, TreeMap<Integer, Part> imgs) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) {
			return;
		}
		byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
			Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (!file.find()) {
					f.put(name.group(1), dec(new String(data, StandardCharsets.ISO_8859_1)));
				} else if (name.group(1).matches("Content\\d+")) {
					Part p = new Part();
					p.fileName = file.group(1);
					p.data = data;
					imgs.put(Integer.valueOf(name.group(1).substring(7)), p);
				}
			}
			pos = next;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
