// Stand-in for io.realm.Realm: Realm (its native store, bytecode transformer and annotation processor) is not served; only the
// members this project calls. Rows are kept in memory and written as JSON, one array per class, to the configured file in the
// app's files directory on every commitTransaction. Fields marked @Ignore are not stored.
package io.realm;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.Ignore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Ignore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();
    private static Context applicationContext;

    private final File file;
    private final JsonObject root;
    private final Map<Class<?>, List<?>> tables = new HashMap<>();

    private Realm(File file) {
        this.file = file;
        if (!file.exists()) {
            root = new JsonObject();
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call builds a new instance that reads the file again, unlike Realm, which caches
        // instances per thread and configuration; rows one instance has added reach another only
        // through the file, after a commit.
        return new Realm(new File(applicationContext.getFilesDir(), configuration.getRealmFileName()));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    /**
     * Empty in this stub, so rows can be changed with no transaction open, unlike Realm, where
     * changing data outside a write transaction throws.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        for (Map.Entry<Class<?>, List<?>> table : tables.entrySet()) {
            root.add(table.getKey().getName(), GSON.toJsonTree(table.getValue()));
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    // Stores a copy of the object and returns that copy.
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        Class<E> clazz = (Class<E>) object.getClass();
        E copy = GSON.fromJson(GSON.toJsonTree(object), clazz);
        table(clazz).add(copy);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> table(Class<E> clazz) {
        List<E> rows = (List<E>) tables.get(clazz);
        if (rows == null) {
            JsonElement json = root.get(clazz.getName());
            rows = json == null ? new ArrayList<E>()
                    : GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
            tables.put(clazz, rows);
        }
        return rows;
    }
}
