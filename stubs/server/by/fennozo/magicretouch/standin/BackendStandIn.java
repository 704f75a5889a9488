// Stand-in for the app's backend (the REST API at https://backend.example that
// MagicRetouchApiInterface describes) and for the one Instagram API call the app makes. A small
// working replacement: state in memory, JSON in the shape of the Answer* models.
package by.fennozo.magicretouch.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The backend stand-in: users, services, currency packs, balances and orders, plus the
 * retoucher's part (an order's result or its cancellation), which the app never calls, as Java
 * methods and as {@code POST /operator/orders/{id}/finish} (body: the image bytes, or empty for a
 * generated one) and {@code POST /operator/orders/{id}/cancel}. Binds 127.0.0.1 only.
 */
public class BackendStandIn {

    /**
     * Every API request's Auth header must carry this value, trimmed, before its first comma;
     * keyOnly and withUser both compare it before any handler runs or any body is read.
     */
    public static final String AUTH_KEY = "YOUR_AUTH_KEY";
    /**
     * handle strips this prefix and passes the rest to api, so the route patterns match the
     * remainder: a request for "/wp-json/magret/v1/orders/7" is routed as "orders/7".
     */
    private static final String API = "/wp-json/magret/v1/";

    /**
     * These strings are sent as they stand in each order's status field. The lifecycle: an order
     * starts in the queue; finishOrder moves it from the queue or from work to waiting; userFinish
     * moves it from waiting to finished; remake moves it from waiting or finished back to work;
     * cancelOrder sets it to canceled from any status.
     */
    public static final String STATUS_IN_QUEUE = "В очереди";
    public static final String STATUS_IN_WORK = "В работе";
    public static final String STATUS_WAITING = "Ожидание подтверждения";
    public static final String STATUS_FINISHED = "Закончен";
    public static final String STATUS_CANCELED = "Отменён администрацией";

    /**
     * Sent as group_name and fixed whatever the user's language, unlike the service names, which
     * switch between nameRu and nameEn.
     */
    private static final String GROUP_FACE = "Лицо";
    private static final String GROUP_BODY = "Тело";
    private static final String GROUP_EXTRA = "Экстра";

    /**
     * The services, in the order and at the prices of MakeOrderPresenter's lists. The "with
     * comment" extra has id 33 (OrderParams.EXTRA_COMMENT_ID).
     */
    private static final List<Service> SERVICES = Arrays.asList(
            new Service(1, GROUP_FACE, "Убрать мешки под глазами", "Remove eye bags", "0.3"),
            new Service(2, GROUP_FACE, "Убрать красные глаза", "Remove red eyes", "0.7"),
            new Service(3, GROUP_FACE, "Изменить форму губ", "Reshape lips", "0.5"),
            new Service(4, GROUP_FACE, "Увеличить глаза", "Enlarge eyes", "0.4"),
            new Service(5, GROUP_FACE, "Увеличить губы", "Enlarge lips", "0.5"),
            new Service(6, GROUP_FACE, "Худее лицо", "Slimmer face", "0.4"),
            new Service(7, GROUP_FACE, "Почистить кожу", "Clean skin", "0.4"),
            new Service(8, GROUP_FACE, "Убрать морщины", "Remove wrinkles", "0.4"),
            new Service(9, GROUP_FACE, "Убрать тень с лица", "Remove shadow from face", "0.7"),
            new Service(10, GROUP_FACE, "Закрасить седину", "Cover grey hair", "0.4"),
            new Service(11, GROUP_FACE, "Увеличить объем", "Add volume", "0.4"),
            new Service(12, GROUP_FACE, "Убрать блеск с лица", "Remove shine from face", "0.4"),
            new Service(13, GROUP_FACE, "Уменьшить нос", "Smaller nose", "0.4"),
            new Service(14, GROUP_FACE, "Меньше уши", "Smaller ears", "0.4"),
            new Service(15, GROUP_FACE, "Удалить брекеты", "Remove braces", "0.4"),
            new Service(16, GROUP_FACE, "Отбелить зубы", "Whiten teeth", "0.4"),
            new Service(17, GROUP_BODY, "Уменьшить бедра", "Slimmer hips", "0.3"),
            new Service(18, GROUP_BODY, "Убрать целлюлит", "Remove cellulite", "0.7"),
            new Service(19, GROUP_BODY, "Стройнее ноги", "Slimmer legs", "0.7"),
            new Service(20, GROUP_BODY, "Форма ягодиц", "Buttocks shape", "0.7"),
            new Service(21, GROUP_BODY, "Подтянуть живот", "Tighten belly", "0.7"),
            new Service(22, GROUP_BODY, "Убрать тату", "Remove tattoo", "0.7"),
            new Service(23, GROUP_BODY, "Стройнее талию", "Slimmer waist", "0.7"),
            new Service(24, GROUP_BODY, "Убрать складки", "Remove skin folds", "0.7"),
            new Service(25, GROUP_BODY, "Длиннее ноги", "Longer legs", "0.5"),
            new Service(26, GROUP_BODY, "Стройнее руки", "Slimmer arms", "0.5"),
            new Service(27, GROUP_BODY, "Увеличить мышцы", "Bigger muscles", "0.6"),
            new Service(28, GROUP_BODY, "Увеличить грудь", "Bigger breasts", "0.3"),
            new Service(29, GROUP_BODY, "Специально для мужчин(торс)", "Especially for men (torso)", "0.2"),
            new Service(30, GROUP_BODY, "Разгладить одежду", "Smooth clothes", "0.7"),
            new Service(31, GROUP_BODY, "Добавить загар", "Add a tan", "0.5"),
            new Service(32, GROUP_BODY, "Изменить цвет одежды", "Change colour of clothes", "0.6"),
            new Service(34, GROUP_BODY, "Специально для мужчин (увеличить член)", "Especially for men (enlarge penis)", "0.6"),
            new Service(35, GROUP_EXTRA, "Полная обработка на усмотрение дизайнера (лицо + тело)",
                    "Full retouch at the designer's discretion (face + body)", "3.0"),
            new Service(33, GROUP_EXTRA, "Обработка, исходя из комментария клиента",
                    "Retouch following the customer's comment", "3.0"));

