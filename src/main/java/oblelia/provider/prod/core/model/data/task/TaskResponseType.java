package oblelia.provider.prod.core.model.data.task;

import entries.EnumList;
import entries.ArrayEnumList;

public enum TaskResponseType {
    ACCEPT(4),
    REJECT(5);

    private static final EnumList $ENTRIES = new ArrayEnumList(values());
    private final int status;

    TaskResponseType(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }
}
