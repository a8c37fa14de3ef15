/*
 * Immutable ReviewInfo holding the confirmation intent and the no-op flag, with equality over both
 * values.
 */
package review;

import android.app.PendingIntent;

final class ReviewData extends ReviewInfo {

    private final PendingIntent pendingIntent;
    private final boolean noOp;

    ReviewData(PendingIntent pendingIntent, boolean noOp) {
        // Rejects null so equals, hashCode and toString can use the intent without checks.
        if (pendingIntent == null) {
            throw new NullPointerException("Null pendingIntent");
        }
        this.pendingIntent = pendingIntent;
        this.noOp = noOp;
    }

    @Override
    final PendingIntent pendingIntent() {
        return pendingIntent;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        // Matches any ReviewInfo through its accessors, not only this class.
        if (other instanceof ReviewInfo) {
            ReviewInfo that = (ReviewInfo) other;
            if (pendingIntent.equals(that.pendingIntent()) &&
                    noOp == that.isNoOp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are Boolean.hashCode of true and false, so noOp true contributes 1231;
        // since equals and this hash both use only the intent and the flag, equal objects hash
        // alike.
        return ((pendingIntent.hashCode() ^ 1_000_003) * 1_000_003) ^ (true != noOp ? 1237 : 1231);
    }

    @Override
    public final String toString() {
        return "ReviewInfo{pendingIntent=" + pendingIntent.toString() + ", isNoOp=" + noOp + "}";
    }

    @Override
    final boolean isNoOp() {
        return this.noOp;
    }
}
