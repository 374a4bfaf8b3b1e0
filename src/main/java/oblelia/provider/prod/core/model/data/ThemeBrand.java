package oblelia.provider.prod.core.model.data;

import yj.a_2;
import yj.b_2;

public enum ThemeBrand {
    DEFAULT,
    ANDROID;

    private static final a_2 $ENTRIES = new b_2(values());
}
