// Stand-in for SMSSDK (MobTech): asks the app server (setting app.server.url) to send and check codes; written from the app's calls.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SMSSDK {

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (HANDLERS) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (HANDLERS) {
            HANDLERS.remove(handler);
        }
    }

    /** Nothing to set up: codes are asked from and checked by the server. */
    public static void initialize() {
    }

    public static void unregisterAllEventHandler() {
        synchronized (HANDLERS) {
            HANDLERS.clear();
        }
    }

    /** POST <base>/sms/send (phone, country); resultCode "00" means the code was sent. */
    public static void getVerificationCode(String country, String phone) {
        FormBody body = new FormBody.Builder().add("phone", phone).add("country", country).build();
        call("/sms/send", body, EVENT_GET_VERIFICATION_CODE, false, phone, country);
    }

    /** POST <base>/sms/verify (phone, code); resultCode "00" means the code matches. */
    public static void submitVerificationCode(String country, String phone, String code) {
        FormBody body = new FormBody.Builder().add("phone", phone).add("code", code).build();
        call("/sms/verify", body, EVENT_SUBMIT_VERIFICATION_CODE, true, phone, country);
    }

    private static void call(String path, FormBody body, int event, boolean verify, String phone, String country) {
        WORKER.execute(() -> {
            // With app.server.url unset or empty, every call ends in RESULT_ERROR in this stub, as
            // nothing is sent to MobTech's service.
            String base = System.getProperty("app.server.url");
            if (base == null || base.isEmpty()) {
                deliver(event, RESULT_ERROR, error("-1", "app.server.url is not set"));
                return;
            }
            if (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            try (Response response = CLIENT.newCall(new Request.Builder().url(base + path).post(body).build()).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    deliver(event, RESULT_ERROR, error(String.valueOf(response.code()), response.message()));
                    return;
                }
                JSONObject reply = new JSONObject(text);
                if ("00".equals(reply.optString("resultCode"))) {
                    if (verify) {
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("phone", phone);
                        data.put("country", country);
                        deliver(event, RESULT_COMPLETE, data);
                    } else {
                        // The library's data for this event is a boolean telling whether smart
                        // verification was used; this stub always reports false.
                        deliver(event, RESULT_COMPLETE, false);
                    }
                } else if (verify) {
                    deliver(event, RESULT_ERROR, error("468", "验证码错误"));
                } else {
                    deliver(event, RESULT_ERROR, error(reply.optString("resultCode"), reply.optString("resultMsg")));
                }
            } catch (Exception e) {
                deliver(event, RESULT_ERROR, error("-1", String.valueOf(e.getMessage())));
            }
        });
    }

    private static Throwable error(String status, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("detail", detail);
            json.put("description", detail);
        } catch (Exception ignored) {
        }
        return new Throwable(json.toString());
    }

    private static void deliver(int event, int result, Object data) {
        MAIN.post(() -> {
            List<EventHandler> handlers;
            synchronized (HANDLERS) {
                handlers = new ArrayList<>(HANDLERS);
            }
            for (EventHandler handler : handlers) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
