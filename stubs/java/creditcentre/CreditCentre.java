/*
 * Stand-in for the credit reference centre's website, which can't be had here: a small HTTP server
 * (the JDK's com.sun.net.httpserver) serving the pages that com.sytatra.pbccrc asks for, in GBK,
 * about the people in stubs/people.txt. What it "sends" (captcha texts, SMS and report codes) it
 * prints and keeps in SENT. Run: java -cp target/test-classes creditcentre.CreditCentre [port]
 */
package creditcentre;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CreditCentre {

    /**
     * What was sent: the newest captcha under "captcha", each phone's newest code under its number.
     */
    public static final Map<String, String> SENT = new ConcurrentHashMap<>();
    private static final List<String> BANKS = Arrays.asList("中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
            "交通银行", "招商银行", "浦发银行", "中信银行", "兴业银行", "平安银行");
    /** Pages that need a login. */
    private static final List<String> LOGGED_IN = Arrays.asList("/welcome", "/apply", "/report", "/pwd", "/tel", "/del");
    /** Posts that carry no token; every other post must carry the token of the newest form page. */
    private static final Set<String> NO_TOKEN = Set.of("/reg/check", "/reg/code", "/tel/code", "/tel", "/report",
            "/reset/code", "/reset/pwd", "/del/code");
    private static final SecureRandom RANDOM = new SecureRandom();

    static class Person {
        String name, id, phone;
        List<String[]> accounts = new ArrayList<>();
        List<String> records = new ArrayList<>(), queries = new ArrayList<>();
    }

    static class Account {
        Person person;
        String loginName, password, phone, email, reportCode;
    }

    static class Session {
        String captcha, token, smsTel, smsCode, tcId;
        Account user, target;
        Person pending;
        boolean answered;
        /** questionno: derivative code and right answer. */
        Map<String, String[]> questions;
    }

    private final Map<String, Person> people = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        CreditCentre centre = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, "stubs/people.txt");
        System.out.println("[centre] listening on port " + centre.port());
    }

    public static CreditCentre start(int port, String dataFile) throws IOException {
        CreditCentre centre = new CreditCentre();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("P")) {
                Person p = new Person();
                p.name = f[1];
                p.id = f[2];
                p.phone = f[3];
                centre.people.put(p.id, p);
                if (!f[4].isEmpty()) {
                    centre.register(p, f[4], f[5], p.phone, "");
                }
            } else if (f[0].equals("A")) {
                centre.people.get(f[1]).accounts.add(Arrays.copyOfRange(f, 2, f.length));
            } else if (f[0].equals("R")) {
                centre.people.get(f[1]).records.add(f[2]);
            }
        }
        // The server speaks plain HTTP and binds to localhost, while the centre's public site is
        // reached over HTTPS.
        centre.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        centre.server.createContext("/", centre::handle);
        centre.server.start();
        return centre;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void register(Person p, String loginName, String password, String phone, String email) {
        Account a = new Account();
        a.person = p;
        a.loginName = loginName;
        a.password = password;
        a.phone = phone;
        a.email = email;
        accounts.put(loginName, a);
    }

    private void handle(HttpExchange ex) throws IOException {
        String sid = null;
        for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : c.split(";\\s*")) {
                if (part.startsWith("JSESSIONID=")) {
                    sid = part.substring(11);
                }
            }
        }
        if (sid == null || !sessions.containsKey(sid)) {
            sid = random("0123456789abcdef", 16);
            sessions.put(sid, new Session());
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
        }
        Map<String, List<String>> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.computeIfAbsent(pair.substring(0, eq), k -> new ArrayList<>()).add(URLDecoder.decode(pair.substring(eq + 1), "GBK"));
            }
        }
        Object reply;
        synchronized (this) {
            reply = answer(sessions.get(sid), ex.getRequestURI().getPath(), "POST".equals(ex.getRequestMethod()), p);
        }
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes("GBK");
        ex.getResponseHeaders().add("Content-Type", reply instanceof byte[] ? "image/png" : "text/html; charset=GBK");
        ex.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String v(Map<String, List<String>> p, String name) {
        return p.containsKey(name) ? p.get(name).get(0) : "";
    }

    private Object answer(Session s, String path, boolean post, Map<String, List<String>> p) throws IOException {
        if (s.user == null && LOGGED_IN.stream().anyMatch(path::startsWith)) {
            return page("请先登录");
        }
        if (post && !NO_TOKEN.contains(path) && (s.token == null || !s.token.equals(v(p, "token")))) {
            return page("页面已过期，请重新操作");
        }
        switch (path) {
            case "/imgrc":
                return captcha(s);
            case "/login": {
                if (!post) {
                    return form(s);
                }
                Account a = accounts.get(v(p, "loginname"));
                if (!captchaOk(s, v(p, "code"))) {
                    return page("验证码输入错误");
                } else if (a == null) {
                    return page("登录名不存在");
                } else if (!a.password.equals(v(p, "password"))) {
                    return page("登录名或密码错误");
                }
                s.user = a;
                return page(null, "欢迎您，" + a.person.name);
            }
            case "/welcome":
                return page(null, "个人信用信息服务平台");
            case "/apply":
                return form(s);
            case "/apply/status":
                return page(null, "", "status", s.user.reportCode == null ? "无" : "已生成");
            case "/apply/existent":
                return form(s, "authType", v(p, "authType"));
            case "/apply/question":
                return questions(s, s.user.person);
            case "/apply/card":
                return form(s);
            case "/apply/third":
                return !answersOk(s, p) ? page("问题回答错误，身份验证未通过") : prepareReport(s.user);
            case "/apply/cardcheck":
                return !captchaOk(s, v(p, "code")) ? page("验证码输入错误")
                        : s.user.person.accounts.stream().noneMatch(a -> a[0].equals("信用卡") && a[2].equals(v(p, "accountCode")))
                        ? page("银行卡信息与您的身份信息不符") : prepareReport(s.user);
            case "/report":
                return s.user.reportCode == null ? page("您目前没有可查询的信用报告") : !post ? page(null, "请输入身份验证码")
                        : !s.user.reportCode.equals(v(p, "code")) ? page("身份验证码错误") : report(s.user.person);
            case "/reg": {
                if (!post) {
                    return form(s, "method", "checkIdentity");
                }
                Person person = people.get(v(p, "idNumber"));
                if (!captchaOk(s, v(p, "code"))) {
                    return page("验证码输入错误");
                } else if (person == null || !person.name.equals(v(p, "name"))) {
                    return page("系统中没有您的个人信息");
                } else if (accounts.values().stream().anyMatch(a -> a.person == person)) {
                    return page("您已注册过，请使用原登录名登录");
                }
                s.pending = person;
                s.tcId = random("0123456789", 10);
                return form(s, "method", "saveUser", "counttime", "120", "tcId", s.tcId);
            }
            case "/reg/check":
                return accounts.containsKey(v(p, "loginname")) ? page("该登录名已被使用") : page(null, "该登录名可以使用");
            case "/reg/code":
                return sms(s, v(p, "mobileTel"));
            case "/reg/save":
                if (s.pending == null || !v(p, "tcId").equals(s.tcId)) {
                    return page("注册信息已失效，请重新注册");
                } else if (accounts.containsKey(v(p, "loginname"))) {
                    return page("该登录名已被使用");
                } else if (!v(p, "password").equals(v(p, "confirmpassword"))) {
                    return page("两次输入的密码不一致");
                } else if (!smsOk(s, v(p, "mobileTel"), v(p, "smsCode"))) {
                    return page("动态码错误");
                }
                register(s.pending, v(p, "loginname"), v(p, "password"), v(p, "mobileTel"), v(p, "email"));
                s.pending = null;
                return page(null, "注册成功");
            case "/pwd":
                if (!post) {
                    return form(s);
                } else if (!s.user.password.equals(v(p, "oldPassword"))) {
                    return page("原密码错误");
                }
                s.user.password = v(p, "password");
                return page(null, "密码修改成功");
            case "/tel":
                if (!post) {
                    return form(s, "tel", mask(s.user.phone));
                } else if (!smsOk(s, v(p, "tel"), v(p, "code"))) {
                    return page("动态码错误");
                }
                s.user.phone = v(p, "tel");
                return page(null, "手机号码修改成功");
            case "/tel/code":
                return sms(s, v(p, "tel"));
            case "/reset": {
                if (!post) {
                    return form(s);
                }
                Account a = accounts.get(v(p, "loginname"));
                if (!captchaOk(s, v(p, "code"))) {
                    return page("验证码输入错误");
                } else if (a == null) {
                    return page("登录名不存在");
                } else if (!a.person.name.equals(v(p, "name")) || !a.person.id.equals(v(p, "idNumber"))) {
                    return page("身份信息与登录名不符");
                }
                s.target = a;
                return form(s, "tel", mask(a.phone));
            }
            case "/reset/code":
                return s.target == null ? page("请先验证身份") : sms(s, s.target.phone);
            case "/reset/pwd":
                if (s.target == null || !smsOk(s, s.target.phone, v(p, "code"))) {
                    return page("动态码错误");
                }
                s.target.password = v(p, "password");
                return page(null, "密码重置成功");
            case "/reset/question":
                return s.target == null ? page("请先验证身份") : questions(s, s.target.person);
            case "/reset/answer":
                return !answersOk(s, p) ? page("问题回答错误") : sms(s, s.target.phone);
            case "/del":
                if (!post) {
                    return form(s);
                } else if (!captchaOk(s, v(p, "code"))) {
                    return page("验证码输入错误");
                } else if (!s.user.person.name.equals(v(p, "name")) || !s.user.person.id.equals(v(p, "idNumber"))) {
                    return page("身份信息不符");
                }
                s.target = s.user;
                return form(s);
            case "/del/question":
                return s.target != s.user ? page("请先验证身份") : questions(s, s.user.person);
            case "/del/answer":
                s.answered = answersOk(s, p);
                return s.answered ? form(s) : page("问题回答错误");
            case "/del/code":
                return !s.answered ? page("请先回答问题") : !s.user.phone.equals(v(p, "tel")) ? page("手机号码与注册信息不符")
                        : sms(s, s.user.phone);
            case "/del/submit":
                if (!s.answered || !smsOk(s, v(p, "tel"), v(p, "code"))) {
                    return page("动态码错误");
                }
                accounts.remove(s.user.loginName);
                s.user = null;
                return page(null, "用户已注销");
            default:
                return null;
        }
    }

    private static String page(String error) {
        return page(error, "");
    }

    private static String page(String error, String body, String... fields) {
        StringBuilder html = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">"
                + "<title>个人信用信息服务平台</title></head><body>");
        if (error != null) {
            html.append("<div class=\"error\">").append(error).append("</div>");
        }
        html.append("<form method=\"post\">");
        for (int i = 0; i < fields.length; i += 2) {
            html.append("<input type=\"hidden\" name=\"").append(fields[i]).append("\" value=\"").append(fields[i + 1]).append("\"/>");
        }
        return html.append("</form>").append(body).append("</body></html>").toString();
    }

    /** A form page with a new token for the post that follows it. */
    private static String form(Session s, String... fields) {
        s.token = random("0123456789abcdefghijklmnopqrstuvwxyz", 32);
        String[] all = Arrays.copyOf(new String[]{"token", s.token}, fields.length + 2);
        System.arraycopy(fields, 0, all, 2, fields.length);
        return page(null, "", all);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static void send(String to, String text) {
        SENT.put(to, text);
        System.out.println("[centre] sent to " + to + ": " + text);
    }

    private static byte[] captcha(Session s) throws IOException {
        s.captcha = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
        send("captcha", s.captcha);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(s.captcha, 10, 22);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A captcha is good for one try. */
    private static boolean captchaOk(Session s, String code) {
        boolean ok = s.captcha != null && s.captcha.equalsIgnoreCase(code);
        s.captcha = null;
        return ok;
    }

    private static String sms(Session s, String tel) {
        s.smsTel = tel;
        s.smsCode = random("0123456789", 6);
        send(tel, s.smsCode);
        return page(null, "", "data", "验证码已发送至" + mask(tel));
    }

    private static boolean smsOk(Session s, String tel, String code) {
        boolean ok = s.smsCode != null && s.smsCode.equals(code) && tel.equals(s.smsTel);
        if (ok) {
            s.smsCode = null;
        }
        return ok;
    }

    /**
     * The report code is made and sent the moment the identity check passes, while the real centre
     * sends it by text message some time after the application.
     */
    private static String prepareReport(Account a) {
        a.reportCode = random("abcdefghjkmnpqrstuvwxyz23456789", 6);
        send(a.phone, a.reportCode);
        return page(null, "申请已提交，身份验证码已发送至" + mask(a.phone));
    }

    /** One question on each of the person's own accounts (five at most): which bank holds it. */
    private static String questions(Session s, Person person) {
        List<String> fields = new ArrayList<>();
        s.questions = new LinkedHashMap<>();
        for (String[] a : person.accounts) {
            if (a[7].equals("本人") && s.questions.size() < 5) {
                List<String> options = new ArrayList<>(BANKS);
                options.remove(a[1]);
                Collections.shuffle(options, RANDOM);
                options = new ArrayList<>(options.subList(0, 3));
                options.add(RANDOM.nextInt(4), a[1]);
                String no = String.valueOf(s.questions.size() + 1), code = random("0123456789", 8);
                s.questions.put(no, new String[]{code, a[1]});
                fields.addAll(Arrays.asList("question", "您于" + a[3].substring(0, 7) + "开立的" + a[0] + "账户是在哪家机构开立的？",
                        "option", String.join("|", options), "derivativeCode", code, "businessType", a[0],
                        "questionno", no, "kbanum", String.valueOf(person.accounts.size())));
            }
        }
        return s.questions.isEmpty() ? page("系统中没有足够的信息验证您的身份") : form(s, fields.toArray(new String[0]));
    }

    /** Every question asked is answered right; the questions are good for one try. */
    private static boolean answersOk(Session s, Map<String, List<String>> p) {
        Map<String, String[]> asked = s.questions;
        s.questions = null;
        List<String> no = p.getOrDefault("questionno", List.of()), codes = p.getOrDefault("derivativeCode", List.of()),
                answers = p.getOrDefault("answerResult", List.of());
        if (asked == null || no.size() != asked.size() || codes.size() != no.size() || answers.size() != no.size()) {
            return false;
        }
        for (int i = 0; i < no.size(); i++) {
            String[] q = asked.get(no.get(i));
            if (q == null || !q[0].equals(codes.get(i)) || !q[1].equals(answers.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The report built from the person's records; each query adds a query record. */
    private static String report(Person person) {
        Date now = new Date();
        person.queries.add(new SimpleDateFormat("yyyy-MM-dd").format(now) + " 本人查询（互联网个人信用信息服务平台）");
        String[] kinds = {"信用卡", "贷款"};
        String[] rows = {"账户数", "未结清/未销户账户数", "发生过逾期的账户数", "发生过90天以上逾期的账户数", "为他人担保笔数"};
        StringBuilder html = new StringBuilder("<h1>个人信用报告</h1><p>报告编号：")
                .append(new SimpleDateFormat("yyyyMMddHHmmss").format(now)).append(random("0123456789", 4))
                .append("</p><p>姓名：").append(person.name).append(" 证件号码：").append(person.id)
                .append("</p><h2>信息概要</h2><table><tr><th></th><th>信用卡</th><th>贷款</th></tr>");
        for (int r = 0; r < rows.length; r++) {
            html.append("<tr><td>").append(rows[r]).append("</td>");
            for (String kind : kinds) {
                int count = 0;
                for (String[] a : person.accounts) {
                    boolean own = a[7].equals("本人");
                    boolean[] counts = {own, own && a[4].equals("1"), own && !a[5].equals("0"), own && !a[6].equals("0"), !own};
                    count += a[0].equals(kind) && counts[r] ? 1 : 0;
                }
                html.append("<td>").append(count).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table>");
        for (String kind : kinds) {
            html.append("<h2>").append(kind).append("</h2><ol>");
            for (String[] a : person.accounts) {
                if (a[0].equals(kind)) {
                    html.append("<li>").append(a[3]).append(a[1]).append(a[7].equals("本人") ? "开立的账户" : "为他人担保的账户")
                            .append(a[2]).append("，").append(a[4].equals("1") ? "未结清" : "已结清").append("，最近5年内有")
                            .append(a[5]).append("个月处于逾期状态，其中").append(a[6]).append("个月逾期超过90天。</li>");
                }
            }
            html.append("</ol>");
        }
        html.append("<h2>公共记录</h2><ol>");
        person.records.forEach(r -> html.append("<li>").append(r).append("</li>"));
        html.append("</ol><h2>查询记录</h2><ol>");
        person.queries.forEach(q -> html.append("<li>").append(q).append("</li>"));
        return page(null, html.append("</ol>").toString());
    }
}
