/*
 * Value object for one selectable charge amount: an int value with its currency and a checked
 * flag.
 */
package oblelia.provider.prod.core.model.data.my_balance;

import java.util.Objects;

public final class ChargeAmountItem {

    // the amount value
    private final int value;
    private final String currency;
    // indicate if item is selected or no
    private final boolean isChecked;

    public final int getValue() {
        return this.value;
    }

    public final String getCurrency() {
        return this.currency;
    }

    /**
     * The checked flag is final and always starts false here, so two items built from the same
     * value and currency are equal and share a hash code.
     */
    public ChargeAmountItem(int value, String currency) {
        Objects.requireNonNull(currency, "currency");
        this.value = value;
        this.currency = currency;
        this.isChecked = false;
    }

    public String toString() {
        int value = this.value;
        String currency = this.currency;
        boolean isChecked = this.isChecked;
        return "ChargeAmountItem(value=" + value + ", currency=" + currency + ", isChecked=" + isChecked + ")";
    }

    public int hashCode() {
        // Example: value 10 with currency c and the flag false gives (10*31 + c.hashCode())*31 +
        // 1237.
        return (this.value * 31 + this.currency.hashCode()) * 31 + Boolean.hashCode(this.isChecked);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ChargeAmountItem)) {
            return false;
        } else {
            ChargeAmountItem that = (ChargeAmountItem)other;
            if (this.value != that.value) {
                return false;
            } else if (!Objects.equals(this.currency, that.currency)) {
                return false;
            } else {
                return this.isChecked == that.isChecked;
            }
        }
    }
}
