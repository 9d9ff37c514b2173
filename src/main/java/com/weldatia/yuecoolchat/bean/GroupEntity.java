/*
 * Describes one chat group entirely as strings, from id, status and name through owner, notice
 * details and member counts to creator data. update refreshes a held instance from a newer one,
 * myselfIsInGroup reads the membership marker, and the two isWorldChat methods test for the
 * reserved group id. Counts are kept as strings too, so any arithmetic on them needs parsing by
 * the caller.
 */
package com.weldatia.yuecoolchat.bean;

import java.io.Serializable;

public class GroupEntity implements Serializable
{

	/**
	 * The reserved id matched by both isWorldChat methods; the match is by string equality, so
	 * only the exact text "-1" qualifies.
	 */
	public final static String DEFAULT_GROUP_ID_FOR_BBS = "-1";

	private String g_id;
	private String g_status;
	private String g_name;
	private String g_owner_user_uid;
	private String g_notice;
	private String max_member_count;
	private String g_member_count;
	private String g_owner_name;
	private String nickname_ingroup;
	private String g_notice_updatetime;
	private String g_notice_updateuid;
	private String g_notice_updatenick;
	private String create_user_name;
	private String create_time;

	/** 1：表示本客户端正在使用的IM用户是此群的成员，0为不是 */
	private String imIsInGroup;

	public GroupEntity(){}

	/**
	 * Overwrites twelve fields with the values from newGe, nulls included, so a value missing in
	 * newGe clears the held one. create_user_name, create_time and imIsInGroup are not copied and
	 * keep their old values, and a null newGe leaves everything unchanged.
	 */
	public void update(GroupEntity newGe)
	{
		if(newGe != null)
		{
			this.g_id = newGe.getG_id();
			this.g_status = newGe.getG_status();
			this.g_name = newGe.getG_name();
			this.g_owner_user_uid = newGe.getG_owner_user_uid();
			this.g_notice = newGe.getG_notice();
			this.max_member_count = newGe.getMax_member_count();
			this.g_member_count = newGe.getG_member_count();
			this.g_owner_name = newGe.getG_owner_name();
			this.nickname_ingroup = newGe.getNickname_ingroup();
			this.g_notice_updatetime = newGe.getG_notice_updatetime();
			this.g_notice_updateuid = newGe.getG_notice_updateuid();
			this.g_notice_updatenick = newGe.getG_notice_updatenick();
		}
	}

	public String getG_id()
	{
		return g_id;
	}

	public void setG_id(String g_id)
	{
		this.g_id = g_id;
	}

	public String getG_status()
	{
		return g_status;
	}

	public void setG_status(String g_status)
	{
		this.g_status = g_status;
	}

	public String getG_name()
	{
		return g_name;
	}

	public void setG_name(String g_name)
	{
		this.g_name = g_name;
	}

	public String getG_owner_user_uid()
	{
		return g_owner_user_uid;
	}

	public void setG_owner_user_uid(String g_owner_user_uid)
	{
		this.g_owner_user_uid = g_owner_user_uid;
	}

	public String getG_notice()
	{
		return g_notice;
	}

	public void setG_notice(String g_notice)
	{
		this.g_notice = g_notice;
	}

	public String getMax_member_count()
	{
		return max_member_count;
	}

	public void setMax_member_count(String max_member_count)
	{
		this.max_member_count = max_member_count;
	}

	public String getG_member_count()
	{
		return g_member_count;
	}

	public void setG_member_count(String g_member_count)
	{
		this.g_member_count = g_member_count;
	}

	public String getG_owner_name() {
		return g_owner_name;
	}

	public void setG_owner_name(String g_owner_name) {
		this.g_owner_name = g_owner_name;
	}

	public String getNickname_ingroup() {
		return nickname_ingroup;
	}

	public void setNickname_ingroup(String nickname_ingroup) {
		this.nickname_ingroup = nickname_ingroup;
	}

	public String getG_notice_updatetime() {
		return g_notice_updatetime;
	}

	public void setG_notice_updatetime(String g_notice_updatetime) {
		this.g_notice_updatetime = g_notice_updatetime;
	}

	public String getG_notice_updateuid() {
		return g_notice_updateuid;
	}

	public void setG_notice_updateuid(String g_notice_updateuid) {
		this.g_notice_updateuid = g_notice_updateuid;
	}

	public String getG_notice_updatenick() {
		return g_notice_updatenick;
	}

	public void setG_notice_updatenick(String g_notice_updatenick) {
		this.g_notice_updatenick = g_notice_updatenick;
	}

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getImIsInGroup() {
		return imIsInGroup;
	}

	public void setImIsInGroup(String imIsInGroup) {
		this.imIsInGroup = imIsInGroup;
	}

	/**
	 * Puts the literal on the left so a null marker yields false instead of throwing; any value
	 * other than "1" also reads as not in the group.
	 */
	public boolean myselfIsInGroup() {
		return "1".equals(imIsInGroup);
	}

	public boolean isWorldChat(){
		return isWorldChat(g_id);
	}
	/**
	 * Static form for a bare id: gid "-1" gives true, while null or "0" gives false.
	 */
	public static boolean isWorldChat(String gid){
		return DEFAULT_GROUP_ID_FOR_BBS.equals(gid);
	}
}
