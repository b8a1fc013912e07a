package com.aldeto.hazari;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chat content shared by ChatActivity and OnlineGameActivity. A text line is sent as its index in
 * chatStringList and an emoji as its index in emojiImages plus 100, so chatStringList must stay
 * under 100 lines.
 */
public class Constants {

    public static List<String> chatStringList = new ArrayList<String>(Arrays.asList(
            "Hello!",
            "Good luck!",
            "Well played!",
            "Nice cards!",
            "Hurry up, please!",
            "Oops!",
            "Thank you!",
            "Sorry!",
            "One more game?",
            "Bye!"
    ));

    public static int[] emojiImages = new int[]{
            R.drawable.emoji_1,
            R.drawable.emoji_2,
            R.drawable.emoji_3,
            R.drawable.emoji_4,
            R.drawable.emoji_5,
            R.drawable.emoji_6,
            R.drawable.emoji_7,
            R.drawable.emoji_8
    };
}
