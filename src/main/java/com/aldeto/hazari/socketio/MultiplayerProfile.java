/*
 * Player profile that Android can pass between components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in exactly that order,
 * so any added or reordered field has to change both methods together. CREATOR is the entry point
 * Android uses to rebuild instances from a Parcel, and toString builds a multi-line debug dump.
 */
package com.aldeto.hazari.socketio;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiplayerProfile implements Parcelable {

    public String userId;
    public String displayName;
    public int displayImage;
    public String countryISO;
    public long chips;
    public long highestChips;
    public int handPlayed;
    public int handWon;

    public boolean hasDailyBonus;
    public int dailyBonusAmount;

    public boolean hasWeeklyReward;
    public int weeklyRewardRank;
    public long weeklyRewardAmount;

    /**
     * The empty constructor leaves every field at its Java default, which AuthClient then fills
     * from an auth result.
     */
    public MultiplayerProfile() {
    }

    /**
     * Each read must match the type and position of the matching write, because a Parcel carries
     * no field names.
     */
    public MultiplayerProfile(Parcel in) {

        userId = in.readString();
        displayName = in.readString();
        displayImage = in.readInt();
        countryISO = in.readString();
        chips = in.readLong();
        highestChips = in.readLong();
        handPlayed = in.readInt();
        handWon = in.readInt();
        // Booleans travel as a single byte, with any nonzero byte read as true, to mirror the 1 or
        // 0 written below.
        hasDailyBonus = in.readByte() != 0;
        dailyBonusAmount = in.readInt();
        hasWeeklyReward = in.readByte() != 0;
        weeklyRewardRank = in.readInt();
        weeklyRewardAmount = in.readLong();
    }

    /**
     * Null string fields are skipped rather than printed, and hasDailyBonus is not printed at all;
     * every other value always appears, one per line.
     */
    public String toString() {
        String str = "";
        String breakLine = "\n";

        if (userId != null) str += "userId: " + userId + breakLine;
        if (displayName != null) str += "displayName: " + displayName + breakLine;
        str += "displyaImage: " + displayImage + breakLine;
        if (countryISO != null) str += "country ISO: " + countryISO + breakLine;
        str += "chip: " + chips + breakLine;
        str += "highestChips: " + highestChips + breakLine;
        str += "handPlayed:" + handPlayed + breakLine;
        str += "handWon: " + handWon + breakLine;

        str += "dailyBonus: " + dailyBonusAmount + breakLine;

        str += "hasweeklyReward: " + hasWeeklyReward + breakLine;
        str += "weeklyRewardRank: " + weeklyRewardRank + breakLine;
        str += "weeklyRewardAmount: " + weeklyRewardAmount;


        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(displayName);
        parcel.writeInt(displayImage);
        parcel.writeString(countryISO);
        parcel.writeLong(chips);
        parcel.writeLong(highestChips);
        parcel.writeInt(handPlayed);
        parcel.writeInt(handWon);
        // Parcel has no boolean writer used here, so true becomes byte 1 and false becomes byte 0.
        parcel.writeByte((byte) (hasDailyBonus ? 1 : 0));
        parcel.writeInt(dailyBonusAmount);
        parcel.writeByte((byte) (hasWeeklyReward ? 1 : 0));
        parcel.writeInt(weeklyRewardRank);
        parcel.writeLong(weeklyRewardAmount);
    }

    /**
     * Android looks up this public static field by name when unparceling, and newArray sizes typed
     * arrays for lists of profiles.
     */
    public static final Parcelable.Creator<MultiplayerProfile> CREATOR = new Parcelable.Creator<MultiplayerProfile>() {
        public MultiplayerProfile createFromParcel(Parcel in) {
            return new MultiplayerProfile(in);
        }

        public MultiplayerProfile[] newArray(int size) {
            return new MultiplayerProfile[size];
        }
    };
}
