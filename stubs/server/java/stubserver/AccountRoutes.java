// Stand-in for the reading core's account server (first-start device registration): app.php?ca=AccountRegist.
// The client (unnamed.AccountRegister) POSTs imei (the device's encrypted id), client_id, channel_id, version_id,
// device, is_create_zyeid, timestamp and sign; it reads {"code", "body": {"name", "reg_type", "nick", "zyeid",
// "phone"}} and takes name/reg_type as the device's anonymous account (usr/rgt) and zyeid as its account id.
// Each device asked (by imei, else client_id) gets a new account once, kept here for later asks; a request
// without a device is answered with an error code. Also the personal recommendation switch of each user
// (ca=PersonalRecommand, read by Util/PersonalRecommandPresenter: code, body.status "open" or "closed"): act=update
// sets the usr's status, an ask without act answers it ("open" until set); a request without usr is an error.
// And each user's personal ad switches (ca=PersonalAd, read by PersonalAdPresenter: code, body {updateTime, smart_ads,
// hw_ads, third_ads}, each "open" or not): act=update takes the JSON of change and stamps its time, act=show answers
// them (all "open" at time 0 until set; a guest without an account name is the user "").
// And a user's avatar upload (ca=AccountUploadAvatar, ImagePathHelper.uploadIcon: the picture as the multipart field
// "file", read back as code and body): the picture is kept for the usr and served at /avatar/<usr>.jpg, whose address
// the body gives; a request without usr, or whose file is no picture, is answered with an error code.
// And a phone's verification code (ca=AccountPcodeGet, SmsCodeSender: phone, trans_mode, flag; read as code, msg and
// body {interval: seconds until a resend, remains: sends left today}): each phone gets 5 sends, a resend after 60 s; a
// request without phone, or with none left, is answered with an error code.
package stubserver;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONObject;

final class AccountRoutes {
    /** The accounts made so far: device -> {name, zyeid}. */
    private static final Map<String, String[]> DEVICES = new HashMap<>();
    /** The personal recommendation switch of each user: usr -> "open" or "closed". */
    private static final Map<String, String> RECOMMEND = new HashMap<>();
    /** The personal ad switches of each user: usr -> {updateTime, smart_ads, hw_ads, third_ads}. */
    private static final Map<String, JSONObject> PERSONAL_ADS = new HashMap<>();
    /** The verification codes each phone may still be sent today: phone -> sends left. */
    private static final Map<String, Integer> PCODE_SENDS = new HashMap<>();

    private AccountRoutes() {
    }

    static void register() {
        StubServer.register("ca:AccountRegist", request -> {
            String device = request.param("imei", request.param("client_id", ""));
            if (device.isEmpty()) {
                return StubServer.Response.json(new JSONObject().put("code", 1)
                        .put("msg", "no device given").toString());
            }
            String[] account;
            synchronized (DEVICES) {
                account = DEVICES.get(device);
                if (account == null) {
                    int n = DEVICES.size() + 1;
                    account = new String[] {"device_" + (1000 + n), "zy" + (70000 + n)};
                    DEVICES.put(device, account);
                }
            }
            JSONObject body = new JSONObject().put("name", account[0]).put("reg_type", "device")
                    .put("nick", "");
            if ("1".equals(request.param("is_create_zyeid", ""))) {
                body.put("zyeid", account[1]);
            }
            return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "")
                    .put("body", body).toString());
        });
        StubServer.register("ca:PersonalAd", request -> {
            String usr = request.param("usr", "");
            JSONObject ads;
            synchronized (PERSONAL_ADS) {
                if ("update".equals(request.param("act", ""))) {
                    JSONObject change = new JSONObject(request.param("change", "{}"));
                    JSONObject held = new JSONObject().put("updateTime", System.currentTimeMillis());
                    for (String key : new String[] {"smart_ads", "hw_ads", "third_ads"}) {
                        held.put(key, change.optString(key, "closed"));
                    }
                    PERSONAL_ADS.put(usr, held);
                }
                ads = PERSONAL_ADS.getOrDefault(usr, new JSONObject().put("updateTime", 0)
                        .put("smart_ads", "open").put("hw_ads", "open").put("third_ads", "open"));
            }
            return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "").put("body", ads).toString());
        });
        StubServer.register("ca:AccountUploadAvatar", request -> {
            String usr = request.param("usr", "");
            byte[] picture = filePart(request, "file");
            if (usr.isEmpty() || picture == null || ImageIO.read(new ByteArrayInputStream(picture)) == null) {
                return StubServer.Response.json(new JSONObject().put("code", 1)
                        .put("msg", usr.isEmpty() ? "no user given" : "no picture given").toString());
            }
            String path = "/avatar/" + URLEncoder.encode(usr, "UTF-8") + ".jpg";
            StubServer.register(path, avatar -> new StubServer.Response(200, "image/jpeg", picture));
            return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "")
                    .put("body", request.base() + path).toString());
        });
        StubServer.register("ca:AccountPcodeGet", request -> {
            String phone = request.param("phone", "");
            int remains;
            synchronized (PCODE_SENDS) {
                remains = PCODE_SENDS.getOrDefault(phone, 5) - 1;
                if (!phone.isEmpty() && remains >= 0) {
                    PCODE_SENDS.put(phone, remains);
                }
            }
            if (phone.isEmpty() || remains < 0) {
                return StubServer.Response.json(new JSONObject().put("code", 1)
                        .put("msg", phone.isEmpty() ? "no phone given" : "no sends left today").toString());
            }
            return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "")
                    .put("body", new JSONObject().put("interval", 60).put("remains", remains)).toString());
        });
        StubServer.register("ca:PersonalRecommand", request -> {
            String usr = request.param("usr", "");
            if (usr.isEmpty()) {
                return StubServer.Response.json(new JSONObject().put("code", 1).put("msg", "no user given").toString());
            }
            String status;
            synchronized (RECOMMEND) {
                if ("update".equals(request.param("act", ""))) {
                    RECOMMEND.put(usr, "closed".equals(request.param("status", "")) ? "closed" : "open");
                }
                status = RECOMMEND.getOrDefault(usr, "open");
            }
            return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "")
                    .put("body", new JSONObject().put("status", status)).toString());
        });
    }

    /** The bytes of a multipart/form-data body's part of that name, or null when the body has none. */
    private static byte[] filePart(StubServer.Request request, String name) {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String body = new String(request.bytes, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        int part = body.indexOf("name=\"" + name + "\"");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf("\r\n" + boundary, start + 4);
        return end < 0 ? null : body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
