/*
 * Feeds an array of leaderboard entries to a ListView, one row per entry. Each row shows its rank
 * as list position plus one, the name, a country flag looked up by ISO code and a short score
 * text, over a red background for highest-chips boards or blue otherwise. Inflated rows keep their
 * child views in a ViewHolder tag, so recycled rows skip the findViewById lookups. updateData
 * swaps in a new array and color and then redraws.
 */
package com.aldeto.hazari;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.aldeto.hazari.socketio.leaderboard.LeaderboardEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardAdapter extends BaseAdapter {

    private Context mContext;
    float mDensity;

    LeaderboardEntry[] leaderboardEntries;

    /**
     * Must match the activity's WEEKLY and HIGHEST_CHIPS values, since the board kind is passed in
     * as an int.
     */
    final int WEEKLY = 0;
    final int HIGHEST_CHIPS = 1;
    int selectedLeaderBoard = WEEKLY;

    public LeaderBoardAdapter(Context c, LeaderboardEntry[] entries,  float fDensity,int selectedLB) {
        mContext = c;
        mDensity = fDensity;
        leaderboardEntries = entries;
        selectedLeaderBoard = selectedLB;
    }
    @Override
    public int getCount() {
        // A null array gives an empty list, not an error.
        return leaderboardEntries == null ? 0 : leaderboardEntries.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void updateData(LeaderboardEntry[] entries, int selectedLB) {
        leaderboardEntries = entries;
        selectedLeaderBoard = selectedLB;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled convertView already holds its ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // if it's not recycled, initialize some attributes
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.leader_board_item, viewGroup, false);

            holder.userPosition = (TextView) convertView.findViewById(R.id.userPosition);
            holder.userImg = (ProfileImageView) convertView.findViewById(R.id.userImg);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.userFlagImg = (ImageView) convertView.findViewById(R.id.userFlagImg);
            holder.userCoin = (TextView) convertView.findViewById(R.id.userCoin);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The background is set on every bind because a recycled row may still carry the other
        // color.
        if (selectedLeaderBoard == HIGHEST_CHIPS) {
            convertView.findViewById(R.id.bgImgView).setBackgroundResource(R.drawable.leader_board_cell_red);
        } else {
            convertView.findViewById(R.id.bgImgView).setBackgroundResource(R.drawable.leader_board_cell_blue);
        }

        // The rank comes from position, so the array's order is the ranking shown.
        holder.userPosition.setText(String.valueOf(position + 1));

        if (leaderboardEntries[position].displayImage == 0) {
        }

        holder.userName.setText(leaderboardEntries[position].displayName);

        if(leaderboardEntries[position].countryISO != null) {
            holder.userFlagImg.setBackgroundResource(getResourceId(leaderboardEntries[position].countryISO,"drawable","com.aldeto.hazari"));
        }
        holder.userCoin.setText(getCoinTextOfAmount((int) (leaderboardEntries[position].score)));

        return convertView;
    }

    public int getResourceId(String pVariableName, String pResourcename, String pPackageName)
    {
        Log.d("TAGL","getResourceId Country Name:"+pVariableName);

        // Lowercased because drawable names must be lowercase. "do" becomes "doo" because a Java
        // keyword cannot be a resource name.
        pVariableName =pVariableName.toLowerCase();
        if(pVariableName.equals("do")) {
            pVariableName  = "doo";
        }
        try {
            return mContext.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    void setFBProfileImageUrl(final ProfileImageView imageView, String userId) {

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/"+userId+"/picture",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if(response != null) {
                            JSONObject jsonObject = response.getJSONObject();
                            if(jsonObject != null) {
                                Log.d("TAG",jsonObject.toString());
                                try {
                                    jsonObject.getJSONObject("data").getString("url");
                                } catch (JSONException e) {
                                    Log.d("TAG","Json Error");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
        );
        Bundle params = new Bundle();
        // redirect false makes the Graph API answer with JSON holding data.url instead of the
        // picture bytes.
        params.putBoolean("redirect", false);
        params.putString("type", "small");
        request.setParameters(params);
        request.executeAsync();
    }

    String getCoinTextOfAmount(int n) {
        String str;
        if (n < 1000) {
            str =  "" + n;
        } else {
            // Same scaling as the activity's getCoinTextOfAmount: 1500 gives "1.50K".
            int e = (int) (Math.log(n) / Math.log(1000));
            str = String.format("%.2f%c", n / Math.pow(1000, e), "KMBTPE".charAt(e - 1));
        }
        return str;
    }

    /**
     * Holds one row's child views, stored as the row's tag.
     */
    private static class ViewHolder {
        TextView userPosition;
        ProfileImageView userImg;
        TextView userName;
        ImageView userFlagImg;
        TextView userCoin;
    }

}
