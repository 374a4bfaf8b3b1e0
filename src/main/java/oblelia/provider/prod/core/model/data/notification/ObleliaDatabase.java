/*
 * Mutable record of five private fields (timer, acceptance text, loser and winner text, provider
 * id), of which only loserText, providerId and winnerText have getters here. equals, hashCode and
 * toString each walk the fields in one fixed order, starting with isAcceptCustomer and ending with
 * timer, not the declaration order. All three tolerate null strings.
 */
package oblelia.provider.prod.core.model.data.notification;



import java.util.Objects;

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
        // Null strings add 0 instead of throwing; the full chain is ((((accept*31 + loser)*31 +
        // providerId)*31 + winner)*31 + timerHash).
        int hash = (isAcceptCustomer == null ? 0 : isAcceptCustomer.hashCode()) * 31;
        hash = ((hash + Objects.hashCode(this.loserText)) * 31 + this.providerId) * 31;
        hash = (hash + Objects.hashCode(this.winnerText)) * 31;
        // The long is folded to an int by XOR of its high and low halves: timer = 4294967297
        // (1<<32 plus 1) gives 1 ^ 1 = 0.
        return hash + (int) (this.timer ^ this.timer >>> 32);
    }

    @Override
    public final String toString() {
        String isAcceptCustomer = this.isAcceptCustomer;
        String loserText = this.loserText;
        int providerId = this.providerId;
        String winnerText = this.winnerText;
        long timer = this.timer;
        StringBuilder stringBuilder = new StringBuilder("ObleliaDatabase(isAcceptCustomer=").append(isAcceptCustomer).append(", loserText=").append(loserText).append(", providerId=");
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
        if (!Objects.equals(this.isAcceptCustomer, obleliaDatabase.isAcceptCustomer)) {
            return false;
        }
        if (!Objects.equals(this.loserText, obleliaDatabase.loserText)) {
            return false;
        }
        // Primitives compare with !=, while strings go through Objects.equals, which treats two
        // nulls as equal.
        if (this.providerId != obleliaDatabase.providerId) {
            return false;
        }
        if (!Objects.equals(this.winnerText, obleliaDatabase.winnerText)) {
            return false;
        }
        return this.timer == obleliaDatabase.timer;
    }
}
