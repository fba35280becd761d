package cn.renralia.afop;

// Registered on the Forge event bus by AFoP; the first commit gives it no handlers.
public class NetherDatapackFixer {
}
