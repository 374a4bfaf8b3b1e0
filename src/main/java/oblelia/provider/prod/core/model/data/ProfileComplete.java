/*
 * Groups three lists, of countries, cities and services, into one value whose equality and hash
 * follow the lists' own. The lists are stored as passed, with no copy and no null check, so their
 * contents at the time of each call decide equals and hashCode.
 */
package oblelia.provider.prod.core.model.data;

import java.util.ArrayList;
import java.util.List;


import java.util.Objects;

public final class ProfileComplete {
    private final List<ProfileCountry> countries;
    private final List<ProfileCity> cities;
    private final List<ProfileService> services;

    /**
     * The raw ArrayList arguments are assigned straight to the typed List fields.
     */
    public ProfileComplete(ArrayList countries, ArrayList cities, ArrayList services) {
        this.countries = countries;
        this.cities = cities;
        this.services = services;
    }

    public final List getCities() {
        return this.cities;
    }

    public final List getCountries() {
        return this.countries;
    }

    public final List getServices() {
        return this.services;
    }

    @Override
    public final int hashCode() {
        // countries and services are dereferenced directly, so hashCode throws
        // NullPointerException if either is null, while a null cities list adds 0 through
        // Objects.hashCode.
        int result = this.countries.hashCode() * 31;
        result = (result + Objects.hashCode(this.cities)) * 31;
        return this.services.hashCode() + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProfileComplete)) {
            return false;
        }
        ProfileComplete profileComplete = (ProfileComplete) other;
        // Objects.equals makes the check null-safe for all three lists, and list equality compares
        // elements pairwise in order.
        if (!Objects.equals(this.countries, profileComplete.countries) || !Objects.equals(this.cities, profileComplete.cities) || !Objects.equals(this.services, profileComplete.services)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        List<ProfileCountry> list = this.countries;
        return "ProfileComplete(countries=" + list + ", cities=" + this.cities + ", services=" + this.services + ")";
    }
}
