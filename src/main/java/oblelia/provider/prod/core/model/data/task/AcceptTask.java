/*
 * Immutable value holding the outcome of an accept request: a success flag, a message, a timer, a
 * text and a list of guide strings. Instances come from the five-argument constructor, the
 * no-argument default or withTimer, which copies every field except the timer. equals and hashCode
 * both cover all five fields, so equal instances always hash alike.
 */
package oblelia.provider.prod.core.model.data.task;


import java.util.Collections;
import java.util.List;

import java.util.Objects;

public final class AcceptTask {
    private final boolean success;
    private final String message;
    private final int timer;
    private final String text;
    private final List<String> guides;

    /**
     * Default instance: no guides, empty message and text, success false and a timer of 10.
     */
    public AcceptTask() {
        this(Collections.emptyList(), "", "", false, 10);
    }

    // Copies the task, replacing only its timer.
    public static AcceptTask withTimer(AcceptTask task, int timer) {
        boolean success = task.success;
        String message = task.message;
        String text = task.text;
        // The guides list is passed by reference, so the copy and the source share one list
        // object.
        List<String> guides = task.guides;
        Objects.requireNonNull(message, "message");
        Objects.requireNonNull(text, "text");
        Objects.requireNonNull(guides, "guides");
        return new AcceptTask(guides, message, text, success, timer);
    }

    public final List getGuides() {
        return this.guides;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final String getText() {
        return this.text;
    }

    public final int getTimer() {
        return this.timer;
    }

    @Override
    public final int hashCode() {
        // Seeds with the same 1231/1237 constants as Boolean.hashCode, then folds in message,
        // timer, text and guides with multiplier 31; for success true the seed is 1231 * 31 =
        // 38161.
        int successHash = (this.success ? 1231 : 1237) * 31;
        int timerHash = ((successHash + this.message.hashCode()) * 31 + this.timer) * 31;
        int textHash = (timerHash + this.text.hashCode()) * 31;
        return this.guides.hashCode() + textHash;
    }

    /**
     * Argument order (guides, message, text, success, timer) differs from field order; a null
     * message, text or guides throws NullPointerException before any field is set.
     */
    public AcceptTask(List guides, String message, String text, boolean success, int timer) {
        Objects.requireNonNull(message, "message");
        Objects.requireNonNull(text, "text");
        Objects.requireNonNull(guides, "guides");
        this.success = success;
        this.message = message;
        this.timer = timer;
        this.text = text;
        this.guides = guides;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AcceptTask)) {
            return false;
        }
        AcceptTask task = (AcceptTask) o;
        if (this.success != task.success) {
            return false;
        }
        if (!Objects.equals(this.message, task.message)) {
            return false;
        }
        if (this.timer != task.timer) {
            return false;
        }
        if (!Objects.equals(this.text, task.text)) {
            return false;
        }
        if (!Objects.equals(this.guides, task.guides)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "AcceptTask(success=" + this.success + ", message=" + this.message + ", timer=" + this.timer + ", text=" + this.text + ", guides=" + this.guides + ")";
    }
}
