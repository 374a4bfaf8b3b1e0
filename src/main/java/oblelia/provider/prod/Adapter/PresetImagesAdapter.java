package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.PresetReceiptActivity;
import oblelia.provider.prod.Models.AddImageModel;

import java.util.List;

// the preset receipt's photo tiles work as the warranty receipt's do (the screen itself is not used by the tiles)
public class PresetImagesAdapter extends WarantyOrderImagesAdapter {

    public PresetImagesAdapter(List<AddImageModel> horizontalList, PresetReceiptActivity presetReceiptActivity) {
        super(horizontalList, null);
    }
}
