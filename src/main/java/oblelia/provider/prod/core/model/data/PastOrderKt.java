/*
 * Declares an empty final class with no fields or methods.
 */
package oblelia.provider.prod.core.model.data;

public final class PastOrderKt {
}
