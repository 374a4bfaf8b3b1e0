/*
 * A phone and a WhatsApp number, both as plain strings.
 */
package oblelia.provider.prod.Models;

public class Contact_us {

    public String phone;
    public String whatsapp;
}
