// Stand-in for the sign-in (account, "group") server that http/GroupApi talks to: register, login,
// verify codes, password reset and change, and the real-name (age) check.
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import java.util.UUID;

/**
 * Answers the account endpoints from the shared state maps. A verify code is stored under tel/type
 * and must be requested before register or password reset, which look it up under the same key.
 * Register stores a password that login checks before it issues a random token. The identity check
 * reads the birth date from an 18-digit number and stores the age, raised to at least 1.
 */
final class GroupServer extends Web {
    private final Random random = new Random();

    GroupServer(State state) {
        super(state);
    }

    @Override
    JsonObject answer(String path, Req r) {
        switch (path) {
            case "auth/verifycode2.do": {
                // No SMS: the code goes back in result, to the log, and to StandIn.verifyCode.
                String code = String.format("%04d", random.nextInt(10000));
                state.codes.put(r.s("tel") + "/" + r.s("type"), code);
                System.out.println("standin: verify code for " + r.s("tel") + " is " + code);
                return err(200, "验证码已发送:" + code);
            }
            case "auth/verify.do":
                return codeMatches(r.s("tel"), r.s("type"), r.s("vc")) ? ok(null) : err(8010, "验证码错误");
            case "auth/register.do": {
                String login = r.s("loginname");
                if (!codeMatches(login, "REGISTER", r.s("vc"))) {
                    return err(8010, "验证码错误");
                }
                if (state.accounts.containsKey(login)) {
                    return err(8010, "该手机号已注册");
                }
                JsonObject a = new JsonObject();
                a.addProperty("password", r.s("password"));
                a.addProperty("id", state.nextUserId++);
                a.addProperty("idAge", 0);
                state.accounts.put(login, a);
                return ok(null);
            }
            case "auth/login.do": {
                JsonObject a = state.accounts.get(r.s("loginname"));
                if (a == null || !a.get("password").getAsString().equals(r.s("password"))) {
                    return err(9001, "您的用户名或者密码错误!");
                }
                String token = UUID.randomUUID().toString();
                state.tokens.put(token, r.s("loginname"));
                JsonObject user = new JsonObject();
                user.add("id", a.get("id"));
                user.addProperty("login", r.s("loginname"));
                user.addProperty("nickname", r.s("loginname"));
                user.add("idAge", a.get("idAge"));
                user.addProperty("ut", "USER");
                user.addProperty("lastTime", System.currentTimeMillis());
                JsonObject e = ok(user);
                e.addProperty("token", token);
                return e;
            }
            case "auth/resetpassword.do": {
                JsonObject a = state.accounts.get(r.s("tel"));
                if (a == null || !codeMatches(r.s("tel"), "REST", r.s("vc"))) {
                    return err(8010, a == null ? "该手机号未注册" : "验证码错误");
                }
                a.addProperty("password", r.s("password"));
                return ok(null);
            }
            case "auth/changepassword.do": {
                // The first token is the user name; the client's interceptor may append the group token.
                JsonObject a = state.accounts.get(r.s("token"));
                if (a == null || !a.get("password").getAsString().equals(r.s("oldpassword"))) {
                    return err(9001, "原密码错误");
                }
                a.addProperty("password", r.s("newpassword"));
                return ok(null);
            }
            case "auth/checkIdentify.do": {
                JsonObject a = state.accounts.get(r.form("token"));
                int age = age(r.form("number"));
                if (a == null || age < 0 || r.form("name") == null || r.form("name").isEmpty()) {
                    return err(8010, a == null ? "账号不存在" : "身份信息无效");
                }
                // An age under 18 is answered as it is; the client refuses entry itself.
                a.addProperty("idAge", Math.max(age, 1));
                JsonObject o = new JsonObject();
                o.add("idAge", a.get("idAge"));
                return ok(o);
            }
            default:
                return err(8010, "模拟账号服务器不支持: " + path);
        }
    }

    private boolean codeMatches(String tel, String type, String vc) {
        String code = state.codes.get(tel + "/" + type);
        return code != null && code.equals(vc);
    }

    /** Age from the birth date in an 18-digit identity number; -1 when it is not one. */
    static int age(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(number.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate today = LocalDate.now();
            return birth.isAfter(today) ? -1 : Period.between(birth, today).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
