/*
 * Models the progress of an RSS update as four states: Idle and Started as shared instances,
 * Finished with the resulting channel data, and Failed with a message, channel id and abort flag.
 * Finished and Failed compare by value; Idle and Started have no equals override and compare by
 * identity.
 */
package rss;

import java.util.List;

public abstract class RssUpdateState {
    public RssUpdateState() {
    }

    public static final class Idle extends RssUpdateState {
        public Idle() {
        }

        /**
         * Shared instance. The public constructor can still create others, and those do not equal
         * INSTANCE.
         */
        public static final Idle INSTANCE = new Idle();
    }


    public static final class Started extends RssUpdateState {
        public Started() {
        }

        public static final Started INSTANCE = new Started();
    }

    public static final class Finished extends RssUpdateState {
        /**
         * The channels with their items that the update produced. It may be null, which equals and
         * hashCode allow.
         */
        public final List<RssChannelWithItems> data;

        public Finished(List<RssChannelWithItems> data) {
            this.data = data;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Finished other) {
                return kotlin.jvm.internal.Intrinsics.areEqual(data, other.data);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "RssUpdateFinished(data=" + data + ")";
        }
    }


    public static final class Failed extends RssUpdateState {
        public final CharSequence message;
        public final String channelId;
        /**
         * Part of equality together with message and channelId. Two failures differing only in
         * this flag are not equal.
         */
        public final boolean abort;

        public Failed(CharSequence message, String channelId, boolean abort) {
            this.message = message;
            this.channelId = channelId;
            this.abort = abort;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Failed other) {
                return kotlin.jvm.internal.Intrinsics.areEqual(message, other.message)
                        && kotlin.jvm.internal.Intrinsics.areEqual(channelId, other.channelId)
                        && abort == other.abort;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = message != null ? message.hashCode() : 0;
            result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
            result = 31 * result + (abort ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            // The printed labels are "RssUpdateError" and, in Finished, "RssUpdateFinished", not
            // the class names.
            return "RssUpdateError(message=" + message + ", channelId=" + channelId + ", abort=" + abort + ")";
        }
    }
}