    /**
     * Currency packs: store purchase name, dollar price, app currency it gives.
     */
    private static final String[][] CURRENCY_PACKS = {
            {"balance_1", "1", "1"},
            {"balance_5", "5", "5.5"},
            {"balance_10", "10", "12"},
            {"balance_20", "20", "25"}};

    /**
     * All route patterns are applied with matches(), so they must cover the whole string:
     * "orders/7/" or "orders/7x" fall through to 404. The first six are matched against the path
     * after API; OPERATOR_PATH and SERVICE_IMAGE_PATH are matched against the full request path.
     * An id too long for an int makes Integer.parseInt throw NumberFormatException, which handle
     * answers with 400.
     */
    private static final Pattern ORDER_PATH = Pattern.compile("orders/(\\d+)");
    private static final Pattern FINISH_PATH = Pattern.compile("user_finish_order/(\\d+)");
    private static final Pattern REMAKE_PATH = Pattern.compile("order_request_remake/(\\d+)");
    private static final Pattern REFILL_PATH = Pattern.compile("refill/(\\d+)");
    private static final Pattern BALANCE_PATH = Pattern.compile("balance/(\\d+)");
    private static final Pattern USER_PATH = Pattern.compile("users/(\\d+)");
    private static final Pattern OPERATOR_PATH = Pattern.compile("/operator/orders/(\\d+)/(finish|cancel)");
    private static final Pattern SERVICE_IMAGE_PATH = Pattern.compile("/images/services/(\\d+)\\.png");

    private final Gson gson = new Gson();
    /**
     * Holds the requested port only until the first start; start then stores the bound one.
     */
    private int port;
    /**
     * Null before start and after stop. baseUrl reads its address, so baseUrl, serviceJson and
     * orderJson need a running server.
     */
    private HttpServer server;
    private ExecutorService executor;

    /**
     * All maps and counters are guarded by this object's monitor: each HTTP request is handled
     * inside synchronized(this) in handle, and every public Java method is synchronized.
     * LinkedHashMap keeps creation order, which listOrders uses to sort newest first.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * Token to user id. A token stays valid until deactivate removes every token of its user;
     * nothing else expires one.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    /**
     * Image path, without the base URL, to its bytes: order photos and results from putImage, plus
     * service icons cached by image.
     */
    private final Map<String, byte[]> images = new HashMap<>();
    /**
     * Ids start at 1 and grow by one. No user or order is ever removed, so nextOrderId - 1 is
     * always the newest order's id; addOrder and lastOrder rely on this.
     */
    private int nextUserId = 1;
    private int nextOrderId = 1;

    /**
     * @param port the port to bind on 127.0.0.1, 0 for a free one
     */
    public BackendStandIn(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        // Set before any AWT class is loaded, so ImageIO and BufferedImage work on a machine with
        // no display.
        System.setProperty("java.awt.headless", "true");
        // The optional first argument is the port, 8080 if absent; a non-number makes parseInt
        // throw.
        BackendStandIn standIn = new BackendStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        standIn.start();
        System.out.println("Backend stand-in at " + standIn.baseUrl());
    }

