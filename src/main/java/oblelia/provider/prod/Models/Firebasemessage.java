/*
 * A provider id, winner and loser texts, an acceptance value as text and a status; the explicit
 * no-argument constructor allows reflective creation.
 */
package oblelia.provider.prod.Models;

public class Firebasemessage {

    public int providerId;
    public String winnerText;
    public String loserText;
    public String isAcceptCustomer = "";
    public int status;

    public Firebasemessage() {
    }
}
