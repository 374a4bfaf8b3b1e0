/*
 * Holds only an integer id.
 */
package oblelia.provider.prod.Models;

public class Not {

    public int id;
}
