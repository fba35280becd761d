/*
 * Changes three steps of the villager chat client. Before each answer, it drops chat memory for
 * any id whose last interaction is missing or more than 54000 ticks old, and any memory with no
 * interaction entry at all. It replaces post and verify with versions that set connect and read
 * timeouts, read the error stream on HTTP error codes, close their streams and always disconnect.
 * Failures are logged and turned into a fixed fallback value instead of an exception. The two
 * invokers reach the client's own connection factory and answer parser.
 */
package cn.renralia.afop.mixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import forge.net.mca.entity.VillagerEntityMCA;
import forge.net.mca.entity.ai.chatAI.OpenAIChatAI;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(OpenAIChatAI.class)
public abstract class OpenAIChatAIMixin {
    @Unique
    private static final Logger MCA_MARRY_LOGGER = LogManager.getLogger("AFoP");
    /**
     * 54000 ticks; at the usual 20 ticks per second this is 45 minutes.
     */
    @Unique
    private static final long MCA_MARRY_MEMORY_TIMEOUT_TICKS = 54000L;
    /**
     * Ten seconds to connect and thirty to read, in milliseconds, so a stalled endpoint ends in an
     * exception instead of blocking.
     */
    @Unique
    private static final int MCA_MARRY_CONNECT_TIMEOUT_MS = 10_000;
    @Unique
    private static final int MCA_MARRY_READ_TIMEOUT_MS = 30_000;

    @Shadow(remap = false)
    @Final
    private static Map<UUID, List<Tuple<String, String>>> memory;

    @Shadow(remap = false)
    @Final
    private static Map<UUID, Long> lastInteractions;

    @Invoker(value = "getHttpURLConnection", remap = false)
    private static HttpURLConnection afop$createConnection(String url, String apiKey) throws IOException {
        // This body never runs, because the Invoker annotation replaces it with a call to the
        // target method.
        throw new AssertionError();
    }

    @Invoker(value = "parseAnswer", remap = false)
    private static OpenAIChatAI.Answer afop$parseAnswer(String response) {
        throw new AssertionError();
    }

    @Inject(
            method = "answer",
            at = @At("HEAD"),
            remap = false
    )
    private void afop$pruneMemory(ServerPlayer player, VillagerEntityMCA villager, String chatText, CallbackInfoReturnable<Optional<String>> cir) {
        // gameTime minus the stored value is the age in ticks. Example: 60000 − 5000 = 55000,
        // which is over 54000, so that id is dropped.
        long gameTime = player.m_284548_().m_46467_();
        // Ids are collected first and removed after the loop, so neither map changes while its
        // entry set is being walked.
        List<UUID> toRemove = new ArrayList<>();

        for (Map.Entry<UUID, Long> entry : lastInteractions.entrySet()) {
            Long lastInteraction = entry.getValue();
            if (lastInteraction == null || gameTime - lastInteraction > MCA_MARRY_MEMORY_TIMEOUT_TICKS) {
                toRemove.add(entry.getKey());
            }
        }

        for (UUID uuid : toRemove) {
            lastInteractions.remove(uuid);
            memory.remove(uuid);
        }

        // This pass catches memory kept for ids that have no interaction time, which the first
        // loop over lastInteractions cannot see.
        List<UUID> orphanMemories = new ArrayList<>();
        for (UUID uuid : memory.keySet()) {
            if (!lastInteractions.containsKey(uuid)) {
                orphanMemories.add(uuid);
            }
        }

        for (UUID uuid : orphanMemories) {
            memory.remove(uuid);
        }
    }

    @Inject(
            method = "post",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void afop$closePostResources(String url, String payload, String apiKey, CallbackInfoReturnable<OpenAIChatAI.Answer> cir) {
        // Declared outside the try so the finally block can disconnect it whichever step fails.
        HttpURLConnection connection = null;

        try {
            connection = afop$createConnection(url, apiKey);
            connection.setUseCaches(false);
            connection.setConnectTimeout(MCA_MARRY_CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(MCA_MARRY_READ_TIMEOUT_MS);

            // The try-with-resources block closes the output stream even when the write throws.
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }

            try (InputStream inputStream = afop$getResponseStream(connection)) {
                String response = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
                // Setting a return value on this cancellable HEAD injection cancels the original
                // post, so its own request never runs.
                cir.setReturnValue(afop$parseAnswer(response));
            }
        } catch (Exception exception) {
            MCA_MARRY_LOGGER.error("Failed MCA OpenAI request", exception);
            // Any failure, including an error status with no body, yields an Answer with a null
            // first field and a message pointing to the log.
            cir.setReturnValue(new OpenAIChatAI.Answer(null, "Unknown error, check log!"));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Inject(
            method = "verify",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void afop$closeVerifyResources(String url, CallbackInfoReturnable<String> cir) {
        HttpURLConnection connection = null;

        try {
            // Unlike post, verify opens a plain connection from the URL instead of using the
            // factory that takes an API key.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(MCA_MARRY_CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(MCA_MARRY_READ_TIMEOUT_MS);
            connection.setRequestProperty("Accept-Charset", StandardCharsets.UTF_8.toString());

            try (InputStream inputStream = afop$getResponseStream(connection)) {
                String response = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                // A missing "answer" key gives an empty string; otherwise the value is trimmed and
                // its newlines are removed.
                cir.setReturnValue(json.has("answer") ? json.get("answer").getAsString().trim().replace("\n", "") : "");
            }
        } catch (Exception exception) {
            MCA_MARRY_LOGGER.error("Failed MCA OpenAI verification request", exception);
            // On any failure the literal "error" is returned, so callers still get a string.
            cir.setReturnValue("error");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Unique
    private static InputStream afop$getResponseStream(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // Codes of 400 and above are read from the error stream, so the server's error body is
        // still returned. For example, a 401 reads getErrorStream and a 200 reads getInputStream.
        InputStream inputStream = status >= HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getErrorStream()
                : connection.getInputStream();

        // getErrorStream can return null when there is no body, so null becomes an IOException
        // that the caller's catch handles.
        if (inputStream == null) {
            throw new IOException("MCA OpenAI endpoint returned no response body");
        }

        return inputStream;
    }
}
