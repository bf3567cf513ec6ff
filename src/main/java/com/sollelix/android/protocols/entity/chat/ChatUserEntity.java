/*
 * Describes a chat participant. The two factories build one either for the peer, from a stored
 * CUser, or for the signed-in user, from UserManager. Both fill only the ID, name, avatar, sex and
 * age, leaving nick_name, role, status, robot and level at their defaults.
 */
package com.sollelix.android.protocols.entity.chat;

import android.os.Parcel;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.BaseEntity;

public class ChatUserEntity implements BaseEntity {

    public String loginname = "";

    public String nick_name;

    public int user_id;

    public String avatar = "";

    public int age;

    public int sex;

    public String user_role;

    public String ws_login_status;

    public int robot;

    public String call_status;

    private int level;

    public ChatUserEntity(){

    }

    /**
     * Fields are read in a fixed order, so whatever writes this parcel must write the same fields
     * with the same types in the same order, or every later value shifts.
     */
    protected ChatUserEntity(Parcel in){
        loginname = in.readString();
        nick_name = in.readString();
        user_id = in.readInt();
        avatar = in.readString();
        age = in.readInt();
        sex = in.readInt();
        user_role = in.readString();
        ws_login_status = in.readString();
        robot = in.readInt();
        call_status = in.readString();
        level = in.readInt();
    }

    public static ChatUserEntity getChatToUser(CUser user){
        ChatUserEntity chatUser = new ChatUserEntity();
        chatUser.user_id = user.getUserId();
        // The CUser name is copied into loginname, not nick_name.
        chatUser.loginname = user.getName();
        chatUser.avatar =user.getAvater();
        chatUser.sex = user.getSex();
        chatUser.age = user.getAge();
        return chatUser;
    }

    public static ChatUserEntity getChatFromUser(){
        ChatUserEntity chatUser = new ChatUserEntity();
        chatUser.user_id = UserManager.getUserId();
        // The nickname is preferred, and the login name is used only when the nickname is empty.
        chatUser.loginname = StringUtils.isNotEmpty(UserManager.getNickName()) ? UserManager.getNickName() : UserManager.getLoginName();
        chatUser.avatar =UserManager.getAvatar();
        chatUser.age = UserManager.getAge();
        chatUser.sex = UserManager.getSex();
        return chatUser;
    }
}
