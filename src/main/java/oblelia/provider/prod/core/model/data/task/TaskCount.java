/*
 * Immutable holder pairing a list of tasks with a provider and an integer count, with value-style
 * equals, hashCode and toString over those three fields. The count is stored as given and is not
 * derived from the list size.
 */
package oblelia.provider.prod.core.model.data.task;

import oblelia.provider.prod.core.model.data.Provider;
import oblelia.provider.prod.core.model.data.StatusType;

import java.util.List;

import format.ListHashCombiner;

import runtime.EmptyLists;
import runtime.Guards;

public final class TaskCount {
    private final List<Task> tasks;
    private final Provider provider;
    private final int count;

    /**
     * tasks and provider both go through Guards.checkParameter before being stored; count accepts
     * any int, including zero or negative values.
     */
    public TaskCount(List tasks, Provider provider, int count) {
        Guards.checkParameter(tasks, "tasks");
        Guards.checkParameter(provider, "provider");
        this.tasks = tasks;
        this.provider = provider;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final Provider getProvider() {
        return this.provider;
    }

    public final List getTasks() {
        return this.tasks;
    }

    @Override
    public final String toString() {
        List<Task> tasks = this.tasks;
        Provider provider = this.provider;
        int count = this.count;
        StringBuilder sb = new StringBuilder("TaskCount(tasks=");
        sb.append(tasks);
        sb.append(", provider=");
        sb.append(provider);
        sb.append(", count=");
        return ListHashCombiner.finish(sb, count, ")");
    }

    public TaskCount() {
        // Default instance: the shared empty list from EmptyLists, a placeholder provider built
        // from zeros, empty strings and StatusType.OTHER, and a count of 0.
        this(EmptyLists.EMPTY, new Provider(0, 0, "", StatusType.OTHER, "", ""), 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TaskCount)) {
            return false;
        }
        TaskCount count = (TaskCount) o;
        if (!Guards.isEqual(this.tasks, count.tasks)) {
            return false;
        }
        if (!Guards.isEqual(this.provider, count.provider)) {
            return false;
        }
        return this.count == count.count;
    }

    @Override
    public final int hashCode() {
        // Combines tasks, then provider, then count with multiplier 31, the same three fields that
        // equals compares.
        int tasksHash = this.tasks.hashCode() * 31;
        return (this.provider.hashCode() + tasksHash) * 31 + this.count;
    }
}
