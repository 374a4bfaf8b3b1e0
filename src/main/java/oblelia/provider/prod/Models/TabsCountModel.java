/*
 * Holds counts for three tabs: new, pending and warranty.
 */
package oblelia.provider.prod.Models;

import com.google.gson.annotations.SerializedName;

public class TabsCountModel {

    /**
     * Gson reads the key "new" into newX because new is a Java keyword.
     */
    @SerializedName("new")
    public int newX;
    public int pending;
    public int warranty;
}
