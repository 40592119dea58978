/*
 * Turns a user's extended info into short bracketed tag strings: vip, badges, official, rank,
 * guard, level and role. Each method reads one or two UserExtInfo getters and returns "" when its
 * condition fails. Every non-empty result ends with a space, so tags can be joined end to end.
 */
package cn.zenrevik.jx.chat.utils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.entity.BadgeInfo;
import cn.zenrevik.jx.chat.entity.UserExtInfo;

import java.util.HashMap;

/**
 * 用户徽标
 */
public class UserBadgeUtils {
	/**
	 * 会员前缀
	 */
	public static String vipPrefix(UserExtInfo userExtInfo){
		String ret = "";
		int pri = userExtInfo.getUser1Identity();
		
		/** 会员 */
		if((pri & 0x10) == 0x10 || (pri & 0x8) == 0x8 || (pri & 0x4) == 0x4 || (pri & 0x2) == 0x2){
			ret = "[vip] ";
		}
		return ret;
	}
	
	/**
	 * 勋章前缀, 需要转换为 [b1] [b2][b3] 连在一起
	 */
	public static String badgePrefix(UserExtInfo userExtInfo, HashMap badgeMap){
		String ret = "";
		// Badge ids come as a comma-separated string and are looked up as raw strings, so the map
		// needs String keys and untrimmed entries such as " 7" find nothing.
		String badgeStr = userExtInfo.getUser1Birthday();
		
		if(StringUtils.isNotEmpty(badgeStr) && badgeMap != null){
			String[] badges = badgeStr.split(",");
			for(int i=0; i<badges.length; ++i){
				String badgeId = badges[i];
				BadgeInfo badgeInfo = (BadgeInfo) badgeMap.get(badgeId);
				
				// A badge is shown only when it is in the map and has an image URL. For example,
				// "3,7" where only 3 qualifies gives "[b3] ", and tags keep the order of the
				// string.
				if(badgeInfo != null){
					if(StringUtils.isNotEmpty(badgeInfo.getImgUrl())){
						if(StringUtils.isNotEmpty(ret)){
							ret += "[b" + badgeId + "] ";
						}else{
							ret = "[b" + badgeId + "] ";
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * 官方徽章
	 */
	public static String officialPrefix(UserExtInfo userExtInfo){
		String ret = "";
		int pri = userExtInfo.getUser1Identity();
		
		/** 官方徽章 */
		if((pri & 0x1) == 0x1){
			ret = "[of] ";
		}
		return ret;
	}
	
	/**
	 * 贡献榜排名
	 */
	public static String rankPrefix(UserExtInfo userExtInfo){
		String ret = "";
		String rank = userExtInfo.getUser1Role();
		
		// The numeric check runs before parseInt. A rank of "0" gives "", while "3" gives "[r] ".
		if(StringUtils.isNumeric(rank) && Integer.parseInt(rank) > 0){
			ret = "[r] ";
		}
		return ret;
	}
	
	/**
	 * 守护特权
	 */
	public static String guardPrefix(UserExtInfo userExtInfo){
		String ret = "";
		String guardian = userExtInfo.getUser1Guard();

		if(StringUtils.isNotEmpty(guardian)){
			ret = "[g] ";
		}
		
		return ret;
	}
	
	/**
	 * 等级
	 */
	public static String levelPrefix(UserExtInfo userExtInfo){
		String ret = "";
		String level = userExtInfo.getUser1FansFlag();
		String gradeLevel = userExtInfo.getUser1DisplayFlag();
		
		// The fans level wins over the grade level; "-1" means unset and falls through. For
		// example, level "-1" with grade "12" gives "[l12] ".
		if(StringUtils.isNumeric(level) && !"-1".equals(level)){
			ret = "[l" + level + "] ";
		}else if(StringUtils.isNumeric(gradeLevel) && !"-1".equals(gradeLevel)){
			ret = "[l" + gradeLevel + "] ";
		}
		return ret;
	}
	
	/** 房间角色，"0" 以外的角色显示前缀 */
	public static String rolePrefix(UserExtInfo userExtInfo){
		String ret = "";
		String role = userExtInfo.getUser1Avatar();
		
		// An empty role or role "0" gives no tag.
		if(StringUtils.isNotEmpty(role) && !"0".equals(role)){
			ret = "[role] ";
		}
		return ret;
	}
}
