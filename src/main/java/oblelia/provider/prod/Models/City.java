/*
 * A city as an integer id and a name.
 */
package oblelia.provider.prod.Models;

public class City {

    public int id;
    public String name;
}
