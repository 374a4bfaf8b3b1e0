package oblelia.provider.prod.core.model.data.taskdetails;

import helpers.HashCodes;

import sj.l_2;

public final class ChangeStatus {
    private final int nextStatus;
    private final String nextStatusText;
    private final String nextStatusGuide;

    public ChangeStatus(int nextStatus, String nextStatusText, String nextStatusGuide) {
        l_2.h0(nextStatusText, "nextStatusText");
        l_2.h0(nextStatusGuide, "nextStatusGuide");
        this.nextStatus = nextStatus;
        this.nextStatusText = nextStatusText;
        this.nextStatusGuide = nextStatusGuide;
    }

    @Override
    public int hashCode() {
        return this.nextStatusGuide.hashCode() + HashCodes.accumulate(this.nextStatusText, this.nextStatus * 31, 31);
    }

    @Override
    public String toString() {
        int status = this.nextStatus;
        String statusText = this.nextStatusText;
        return HashCodes.appendAndBuild(new StringBuilder("ChangeStatus(nextStatus=").append(status).append(", nextStatusText=").append(statusText).append(", nextStatusGuide="), this.nextStatusGuide, ")");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeStatus)) {
            return false;
        }
        ChangeStatus changeStatus = (ChangeStatus) obj;
        return this.nextStatus == changeStatus.nextStatus && l_2.O(this.nextStatusText, changeStatus.nextStatusText) && l_2.O(this.nextStatusGuide, changeStatus.nextStatusGuide);
    }
}
