/*
 * Shows one row per SupportVotedUser: time, nickname, and an action label that depends on type,
 * with a score shown only for type 1. Rows reuse convertView and a tagged ViewHolder, so
 * findViewById runs only when a row is first inflated.
 */
package com.caltetia.yaya.module.recreation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.common.base.BaseListAdapter;
import com.framework.common.utils.StringUtils;
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.SupportVotedUser;

import java.text.SimpleDateFormat;

public class SupportVotedUserAdapter extends BaseListAdapter<SupportVotedUser> {
    private SimpleDateFormat dateFormat;
    /**
     * Read on every getView call, so changing it affects rows the next time they are bound.
     */
    public int type;

    public SupportVotedUserAdapter(Context mContext,int type) {
        super(mContext);
        this.type = type;
        // The month.day hour:minute pattern, formatted with the default locale and time zone.
        dateFormat = new SimpleDateFormat("MM.dd HH:mm");
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        SupportVotedUser votedUser = mList.get(i);
        if (convertView == null) {
            // Inflating with a null parent drops the layout params declared on the layout's root.
            convertView = mInflater.inflate(R.layout.wesupport_name_item, null);
            holder = new ViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.time_txt);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
            holder.supportTypeText = (TextView) convertView.findViewById(R.id.support_type);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score_txt);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.timeText.setText(DateUtils.format(votedUser.createTime,dateFormat));
        holder.nameText.setText(StringUtils.toString(votedUser.nickName));

        String  tip = "";
        // Type 1 shows the contribution value with a points suffix plus a support label. Type 2
        // names the option the user voted for, and type 3 uses a like label. Any other type leaves
        // the label empty and keeps whatever score visibility the recycled row had.
        switch (type){
            case 1:
                holder.scoreText.setVisibility(View.VISIBLE);
                holder.scoreText.setText(votedUser.contributionValue + "积分");
                tip = "支持";
                break;
            case 2:
                holder.scoreText.setVisibility(View.GONE);
                tip = "投了" + StringUtils.toString(votedUser.selectName);
                break;

            case 3:
                holder.scoreText.setVisibility(View.GONE);
                tip = "点了赞";
                break;


        }
        holder.supportTypeText.setText(tip);
        return convertView;
    }

    private class ViewHolder{
        TextView timeText;
        TextView nameText;
        TextView supportTypeText;
        TextView scoreText;
    }
}
