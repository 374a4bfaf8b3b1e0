/*
 * Holds one image slot: its Base64 text, bitmap, two URL strings, id and type, plus the selected
 * and imgCheck flags. The constructor sets all of them at once into public mutable fields.
 */
package oblelia.provider.prod.Models;

import android.graphics.Bitmap;

public class AddImageModel {

    public boolean selected;
    public String imageBase64;
    public Bitmap imageBitmap;
    public boolean imgCheck;
    public String imageUrl;
    public int id;
    public String type;
    public String imageUrldefult;

    public AddImageModel(boolean selected, String imageBase64, Bitmap imageBitmap, boolean imgCheck,
                         String imageUrl, int id, String type, String imageUrldefult) {
        this.selected = selected;
        this.imageBase64 = imageBase64;
        this.imageBitmap = imageBitmap;
        this.imgCheck = imgCheck;
        this.imageUrl = imageUrl;
        this.id = id;
        this.type = type;
        this.imageUrldefult = imageUrldefult;
    }
}
