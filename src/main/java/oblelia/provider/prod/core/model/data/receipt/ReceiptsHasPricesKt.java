/*
 * Declares an empty final class with no fields or methods.
 */
package oblelia.provider.prod.core.model.data.receipt;

public final class ReceiptsHasPricesKt {
}
