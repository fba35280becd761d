/*
 * Runs OpenAIChatAI against a local HttpServer whose paths reply with fixed statuses and bodies
 * and whose handler keeps the last request body in lastPayload. say points the static url at a
 * path and asks the villager, so the tests can check what memory is sent as game time moves, how
 * failed requests turn into answers, and what verify returns.
 */
package cn.renralia.afop.mca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import forge.net.mca.entity.VillagerEntityMCA;
import forge.net.mca.entity.ai.chatAI.OpenAIChatAI;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OpenAIChatAITest {
    private static final String UNKNOWN = "Unknown error, check log!", REFUSED = "http://127.0.0.1:1/";
    private static HttpServer server;
    private static String lastPayload;
    private final ServerLevel level = new MinecraftServer().m_129783_();
    private final ServerPlayer player = new ServerPlayer(level, "Steve");
    private final VillagerEntityMCA villager = new VillagerEntityMCA(level, "Ann");

    @BeforeAll
    static void startEndpoint() throws Exception {
        // Port 0 lets the system pick a free port, which at reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/ok", 200, "{\"answer\":\"Hi there\"}");
        reply("/quota", 429, "{\"error\":\"Quota exceeded\"}");
        reply("/bad", 200, "<html>");
        // The \\n becomes a JSON escape, so the answer field holds a real newline.
        reply("/verify", 200, "{\"answer\":\"  All\\nfine \"}");
        reply("/empty", 200, "{}");
        server.start();
    }

    @AfterAll
    static void stopEndpoint() { server.stop(0); }

    private static void reply(String path, int status, String body) {
        server.createContext(path, exchange -> {
            // The body is read before replying, so lastPayload is the body of the latest request
            // to any path.
            lastPayload = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private static String at(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

    private Optional<String> say(String path, String line) throws Exception {
        // Paths starting with a slash go to the local server, while REFUSED is used as a full URL.
        OpenAIChatAI.url = path.startsWith("/") ? at(path) : path;
        return new OpenAIChatAI().answer(player, villager, line);
    }

    @Test
    void answerSendsTheRememberedTalkAndForgetsItAfter54000IdleTicks() throws Exception {
        level.setGameTime(1000);
        assertEquals(Optional.of("Hi there"), say("/ok", "first words"));
        level.setGameTime(55000);
        say("/ok", "second words");
        // 55000 is exactly 54000 ticks after the first line, so that line is still sent.
        assertTrue(lastPayload.contains("first words"));
        level.setGameTime(109001);
        say("/ok", "third words");
        // 109001 is 54001 ticks after the second line, so both earlier lines are forgotten.
        assertFalse(lastPayload.contains("first words") || lastPayload.contains("second words"));
    }

    @Test
    void failedRequestsBecomeErrorAnswers() throws Exception {
        // A 429 reply's error field is given back as the villager's answer.
        assertEquals(Optional.of("Quota exceeded"), say("/quota", "hi"));
        assertEquals(Optional.of(UNKNOWN), say("/bad", "hi"));
        assertEquals(Optional.of(UNKNOWN), say(REFUSED, "hi"));
    }

    @Test
    void verifyGivesTheTrimmedAnswerFieldOrError() throws Exception {
        assertEquals("Allfine", OpenAIChatAI.verify(at("/verify")));
        // A reply with no answer field gives an empty string.
        assertEquals("", OpenAIChatAI.verify(at("/empty")));
        assertEquals("error", OpenAIChatAI.verify(REFUSED));
    }
}
