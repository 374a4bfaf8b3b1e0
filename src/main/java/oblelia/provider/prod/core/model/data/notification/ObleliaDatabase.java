package oblelia.provider.prod.core.model.data.notification;

import strings.TextJoin;

import hashing.HashCodes;

import checks.Guards;

public final class ObleliaDatabase {
    private long timer;
    private String isAcceptCustomer;
    private String loserText;
    private int providerId;
    private String winnerText;

    public final String getLoserText() {
        return this.loserText;
    }

    public final int getProviderId() {
        return this.providerId;
    }

    public final String getWinnerText() {
        return this.winnerText;
    }

    @Override
    public final int hashCode() {
        String isAcceptCustomer = this.isAcceptCustomer;
        int hash = (isAcceptCustomer == null ? 0 : isAcceptCustomer.hashCode()) * 31;
        hash = (HashCodes.mixHash(this.loserText, hash, 31) + this.providerId) * 31;
        hash = HashCodes.mixHash(this.winnerText, hash, 31);
        return hash + (int) (this.timer ^ this.timer >>> 32);
    }

    @Override
    public final String toString() {
        String isAcceptCustomer = this.isAcceptCustomer;
        String loserText = this.loserText;
        int providerId = this.providerId;
        String winnerText = this.winnerText;
        long timer = this.timer;
        StringBuilder stringBuilder = TextJoin.start("ObleliaDatabase(isAcceptCustomer=", isAcceptCustomer, ", loserText=", loserText, ", providerId=");
        stringBuilder.append(providerId);
        stringBuilder.append(", winnerText=");
        stringBuilder.append(winnerText);
        stringBuilder.append(", timer=");
        stringBuilder.append(timer);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ObleliaDatabase)) {
            return false;
        }
        ObleliaDatabase obleliaDatabase = (ObleliaDatabase) object;
        if (!Guards.areEqual(this.isAcceptCustomer, obleliaDatabase.isAcceptCustomer)) {
            return false;
        }
        if (!Guards.areEqual(this.loserText, obleliaDatabase.loserText)) {
            return false;
        }
        if (this.providerId != obleliaDatabase.providerId) {
            return false;
        }
        if (!Guards.areEqual(this.winnerText, obleliaDatabase.winnerText)) {
            return false;
        }
        return this.timer == obleliaDatabase.timer;
    }
}
