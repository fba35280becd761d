// Stand-in for the villager mod's OpenAIChatAI: sends the talk so far to the AI endpoint and remembers it per villager.
package forge.net.mca.entity.ai.chatAI;

import com.google.gson.Gson;
import forge.net.mca.entity.VillagerEntityMCA;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;

/**
 * Keeps each villager's chat lines in a static memory and posts them as JSON, with a bearer key,
 * to the configured URL. The reply comes back as an Answer holding either a reply or an error. A
 * reply is added to the memory, while an error is returned instead and not stored; the player's
 * line stays in the memory either way.
 */
public class OpenAIChatAI implements ChatAIStrategy {
    public record Answer(String answer, String error) { }

    /** The endpoint and key from the villager mod's config. */
    public static String url = "http://127.0.0.1/", apiKey = "";
    private static final Map<UUID, List<Tuple<String, String>>> memory = new HashMap<>();
    private static final Map<UUID, Long> lastInteractions = new HashMap<>();

    /** Sends the villager's memory with the new line; the reply is remembered, an error is said instead. */
    @Override
    public Optional<String> answer(ServerPlayer player, VillagerEntityMCA villager, String msg) throws IOException {
        List<Tuple<String, String>> lines = memory.computeIfAbsent(villager.m_20148_(), id -> new ArrayList<>());
        lines.add(new Tuple<>(player.m_7755_().getString(), msg));
        Answer answer = post(url, new Gson().toJson(lines), apiKey);
        lastInteractions.put(villager.m_20148_(), player.m_284548_().m_46467_());
        if (answer.answer() == null) return Optional.ofNullable(answer.error());
        lines.add(new Tuple<>(villager.m_7755_().getString(), answer.answer()));
        return Optional.of(answer.answer());
    }

    private static HttpURLConnection getHttpURLConnection(String url, String apiKey) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Bearer " + apiKey);
        connection.setDoOutput(true);
        return connection;
    }

    private static Answer parseAnswer(String response) { return new Gson().fromJson(response, Answer.class); }

    static Answer post(String url, String payload, String apiKey) throws IOException {
        HttpURLConnection connection = getHttpURLConnection(url, apiKey);
        try (OutputStream out = connection.getOutputStream()) { out.write(payload.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = connection.getInputStream()) { return parseAnswer(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
    }

    /** The endpoint's answer to a plain request. */
    public static String verify(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) { return parseAnswer(new String(in.readAllBytes(), StandardCharsets.UTF_8)).answer(); }
    }
}
