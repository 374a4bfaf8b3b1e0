/*
 * Holds an immutable snapshot of three tab counters together with a provider and a role string,
 * with equality by value. The constructor rejects a null role but accepts a null provider. equals,
 * hashCode and toString all cover the same five fields, including role, which has no getter.
 */
package oblelia.provider.prod.core.model.data;


import java.util.Objects;

public final class TabsCount {
    private final int newCount;

    private final int pendingCount;

    private final int warrantyCount;

    /**
     * May be null; equals and hashCode handle that through Objects.equals and Objects.hashCode.
     */
    private final Provider provider;

    /**
     * Read only by equals, hashCode and toString, so two snapshots with equal counts still differ
     * if their roles differ.
     */
    private final String role;

    public TabsCount(int newCount, int pendingCount, int warrantyCount, Provider provider, String role) {
        // hashCode calls role.hashCode() with no null test, so this check is what keeps hashCode
        // from throwing later.
        Objects.requireNonNull(role, "role");
        this.newCount = newCount;
        this.pendingCount = pendingCount;
        this.warrantyCount = warrantyCount;
        this.provider = provider;
        this.role = role;
    }

    public final int getNewCount() {
        return this.newCount;
    }

    public final int getPendingCount() {
        return this.pendingCount;
    }

    public final Provider getProvider() {
        return this.provider;
    }

    public final int getWarrantyCount() {
        return this.warrantyCount;
    }

    public final String toString() {
        int newCount = this.newCount;
        int pendingCount = this.pendingCount;
        int warrantyCount = this.warrantyCount;
        Provider provider = this.provider;
        String role = this.role;
        return new StringBuilder("TabsCount(newCount=").append(newCount).append(", pendingCount=").append(pendingCount).append(", warrantyCount=").append(warrantyCount).append(", provider=").append(provider).append(", role=").append(role).append(")").toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabsCount)) {
            return false;
        }
        TabsCount tabsCount = (TabsCount) obj;
        if (this.newCount != tabsCount.newCount) {
            return false;
        }
        if (this.pendingCount != tabsCount.pendingCount) {
            return false;
        }
        if (this.warrantyCount != tabsCount.warrantyCount) {
            return false;
        }
        if (!Objects.equals(this.provider, tabsCount.provider)) {
            return false;
        }
        if (!Objects.equals(this.role, tabsCount.role)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order newCount, pendingCount, warrantyCount,
        // provider, role. For counts 1, 2, 3 and a null provider: ((1*31+2)*31+3)*31 = 31806, plus
        // 0, times 31 = 985986, plus role.hashCode().
        return this.role.hashCode() + ((Objects.hashCode(this.provider) + (((((this.newCount * 31) + this.pendingCount) * 31) + this.warrantyCount) * 31)) * 31);
    }
}
