/*
 * Holds the task-info reply: the invited-user count, claimed and unclaimed reward amounts, a
 * server time, a status code, reward-rule text, an expiry time and a link, each with a plain
 * getter and setter. Numeric fields read 0 and strings null until set. toString prints all eight
 * fields and quotes only the two strings.
 */
package com.huawei.genexcloud.speedtest.invite.response;

public class GetInviteTaskInfoResponse {
    private int invitedUsersNum;//邀请人数
    /**
     * The reward amounts are float, while ClaimAllResponse holds its amount as a double. A float
     * converts to double automatically, but going the other way needs a cast.
     */
    private float claimedReward;//已领取金额
    private float unclaimedReward;//待领取金额
    /**
     * currentTime and expiredTime are both longs with no unit fixed here, so comparing them only
     * makes sense if they share one.
     */
    private long currentTime;//服务器当前时间戳
    /**
     * A raw int with no constants defined in this class, unlike ActInfo's STATUS_* codes.
     */
    private int status;//当前状态
    private String rewardRules;//奖励规则
    private long expiredTime;//领取过期时间
    private String detailUrl;//跳转链接

    public float getClaimedReward() {
        return claimedReward;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public int getInvitedUsersNum() {
        return invitedUsersNum;
    }

    public String getRewardRules() {
        return rewardRules;
    }

    public int getStatus() {
        return status;
    }

    public float getUnclaimedReward() {
        return unclaimedReward;
    }

    public void setClaimedReward(float claimedReward) {
        this.claimedReward = claimedReward;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setInvitedUsersNum(int invitedUsersNum) {
        this.invitedUsersNum = invitedUsersNum;
    }

    public void setRewardRules(String rewardRules) {
        this.rewardRules = rewardRules;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnclaimedReward(float unclaimedReward) {
        this.unclaimedReward = unclaimedReward;
    }

    @Override
    public String toString() {
        // Float fields print with a decimal point, so a claimedReward of 3 shows as 3.0. A null
        // string prints as 'null' inside the quotes.
        return "GetInviteTaskInfoResponse{" +
                "invitedUsersNum=" + invitedUsersNum +
                ", claimedReward=" + claimedReward +
                ", unclaimedReward=" + unclaimedReward +
                ", currentTime=" + currentTime +
                ", status=" + status +
                ", rewardRules='" + rewardRules + '\'' +
                ", expiredTime=" + expiredTime +
                ", detailUrl='" + detailUrl + '\'' +
                '}';
    }
}