    public synchronized void start() throws IOException {
        // Backlog 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        // Requests run on the pool's threads, but the lock in handle lets only one route at a time
        // touch the state.
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        // a stop and a new start keep the address, as a server that was down and comes back
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            // stop(0) closes at once, without waiting for exchanges in progress. shutdownNow then
            // interrupts the pool's threads. Once server is null, a second stop does nothing.
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /**
     * The backend's base URL, e.g. "http://127.0.0.1:8080" (no trailing slash). Instagram's API
     * ("/v1/users/self/") is answered at the same base.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    //region the Java side: seeding, the retoucher's part, inspection

    /**
     * Registers a user as the app's register call does, with a starting balance.
     *
     * @return the new user's id
     */
    public synchronized int addUser(String login, String password, double balance) {
        // Unlike register, this takes any login, even an empty one or one already in use.
        // BigDecimal.valueOf uses the double's shortest decimal text, so 5.5 becomes exactly 5.5
        // and not its binary expansion.
        User user = new User(nextUserId++, login, password);
        user.balance = BigDecimal.valueOf(balance);
        users.put(user.id, user);
        return user.id;
    }

    /**
     * Issues a token for a user, as a login does; a run that starts with a stored login stores it.
     */
    public synchronized String issueToken(int userId) {
        // A user may hold any number of tokens at once; each login and each call here adds one.
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /**
     * Places an order for a user as the app's send-order call does (the balance pays for it).
     *
     * @param photo PNG or JPEG bytes; null for a generated plain picture
     * @return the new order's id
     * @throws IllegalStateException if the call would be refused (unknown service, low balance)
     */
    public synchronized int addOrder(int userId, byte[] photo, int... serviceIds) {
        // Builds the same JSON body the POST orders route receives and passes it through
        // createOrder, so checks, pricing and charging match the HTTP path. With a null photo,
        // generateResult gets empty bytes; ImageIO finds no reader for them, so the order gets a
        // plain 256×256 picture.
        JsonObject body = new JsonObject();
        body.addProperty("filebase64", Base64.getEncoder().encodeToString(photo != null ? photo : generateResult(new byte[0])));
        JsonArray services = new JsonArray();
        for (int id : serviceIds) services.add(id);
        body.add("services", services);
        Reply reply = createOrder(users.get(userId), body);
        if (reply.code != 200) throw new IllegalStateException(gson.toJson(reply.json));
        // createOrder takes an id from nextOrderId only after every check passes, so after a 200
        // the new order's id is nextOrderId - 1.
        return nextOrderId - 1;
    }

    /**
     * The retoucher's result: the order waits for the user's acceptance with this image as its
     * result ({@code finished_src}, or one more entry of {@code remadeList} for a remade order).
     *
     * @param image PNG or JPEG bytes; null for a generated one (a brightened copy of the photo)
     * @throws IllegalStateException if the order is not in the queue or in work
     */
    public synchronized void finishOrder(int orderId, byte[] image) {
        // An unknown id throws IllegalArgumentException from requireOrder, not the documented
        // IllegalStateException; the operator route checks the id first, so over HTTP only the
        // status check can fail.
        Order order = requireOrder(orderId);
        if (!STATUS_IN_QUEUE.equals(order.status) && !STATUS_IN_WORK.equals(order.status))
            throw new IllegalStateException("Order " + orderId + " is " + order.status);
        // An empty array counts as no image, so an empty POST body to the finish route gets a
        // generated result.
        byte[] result = image != null && image.length > 0 ? image : generateResult(order.photo);
        // Numbers results so each one gets its own path and earlier ones stay downloadable. First
        // finish: finishedSrc is null and remadeList is empty, giving 1. After a remake: 1 + 0
        // gives 2. After a second remake: 2 + 1 gives 3.
        int resultNumber = (order.finishedSrc == null ? 1 : 2) + order.remadeList.size();
        String url = putImage("/images/orders/" + orderId + "/result" + resultNumber, result);
        // isRemade is never cleared, so after the first remake every later result is appended to
        // remadeList, while finished_src keeps the first result.
        if (order.isRemade)
            order.remadeList.add(url);
        else
            order.finishedSrc = url;
        order.status = STATUS_WAITING;
        // dateFinished is set when a result arrives and again when the user accepts it in
        // userFinish.
        order.dateFinished = now();
    }

    /**
     * The administration cancels the order.
     */
    public synchronized void cancelOrder(int orderId) {
        Order order = requireOrder(orderId);
        // Allowed from any status, even finished. The price taken in createOrder stays deducted;
        // nothing here changes the balance.
        order.status = STATUS_CANCELED;
        order.dateFinished = now();
    }

    public synchronized User user(int userId) {
        // Returns the live object, including a deactivated user, or null for an unknown id. Its
        // fields are volatile, so reads outside the lock see later changes.
        return users.get(userId);
    }

    /**
     * The active (not deactivated) user with this login, or null.
     */
    public synchronized User userByLogin(String login) {
        // A linear scan in creation order that skips deactivated users, so register lets a
        // deactivated account's login be taken again. When logins repeat, the earliest active user
        // wins.
        for (User u : users.values())
            if (!u.deactivated && u.login.equals(login)) return u;
        return null;
    }

    public synchronized Order order(int orderId) {
        return orders.get(orderId);
    }

    /**
     * The newest order, or null.
     */
    public synchronized Order lastOrder() {
        // Looks up by nextOrderId - 1 and not by map position; this is correct because orders are
        // never removed.
        return orders.isEmpty() ? null : orders.get(nextOrderId - 1);
    }

    /**
     * A user as the backend keeps it.
     */
    public static class User {
        /**
         * The fields are volatile because the getters are not synchronized, while HTTP handlers
         * write the fields under the instance lock on other threads.
         */
        private final int id;
        private final String login;
        private final String password;
        /**
         * Unix seconds from now(), sent as date_registered.
         */
        private final long dateRegistered = now();
        /**
         * BigDecimal keeps sums exact: refills of 0.3 and 0.7 give exactly 1.0, not a binary
         * approximation.
         */
        private volatile BigDecimal balance = BigDecimal.ZERO;
        /**
         * Only "ru" switches service names to Russian; any other value, including this default,
         * gives English.
         */
        private volatile String language = "en";
        private volatile String email = "";
        private volatile String name = "";
        /**
         * Null until the firebase route sets it; a later firebase call without firebase_id sets it
         * back to null.
         */
        private volatile String firebaseToken;
        private volatile boolean deactivated;

        User(int id, String login, String password) {
            this.id = id;
            this.login = login;
            this.password = password;
        }

        public int getId() {
            return id;
        }

        public String getLogin() {
            return login;
        }

        public double getBalance() {
            return balance.doubleValue();
        }

        public String getLanguage() {
            return language;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getFirebaseToken() {
            return firebaseToken;
        }

        public boolean isDeactivated() {
            return deactivated;
        }
    }

    /**
     * An order as the backend keeps it.
     */
    public static class Order {
        private final int id;
        private final int userId;
        /**
         * dateFinished starts equal to dateCreated, so the JSON always carries a number even
         * before any result.
         */
        private final long dateCreated = now();
        private volatile long dateFinished = dateCreated;
        /**
         * In request order and may hold repeats: a service listed twice is charged twice and shown
         * twice.
         */
        private final List<Integer> serviceIds;
        /**
         * The charged sum after the one-unit minimum in createOrder, not the plain sum of the
         * service prices.
         */
        private final BigDecimal price;
        /**
         * Decoded bytes of the upload; finishOrder brightens them when no result image is given.
         */
        private final byte[] photo;
        private final String fileName;
        /**
         * A path relative to the server. orderJson prefixes baseUrl on every reply, so the URLs
         * follow the current port.
         */
        private final String originSrc;
        private volatile String comment;
        private volatile String status = STATUS_IN_QUEUE;
        private volatile String rating;
        private volatile String finishedSrc;
        private volatile boolean isRemade;
        private final List<String> remadeList = new ArrayList<>();

        Order(int id, int userId, List<Integer> serviceIds, BigDecimal price, byte[] photo, String fileName, String originSrc, String comment) {
            this.id = id;
            this.userId = userId;
            this.serviceIds = serviceIds;
            this.price = price;
            this.photo = photo;
            this.fileName = fileName;
            this.originSrc = originSrc;
            this.comment = comment;
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public List<Integer> getServiceIds() {
            // A read-only view of the live list, not a copy.
            return Collections.unmodifiableList(serviceIds);
        }

        public double getPrice() {
            return price.doubleValue();
        }

        /**
         * The uploaded photo, decoded.
         */
        public byte[] getPhoto() {
            // A copy, so callers cannot change the stored photo or the bytes served at origin_src.
            return photo.clone();
        }

        /**
         * The uploaded photo's file name.
         */
        public String getFileName() {
            return fileName;
        }

        /**
         * The customer's comment; a remake request replaces it with the remake's comment.
         */
        public String getComment() {
            return comment;
        }

        public String getStatus() {
            return status;
        }

        public String getRating() {
            return rating;
        }

        public boolean isRemade() {
            return isRemade;
        }
    }
    //endregion

    //region HTTP

    private void handle(HttpExchange exchange) throws IOException {
        // Routing and all state changes run under the instance lock; sending runs after the lock
        // is released, so a slow client does not hold up other requests. A malformed JSON body or
        // a non-numeric id becomes 400; any other runtime failure becomes 500 with the exception's
        // text. An IOException goes to the server, and the exchange is closed in every case.
        try {
            String path = exchange.getRequestURI().getPath();
            Reply reply;
            synchronized (this) {
                if (path.startsWith(API))
                    reply = api(exchange, exchange.getRequestMethod(), path.substring(API.length()));
                else if (path.equals("/v1/users/self/") || path.equals("/v1/users/self"))
                    reply = instagramSelf(exchange);
                else if (path.startsWith("/operator/"))
                    reply = operator(exchange, path);
                else
                    reply = image(path);
            }
            send(exchange, reply);
        } catch (JsonParseException | NumberFormatException e) {
            send(exchange, error(400, "Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, error(500, "Internal error: " + e));
        } finally {
            exchange.close();
        }
    }

    /**
     * Routes are tried in order. A matching path with another method falls through to later checks
     * and ends as 404, never 405. The first group needs only the key; users, refill and balance
     * take the user id from the path, not from a token. Each handler runs inside a lambda, so
     * body(ex) reads the request only after the Auth check passes.
     */
    private Reply api(HttpExchange ex, String method, String path) throws IOException {
        Matcher m;
        if (path.equals("auth") && method.equals("POST")) return keyOnly(ex, () -> auth(body(ex)));
        if (path.equals("users") && method.equals("POST")) return keyOnly(ex, () -> register(body(ex)));
        if (path.equals("currency") && method.equals("GET")) return keyOnly(ex, this::currency);
        if ((m = USER_PATH.matcher(path)).matches()) {
            int userId = Integer.parseInt(m.group(1));
            if (method.equals("GET")) return keyOnly(ex, () -> getUser(userId));
            if (method.equals("PUT")) return keyOnly(ex, () -> putUser(userId, body(ex)));
        }
        if ((m = REFILL_PATH.matcher(path)).matches() && method.equals("POST")) {
            int userId = Integer.parseInt(m.group(1));
            return keyOnly(ex, () -> refill(userId, body(ex)));
        }
        if ((m = BALANCE_PATH.matcher(path)).matches() && method.equals("GET")) {
            int userId = Integer.parseInt(m.group(1));
            return keyOnly(ex, () -> balance(userId));
        }

        // the rest needs the user's token
        if (path.equals("firebase") && method.equals("POST")) return withUser(ex, u -> firebase(u, body(ex)));
        if (path.equals("services") && method.equals("GET")) return withUser(ex, this::services);
        if (path.equals("deactivate_account") && method.equals("GET")) return withUser(ex, this::deactivate);
        if (path.equals("orders") && method.equals("GET")) return withUser(ex, u -> listOrders(u, query(ex)));
        if (path.equals("orders") && method.equals("POST")) return withUser(ex, u -> createOrder(u, body(ex)));
        // The exact "orders" path is handled above, so only "orders/{id}" reaches this check.
        // withOrder answers 404 for an order owned by someone else.
        if ((m = ORDER_PATH.matcher(path)).matches()) {
            int orderId = Integer.parseInt(m.group(1));
            if (method.equals("GET")) return withOrder(ex, orderId, this::getOrder);
            if (method.equals("PUT")) return withOrder(ex, orderId, (u, o) -> rate(o, body(ex)));
        }
        if ((m = FINISH_PATH.matcher(path)).matches() && method.equals("GET"))
            return withOrder(ex, Integer.parseInt(m.group(1)), (u, o) -> userFinish(o));
        if ((m = REMAKE_PATH.matcher(path)).matches() && method.equals("POST"))
            return withOrder(ex, Integer.parseInt(m.group(1)), (u, o) -> remake(o, body(ex)));
        return error(404, "No route");
    }

    private Reply auth(JsonObject body) {
        // A missing password gives null, and String.equals(null) is false, so the login fails with
        // 403 and does not throw.
        String login = string(body, "login");
        String password = string(body, "password");
        User user = login == null ? null : userByLogin(login);
        if (user == null || !user.password.equals(password))
            return error(403, "Wrong login or password");
        // Each login adds a new token and leaves earlier ones valid; user_id is sent as a string.
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("user_id", String.valueOf(user.id));
        return ok(data);
    }

    private Reply register(JsonObject body) {
        String login = string(body, "login");
        String password = string(body, "password");
        // Empty and missing logins or passwords are rejected. Only active users block a login, so
        // a deactivated user's login can be registered again; new users start with a balance of 0.
        if (login == null || login.isEmpty() || password == null || password.isEmpty())
            return error(400, "Login and password are required");
        if (userByLogin(login) != null)
            return error(409, "Login is already taken");
        int id = addUser(login, password, 0);
        JsonObject data = new JsonObject();
        data.addProperty("success", "1");
        data.addProperty("id", String.valueOf(id));
        return ok(data);
    }

    private Reply firebase(User user, JsonObject body) {
        // Stored as sent, with no check; a missing or null firebase_id clears the token. The
        // reply's data is an empty array.
        user.firebaseToken = string(body, "firebase_id");
        return ok(new JsonArray());
    }

    private Reply getUser(int userId) {
        // Deactivated users answer 404 like unknown ids. date_registered and app_currency_balance
        // are JSON numbers, while user_id is a string.
        User user = activeUser(userId);
        if (user == null) return error(404, "No such user");
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(user.id));
        data.addProperty("user_login", user.login);
        data.addProperty("date_registered", user.dateRegistered);
        data.addProperty("email", user.email);
        data.addProperty("name", user.name);
        data.addProperty("language", user.language);
        data.addProperty("app_currency_balance", user.balance.doubleValue());
        return ok(data);
    }

    private Reply putUser(int userId, JsonObject body) {
        User user = activeUser(userId);
        if (user == null) return error(404, "No such user");
        // Only fields present and non-null change, so a JSON null leaves a field as it is. Unknown
        // keys are ignored, and the reply is success even when nothing changed.
        if (string(body, "language") != null) user.language = string(body, "language");
        if (string(body, "email") != null) user.email = string(body, "email");
        if (string(body, "name") != null) user.name = string(body, "name");
        return success();
    }

    private Reply services(User user) {
        // The language comes from the token's user, so two users get the same list in different
        // languages.
        boolean russian = "ru".equals(user.getLanguage());
        JsonArray data = new JsonArray();
        for (Service s : SERVICES)
            data.add(serviceJson(s, russian));
        return ok(data);
    }

    private JsonObject serviceJson(Service s, boolean russian) {
        JsonObject json = new JsonObject();
        json.addProperty("service_id", s.id);
        json.addProperty("name", russian ? s.nameRu : s.nameEn);
        json.addProperty("group_name", s.group);
        json.addProperty("app_currency_price", s.price.doubleValue());
        // An absolute URL; the icon does not exist until image() first generates it.
        json.addProperty("image", baseUrl() + "/images/services/" + s.id + ".png");
        return json;
    }

    private Reply currency() {
        JsonArray data = new JsonArray();
        for (String[] pack : CURRENCY_PACKS) {
            JsonObject json = new JsonObject();
            json.addProperty("purchase_name", pack[0]);
            // Dollar and currency amounts are sent as JSON strings, unlike service prices and
            // balances, which are numbers.
            json.addProperty("dollar", pack[1]);
            json.addProperty("app_currency", pack[2]);
            data.add(json);
        }
        return ok(data);
    }

    private Reply refill(int userId, JsonObject body) {
        User user = activeUser(userId);
        if (user == null) return error(404, "No such user");
        BigDecimal amount;
        try {
            // A missing field makes string return null, and new BigDecimal(null) throws, so it
            // ends as 400 like text that is not a number. A JSON number such as 5 is read through
            // its text "5".
            amount = new BigDecimal(string(body, "balance_update"));
        } catch (RuntimeException e) {
            return error(400, "Wrong balance_update");
        }
        // Zero and negative amounts are rejected, so this route can only raise a balance; "5.5"
        // adds exactly 5.5.
        if (amount.signum() <= 0) return error(400, "Wrong balance_update");
        user.balance = user.balance.add(amount);
        return success();
    }

    private Reply balance(int userId) {
        User user = activeUser(userId);
        if (user == null) return error(404, "No such user");
        JsonObject data = new JsonObject();
        data.addProperty("app_currency_balance", user.getBalance());
        return ok(data);
    }

    private Reply deactivate(User user) {
        // The account stays in users, so its orders and data remain, but activeUser and
        // userByLogin no longer find it.
        user.deactivated = true;
        // Removes every token of this user, so withUser refuses each one at once.
        tokens.values().removeIf(id -> id == user.id);
        return new Reply(200, json(200, "Account deactivated", null));
    }

    private Reply createOrder(User user, JsonObject body) {
        byte[] photo;
        try {
            // The MIME decoder skips line breaks and other non-base64 characters, which base64
            // with wrapped lines contains. A missing field gives null, and the
            // NullPointerException it causes is caught here as 400.
            photo = Base64.getMimeDecoder().decode(string(body, "filebase64"));
        } catch (RuntimeException e) {
            return error(400, "Wrong filebase64");
        }
        if (photo.length == 0) return error(400, "Wrong filebase64");
        List<Integer> ids = new ArrayList<>();
        BigDecimal price = BigDecimal.ZERO;
        JsonElement services = body.get("services");
        // All checks come before the charge and before an id is taken, so any rejection leaves the
        // balance and nextOrderId unchanged.
        if (services == null || !services.isJsonArray() || services.getAsJsonArray().size() == 0)
            return error(400, "No services");
        for (JsonElement e : services.getAsJsonArray()) {
            // A non-numeric service id makes getAsInt throw NumberFormatException, which handle
            // answers with 400.
            Service s = service(e.getAsInt());
            if (s == null) return error(400, "Unknown service " + e);
            ids.add(s.id);
            price = price.add(s.price);
        }
        // an order costs at least the app's minimum order sum, 1$
        price = price.max(BigDecimal.ONE);
        if (user.balance.compareTo(price) < 0) return error(400, "Insufficient funds");
        user.balance = user.balance.subtract(price);
        int id = nextOrderId++;
        String originSrc = putImage("/images/orders/" + id + "/origin", photo);
        // filename and user_comment are optional and stay null when absent.
        orders.put(id, new Order(id, user.id, ids, price, photo, string(body, "filename"), originSrc, string(body, "user_comment")));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", String.valueOf(id));
        // success is the number 1 here and the string "1" in register.
        data.addProperty("success", 1);
        data.addProperty("app_currency_balance", user.getBalance());
        return ok(data);
    }

    private Reply listOrders(User user, Map<String, String> query) {
        // Both parameters must be integers; otherwise parseInt throws and handle answers 400.
        int start = query.containsKey("start") ? Integer.parseInt(query.get("start")) : 0;
        int length = query.containsKey("length") ? Integer.parseInt(query.get("length")) : 10;
        List<Order> own = new ArrayList<>();
        for (Order o : orders.values())
            if (o.userId == user.id) own.add(0, o);
        JsonArray data = new JsonArray();
        // Negative start is clamped to 0 only for the first index; the end bound still uses start
        // + length. With start -5 and length 10, indices 0 to 4 are returned. With 12 orders,
        // start 10 and length 10 give the two oldest.
        for (int i = Math.max(start, 0); i < own.size() && i < start + length; i++)
            data.add(orderJson(user, own.get(i)));
        return ok(data);
    }

    private Reply getOrder(User user, Order order) {
        return ok(orderJson(user, order));
    }

    /**
     * Service names follow the requesting user's language. A null rating or comment is written as
     * JSON null.
     */
    private JsonObject orderJson(User user, Order o) {
        boolean russian = "ru".equals(user.getLanguage());
        JsonObject json = new JsonObject();
        json.addProperty("order_id", String.valueOf(o.id));
        json.addProperty("date_created", o.dateCreated);
        json.addProperty("date_finished", o.dateFinished);
        JsonArray services = new JsonArray();
        for (int id : o.serviceIds)
            services.add(serviceJson(service(id), russian));
        json.add("services", services);
        json.addProperty("rating", o.rating);
        json.addProperty("customer_comment", o.comment);
        json.addProperty("origin_src", baseUrl() + o.originSrc);
        if (o.finishedSrc != null)
            json.addProperty("finished_src", baseUrl() + o.finishedSrc);
        json.addProperty("status", o.status);
        json.addProperty("isRemade", o.isRemade);
        JsonArray remade = new JsonArray();
        for (String src : o.remadeList)
            remade.add(baseUrl() + src);
        json.add("remadeList", remade);
        return json;
    }

    private Reply rate(Order order, JsonObject body) {
        // Any string is accepted, in any status, and replaces an earlier rating; a numeric rating
        // is stored as its text.
        String rating = string(body, "rating");
        if (rating == null) return error(400, "No rating");
        order.rating = rating;
        return success();
    }

    /**
     * The user accepts the result (downloading it): the order is finished.
     */
    private Reply userFinish(Order order) {
        if (!STATUS_WAITING.equals(order.status) && !STATUS_FINISHED.equals(order.status))
            return error(400, "The order has no result to accept");
        // Accepting an order that is already finished succeeds again but leaves status and
        // dateFinished unchanged.
        if (STATUS_WAITING.equals(order.status)) {
            order.status = STATUS_FINISHED;
            order.dateFinished = now();
        }
        return success();
    }

    /**
     * The user sends the result back with a comment: the order is back in work.
     */
    private Reply remake(Order order, JsonObject body) {
        if (!STATUS_WAITING.equals(order.status) && !STATUS_FINISHED.equals(order.status))
            return error(400, "The order has no result to remake");
        // Replaces the comment; a request without user_comment sets it to null. Nothing is
        // charged, and the retoucher finishes the order again through finishOrder.
        order.comment = string(body, "user_comment");
        order.isRemade = true;
        order.status = STATUS_IN_WORK;
        return success();
    }

    /**
     * Instagram's "v1/users/self/?access_token=": the id is the token's part before the first
     * dot (Instagram tokens start with the user's id), or the whole token.
     */
    private Reply instagramSelf(HttpExchange ex) {
        String token = query(ex).get("access_token");
        if (token == null || token.isEmpty()) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", 400);
            meta.addProperty("error_type", "OAuthParameterException");
            meta.addProperty("error_message", "Missing access_token URL parameter.");
            JsonObject json = new JsonObject();
            json.add("meta", meta);
            return new Reply(400, json);
        }
        JsonObject data = new JsonObject();
        // Worked case: the token "123.abc" gives the id "123"; a token with no dot is returned
        // whole.
        data.addProperty("id", token.contains(".") ? token.substring(0, token.indexOf('.')) : token);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return new Reply(200, json);
    }

    private Reply operator(HttpExchange ex, String path) throws IOException {
        Matcher m = OPERATOR_PATH.matcher(path);
        // No Auth header is needed on these routes; only POST is answered.
        if (!m.matches() || !ex.getRequestMethod().equals("POST")) return error(404, "No route");
        int orderId = Integer.parseInt(m.group(1));
        // Checking the id here keeps requireOrder's IllegalArgumentException from reaching handle
        // as a 500.
        if (!orders.containsKey(orderId)) return error(404, "No such order");
        try {
            if (m.group(2).equals("finish"))
                finishOrder(orderId, readAll(ex.getRequestBody()));
            else
                cancelOrder(orderId);
        } catch (IllegalStateException e) {
            // finishOrder refuses an order that is neither queued nor in work; that becomes 409
            // with its message. cancelOrder has no status check.
            return error(409, e.getMessage());
        }
        return success();
    }

    private Reply image(String path) {
        byte[] bytes = images.get(path);
        if (bytes == null) {
            Matcher m = SERVICE_IMAGE_PATH.matcher(path);
            // Icons are generated on first request only for known service ids and then cached in
            // images; "/images/services/40.png" answers 404.
            if (m.matches() && service(Integer.parseInt(m.group(1))) != null) {
                bytes = serviceIcon(Integer.parseInt(m.group(1)));
                images.put(path, bytes);
            }
        }
        if (bytes == null) return error(404, "No such image");
        return new Reply(200, bytes);
    }
    //endregion

    //region helpers

    private interface ReplySource {
        /**
         * These interfaces let handler lambdas throw IOException while reading the request body,
         * which Supplier and Function do not allow.
         */
        Reply get() throws IOException;
    }

    private interface UserReply {
        Reply get(User user) throws IOException;
    }

    private interface OrderReply {
        Reply get(User user, Order order) throws IOException;
    }

    /**
     * Calls whose Auth header is the bare key.
     */
    private Reply keyOnly(HttpExchange ex, ReplySource source) throws IOException {
        String header = ex.getRequestHeaders().getFirst("Auth");
        // Only the part before the first comma is compared, so both "key" and "key, token" pass.
        // Headers are looked up by name without regard to case.
        if (header == null || !header.split(",", 2)[0].trim().equals(AUTH_KEY))
            return error(401, "Unauthorized");
        return source.get();
    }

    /**
     * Calls whose Auth header is "key, token".
     */
    private Reply withUser(HttpExchange ex, UserReply source) throws IOException {
        String header = ex.getRequestHeaders().getFirst("Auth");
        // The limit of 2 keeps any further commas inside the token part. A header without a comma
        // gives one part and answers 401.
        String[] parts = header == null ? new String[0] : header.split(",", 2);
        if (parts.length != 2 || !parts[0].trim().equals(AUTH_KEY))
            return error(401, "Unauthorized");
        Integer userId = tokens.get(parts[1].trim());
        // Also rejects a token whose user is deactivated, even if it were still stored.
        User user = userId == null ? null : activeUser(userId);
        if (user == null) return error(401, "Unauthorized");
        return source.get(user);
    }

    private Reply withOrder(HttpExchange ex, int orderId, OrderReply source) throws IOException {
        return withUser(ex, user -> {
            Order order = orders.get(orderId);
            // An order owned by another user answers the same 404 as a missing one.
            if (order == null || order.userId != user.id) return error(404, "No such order");
            return source.get(user, order);
        });
    }

    private User activeUser(int userId) {
        User user = users.get(userId);
        // Unknown and deactivated users are treated alike; every user-id route uses this, so
        // neither can be read or changed.
        return user == null || user.isDeactivated() ? null : user;
    }

    private Order requireOrder(int orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("No order " + orderId);
        return order;
    }

    private static Service service(int id) {
        for (Service s : SERVICES)
            if (s.id == id) return s;
        return null;
    }

    /**
     * Stores an image and gives its path (with the extension of its format).
     */
    private String putImage(String pathWithoutExtension, byte[] bytes) {
        // Any data without the PNG signature gets ".jpg", whatever its real format. A second
        // result with the same number would overwrite the stored bytes.
        String path = pathWithoutExtension + (isPng(bytes) ? ".png" : ".jpg");
        images.put(path, bytes);
        return path;
    }

    private static boolean isPng(byte[] bytes) {
        // Checks the first four bytes of the PNG file signature.
        return bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    private static boolean isJpeg(byte[] bytes) {
        // Checks the JPEG start-of-image marker.
        return bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
    }

    /**
     * A retouched-looking result: the photo brightened, or a plain picture if it can't be read.
     */
    private static byte[] generateResult(byte[] photo) {
        BufferedImage source;
        try {
            // ImageIO.read returns null, rather than throwing, when no reader accepts the data, as
            // with empty bytes; both cases end in the plain picture.
            source = ImageIO.read(new ByteArrayInputStream(photo));
        } catch (IOException e) {
            source = null;
        }
        try {
            BufferedImage result;
            if (source != null) {
                // Copying into an RGB image gives RescaleOp a single plain pixel layout whatever
                // the source's type. Transparent areas are drawn over the new image's black
                // background.
                result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = result.createGraphics();
                g.drawImage(source, 0, 0, null);
                g.dispose();
                // Each channel becomes value × 1.2 + 20, clamped at 255: 100 becomes 140, and 200
                // would be 260, so it becomes 255.
                result = new RescaleOp(1.2f, 20f, null).filter(result, null);
            } else {
                result = filled(256, 256, new Color(250, 220, 200));
            }
            return png(result);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] serviceIcon(int serviceId) {
        try {
            // Hue is id / 36, so ids 1 to 35 spread across the colour wheel; id 18 gives hue 0.5.
            return png(filled(96, 96, Color.getHSBColor(serviceId / 36f, 0.5f, 0.9f)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage filled(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static long now() {
        // Unix time in whole seconds; every date field in the JSON uses it.
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        // An empty body, or JSON that is not an object, becomes an empty object, so handlers see
        // missing fields. Malformed JSON throws JsonParseException, which handle answers with 400.
        JsonElement json = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject json, String name) {
        JsonElement e = json.get(name);
        // A JSON number comes back as its text, so {"rating": 5} gives "5".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return query;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its
                // last value. URLDecoder also turns '+' into a space.
                if (eq > 0)
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Every JSON reply shares this envelope. data is left out entirely when null, as in every
     * error.
     */
    private static JsonObject json(int status, String message, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        if (data != null) json.add("data", data);
        return json;
    }

    private static Reply ok(JsonElement data) {
        return new Reply(200, json(200, "OK", data));
    }

    private static Reply success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", 1);
        return ok(data);
    }

    private static Reply error(int status, String message) {
        return new Reply(status, json(status, message, null));
    }

    private void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes;
        if (reply.image != null) {
            bytes = reply.image;
            // The content type is chosen by the bytes' signature, not by the path's extension.
            ex.getResponseHeaders().set("Content-Type", isPng(bytes) ? "image/png" : isJpeg(bytes) ? "image/jpeg" : "application/octet-stream");
        } else {
            bytes = gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // HttpExchange treats a length of 0 as a chunked body of unknown size; every reply here
        // has at least one byte, so the exact length is always sent.
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Exactly one of json and image is set, and send picks the path by which one it is.
     */
    private static class Reply {
        final int code;
        final JsonElement json;
        final byte[] image;

        Reply(int code, JsonElement json) {
            this.code = code;
            this.json = json;
            this.image = null;
        }

        Reply(int code, byte[] image) {
            this.code = code;
            this.json = null;
            this.image = image;
        }
    }

    private static class Service {
        final int id;
        final String group;
        final String nameRu;
        final String nameEn;
        final BigDecimal price;

        Service(int id, String group, String nameRu, String nameEn, String price) {
            this.id = id;
            this.group = group;
            this.nameRu = nameRu;
            this.nameEn = nameEn;
            // Parsed from text so prices such as 0.3 are exact decimals and sums stay exact.
            this.price = new BigDecimal(price);
        }
    }
    //endregion
}
