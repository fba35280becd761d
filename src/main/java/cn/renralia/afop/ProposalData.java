/*
 * Holds one proposal between two players. The two player objects are fixed at construction, and
 * the creation time is taken from the system clock. Two separate flags record acceptance and
 * rejection. UUIDs are read from the stored players on each call, and elapsed time is computed
 * against the clock when asked.
 */
package cn.renralia.afop;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

// 提亲数据管理类，用于存储正在进行的提亲请求信息
public class ProposalData {
    private final ServerPlayer proposer;  // 提亲玩家
    private final ServerPlayer target;    // 被提亲玩家
    private final long proposalTime;      // 请求时间戳
    /**
     * Both flags start false and are changed independently through their own setters.
     */
    private boolean accepted;             // 是否已同意
    private boolean rejected;             // 是否已拒绝
    
    // 初始化提亲数据
    public ProposalData(ServerPlayer proposer, ServerPlayer target) {
        this.proposer = proposer;
        this.target = target;
        // Wall-clock milliseconds; getTimeSinceProposal measures against this same clock.
        this.proposalTime = System.currentTimeMillis();
        this.accepted = false;
        this.rejected = false;
    }
    
    // 获取提亲玩家
    public ServerPlayer getProposer() {
        return proposer;
    }

    // 获取被提亲玩家
    public ServerPlayer getTarget() {
        return target;
    }

    // 获取请求时间戳
    public long getProposalTime() {
        return proposalTime;
    }

    // 检查是否已同意
    public boolean isAccepted() {
        return accepted;
    }

    // 设置同意状态
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    // 检查是否已拒绝
    public boolean isRejected() {
        return rejected;
    }

    // 设置拒绝状态
    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }
    
    // 获取提亲玩家UUID
    public UUID getProposerUUID() {
        return proposer.m_20148_();
    }
    
    // 获取被提亲玩家UUID
    public UUID getTargetUUID() {
        return target.m_20148_();
    }
    
    // 获取请求时间距现在的时间差
    public long getTimeSinceProposal() {
        // Example: created at 1000 ms and queried at 31000 ms, this returns 30000. A clock moved
        // backwards can make the result negative.
        return System.currentTimeMillis() - proposalTime;
    }
}
