// Stand-in for the game's command dispatcher: keeps each command run with its source's name.
package net.minecraft.commands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Commands {
    public record Performed(String source, String command) { }

    public final List<Performed> performed = new CopyOnWriteArrayList<>();

    public int m_230957_(CommandSourceStack source, String command) {
        performed.add(new Performed(source.textName(), command));
        return 1;
    }
}
