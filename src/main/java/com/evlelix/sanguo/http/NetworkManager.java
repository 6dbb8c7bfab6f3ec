/*
 * Builds and holds the two Retrofit services the app talks to: GameApi on the game server URL and
 * GroupApi on the group server URL, each with its own OkHttp client. Both clients share timeouts
 * and retry settings and, in debug builds, the logging interceptor. The group client appends the
 * account token to each request, while the game client appends the game token and lengthens
 * timeouts for battle calls. Both services share one Gson with numeric date handling and a lenient
 * SkillImpactType parser. GameApi can be rebuilt on demand through a static flag; GroupApi keeps
 * the base URL read at construction.
 */
package com.evlelix.sanguo.http;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.SkillImpactType;
import com.evlelix.support.Fusion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ssl.SSLSocketFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager {
    /**
     * Static, so every NetworkManager shares them, and each constructor call replaces them with
     * fresh instances.
     */
    private static GameApi gameApi;
    private static GroupApi groupApi;

    /**
     * When true, the next getGameApi call rebuilds GameApi from the current base game URL and then
     * resets this to false.
     */
    public static boolean gameApiNeedsRebuild = false;

    public NetworkManager() {
        initServices();
    }

    private void initServices() {
        LogUtils.d("网络服务初始化");

        // 初始化 client
        initGroupClient();
        // The clients must exist before the builders below read gameClient and groupClient. gson
        // is already set by the static initializer when the class loads, so it is non-null here.
        initGameClient();

        gameApi = new Retrofit.Builder()
                .baseUrl(App.gameConfig.getBaseGameUrl())
                .client(gameClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(GameApi.class);

        groupApi = new Retrofit.Builder()
                .baseUrl(App.gameConfig.getBaseGroupUrl())
                .client(groupClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(GroupApi.class);
    }

    /**
     * Shared defaults are 5 s connect, 10 s read and 10 s write timeouts, plus a retry on
     * connection failure. Logging is added first, so it sees requests before any interceptor added
     * later by the caller.
     */
    private static OkHttpClient.Builder newClientBuilder(boolean addLogging, boolean acceptAllCertificate) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (addLogging) {
            builder.addInterceptor(new LoggingInterceptor());
        }
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        if (acceptAllCertificate) {
            try {
                builder.sslSocketFactory(createTrustAllSocketFactory()).hostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    private static OkHttpClient groupClient;

    private static void initGroupClient() {
        OkHttpClient.Builder builder = newClientBuilder(App.gameConfig.isDebug(), false);
        // Added after logging, so the logged request URL lacks the token while the logged response
        // line, taken from the final request, shows it.
        builder.addInterceptor(NetworkManager::appendGroupToken);
        groupClient = builder.build();
    }

    /**
     * Leaves the request unchanged when there is no config or no account token; only a null token
     * is checked here, so an empty token string would still be appended.
     */
    private static Response appendGroupToken(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (App.gameConfig == null || App.gameConfig.getToken() == null) {
            return chain.proceed(request);
        }
        // verifycode2 请求不添加token字段
        if (request.url().toString().contains("verifycode2.do")) {
            return chain.proceed(request);
        }

        // addQueryParameter appends rather than replaces, so updatepassword, which already sends
        // token, goes out as changepassword.do?token=A&newpassword=N&oldpassword=O&token=T with
        // two token values.
        HttpUrl url = request.url()
                .newBuilder()
                .addQueryParameter("token", App.gameConfig.getToken())
                .build();
        request = request.newBuilder().url(url).build();
        return chain.proceed(request);
    }

    private static OkHttpClient gameClient;

    private static void initGameClient() {
        OkHttpClient.Builder builder = newClientBuilder(App.gameConfig.isDebug(), false);
        Interceptor appendGameToken = NetworkManager::appendGameToken;
        // Interceptors run in the order added: logging when debug, then battle timeouts, then the
        // game token. The timeout override therefore also covers the token step and the network
        // call.
        builder.addInterceptor(NetworkManager::applyBattleTimeouts);
        builder.addInterceptor(appendGameToken);
        gameClient = builder.build();
    }

    private static Response appendGameToken(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Skips the token when there is no config or Fusion.isEmpty reports the game token as
        // empty.
        if (App.gameConfig == null || Fusion.isEmpty(App.gameConfig.getGameToken())) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url()
                .newBuilder()
                .addQueryParameter("token", App.gameConfig.getGameToken())
                .build();
        request = request.newBuilder().url(url).build();
        return chain.proceed(request);
    }

    private static Response applyBattleTimeouts(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isBattleRequest(request.url().encodedPath())) {
            // These per-call overrides raise the 5/10/10 s defaults to 15 s connect, 60 s read and
            // 30 s write for this request only.
            return chain
                    .withConnectTimeout(15, TimeUnit.SECONDS)
                    .withReadTimeout(60, TimeUnit.SECONDS)
                    .withWriteTimeout(30, TimeUnit.SECONDS)
                    .proceed(request);
        }
        return chain.proceed(request);
    }

    private static boolean isBattleRequest(String encodedPath) {
        if (encodedPath == null) {
            return false;
        }
        String lowerPath = encodedPath.toLowerCase();
        // The match is case-insensitive and by substring: /game/Start_PVE_Battle.do matches
        // through "start_" plus "battle", while /game/battle_start.do does not, since it contains
        // neither "start_" nor "startbattle".
        return lowerPath.contains("fight_relic_battle.do")
                || lowerPath.contains("start_battle")
                || lowerPath.contains("startbattle")
                || (lowerPath.contains("start_") && lowerPath.contains("battle"));
    }

    private static javax.net.ssl.SSLSocketFactory createTrustAllSocketFactory() throws Exception {
        TrustManager[] certs = {
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, certs, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /**
     * synchronized so two callers cannot both see the flag set and rebuild at once. The rebuild
     * reuses gameClient, so interceptors and timeouts stay the same and only the base URL is read
     * again.
     */
    public synchronized GameApi getGameApi() {
        if (gameApiNeedsRebuild) {
            gameApi = new Retrofit.Builder()
                    .baseUrl(App.gameConfig.getBaseGameUrl())
                    .client(gameClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(GameApi.class);
            gameApiNeedsRebuild = false;
        }
        return gameApi;
    }

    /**
     * Never rebuilt, so a change to the group base URL needs a new NetworkManager.
     */
    public GroupApi getGroupApi() {
        return groupApi;
    }

    // 创建 Gson 解析器
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapter(Date.class, new DateSerializer())
            .setDateFormat(DateFormat.LONG)
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .setDateFormat(DateFormat.LONG)
            .registerTypeAdapter(SkillImpactType.class, new SkillImpactTypeDeserializer())
            .create();

    /**
     * Writes a date as its epoch milliseconds, a JSON number.
     */
    private static class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(final Date date, final Type type, final JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(date.getTime());
        }
    }

    /**
     * Expects a JSON number of epoch milliseconds; a non-numeric value makes getAsLong throw,
     * which fails the whole parse.
     */
    private static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }
    }

    /**
     * Maps enum names leniently, so an unrecognised value leaves the field null instead of failing
     * the whole response.
     */
    private static class SkillImpactTypeDeserializer implements JsonDeserializer<SkillImpactType> {
        @Override
        public SkillImpactType deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            String enumName = json.getAsString();
            try {
                return SkillImpactType.valueOf(enumName);
            } catch (Exception e) {
                // The server may send "EnergyUnlocked", which differs from the constant
                // EnergyUnLocked only by the case of one letter, so valueOf rejects it and it is
                // mapped by hand.
                if ("EnergyUnlocked".equals(enumName)) {
                    return SkillImpactType.EnergyUnLocked;
                }
                // Any other unknown name is logged as a warning and becomes null.
                LogUtils.w("Unknown SkillImpactType: " + enumName);
                return null;
            }
        }
    }
}
