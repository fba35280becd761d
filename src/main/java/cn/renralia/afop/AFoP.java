/*
 * Mod entry point: the constructor creates one instance each of three handlers, keeps them in
 * static fields and registers each instance on the Forge event bus so their subscribed methods
 * receive game events. Only the proposal manager has a static getter, and it returns null until
 * the constructor has run.
 */
package cn.renralia.afop;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

// 主类，AFoP模组入口点
@Mod("afop")
public class AFoP {
    public static final String MOD_ID = "afop";
    // 提亲管理器实例
    private static ProposalManager proposalManager;
    private static NetherDatapackFixer netherDatapackFixer;
    private static LateinosCombatHandler lateinosCombatHandler;

    public AFoP() {
        IEventBus forgeEventBus = MinecraftForge.EVENT_BUS;

        // 初始化提亲管理器
        proposalManager = new ProposalManager();
        netherDatapackFixer = new NetherDatapackFixer();
        lateinosCombatHandler = new LateinosCombatHandler();

        // 注册到事件总线
        forgeEventBus.register(proposalManager);
        forgeEventBus.register(netherDatapackFixer);
        forgeEventBus.register(lateinosCombatHandler);
    }

    // 获取提亲管理器实例
    public static ProposalManager getProposalManager() {
        return proposalManager;
    }
}
