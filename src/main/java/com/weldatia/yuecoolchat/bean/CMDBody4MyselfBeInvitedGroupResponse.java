/*
 * Extends the group record with the uid and nickname of an invited member, and its setters return
 * this so calls can be chained.
 */
package com.weldatia.yuecoolchat.bean;

import com.google.gson.Gson;

public class CMDBody4MyselfBeInvitedGroupResponse extends GroupEntity
{	
	
	private String inviteBeUid = null;
	private String initveBeNickName = null;
	
	
	public String getInviteBeUid() {
		return inviteBeUid;
	}
	public CMDBody4MyselfBeInvitedGroupResponse setInviteBeUid(String inviteBeUid) {
		this.inviteBeUid = inviteBeUid;
		return this;
	}
	public String getInitveBeNickName() {
		return initveBeNickName;
	}
	public CMDBody4MyselfBeInvitedGroupResponse setInitveBeNickName(String initveBeNickName) {
		this.initveBeNickName = initveBeNickName;
		return this;
	}


	/**
	 * Copies a group by writing it to JSON with Gson and reading that JSON back as this subclass,
	 * so the two extra fields stay null; a null argument returns null.
	 */
	public static CMDBody4MyselfBeInvitedGroupResponse copyFrom(GroupEntity ge)
	{
		CMDBody4MyselfBeInvitedGroupResponse cmdBody = null;
		if(ge != null)
		{
			String serialStr = new Gson().toJson(ge);
			cmdBody = new Gson().fromJson(serialStr, CMDBody4MyselfBeInvitedGroupResponse.class);
		}
		
		return cmdBody;
	}
}
