package cn.renralia.afop;

// Registered on the Forge event bus by AFoP; it has no handlers.
public class NetherDatapackFixer {
}
