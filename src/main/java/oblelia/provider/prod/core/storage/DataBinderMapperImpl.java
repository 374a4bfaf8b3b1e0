package oblelia.provider.prod.core.storage;

import android.util.SparseIntArray;

import oc.e_2;

public class DataBinderMapperImpl extends e_2 {

    // Empty layout id table; no bindings are registered.
    static {
        new SparseIntArray(0);
    }
}
