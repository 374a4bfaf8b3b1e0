/*
 * Empty final class with no declared fields or methods.
 */
package oblelia.provider.prod.core.model.data.task;

public final class TaskKt {
}
