// Stand-in for the Oblelia backend API (the real server is not to be had): an in-process HTTP server
// (com.sun.net.httpserver) serving the endpoints the app calls under /api/, /api/v2/ and the root, with the JSON shapes
// of oblelia.provider.prod.Models, doing the work on in-memory state loaded from stubs/backend/seed.json.
// It writes the order nodes order/{id} of the Realtime Database stand-in. The customer's side and the payment result
// are Java calls for tests and the start example (customerAnswer, customerPay, setPaid ...). Its socket.io server
// (netty-socketio, at the app's socket_url) sends the customer's answer ("popup") to the room of the receipt.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** URL of the Realtime Database the app listens to (resource string firebase_database_url). */
    public static String databaseUrl = readSetting("firebase_database_url", "https://oblelia-provider.firebaseio.com/");

    private static Backend instance;

    private static final Map<String, String> TEXT = strings("1", "New", "2", "Accepted", "3", "On the way", "10", "Arrived",
            "12", "Waiting for the customer's approval", "9", "Work in progress", "17", "Waiting for payment",
            "4", "Completed", "18", "Closed", "11", "Cancelled");
    private static final Map<String, String> NEXT = strings("2", "3", "3", "10", "10", "12", "12", "9", "9", "17", "17", "4");
    private static final Map<String, String> INDEX = strings("2", "1", "3", "2", "10", "3", "12", "4", "9", "4", "17", "5", "4", "5", "18", "5");
    private static final List<String> CLOSED = Arrays.asList("4", "18", "11");
    private static final String[] PROVIDER_TEXT = {"Blocked", "Online", "Offline", "Recharge your balance", "Contact us"};
    private static final String[] PROVIDER_MESSAGE = {"Your account is blocked", "", "You are offline: go online to receive new orders",
            "Your balance is below the allowed limit: recharge it to receive orders", "Please contact us to activate your account"};
    private static final String[] LANGUAGES = {"", "en", "ar", "ur"};
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final SocketIOServer socket;
    private final int port;
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-timers");
        t.setDaemon(true);
        return t;
    });

    // state (reset() reloads it from the seed)
    private Seed s;
    private final Map<Integer, Price> prices = new HashMap<>();
    private final Map<Integer, Img> images = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final List<String> expiredTokens = new ArrayList<>();
    private final Map<Integer, Stc> stcTransfers = new HashMap<>();
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private boolean paid;
    private int nextId;
    private int generation;

    // ---------------------------------------------------------------- start, Java API for tests and the start example

    public static synchronized Backend start(int port) {
        if (instance == null) {
            try {
                instance = new Backend(port);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
            }
        }
        return instance;
    }

    public static Backend get() {
        return instance;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in on http://localhost:" + instance.port + "/");
    }

    private Backend(int port) throws Exception {
        this.port = port;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        // socket.io at the app's socket_url: a receipt screen joins its receipt's room and gets the customer's answer
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(URI.create(readSetting("socket_url", "http://localhost:8090")).getPort());
        config.getSocketConfig().setReuseAddress(true);
        socket = new SocketIOServer(config);
        socket.addEventListener("joinReceiptRoom", Object.class, (client, receiptId, ack) -> client.joinRoom("receipt" + receiptId));
        socket.start();
    }

    /** Reloads the seed: every order (and its database node), provider, token, code and payment goes back to its first state. */
    public synchronized void reset() {
        try (Reader reader = Files.newBufferedReader(new File("stubs/backend/seed.json").toPath(), StandardCharsets.UTF_8)) {
            s = gson.fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/backend/seed.json", e);
        }
        FirebaseDatabase.reset();
        generation++;
        nextId = 1000;
        paid = false;
        for (Map<?, ?> map : Arrays.asList(prices, images, otps, accessTokens, refreshTokens, stcTransfers, checkouts)) {
            map.clear();
        }
        expiredTokens.clear();
        for (Service service : s.services) {
            for (Sub sub : service.subServices) {
                for (Price price : sub.prices) {
                    prices.put(price.id, price);
                }
            }
        }
        for (Map<String, List<Price>> city : s.warrantyPrices.values()) {
            for (List<Price> list : city.values()) {
                for (Price price : list) {
                    prices.put(price.id, price);
                }
            }
        }
        for (Prov p : s.providers) {
            for (Tx t : p.transactions) {
                t.amount = n(((Number) t.amount).doubleValue());
            }
        }
        for (Order o : s.orders) {
            for (String name : o.images) {
                o.imageIds.add(addImage(name, null));
            }
            if (o.receipt != null) {
                o.receipt.id = nextId++;
            }
            sync(o);
        }
    }

    /** The one-time code last sent to this mobile (sendOtp), or null. */
    public synchronized String otp(String mobile) {
        return otps.get(mobile);
    }

    /** The code of a pending STC transfer, or null. */
    public synchronized String stcOtp(int transactionId) {
        Stc t = stcTransfers.get(transactionId);
        return t == null ? null : t.otp;
    }

    /** Every access token issued so far stops working (401); the refresh tokens still work. */
    public synchronized void expireTokens() {
        expiredTokens.addAll(accessTokens.keySet());
    }

    /** The customer accepts or rejects the estimate receipt of an order waiting for the answer (status 12). */
    public synchronized void customerAnswer(int orderId, boolean accept) {
        Order o = order(orderId);
        if (!o.status.equals("12") || o.receipt == null || !o.paymentRejection.equals("1")) {
            throw new IllegalStateException("order " + orderId + " is not waiting for the customer's answer");
        }
        o.isAcceptCustomer = accept ? "2" : "3";
        o.paymentRejection = accept ? "2" : "3";
        if (accept) {
            o.status = "9";
        }
        sync(o);
        socket.getRoomOperations("receipt" + o.receipt.id).sendEvent("popup", m("show", true, "accept", accept));
    }

    /** The customer pays an order waiting for payment (status 17): the order closes (status 4). */
    public synchronized void customerPay(int orderId) {
        Order o = order(orderId);
        if (!o.status.equals("17")) {
            throw new IllegalStateException("order " + orderId + " is not waiting for payment");
        }
        close(o, "4");
    }

    /** The app's socket.io connections that are in a receipt's room (a receipt screen joins it to get the answer). */
    public synchronized Set<UUID> inReceiptRooms() {
        Set<UUID> clients = new HashSet<>();
        for (SocketIOClient client : socket.getAllClients()) {
            for (String room : client.getAllRooms()) if (room.startsWith("receipt")) clients.add(client.getSessionId());
        }
        return clients;
    }

    /** Ends the countdown of a new order now: the first offer wins. */
    public synchronized void closeOffers(int orderId) {
        decide(order(orderId));
    }

    /** What payment-status answers: false (default) = unpaid, true = paid. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized void setForceUpdate(int version, boolean mandatory) {
        s.updateVersion = version;
        s.updateMandatory = mandatory;
    }

    public synchronized String orderStatus(int orderId) {
        return order(orderId).status;
    }

    /** {latitude, longitude} last reported by provider/updateLocation (the seed's place before that). */
    public synchronized double[] location(int providerId) {
        Prov p = provider(providerId);
        return new double[]{p.lat, p.lng};
    }

    public synchronized double balance(int providerId) {
        return provider(providerId).balance;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            Object result;
            synchronized (this) {
                result = route(r);
            }
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).bytes;
            } else {
                out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Err e) {
            code = e.code;
            out = gson.toJson(m("message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = gson.toJson(m("message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    private Object route(Req r) {
        // public
        if (r.is("POST", "sendOtp")) return sendOtp(r);
        if (r.is("POST", "login")) return login(r);
        if (r.is("POST", "refreshToken")) return refresh(r);
        if (r.is("GET", "qrCodeGenerator")) return new Raw("image/svg+xml", qr(r.p("orderNumber")).getBytes(StandardCharsets.UTF_8));
        if (r.is("GET", "resellersOrderByNearerNew")) return resellers(r);
        if (r.is("GET", "features")) return features();
        if (r.is("GET", "forceUpdate")) return m("data", m("version", s.updateVersion, "isMandatory", s.updateMandatory));
        if (r.is("GET", "contact")) return m("phone", s.contact.get("phone"), "whatsapp", s.contact.get("whatsapp"));
        if (r.path.startsWith("files/")) return file(r.path);
        Prov me = auth(r);
        if (r.is("POST", "logout")) return logout(r);
        if (r.is("GET", "providers")) return loginJson(me, null, null);
        if (r.is("GET", "providerApp/getProfile")) return profile(me);
        if (r.is("PUT", "updateLanguage/*")) return language(me, r);
        if (r.is("PUT", "devices/*")) return device(me, r);
        if (r.is("PUT", "provider/updateLocation/*/*")) return location(me, r);
        if (r.is("PUT", "providerApp/changeStatus/*")) return changeStatus(me, r);
        if (r.is("GET", "provider/registration/lists")) return m("data", m("countries", named(s.countries), "cities", named(s.cities), "services", mainServices()));
        if (r.is("POST", "provider/update/info")) return register(me, r);
        // order lists
        if (r.is("GET", "providerApp/tabs")) return orders(me);
        if (r.is("GET", "providerApp/new")) return orders(me, "new");
        if (r.is("GET", "providerApp/pending")) return orders(me, "pending");
        if (r.is("GET", "providerApp/warranty")) return orders(me, "warranty");
        if (r.is("GET", "providerApp/completed")) return orders(me, "completed");
        if (r.is("POST", "providerApp/acceptOrder/*")) return accept(me, order(r.num(0)));
        // one order
        if (r.is("GET", "providerApp/details/*")) return m("data", m("orderDetails", details(me, mine(me, r.num(0)))));
        if (r.is("GET", "providers/*/orders/pending/*") || r.is("GET", "providers/*/orders/warranty/*")) return orderDetails(me, mine(me, r.num(1)));
        if (r.is("GET", "providers/*/orders/*/notes")) return mine(me, r.num(1)).notes;
        if (r.is("POST", "providers/*/orders/*/notes")) return addNote(me, mine(me, r.num(1)), r);
        if (r.is("POST", "providers/*/orders/*/issue")) return issue(me, mine(me, r.num(1)), r);
        if (r.is("POST", "providers/*/orders/*/receipt")) return receiptCalculate1(me, mine(me, r.num(1)), r);
        if (r.is("GET", "providers/*/orders/*")) return pendingOrderDetails(me, mine(me, r.num(1)));
        if (r.is("POST", "providers/*/orders/*") || r.is("PUT", "providers/*/orders/*")) return statusOf(me, move(mine(me, r.num(1)), r), "The order was updated");
        if (r.is("PUT", "providerApp/orderChangeStatus/*/*")) return statusOf(me, move(mine(me, r.num(0)), r.arg(1), r), "The order was updated");
        if (r.is("POST", "orders/*/status")) return statusOf(me, move(mine(me, r.num(0)), r), "The order was updated");
        if (r.is("POST", "logs/orders/*")) return log(mine(me, r.num(0)), r.p("action"));
        if (r.is("PUT", "providerApp/isCalledCustomer/*")) return log(mine(me, r.num(0)), "CALL_CUSTOMER");
        if (r.is("PUT", "providerApp/reachedWhatsApp/*")) return log(mine(me, r.num(0)), "WHATSAPP_CUSTOMER");
        if (r.is("POST", "providerApp/assignWorker/*")) return assign(me, mine(me, r.num(0)), r);
        // receipts
        if (r.is("GET", "providerApp/getPrice/*")) return priceList(me, mine(me, r.num(0)));
        if (r.is("POST", "providerApp/createReceipt/*")) return createReceipt(me, mine(me, r.num(0)), r);
        if (r.is("GET", "providerApp/getReceipt/*")) return receiptByOrder(me, mine(me, r.num(0)));
        if (r.is("POST", "providerApp/createCheckUpReceipt/*")) return checkup(mine(me, r.num(0)));
        if (r.is("POST", "providerApp/verifyCheckupPayment/*/*")) return verifyCheckup(mine(me, r.num(0)), r.arg(1));
        if (r.is("POST", "orders/*/calculate-receipt")) return calculate(mine(me, r.num(0)), r);
        if (r.is("POST", "orders/*/receipt")) return statusOf(me, saveReceipt(mine(me, r.num(0)), r, r.p("type")), "The receipt was sent");
        // prices
        if (r.is("GET", "providerApp/getMainService")) return m("data", m("services", mainServices()));
        if (r.is("GET", "providerApp/getSubsService/*")) return subServices(service(r.num(0)));
        if (r.is("GET", "services/pricing/sa/*/*")) return warrantyPrices(r.arg(0), r.arg(1));
        // balance
        if (r.is("GET", "providerApp/getBalanceTransactions")) return balance(me);
        if (r.is("POST", "providers/balance/add")) return voucher(me, r.p("number"));
        if (r.is("POST", "loyalty")) return loyalty(me);
        if (r.is("POST", "providerApp/bankTransfer")) return bankTransfer(me, r);
        if (r.is("GET", "providerApp/stc/get/allowed/amount")) return m("data", m("allowedAmount", n(stcAllowed(me)), "currentBalance", n(me.balance)));
        if (r.is("POST", "providerApp/stc/transfer/money")) return stcTransfer(me, r);
        if (r.is("POST", "providerApp/stc/confirm/transfer/*")) return stcConfirm(me, r.num(0), r.p("otp"));
        if (r.is("GET", "providerApp/recharges")) return m("data", m("currency", s.currency, "recharges", recharges()));
        if (r.is("GET", "checkout")) return checkout(me, r);
        if (r.is("GET", "payment-status")) return paymentStatus(r.p("resourcePath"));
        throw new Err(404, "No route for " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- sign-in and tokens

    private Object sendOtp(Req r) {
        String mobile = r.p("mobile");
        if (mobile == null || !mobile.trim().matches("\\+?\\d{8,15}")) throw new Err(422, "Enter a valid mobile number");
        mobile = mobile.trim();
        if (byMobile(mobile) == null) {
            Prov p = new Prov();
            p.id = s.providers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            p.mobile = mobile;
            s.providers.add(p);
        }
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, code);
        return m("status", true, "mobile", mobile, "message", "A code was sent to " + mobile);
    }

    private Object login(Req r) {
        String mobile = r.p("mobile") == null ? "" : r.p("mobile").trim();
        String code = otps.get(mobile);
        if (code == null || !code.equals(r.p("otp"))) throw new Err(422, "The code is not correct");
        otps.remove(mobile);
        Prov p = byMobile(mobile);
        p.firebaseToken = r.p("firebaseToken");
        return tokens(p);
    }

    private Object refresh(Req r) {
        Integer uid = refreshTokens.remove(String.valueOf(r.p("refresh_token")));
        if (uid == null) throw new Err(401, "Unauthenticated.");
        return tokens(provider(uid));
    }

    private Object tokens(Prov p) {
        String access = token(), refresh = token();
        accessTokens.put(access, p.id);
        refreshTokens.put(refresh, p.id);
        return loginJson(p, access, refresh);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    private Prov auth(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        String token = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : "";
        Integer uid = accessTokens.get(token);
        if (uid == null || expiredTokens.contains(token)) throw new Err(401, "Unauthenticated.");
        r.token = token;
        return provider(uid);
    }

    private Object logout(Req r) {
        int uid = accessTokens.remove(r.token);
        refreshTokens.values().removeIf(v -> v == uid);
        return m("message", "Logged out");
    }

    private Object loginJson(Prov p, String access, String refresh) {
        Map<String, Object> user = m("id", p.id, "first_name", p.first_name, "last_name", p.last_name, "email", p.email,
                "mobile", p.mobile, "showRegister", !p.complete, "rank", m("in_order_score", p.points));
        Map<String, Object> data = m("user", user);
        if (access != null) {
            data.put("access_token", access);
            data.put("refresh_token", refresh);
        }
        return m("data", data);
    }

    // ---------------------------------------------------------------- the provider

    private Object profile(Prov p) {
        int st = providerStatus(p);
        return m("data", m("profile", m("userId", p.id, "phone", p.mobile, "email", p.email, "name", (p.first_name + " " + p.last_name).trim(),
                "image", url(p.image), "rank", p.rank, "status", st, "statusText", PROVIDER_TEXT[st], "balance", "" + n(p.balance),
                "language", LANGUAGES[p.language], "limit", "" + p.limit, "role", p.role, "rate", p.rate)));
    }

    private Object language(Prov p, Req r) {
        int n = r.num(0);
        if (n < 1 || n > 3) throw new Err(422, "Unknown language");
        p.language = n;
        return m("message", "Language changed to " + LANGUAGES[n]);
    }

    private Object device(Prov p, Req r) {
        if (r.num(0) != p.id) throw new Err(403, "Not your device");
        p.device = m("pushToken", r.p("pushToken"), "language", r.p("language"), "osInformation", r.p("osInformation"), "versionApp", r.p("versionApp"));
        return m("message", "Device saved");
    }

    private Object location(Prov p, Req r) {
        try {
            p.lat = Double.parseDouble(r.arg(0));
            p.lng = Double.parseDouble(r.arg(1));
        } catch (NumberFormatException e) {
            throw new Err(422, "Invalid location");
        }
        return m("message", "Location saved");
    }

    private Object changeStatus(Prov p, Req r) {
        int n = r.num(0);
        if (p.blocked) throw new Err(422, PROVIDER_MESSAGE[0]);
        if (n != 1 && n != 2 && n != 4) throw new Err(422, "Unknown status");
        p.online = n != 2;
        int st = providerStatus(p);
        return m("status", st, "statusText", PROVIDER_TEXT[st], "message", PROVIDER_MESSAGE[st]);
    }

    private int providerStatus(Prov p) {
        return p.blocked ? 0 : p.balance < -s.debtLimit ? 3 : p.contactUs ? 4 : p.online ? 1 : 2;
    }

    private Object register(Prov p, Req r) {
        List<String> services = r.list("service_id");
        boolean company = "2".equals(r.p("type"));
        List<String> required = new ArrayList<>(Arrays.asList("first_name", "last_name", "nationality_id", "iqama_id", "city_id"));
        if (company) required.addAll(Arrays.asList("company_name", "commercial_registration"));
        for (String key : required) {
            if (r.p(key) == null || r.p(key).trim().isEmpty()) throw new Err(422, "The " + key + " field is required.");
        }
        for (String key : company ? Arrays.asList("provider_id", "signature_image", "registration_img") : Arrays.asList("provider_id", "signature_image")) {
            if (!r.files.containsKey(key)) throw new Err(422, "The " + key + " file is required.");
        }
        if (services.isEmpty()) throw new Err(422, "Choose at least one service.");
        p.first_name = r.p("first_name");
        p.last_name = r.p("last_name");
        p.cityId = Integer.parseInt(r.p("city_id"));
        p.services.clear();
        for (String id : services) p.services.add(Integer.parseInt(id));
        p.details = new TreeMap<>();
        for (String key : Arrays.asList("nationality_id", "iqama_id", "iqama_profession", "type", "company_name", "commercial_registration")) {
            if (r.p(key) != null) p.details.put(key, r.p(key));
        }
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            int id = addImage(r.fileNames.get(f.getKey()), f.getValue());
            p.details.put(f.getKey(), url(images.get(id).url()) + " (" + f.getValue().length + " bytes)");
            if (f.getKey().equals("provider_id")) p.image = images.get(id).url();
        }
        p.role = company ? "Supervisor" : "Individual";
        p.complete = true;
        return m("message", "Your registration is complete");
    }

    // ---------------------------------------------------------------- order lists and new orders

    private List<Order> list(Prov me, String tab) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) {
            boolean mine = o.providerId == me.id || o.workerId == me.id;
            boolean active = !o.status.equals("1") && !CLOSED.contains(o.status);
            if (tab.equals("new") ? o.status.equals("1") && o.providerId == 0 && eligible(me, o) && providerStatus(me) == 1
                    : tab.equals("completed") ? mine && CLOSED.contains(o.status)
                    : mine && active && o.warranty == tab.equals("warranty")) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingInt(o -> o.id));
        return list;
    }

    private boolean eligible(Prov me, Order o) {
        return me.complete && !me.role.equals("Worker") && me.services.contains(o.serviceId);
    }

    private Object orders(Prov me, String... tabs) {
        int st = providerStatus(me);
        Map<String, Object> order = m("count", m("new", list(me, "new").size(), "pending", list(me, "pending").size(), "warranty", list(me, "warranty").size()),
                "provider", m("status", st, "statusText", PROVIDER_TEXT[st], "message", PROVIDER_MESSAGE[st]));
        for (String tab : tabs) {
            List<Object> beans = new ArrayList<>();
            for (Order o : list(me, tab)) beans.add(bean(me, o));
            order.put(tab.equals("warranty") ? "Warranty" : tab, beans);
        }
        return m("data", m("order", order));
    }

    private Object accept(Prov me, Order o) {
        if (o.providerId != 0 && o.providerId != me.id) {
            sync(o);
            return winner(o, me, "This order was taken by another provider");
        }
        if (o.status.equals("1")) {
            if (!eligible(me, o)) throw new Err(422, "You cannot take this order");
            if (providerStatus(me) != 1) throw new Err(422, PROVIDER_MESSAGE[providerStatus(me)]);
            if (!o.offers.contains(me.id)) o.offers.add(me.id);
            if (o.single || o.timer <= 0) {
                decide(o);
            } else {
                if (o.deadline == 0) {
                    o.deadline = System.currentTimeMillis() + o.timer * 1000L;
                    int gen = generation;
                    timers.schedule(() -> {
                        synchronized (Backend.this) {
                            if (gen == generation) decide(o);
                        }
                    }, o.timer, TimeUnit.SECONDS);
                }
                sync(o);
            }
        }
        return winner(o, me, o.providerId == me.id ? "The order is yours" : "Your offer was sent");
    }

    private Object winner(Order o, Prov me, String message) {
        // at least 1 s: OrderWinnerLooser divides by the timer
        int left = o.providerId != 0 ? 1 : (int) Math.max(1, (o.deadline - System.currentTimeMillis() + 999) / 1000);
        return m("data", m("winner", o.providerId == me.id, "timer", left, "message", message,
                "text", o.providerId == 0 ? "Waiting for the result" : o.providerId == me.id ? "Go to the order" : "Back", "guides", s.guides));
    }

    private void decide(Order o) {
        if (o.providerId != 0 || !o.status.equals("1") || o.offers.isEmpty()) return;
        o.providerId = o.offers.get(0);
        o.status = "2";
        sync(o);
    }

    // ---------------------------------------------------------------- one order

    private Map<String, Object> bean(Prov viewer, Order o) {
        Service svc = service(o.serviceId);
        // the app reads receipt and handwork for every order: one without a receipt (cancelled) shows zero amounts
        Receipt rc = o.receipt != null ? o.receipt : new Receipt();
        Map<String, Object> b = m("id", o.id, "status", o.status, "statusText", TEXT.get(o.status), "role", viewer.role, "worker", workers(viewer, o),
                "dateOnly", o.date, "timeOnly", o.time, "locationDetails", m("street", o.street, "district", o.district, "city", o.city),
                "serviceName", svc.name, "serviceIcon", url(svc.icon), "paymentMethod", s.paymentMethods.get(o.paymentMethodId),
                "paymentMethodId", o.paymentMethodId, "inProgressMessage", NEXT.containsKey(o.status) ? "Next: " + TEXT.get(NEXT.get(o.status)) : TEXT.get(o.status),
                "inProgressIndex", Integer.parseInt(INDEX.getOrDefault(o.status, "0")), "paymentRejection", o.paymentRejection,
                "firstEstimationReceipt", rc.firstEstimationReceipt, "isCheckup", rc.isCheckup,
                "description", o.description, "estimatedTotal", n(estimatedTotal(o)), "orderImages", imageList(o.imageIds));
        double[] c = calc(o, rc);
        b.put("receipt", m("handwork", n(c[0]), "vat", n(c[2]), "spareParts", n(c[1]), "discount", n(c[3]), "totalPrice", n(c[5]), "userBalance", n(c[4])));
        List<Object> hand = new ArrayList<>();
        for (PQ pq : rc.prices) hand.add(m("priceName", price(pq.priceId).name, "totalPrice", n(price(pq.priceId).price * pq.quantity)));
        b.put("handwork", hand);
        return b;
    }

    private Map<String, Object> details(Prov me, Order o) {
        Map<String, Object> d = bean(me, o);
        double km = km(me.lat, me.lng, o.lat, o.lng);
        List<Object> invoice = new ArrayList<>();
        for (PQ pq : o.initialInvoice) invoice.add(m("quantity", pq.quantity, "priceName", price(pq.priceId).name, "totalPrice", "" + n(price(pq.priceId).price * pq.quantity)));
        d.putAll(m("customerPhone", o.customerPhone, "mapImage", url("files/map-" + o.id + ".png"), "distance", String.format("%.1f km", km),
                "duration", Math.round(km / 40 * 60) + " min", "initialInvoiceDetails", invoice, "sparePartFees", n(o.sparePartFees),
                "lat", o.lat, "lng", o.lng, "nextStatus", Integer.parseInt(NEXT.getOrDefault(o.status, "0")), "serviceId", o.serviceId));
        return d;
    }

    private Object orderDetails(Prov me, Order o) {
        Map<String, Object> st = statusOf(me, o, "");
        st.putAll(m("id", "" + o.id, "orderStatus", Integer.parseInt(o.status), "service", service(o.serviceId).name, "orderDate", o.date + " " + o.time,
                "orderDescription", o.description, "customerPhone", o.customerPhone, "mainOrder", o.mainOrder, "city", o.city, "serviceId", o.serviceId,
                "userLat", o.lat, "userLng", o.lng, "PaymentMethod", m("name", s.paymentMethods.get(o.paymentMethodId), "image", url("files/payment-" + o.paymentMethodId + ".png")),
                "images", imageList(o.imageIds), "notes", named(s.notes), "canceReasons", named(s.cancelReasons)));
        return st;
    }

    private Object pendingOrderDetails(Prov me, Order o) {
        Service svc = service(o.serviceId);
        double km = km(me.lat, me.lng, o.lat, o.lng);
        List<Object> imgs = new ArrayList<>(), issues = new ArrayList<>();
        for (int id : o.imageIds) imgs.add(url(images.get(id).url()));
        for (Named n : s.issues) issues.add(m("id", n.id, "name", n.name, "text", n.text));
        String next = NEXT.getOrDefault(o.status, "0");
        Map<String, Object> d = m("id", o.id, "nextStatus", Integer.parseInt(next), "workingTime", o.estimation, "actionText", TEXT.getOrDefault(next, ""),
                "orderDescription", o.description, "callCount", o.callCount, "distance", String.format("%.1f km", km), "userLat", o.lat, "userLng", o.lng,
                "service", svc.name, "customerPhone", o.customerPhone, "serviceId", o.serviceId, "mapImage", url("files/map-" + o.id + ".png"),
                "parentService", svc.name, "timeToReach", Math.round(km / 40 * 60) + " min", "district", o.district, "street", o.street,
                "baseFare", svc.baseFare, "ctaText", TEXT.getOrDefault(next, ""), "images", imgs, "issues", issues);
        if (o.receipt != null) {
            double[] c = calc(o, o.receipt);
            d.put("receipt", m("handwork", "" + n(c[0]), "spareParts", "" + n(c[1]), "discount", "" + n(c[3]), "total", "" + n(c[5]), "vat", "" + n(c[2])));
        }
        return d;
    }

    private Map<String, Object> statusOf(Prov me, Order o, String message) {
        boolean cancellable = Arrays.asList("2", "3", "10").contains(o.status);
        return m("currentStatus", o.status, "nextStatus", Integer.parseInt(NEXT.getOrDefault(o.status, "0")),
                "nextStatusText", TEXT.getOrDefault(NEXT.get(o.status), ""), "nextStatusGuide", NEXT.containsKey(o.status) ? "Next: " + TEXT.get(NEXT.get(o.status)) : "",
                "secondStatus", "", "secondStatusText", "", "serviceType", service(o.serviceId).serviceType, "message", message,
                "updateOrderButton", m("text", "Cancel the order", "disabled", !cancellable));
    }

    private List<Object> workers(Prov viewer, Order o) {
        List<Object> list = new ArrayList<>();
        if (viewer.role.equals("Supervisor")) {
            for (int wid : viewer.workers) {
                Prov w = provider(wid);
                list.add(m("checked", o.workerId == wid, "providerId", "" + viewer.id, "userId", "" + wid, "phone", w.mobile,
                        "balance", "" + n(w.balance), "name", (w.first_name + " " + w.last_name).trim()));
            }
        }
        return list;
    }

    private Order move(Order o, Req r) {
        return move(o, r.p("orderStatus"), r);
    }

    private Order move(Order o, String to, Req r) {
        if (o.status.equals("1") || CLOSED.contains(o.status)) throw new Err(422, "This order can no longer be changed");
        if (to == null || !TEXT.containsKey(to) || to.equals("1")) throw new Err(422, "Unknown status");
        if (to.equals("11")) {
            Named reason = s.cancelReasons.stream().filter(x -> ("" + x.id).equals(r.p("reasonId"))).findFirst().orElse(null);
            if (reason == null) throw new Err(422, "Choose a reason");
            if (!Arrays.asList("2", "3", "10").contains(o.status)) throw new Err(422, "This order can no longer be cancelled");
            o.cancelReason = reason.id;
        } else if (to.equals("4") && !o.status.equals("17")) {
            throw new Err(422, "The customer has not paid yet");
        }
        if (r.p("estimation") != null) o.estimation = r.p("estimation");
        if (to.equals("4") || to.equals("18")) {
            close(o, to);
        } else {
            o.status = to;
            sync(o);
        }
        return o;
    }

    private Object log(Order o, String action) {
        if ("CALL_CUSTOMER".equals(action)) o.callCount++;
        o.logs.add(action + " " + LocalDateTime.now().format(DATE));
        return m("message", "Saved");
    }

    private Object addNote(Prov me, Order o, Req r) {
        Named note = s.notes.stream().filter(x -> ("" + x.id).equals(r.p("noteId"))).findFirst().orElseThrow(() -> new Err(422, "Unknown note"));
        String now = LocalDateTime.now().format(DATE);
        o.notes.add(m("updatedAt", now, "createdAt", now, "id", "" + nextId++, "commentable", "order", "commentableId", "" + o.id,
                "commentType", "note", "comment", note.name, "status", "1", "commentedBy", (me.first_name + " " + me.last_name).trim()));
        return m("message", "The note was added");
    }

    private Object issue(Prov me, Order o, Req r) {
        Named issue = s.issues.stream().filter(x -> ("" + x.id).equals(r.p("issueId"))).findFirst().orElseThrow(() -> new Err(422, "Unknown issue"));
        o.logs.add("ISSUE " + issue.id);
        if (issue.removeOrder) {
            o.status = "11";
            sync(o);
        }
        return m("removeOrder", issue.removeOrder, "message", issue.text);
    }

    private Object assign(Prov me, Order o, Req r) {
        if (!me.role.equals("Supervisor") || o.providerId != me.id) throw new Err(403, "Only the supervisor of the order assigns workers");
        String worker = r.p("workerId");
        if (worker == null || !me.workers.contains(Integer.parseInt(worker))) throw new Err(422, "This worker is not in your team");
        o.workerId = Integer.parseInt(worker);
        return m("message", "The order was assigned to " + provider(o.workerId).first_name);
    }

    // ---------------------------------------------------------------- receipts

    private Object priceList(Prov me, Order o) {
        Service svc = service(o.serviceId);
        List<Object> subs = new ArrayList<>();
        for (Sub sub : svc.subServices) {
            List<Object> list = new ArrayList<>();
            for (Price p : sub.prices) {
                int q = 0;
                if (o.receipt != null) for (PQ pq : o.receipt.prices) if (pq.priceId == p.id) q = pq.quantity;
                list.add(m("id", p.id, "name", p.name, "description", p.description, "image", url(p.image), "priceText", n(p.price) + " " + s.currency,
                        "price", n(p.price), "quantity", "" + q));
            }
            subs.add(m("id", sub.id, "name", sub.name, "description", sub.description, "image", url(sub.image), "price1", "", "price", list));
        }
        Map<String, Object> data = m("services", m("title", svc.name, "baseFare", svc.baseFare, "subServices", subs), "reseller", o.reseller);
        if (o.receipt != null) {
            double[] c = calc(o, o.receipt);
            List<Object> has = new ArrayList<>();
            for (PQ pq : o.receipt.prices) has.add(m("priceId", pq.priceId, "quantity", pq.quantity, "price", Math.round(price(pq.priceId).price), "totalPrice", Math.round(price(pq.priceId).price * pq.quantity)));
            List<Object> imgs = imageList(o.receipt.images);
            data.put("receipt", m("isAcceptCustomer", Integer.parseInt(o.isAcceptCustomer), "id", o.receipt.id, "spareParts", "" + n(c[1]), "discount", Math.round(c[3]),
                    "vat", n(c[2]), "handwork", "" + n(c[0]), "paymentMethodId", o.paymentMethodId, "paymentMethodText", s.paymentMethods.get(o.paymentMethodId),
                    "userBalance", "" + n(c[4]), "total", "" + n(c[5]), "images", imgs, "imag", imgs, "reseller", o.reseller,
                    "firstEstimationReceipt", o.receipt.firstEstimationReceipt, "receiptsHasPrices", has));
        }
        return m("data", data);
    }

    private Object createReceipt(Prov me, Order o, Req r) {
        saveReceipt(o, r, r.p("type"));
        return receiptByOrder(me, o);
    }

    /** Creates (estimation) or replaces (final) the receipt of the order from the request's prices/handworkCost, partsCost and images. */
    private Order saveReceipt(Order o, Req r, String type) {
        boolean fin = "final".equals(type);
        if (o.status.equals("1") || CLOSED.contains(o.status)) throw new Err(422, "This order can no longer be changed");
        if (fin ? !o.paymentRejection.equals("2") || o.receipt == null : !Arrays.asList("10", "12", "9", "17").contains(o.status)) {
            throw new Err(422, fin ? "The customer has not accepted the estimate" : "Arrive at the customer first");
        }
        Receipt rc = new Receipt();
        rc.id = nextId++;
        rc.type = fin ? "final" : "estimation";
        rc.prices = r.prices();
        for (PQ pq : rc.prices) {
            if (!prices.containsKey(pq.priceId) || pq.quantity <= 0) throw new Err(422, "Unknown price " + pq.priceId);
        }
        rc.handworkCost = r.dbl("handworkCost");
        if (rc.prices.isEmpty() && rc.handworkCost <= 0) throw new Err(422, "Choose at least one service");
        rc.partsCost = r.dbl("partsCost");
        for (String id : r.list("oldImages")) if (images.containsKey(Integer.parseInt(id))) rc.images.add(Integer.parseInt(id));
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            if (f.getKey().startsWith("images")) rc.images.add(addImage(r.fileNames.get(f.getKey()), f.getValue()));
        }
        for (String b64 : r.list("images")) rc.images.add(addImage("image.jpg", Base64.getMimeDecoder().decode(b64.replaceFirst("^data:[^,]*,", ""))));
        rc.firstEstimationReceipt = fin ? o.receipt.firstEstimationReceipt : !"false".equals(r.p("firstEstimationReceipt"));
        o.receipt = rc;
        o.status = fin ? "17" : "12";
        o.paymentRejection = fin ? "2" : "1";
        o.isAcceptCustomer = fin ? "2" : "1";
        sync(o);
        return o;
    }

    private Object receiptByOrder(Prov me, Order o) {
        Receipt rc = o.receipt;
        if (rc == null) throw new Err(404, "The order has no receipt");
        double[] c = calc(o, rc);
        List<Object> has = new ArrayList<>();
        for (PQ pq : rc.prices) {
            Price p = price(pq.priceId);
            has.add(m("priceId", p.id, "priceName", p.name, "price", n(p.price), "quantity", pq.quantity, "totalPrice", n(p.price * pq.quantity)));
        }
        return m("data", m("receiptByOrder", m("id", rc.id, "type", rc.type, "serviceName", service(o.serviceId).name, "paymentMethodId", o.paymentMethodId,
                "isCheckup", rc.isCheckup, "paymentRejection", Integer.parseInt(o.paymentRejection), "handwork", n(c[0]), "obleliaFees", n(c[0]),
                "partsPrice", n(c[1]), "materialCommission", n(c[1]), "tax", n(c[2]), "promoDiscount", n(c[3]), "balanceUsed", n(c[4]), "totalCost", n(c[5]),
                "receiptsHasPrices", has, "images", imageList(rc.images))));
    }

    private Object receiptCalculate1(Prov me, Order o, Req r) {
        saveReceipt(o, r, r.p("type"));
        double[] c = calc(o, o.receipt);
        List<Object> has = new ArrayList<>();
        for (PQ pq : o.receipt.prices) has.add(m("Price", m("name", price(pq.priceId).name, "price", n(price(pq.priceId).price)), "quantity", pq.quantity));
        // read as Calculate1 (OrderworkingActivity) and as Status (PresetReceiptActivity, WarantyReceiptActivity)
        Map<String, Object> out = statusOf(me, o, "The receipt was sent");
        out.putAll(m("spareParstFees", n(c[1]), "orderReceipt", m("VAT", n(c[2]), "totalPrice", n(c[5]), "handworkPrice", n(c[0]),
                "materialCommission", n(c[1]), "vatNumber", "300000000000003", "userPromo", n(c[3]), "userBalance", n(c[4]), "receiptsHasPrices", has)));
        return out;
    }

    private Object calculate(Order o, Req r) {
        Receipt rc = new Receipt();
        rc.prices = r.prices();
        for (PQ pq : rc.prices) if (!prices.containsKey(pq.priceId)) throw new Err(422, "Unknown price " + pq.priceId);
        rc.handworkCost = r.dbl("handworkCost");
        rc.partsCost = r.dbl("partsCost");
        double[] c = calc(o, rc);
        return m("handwork", "" + n(c[0]), "partsCost", "" + n(c[1]), "VAT", "" + n(c[2]), "discount", "" + n(c[3]), "userBalance", "" + n(c[4]), "totalCost", "" + n(c[5]));
    }

    private Object checkup(Order o) {
        if (!o.paymentRejection.equals("3")) throw new Err(422, "The customer has not rejected the estimate");
        Receipt rc = new Receipt();
        rc.id = nextId++;
        rc.type = "checkup";
        rc.isCheckup = true;
        rc.handworkCost = service(o.serviceId).baseFare;
        rc.firstEstimationReceipt = o.receipt != null && o.receipt.firstEstimationReceipt;
        o.receipt = rc;
        o.status = "17";
        o.paymentRejection = "2";
        double[] c = calc(o, rc);
        Map<String, Object> out = m("data", m("orderCheckUpReceipt", m("id", rc.id, "paymentMethodId", Integer.parseInt(o.paymentMethodId),
                "handworkPrice", n(c[0]), "handworkPriceAfterBalance", n(c[5]), "materialPrice", n(c[1]), "materialCommission", n(c[1]),
                "VAT", n(c[2]), "userPromo", n(c[3]), "userBalance", n(c[4]), "totalPrice", n(c[5]))));
        if (c[5] == 0) close(o, "4"); else sync(o);
        return out;
    }

    private Object verifyCheckup(Order o, String paidArg) {
        if (o.receipt == null || !o.receipt.isCheckup || !o.status.equals("17")) throw new Err(422, "The order has no check-up receipt to settle");
        close(o, "1".equals(paidArg) ? "4" : "18");
        return m("message", "1".equals(paidArg) ? "The check-up was paid" : "The order was closed unpaid");
    }

    /** {handwork, parts, VAT, promo discount, customer balance used, total to pay, commission}. */
    private double[] calc(Order o, Receipt rc) {
        double hand = rc.handworkCost;
        for (PQ pq : rc.prices) hand += price(pq.priceId).price * pq.quantity;
        double parts = rc.partsCost;
        double vat = round((hand + parts) * s.vatRate);
        double promo = Math.min(o.promo, hand);
        double balance = Math.min(o.customerBalance, hand + parts + vat - promo);
        return new double[]{hand, parts, vat, promo, balance, round(hand + parts + vat - promo - balance), round(hand * s.commissionRate)};
    }

    /** Closes the order (4 paid, 18 closed unpaid) and settles the provider's balance and points. */
    private void close(Order o, String status) {
        o.status = status;
        if (status.equals("4") && o.receipt != null) {
            double[] c = calc(o, o.receipt);
            Prov p = provider(o.providerId);
            // online: the platform pays the provider; cash: the provider owes commission and VAT, gets promo and balance back
            double delta = round(o.paymentMethodId.equals("5") ? c[0] + c[1] - c[6] : c[3] + c[4] - c[6] - c[2]);
            transaction(p, delta >= 0, delta >= 0 ? "order" : "commission", Math.abs(delta), o.id);
            p.points += s.pointsPerOrder;
        }
        sync(o);
    }

    // ---------------------------------------------------------------- prices

    private static List<Object> named(List<Named> names) {
        List<Object> list = new ArrayList<>();
        for (Named n : names) list.add(m("id", n.id, "name", n.name, "checked", false));
        return list;
    }

    private List<Object> mainServices() {
        List<Object> list = new ArrayList<>();
        for (Service svc : s.services) list.add(m("serviceId", svc.id, "id", svc.id, "name", svc.name, "icon", url(svc.icon)));
        return list;
    }

    private Object subServices(Service svc) {
        List<Object> subs = new ArrayList<>();
        for (Sub sub : svc.subServices) {
            List<Object> list = new ArrayList<>();
            for (Price p : sub.prices) list.add(m("price", "" + n(p.price), "id", p.id, "image", url(p.image), "priceText", n(p.price) + " " + s.currency, "name", p.name, "description", p.description));
            subs.add(m("name", sub.name, "description", sub.description, "image", url(sub.image), "serviceId", svc.id, "serviceType", svc.serviceType,
                    "warrantyDays", svc.warrantyDays, "baseFare", svc.baseFare, "sparePartsVatText", "Spare parts include " + Math.round(s.vatRate * 100) + "% VAT",
                    "newlyAdded", false, "prices", list));
        }
        return m("data", Arrays.asList(m("mainServiceName", svc.name, "subService", subs)));
    }

    private Object warrantyPrices(String city, String serviceId) {
        List<Object> list = new ArrayList<>();
        for (Price p : s.warrantyPrices.getOrDefault(city, new HashMap<>()).getOrDefault(serviceId, new ArrayList<>())) {
            list.add(m("name", p.name, "price", "" + n(p.price), "availability", 1, "createdAt", "2024-01-01 00:00", "id", p.id,
                    "updatedAt", "2024-01-01 00:00", "serviceId", Integer.parseInt(serviceId), "priceText", n(p.price) + " " + s.currency));
        }
        return m("servicePrices", list);
    }

    // ---------------------------------------------------------------- balance

    private Object balance(Prov p) {
        List<Tx> all = new ArrayList<>(p.transactions);
        all.sort(Comparator.comparing((Tx t) -> t.date).reversed());
        return m("data", m("balance", round(p.balance), "limit", p.limit, "image", url(p.bankImage), "bankName", p.bankName, "IBAN", p.IBAN, "all", all));
    }

    private void transaction(Prov p, boolean deposit, String action, double amount, Integer orderId) {
        Tx t = new Tx();
        t.type = deposit ? "deposit" : "withdraw";
        t.transactionType = deposit ? "1" : "2";
        t.action_type = action;
        t.date = LocalDateTime.now().format(DATE);
        t.amount = n(amount);
        t.orderId = orderId;
        p.transactions.add(t);
        p.balance = round(p.balance + (deposit ? amount : -amount));
    }

    private Object voucher(Prov p, String number) {
        Double amount = number == null ? null : s.vouchers.remove(number.trim());
        if (amount == null) throw new Err(422, number != null && s.usedVouchers.contains(number.trim()) ? "This card was already used" : "The card number is not valid");
        s.usedVouchers.add(number.trim());
        transaction(p, true, "voucher", amount, null);
        return m("message", n(amount) + " " + s.currency + " were added to your balance");
    }

    private Object loyalty(Prov p) {
        if (p.points <= 0) throw new Err(422, "You have no points to convert");
        double amount = round((double) p.points / s.pointsPerRiyal);
        String message = p.points + " points were converted to " + n(amount) + " " + s.currency;
        p.points = 0;
        transaction(p, true, "loyalty", amount, null);
        return m("message", message);
    }

    private Object bankTransfer(Prov p, Req r) {
        double amount = r.dbl("amount");
        for (String key : Arrays.asList("bank_name", "bank_holder_name", "iban")) {
            if (r.p(key) == null || r.p(key).trim().isEmpty()) throw new Err(422, "The " + key + " field is required.");
        }
        if (amount <= 0) throw new Err(422, "Enter an amount");
        if (amount > p.balance) throw new Err(422, "The amount is more than your balance");
        if (amount > p.limit) throw new Err(422, "The amount is more than your limit of " + p.limit);
        p.bankName = r.p("bank_name");
        p.IBAN = r.p("iban");
        transaction(p, false, "bank", amount, null);
        return m("message", "The transfer request was sent");
    }

    private double stcAllowed(Prov p) {
        return Math.max(0, Math.min(p.balance, s.stcLimit));
    }

    private Object stcTransfer(Prov p, Req r) {
        double amount = r.dbl("amount");
        if (r.p("mobile") == null || !r.p("mobile").matches("\\+?\\d{8,15}")) throw new Err(422, "Enter a valid mobile number");
        if (amount <= 0 || amount > stcAllowed(p)) throw new Err(422, "The amount must be between 1 and " + n(stcAllowed(p)));
        Stc t = new Stc();
        t.id = nextId++;
        t.uid = p.id;
        t.mobile = r.p("mobile");
        t.amount = amount;
        t.otp = String.format("%04d", random.nextInt(10000));
        stcTransfers.put(t.id, t);
        return m("data", m("transaction", m("id", t.id, "amount", n(amount), "mobile", t.mobile)));
    }

    private Object stcConfirm(Prov p, int id, String otp) {
        Stc t = stcTransfers.get(id);
        if (t == null || t.uid != p.id) throw new Err(404, "Unknown transfer");
        if (t.done) throw new Err(422, "This transfer was already confirmed");
        if (!t.otp.equals(otp)) throw new Err(422, "The code is not correct");
        if (t.amount > p.balance) throw new Err(422, "The amount is more than your balance");
        t.done = true;
        transaction(p, false, "stc", t.amount, null);
        return m("message", "The transfer to " + t.mobile + " is done");
    }

    private List<Object> recharges() {
        List<Object> list = new ArrayList<>();
        for (String v : s.recharges) list.add(m("value", v));
        return list;
    }

    private Object checkout(Prov p, Req r) {
        double amount = r.dbl("amount");
        if (amount <= 0) throw new Err(422, "Enter an amount");
        Checkout c = new Checkout();
        c.id = Long.toHexString(random.nextLong()).toUpperCase() + "." + (nextId++);
        c.uid = p.id;
        c.amount = amount;
        checkouts.put(c.id, c);
        return m("id", c.id, "amount", n(amount), "paymentType", r.p("paymentType"));
    }

    private Object paymentStatus(String resourcePath) {
        Checkout c = checkouts.values().stream().filter(x -> resourcePath != null && resourcePath.contains(x.id)).findFirst()
                .orElseThrow(() -> new Err(404, "Unknown checkout"));
        if (paid && !c.settled) {
            c.settled = true;
            transaction(provider(c.uid), true, "recharge", c.amount, null);
        }
        return m("data", m("code", c.settled ? "000.000.000" : "000.200.000", "description", c.settled ? "Transaction succeeded" : "Transaction pending"));
    }

    // ---------------------------------------------------------------- public helpers: features, resellers, QR, files

    private Object features() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> f : s.features.entrySet()) list.add(m("slug", f.getKey(), "slugValue", f.getValue()));
        return m("data", list);
    }

    private Object resellers(Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.p("lat"));
            lng = Double.parseDouble(r.p("long"));
        } catch (RuntimeException e) {
            throw new Err(422, "lat and long are required");
        }
        LocalDateTime now = LocalDateTime.now();
        boolean friday = now.getDayOfWeek() == DayOfWeek.FRIDAY;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reseller x : s.resellers) {
            if (r.p("serviceId") != null && r.p("serviceId").matches("\\d+") && !x.services.contains(Integer.parseInt(r.p("serviceId")))) continue;
            double km = km(lat, lng, Double.parseDouble(x.latitude), Double.parseDouble(x.longitude));
            boolean open = friday ? open(now.toLocalTime(), x.from_time_friday, x.to_time_friday) : open(now.toLocalTime(), x.from_time, x.to_time);
            list.add(m("id", x.id, "name", x.name, "longitude", x.longitude, "latitude", x.latitude, "from_time", x.from_time, "to_time", x.to_time,
                    "from_time_friday", x.from_time_friday, "to_time_friday", x.to_time_friday, "isOpen", open,
                    "isOpenFriday", !x.from_time_friday.isEmpty(), "distance", Math.round(km * 10) / 10.0));
        }
        list.sort(Comparator.comparingDouble(x -> (Double) x.get("distance")));
        return m("data", m("resellers", list));
    }

    private static boolean open(LocalTime now, String from, String to) {
        return !from.isEmpty() && !to.isEmpty() && !now.isBefore(LocalTime.parse(from)) && now.isBefore(LocalTime.parse(to));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String qr(String number) {
        String text = number == null ? "" : number.replaceAll("[^0-9A-Za-z-]", "");
        StringBuilder bars = new StringBuilder();
        int x = 10;
        for (char ch : text.toCharArray()) {
            for (int bit = 3; bit >= 0; bit--) {
                int w = ((ch & 15) >> bit & 1) == 1 ? 4 : 2;
                bars.append("<rect x='").append(x).append("' y='10' width='").append(w).append("' height='80' fill='#000'/>");
                x += w + 2;
            }
            x += 4;
        }
        int width = Math.max(x + 10, 120);
        return "<?xml version='1.0' encoding='UTF-8'?>\n<svg xmlns='http://www.w3.org/2000/svg' width='" + width + "' height='120' viewBox='0 0 " + width + " 120'>"
                + "<!-- Stand-in: not a real QR code. A barcode-like drawing of the order number: each character is 4 bars, "
                + "the bits of its low nibble from the highest, wide bar = 1, narrow bar = 0. -->"
                + "<rect width='100%' height='100%' fill='#fff'/>" + bars
                + "<text x='" + width / 2 + "' y='110' font-size='14' text-anchor='middle' font-family='monospace'>" + text + "</text></svg>";
    }

    private Object file(String path) {
        String[] parts = path.split("/");
        Img img = parts.length > 2 && parts[1].matches("\\d+") ? images.get(Integer.parseInt(parts[1])) : null;
        if (img == null || img.data == null) return new Raw("image/png", PIXEL);
        return new Raw(img.name.endsWith(".pdf") ? "application/pdf" : "image/jpeg", img.data);
    }

    // ---------------------------------------------------------------- state helpers

    private int addImage(String name, byte[] data) {
        Img img = new Img();
        img.id = nextId++;
        img.name = name == null || name.isEmpty() ? "image.jpg" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        img.data = data;
        images.put(img.id, img);
        return img.id;
    }

    private List<Object> imageList(List<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            Img img = images.get(id);
            String u = url(img.url());
            list.add(m("id", id, "image", u, "thumbnail", u, "type", img.name.endsWith(".pdf") ? "pdf" : "image"));
        }
        return list;
    }

    /** Writes the order's node order/{id} of the Realtime Database stand-in. */
    private void sync(Order o) {
        Map<String, Object> node = m("providerId", o.providerId, "status", Integer.parseInt(o.status), "isAcceptCustomer", o.isAcceptCustomer,
                "winnerText", "Congratulations, order #" + o.id + " is yours", "loserText", "Order #" + o.id + " went to another provider");
        FirebaseDatabase.getInstance(databaseUrl).getReference().child("order").child("" + o.id).setValue(node);
    }

    private double estimatedTotal(Order o) {
        if (o.receipt != null) return calc(o, o.receipt)[5];
        double total = o.sparePartFees;
        for (PQ pq : o.initialInvoice) total += price(pq.priceId).price * pq.quantity;
        return total;
    }

    private Order order(int id) {
        return s.orders.stream().filter(o -> o.id == id).findFirst().orElseThrow(() -> new Err(404, "Order not found"));
    }

    private Order mine(Prov me, int id) {
        Order o = order(id);
        if (o.providerId != me.id && o.workerId != me.id) throw new Err(404, "Order not found");
        return o;
    }

    private Prov provider(int id) {
        return s.providers.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> new Err(404, "Provider not found"));
    }

    private Prov byMobile(String mobile) {
        return s.providers.stream().filter(p -> p.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Service service(int id) {
        return s.services.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Err(404, "Service not found"));
    }

    private Price price(int id) {
        Price p = prices.get(id);
        if (p == null) throw new Err(422, "Unknown price " + id);
        return p;
    }

    private String url(String path) {
        return "http://localhost:" + port + "/" + (path == null || path.isEmpty() ? "files/blank.png" : path);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A money value as JSON: whole numbers without ".0" (several models read them into int fields). */
    private static Number n(double v) {
        double r = round(v);
        return r == Math.rint(r) ? (Number) (long) r : (Number) r;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    private static String readSetting(String name, String fallback) {
        File[] files = new File("src/main/res/values").listFiles((dir, file) -> file.endsWith(".xml"));
        Pattern p = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]+)<");
        for (File f : files == null ? new File[0] : files) {
            try {
                Matcher mt = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (mt.find()) return mt.group(1).trim();
            } catch (Exception ignored) {
                // unreadable resource file: try the next one
            }
        }
        return fallback;
    }

    // ---------------------------------------------------------------- request

    private static class Req {
        final HttpExchange ex;
        final String method, path;
        final List<String> args = new ArrayList<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            for (String prefix : new String[]{"/api/v2/", "/api/", "/"}) {
                if (p.startsWith(prefix)) {
                    p = p.substring(prefix.length());
                    break;
                }
            }
            path = p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            form(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(new String(body, StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
            params.remove("SECURITY_API");
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                add(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (file.find()) {
                    files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    add(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private void add(String key, String value) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        /** Does the request match method and pattern ("*" = one path segment, kept in args)? */
        boolean is(String m, String pattern) {
            String[] want = pattern.split("/"), have = path.split("/");
            if (!method.equals(m) || want.length != have.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) found.add(decode(have[i]));
                else if (!want[i].equals(have[i])) return false;
            }
            args.clear();
            args.addAll(found);
            return true;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        String arg(int i) {
            return args.get(i);
        }

        int num(int i) {
            try {
                return Integer.parseInt(args.get(i));
            } catch (NumberFormatException e) {
                throw new Err(404, "Not found: " + args.get(i));
            }
        }

        String p(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        double dbl(String key) {
            try {
                return p(key) == null || p(key).trim().isEmpty() ? 0 : Double.parseDouble(p(key).trim());
            } catch (NumberFormatException e) {
                throw new Err(422, "The " + key + " must be a number");
            }
        }

        /** Values of key, key[] and key[n] (loopj's list encoding), or of a JSON array sent as key. */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                String k = e.getKey();
                if (k.equals(key) || k.matches(Pattern.quote(key) + "\\[\\d*\\]")) {
                    for (String v : e.getValue()) {
                        if (v.trim().startsWith("[")) {
                            for (Object o : new Gson().fromJson(v, List.class)) out.add(o instanceof Double ? "" + ((Double) o).longValue() : "" + o);
                        } else if (!v.isEmpty()) {
                            out.add(v);
                        }
                    }
                }
            }
            return out;
        }

        /** prices[i][priceId] / prices[i][quantity] fields, or a JSON array of {priceId, quantity} sent as prices. */
        List<PQ> prices() {
            Map<Integer, PQ> byIndex = new TreeMap<>();
            Pattern p = Pattern.compile("prices\\[(\\d+)\\]\\[(priceId|quantity)\\]");
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                Matcher mt = p.matcher(e.getKey());
                if (!mt.matches()) continue;
                PQ pq = byIndex.computeIfAbsent(Integer.parseInt(mt.group(1)), k -> new PQ());
                int v = (int) Double.parseDouble(e.getValue().get(0));
                if (mt.group(2).equals("priceId")) pq.priceId = v;
                else pq.quantity = v;
            }
            if (byIndex.isEmpty() && p("prices") != null && p("prices").trim().startsWith("[")) {
                return new Gson().fromJson(p("prices"), new TypeToken<List<PQ>>() {
                }.getType());
            }
            return new ArrayList<>(byIndex.values());
        }
    }

    private static class Err extends RuntimeException {
        final int code;
        Err(int code, String message) { super(message); this.code = code; }
    }

    private static class Raw {
        final String type;
        final byte[] bytes;
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    // ---------------------------------------------------------------- state (Gson reads the seed into these)

    private static class Seed {
        double vatRate, commissionRate;
        int pointsPerRiyal, pointsPerOrder, stcLimit, debtLimit, updateVersion;
        boolean updateMandatory;
        String currency;
        Map<String, String> contact, paymentMethods;
        Map<String, Boolean> features;
        Map<String, Double> vouchers;
        List<String> usedVouchers = new ArrayList<>(), recharges, guides;
        List<Named> countries, cities, cancelReasons, notes, issues;
        List<Service> services;
        Map<String, Map<String, List<Price>>> warrantyPrices;
        List<Reseller> resellers;
        List<Prov> providers;
        List<Order> orders;
    }

    private static class Prov {
        int id, cityId, limit, points, language = 1;
        String mobile, first_name = "", last_name = "", email = "", role = "Individual", rank = "New", rate = "0", image = "",
                bankName = "", IBAN = "", bankImage = "", firebaseToken;
        boolean complete, blocked, contactUs, online = true;
        double balance, lat = 24.7136, lng = 46.6753;
        List<Integer> workers = new ArrayList<>(), services = new ArrayList<>();
        List<Tx> transactions = new ArrayList<>();
        Map<String, Object> device, details;
    }

    private static class Order {
        int id, serviceId, providerId, workerId, timer, callCount, cancelReason;
        String status, city = "", district = "", street = "", date = "", time = "", description = "", customerPhone = "",
                paymentMethodId = "1", mainOrder = "", paymentRejection = "0", isAcceptCustomer = "1", estimation = "";
        boolean warranty, single, reseller;
        double lat, lng, sparePartFees, promo, customerBalance;
        long deadline;
        List<Integer> offers = new ArrayList<>(), imageIds = new ArrayList<>();
        List<String> images = new ArrayList<>(), logs = new ArrayList<>();
        List<PQ> initialInvoice = new ArrayList<>();
        List<Map<String, Object>> notes = new ArrayList<>();
        Receipt receipt;
    }

    private static class Receipt {
        int id;
        String type;
        boolean firstEstimationReceipt, isCheckup;
        double partsCost, handworkCost;
        List<PQ> prices = new ArrayList<>();
        List<Integer> images = new ArrayList<>();
    }

    private static class Service {
        int id, baseFare, warrantyDays;
        String name, icon, serviceType;
        List<Sub> subServices = new ArrayList<>();
    }

    private static class Sub {
        int id;
        String name, description = "", image = "";
        List<Price> prices = new ArrayList<>();
    }

    private static class Reseller {
        int id;
        String name, latitude, longitude, from_time = "", to_time = "", from_time_friday = "", to_time_friday = "";
        List<Integer> services = new ArrayList<>();
    }

    private static class Tx { String type, transactionType, action_type, date; Object amount; Integer orderId; }

    private static class PQ { int priceId, quantity; }

    private static class Price { int id; String name, description = "", image = ""; double price; }

    private static class Named { int id; String name, text = ""; boolean removeOrder; }

    private static class Stc { int id, uid; String mobile, otp; double amount; boolean done; }

    private static class Checkout { String id; int uid; double amount; boolean settled; }

    private static class Img {
        int id;
        String name;
        byte[] data;
        String url() { return "files/" + id + "/" + name; }
    }
}
