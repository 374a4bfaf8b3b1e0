/*
 * Lists the feature flags the app knows about, and each constant carries its own slug string,
 * exposed through getSlug. AvailableFeatures parcels these constants by name.
 */
package oblelia.provider.prod.core.model.data.app;

public enum AvailableFeaturesSlug {
    WhatsappStatus("order_statuses_whatsapp_notifications"),
    Chat("chat_system_feature"),
    FavoriteProvider("favorite_provider_feature");

    private final String slug;
    public static final AvailableFeaturesSlug.Companion Companion = new AvailableFeaturesSlug.Companion();

    public final String getSlug() {
        return this.slug;
    }

    private AvailableFeaturesSlug(String slug) {
        this.slug = slug;
    }

    public static final class Companion {
    }
}
