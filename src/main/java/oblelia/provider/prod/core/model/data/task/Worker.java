/*
 * Immutable, Parcelable worker record made of a user id, a name and a phone number. writeToParcel
 * writes userId, name, phone in that order, and Creator.createFromParcel reads them back in the
 * same order through the constructor, which rejects a null name or phone. equals, hashCode and
 * toString all cover the same three fields, so equal workers hash alike.
 */
package oblelia.provider.prod.core.model.data.task;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Objects;

public final class Worker implements Parcelable {
    /**
     * Android locates this static CREATOR field by name to rebuild Worker instances from a Parcel.
     */
    public static final Parcelable.Creator<Worker> CREATOR = new Creator();
    private final int userId;
    private final String name;
    private final String phone;

    public Worker(int userId, String name, String phone) {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(phone, "phone");
        this.userId = userId;
        this.name = name;
        this.phone = phone;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final int getUserId() {
        return this.userId;
    }

    @Override
    public final int hashCode() {
        // Standard multiplier-31 chain over userId, name and phone; for example userId 2 gives 62
        // before the name's hash is added and the sum multiplied again.
        int userIdHash = this.userId * 31;
        int nameHash = (userIdHash + this.name.hashCode()) * 31;
        return this.phone.hashCode() + nameHash;
    }

    @Override
    public final String toString() {
        int userId = this.userId;
        String name = this.name;
        String phone = this.phone;
        StringBuilder sb = new StringBuilder("Worker(userId=");
        sb.append(userId);
        sb.append(", name=");
        sb.append(name);
        sb.append(", phone=");
        return sb.append(phone).append(")").toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Worker)) {
            return false;
        }
        // The cast is reached only after instanceof has ruled out null and other types.
        Worker worker = (Worker) o;
        if (this.userId != worker.userId) {
            return false;
        }
        if (!Objects.equals(this.name, worker.name)) {
            return false;
        }
        if (!Objects.equals(this.phone, worker.phone)) {
            return false;
        }
        return true;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The field write order is the wire format shared with createFromParcel; both must change
        // together, or name and phone are swapped or misread.
        Objects.requireNonNull(out, "out");
        out.writeInt(this.userId);
        out.writeString(this.name);
        out.writeString(this.phone);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Objects.requireNonNull(parcel, "parcel");
            // Arguments evaluate left to right, matching the write order; a null string read back
            // makes the constructor throw NullPointerException.
            return new Worker(parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Worker[size];
        }
    }
}
